/*
 * Sends a lock or unlock door command for a vehicle and passes its outcome to two views.
 * executeRemoteServiceWithPIN maps the requested type onto a lock or unlock command. It stores
 * that command in the inherited remoteCommand and remoteServiceType, updates the doors view and
 * then calls executeService. Door status callbacks update both views, while polling callbacks go
 * only to the status view. Both views are held through weak references, so an update is skipped
 * once its view has been collected.
 */
package com.renlevia.connect.shared.presenter

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.enums.RequestEventType
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.service.RemoteDoorStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.electricvehicle.remoteservices.RemoteDoorsPresenter
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteDoorsContract
import java.lang.ref.WeakReference

class IceRemoteDoorsPresenter(remoteDoorsView: RemoteDoorsContract.View,
                              remoteDoorStatusView: RemoteServicesStatusContract.View?) : RemoteDoorsPresenter(),
        RemoteDoorsContract.RemoteDoorsListener,
        RemoteDoorStatusService.DoorStatusCallback {

    private val wrRemoteDoorsView: WeakReference<RemoteDoorsContract.View> = WeakReference(remoteDoorsView)
    /**
     * The status view may be passed as null, in which case every status update is skipped.
     */
    private val wrRemoteDoorStatusView: WeakReference<RemoteServicesStatusContract.View> = WeakReference(remoteDoorStatusView)

    override fun executeRemoteServiceWithPIN(remoteCommandType: RemoteServiceType, pin: String) {
        remoteCommand = RemoteCommand()
        // The plain and REMOTE_DOOR_ variants both collapse to the plain LOCK or UNLOCK value, and
        // any other type, for example a start command, falls back to LOCK.
        remoteServiceType = when (remoteCommandType) {
            RemoteServiceType.LOCK, RemoteServiceType.REMOTE_DOOR_LOCK -> {
                RemoteServiceType.LOCK.value
            }
            RemoteServiceType.UNLOCK, RemoteServiceType.REMOTE_DOOR_UNLOCK -> {
                RemoteServiceType.UNLOCK.value
            }
            else -> { RemoteServiceType.LOCK.value }
        }
        // remoteServiceType must stay set after this call, because the later success and failure
        // callbacks report it back to the doors view.
        remoteCommand.command = remoteServiceType
        wrRemoteDoorsView.get()?.setInstructionText(RequestEventType.REQUEST_INITIATED)
        wrRemoteDoorsView.get()?.showLoading(remoteServiceType)
        executeService()
    }

    override fun isStatusPolling(serviceRequestId: String) = doorStatusPresenter.isStatusPolling(serviceRequestId)

    override fun onDoorStatusSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        wrRemoteDoorStatusView.get()?.onDoorStatusSuccess(remoteServiceStatusResponse, conversationId)
        // A successful door status moves the instruction text on to the polling stage before the
        // command is reported as succeeded.
        wrRemoteDoorsView.get()?.setInstructionText(RequestEventType.POLLING_INITIATED)
        wrRemoteDoorsView.get()?.onDoorsCommandSuccess(remoteServiceType)
    }

    override fun onDoorStatusFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        wrRemoteDoorsView.get()?.onDoorsCommandFailed(remoteServiceType, sxmTelematicsError)
    }

    override fun onPollingSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        wrRemoteDoorStatusView.get()?.onDoorStatusSuccess(remoteServiceStatusResponse, conversationId)
    }

    override fun onPollingFailure(conversationId: String?, sxmTelematicsError: SXMTelematicsError) {
        wrRemoteDoorStatusView.get()?.onDoorStatusFailure(sxmTelematicsError, conversationId)
    }
}
