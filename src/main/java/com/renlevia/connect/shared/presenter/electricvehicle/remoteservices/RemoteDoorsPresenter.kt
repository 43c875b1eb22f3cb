/*
 * Sends a door lock or unlock command and, once it is accepted, polls for its outcome, funnelling
 * every result into two abstract handlers. executeService sends remoteCommand under a fresh random
 * conversation id. On acceptance, a RemoteDoorStatusPresenter is built for the current account
 * vehicle's VIN and the current remoteServiceType, and polling starts with the returned service
 * request id. Command failures and polling outcomes all end in onPollingSuccess or
 * onPollingFailure. Subclasses must set remoteCommand and remoteServiceType before calling
 * executeService.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.remoteservices

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.internal.service.RemoteDoorCommandsServiceImpl
import com.renlevia.connect.shared.model.service.RemoteDoorCommandsService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.RemoteDoorStatusPresenter
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteDoorsContract

import java.util.UUID

abstract class RemoteDoorsPresenter : SXMPresenter,
    RemoteDoorCommandsService.DoorLockCallback, RemoteDoorsContract.PollingCallback {

    private var remoteDoorCommandsService = RemoteDoorCommandsServiceImpl()
    /**
     * Has to be assigned before executeService, because it is read there without any check.
     */
    lateinit var remoteCommand: RemoteCommand
    /**
     * It is read when the command is accepted, not when it is sent, so changing it while a request
     * is in flight changes which type gets polled.
     */
    protected var remoteServiceType: String = ""
    /**
     * A new instance replaces this on every accepted command.
     */
    lateinit var doorStatusPresenter: RemoteDoorStatusPresenter

    override fun start() {
        // do nothing
    }

    override fun stop() {
        // do nothing
    }

    protected fun executeService() {
        // Each call uses a new random UUID as the conversation id.
        remoteDoorCommandsService.executeDoorLockCommand(
            UUID.randomUUID().toString(),
            remoteCommand,
            this
        )
    }

    override fun onDoorLockSuccess(remoteServiceResponse: RemoteServiceResponse, conversationId: String?) {
        val serviceRequestId = remoteServiceResponse.serviceRequestId
        doorStatusPresenter = RemoteDoorStatusPresenter(
            SXMAccount.getInstance().currentVehicle.vin,
            remoteServiceType, this
        )
        doorStatusPresenter.startPolling(serviceRequestId)
    }

    override fun onDoorLockFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        // A rejected command is reported through the same handler as a polling failure.
        onPollingFailure(conversationId, sxmTelematicsError)
    }

    override fun onServicePollingSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        onPollingSuccess(remoteServiceStatusResponse, conversationId)
    }

    override fun onServicePollingFailure(conversationId: String?, sxmTelematicsError: SXMTelematicsError) {
        onPollingFailure(conversationId, sxmTelematicsError)
    }

    abstract fun onPollingSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?)
    abstract fun onPollingFailure(conversationId: String?, sxmTelematicsError: SXMTelematicsError)

}
