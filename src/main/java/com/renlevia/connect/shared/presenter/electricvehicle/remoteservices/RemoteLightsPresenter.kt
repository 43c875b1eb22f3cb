/*
 * Sends the lights-only and horn-and-lights commands for one VIN and tracks each one until it
 * ends. Each execute method marks its button as loading, disables both buttons, shows an initiated
 * message and sends the command. A rejected send restores the idle buttons. An accepted send
 * starts a new nested polling object with the returned request id. That object reports the final
 * command or error back to onPollingSuccess or onPollingError. start must run first because it
 * creates the button item that every other method changes.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.remoteservices

import android.util.Log

import com.squareup.otto.Subscribe
import com.renlevia.connect.shared.commons.constants.RemoteLightsEnum
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.enums.PollingEvent
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.internal.service.RemoteHornLightServiceImpl
import com.renlevia.connect.shared.model.internal.service.RemoteHornLightsStatusServiceImpl
import com.renlevia.connect.shared.model.service.RemoteHornLightService
import com.renlevia.connect.shared.model.service.RemoteHornLightsStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteLightsContract
import com.renlevia.connect.shared.presenter.utils.pollingDelay
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.LightHornServicesItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType

import java.util.UUID

const val TAG = "RemoteLightsPresenter"
class RemoteLightsPresenter(
    val view: RemoteLightsContract.EvVehicleStatusView,
    val vin: String
) : RemoteLightsContract.EvVehicleStatusPresenter, RemoteHornLightService.LightsOnlyCallback,
    RemoteHornLightService.HornAndLightsCallback {

    /**
     * One shared command object: each execute method overwrites its command field just before
     * passing this same instance to the service.
     */
    var remoteCommand = RemoteCommand()
    private val remoteLightsService: RemoteHornLightService = RemoteHornLightServiceImpl()
    /**
     * Assigned only in start; any execute, send callback or polling result that arrives before
     * start throws UninitializedPropertyAccessException.
     */
    private lateinit var remoteLightItem: LightHornServicesItem
    /**
     * A single label instance is reused; each step changes its messageType and posts it to the
     * view again.
     */
    private val messageLabel = SingleLineItem()

    /**
     * Action1 is the lights-only button and action2 the horn button. Both are disabled while the
     * command runs, and the send happens before the initiated label is shown, the reverse of the
     * horn method's order.
     */
    override fun executeRemoteLightsOnlyService() {
        remoteCommand.command = RemoteServiceType.LIGHT_ONLY.value
        remoteLightItem.remoteAction1State = RemoteLightsEnum.COMMAND_LOADING
        remoteLightItem.remoteAction2State = RemoteLightsEnum.HORN_LIGHT
        remoteLightItem.areButtonsEnable = false
        view.enableButtons(remoteLightItem)
        // Each send gets a fresh random UUID as its conversation id, and the result comes back to
        // onLightsOnlySuccess or onLightsOnlyFailure.
        remoteLightsService.flashLightsOnly(UUID.randomUUID().toString(),remoteCommand,this)
        messageLabel.messageType = SingleLineMessageType.SERVICE_INITIATED
        view.updateItem(messageLabel)
    }


    /**
     * Same steps as the lights-only method with the roles swapped: action2 shows loading, action1
     * is reset to idle, and the result returns to onHornLightSuccess or onHornLightFailure.
     */
    override fun executeRemoteLightsAndHornService() {
        remoteCommand.command = RemoteServiceType.HORN_LIGHT.value
        remoteLightItem.remoteAction2State = RemoteLightsEnum.COMMAND_LOADING
        remoteLightItem.remoteAction1State = RemoteLightsEnum.ONLY_LIGHT
        remoteLightItem.areButtonsEnable = false
        view.enableButtons(remoteLightItem)
        messageLabel.messageType = SingleLineMessageType.SERVICE_INITIATED
        view.updateItem(messageLabel)
        remoteLightsService.flashHornLights(UUID.randomUUID().toString(),remoteCommand,this)

    }

    /**
     * Both buttons start idle and enabled, which is the same state that setInitialState restores.
     */
    override fun start() {
        remoteLightItem = LightHornServicesItem(
            EvRemoteServiceType.FLASH_LIGHTS,
            EvRemoteServiceType.HONK_FLASH_LIGHTS,
            RemoteLightsEnum.ONLY_LIGHT,
            RemoteLightsEnum.HORN_LIGHT,
            true
        )
    }

    /**
     * Stops nothing; any polling objects already created are left as they are.
     */
    override fun stop() {

    }

    /**
     * Success here only means the command was accepted. A new poller is built per command, keyed
     * by LIGHT_ONLY and the response's request id, which is null when the response is null.
     */
    override fun onLightsOnlySuccess(remoteServiceResponse: RemoteServiceResponse?, conversationId: String?) {
        val evRemoteLightStatusPolling = EvRemoteLightsStatusPolling(vin, RemoteServiceType.LIGHT_ONLY.value, this)
        evRemoteLightStatusPolling.startPolling(remoteServiceResponse?.getServiceRequestId())
    }

    /**
     * The label is not touched here, so it keeps showing the initiated message while the buttons
     * return to idle.
     */
    override fun onLightsOnlyFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        setInitialState()
    }

    override fun onHornLightSuccess(remoteServiceResponse: RemoteServiceResponse?, conversationId: String?) {
        val evRemoteLightStatusPolling = EvRemoteLightsStatusPolling(vin, RemoteServiceType.HORN_LIGHT.value, this)
        evRemoteLightStatusPolling.startPolling(remoteServiceResponse?.getServiceRequestId())
    }

    override fun onHornLightFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        setInitialState()
    }

    private fun setInitialState() {
        remoteLightItem.remoteAction1State = RemoteLightsEnum.ONLY_LIGHT
        remoteLightItem.remoteAction2State = RemoteLightsEnum.HORN_LIGHT
        remoteLightItem.areButtonsEnable = true
        view.enableButtons(remoteLightItem)
    }

    /**
     * Gets the timeout, start delay and polling delay for the base class. It supplies the status
     * request and forwards the end result to the presenter that created it.
     */
    class EvRemoteLightsStatusPolling(vinRequest: String, serviceTypePost: String,
                                      val remoteLightsPresenter: RemoteLightsPresenter
    ):
        SXMStatusPollingPresenter<RemoteServiceStatusResponse>(
            vinRequest, serviceTypePost, requestTimedOut, startDelay, pollingDelay
        ), RemoteHornLightsStatusService.HornLightsStatusCallback {

        private val pollingService: RemoteHornLightsStatusService = RemoteHornLightsStatusServiceImpl()

        override fun executeRemoteOperation(vin: String, serviceType: String?, serviceRequestId: String?, conversationId: String?) {
            // The conversation id is sent as an empty string, and the answer arrives at
            // onHornLightsStatusSuccess or onHornLightsStatusFailure.
            pollingService.getRemoteHornLightsStatus(vin, serviceType, serviceRequestId, "", this)
        }

        /**
         * Forwards the response's command, which the presenter matches against the
         * RemoteLightsEnum values; a null response forwards null.
         */
        override fun onPollingSuccess(statusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
            remoteLightsPresenter.onPollingSuccess (statusResponse?.command)
        }

        /**
         * Failure and timeout both end in onPollingError, with the error's serviceType used to
         * pick the button.
         */
        override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
            remoteLightsPresenter.onPollingError(sxmTelematicsError?.serviceType)
        }

        override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
            remoteLightsPresenter.onPollingError(sxmTelematicsError?.serviceType)
        }

        /**
         * Status answers go into the base class handlers, which decide whether polling ends.
         */
        override fun onHornLightsStatusSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
            onRemoteOperationResponse(remoteServiceStatusResponse, conversationId)
        }

        override fun onHornLightsStatusFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
            onRemoteOperationFailure(sxmTelematicsError, conversationId)
        }

        /**
         * Otto delivers a posted PollingEvent to this method. Polling stops only when the event's
         * service type equals this instance's type (ignoring case) and its command is STOP.
         */
        @Subscribe
        fun onPollingStopEvent(pollingEvent: PollingEvent) {
            Log.i("SXMStatusPolling", "onPollingStopEvent: ")
            if (serviceType.equals(pollingEvent.remoteServiceType.value, true) && pollingEvent.command == PollingEvent.Command.STOP) {
                stopPolling(pollingEvent.serviceRequestId)
            }
        }

        @Subscribe
        fun onPushReceivedEvent(remoteServiceStatusResponse: RemoteServiceStatusResponse?) {
            Log.i("HornNLight", "onPushReceivedEvent: ")
            onPushReceived(remoteServiceStatusResponse)
        }

        /**
         * A null push is ignored, and the base class's conversationId is passed along with an
         * accepted response.
         */
        private fun onPushReceived(remoteServiceStatusResponse: RemoteServiceStatusResponse?) {
            remoteServiceStatusResponse?.let {
                // A horn-and-light or lights-only push is accepted only when its request id is the
                // one this instance is polling.
                if ((remoteServiceStatusResponse.serviceType.equals(RemoteServiceType.REMOTE_HORN_LIGHTFLASH.value, true) ||
                    remoteServiceStatusResponse.serviceType.equals(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.value, true) ||
                    remoteServiceStatusResponse.serviceType.equals(RemoteServiceType.LIGHT_ONLY.value, true)) &&
                            isStatusPolling(remoteServiceStatusResponse.serviceRequestId)) {
                    onRemoteOperationResponse(remoteServiceStatusResponse, conversationId)
                }
            }
        }
    }

    /**
     * Buttons are re-enabled in every case. If serviceType is null or matches neither value, the
     * item and label are posted unchanged, so the loading state and initiated message stay.
     */
    fun onPollingSuccess (serviceType: String?) {
        remoteLightItem.areButtonsEnable = true
        serviceType?.let {
            if(serviceType.equals(RemoteLightsEnum.ONLY_LIGHT.value,true)){
                messageLabel.messageType = SingleLineMessageType.FLASH_LIGHTS_SUCCESS
                remoteLightItem.remoteAction1State = RemoteLightsEnum.COMMAND_SUCCESS
                // Only the success paths call triggerApptentive, passing the RemoteServiceType
                // value of the finished command.
                view.triggerApptentive(RemoteServiceType.LIGHT_ONLY.value)
            }
            if(serviceType.equals(RemoteLightsEnum.HORN_LIGHT.value,true)){
                messageLabel.messageType = SingleLineMessageType.HONK_FLASH_LIGHTS_SUCCESS
                remoteLightItem.remoteAction2State = RemoteLightsEnum.COMMAND_SUCCESS
                view.triggerApptentive(RemoteServiceType.HORN_LIGHT.value)
            }
        }
        view.updateItem(messageLabel)
        view.enableButtons(remoteLightItem)
    }

    /**
     * Only the matched button is set to error; the other keeps the idle state its execute method
     * gave it. A null or unknown type just re-enables the buttons.
     */
    fun onPollingError(serviceType: String?){
        remoteLightItem.areButtonsEnable = true
        serviceType?.let {
            if(serviceType.equals(RemoteLightsEnum.ONLY_LIGHT.value,true)){
                messageLabel.messageType = SingleLineMessageType.SERVICE_FAILED
                remoteLightItem.remoteAction1State = RemoteLightsEnum.COMMAND_ERROR
            }
            if(serviceType.equals(RemoteLightsEnum.HORN_LIGHT.value,true)){
                messageLabel.messageType = SingleLineMessageType.SERVICE_FAILED
                remoteLightItem.remoteAction2State = RemoteLightsEnum.COMMAND_ERROR
            }
        }
        view.updateItem(messageLabel)
        view.enableButtons(remoteLightItem)
    }
}
