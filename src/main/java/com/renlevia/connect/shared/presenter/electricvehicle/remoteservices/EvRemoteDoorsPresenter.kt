/*
 * Drives the lock and unlock doors feature for an electric vehicle and mirrors each step of it
 * into the view. The flow starts with setRemoteServiceType, which stores the vehicle status and
 * asks the view to launch the opposite command. executeRemoteService then marks the doors as
 * disabled, shows an initiated message and sends the command through the base class. Polling and
 * command results come back through callbacks that write a success or error state into the shared
 * VehicleStatusObject and the reused SingleLineItem before pushing both to the view. setDoorStatus
 * shows a given service state on a fresh status object instead.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.remoteservices

import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.evvehiclestatus.VehicleStatusObject
import com.renlevia.connect.shared.model.service.RemoteDoorStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.EvDoorsContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType

import java.lang.ref.WeakReference

class EvRemoteDoorsPresenter(doorsView: EvDoorsContract.EvRemoteDoorsView) : RemoteDoorsPresenter(),
    EvDoorsContract.EvRemoteDoorsPresenter,
    RemoteDoorStatusService.DoorStatusCallback {

    /**
     * The view is held weakly, so every view call below silently does nothing once the view has
     * been collected.
     */
    private val wrDoorsView: WeakReference<EvDoorsContract.EvRemoteDoorsView> = WeakReference(doorsView)
    private var mVehicleStatusObj = VehicleStatusObject()
    /**
     * Rewritten with remoteServiceType after a polling success or a failure reset.
     */
    private var currentStatus: String = RemoteServiceType.LOCK.value
    /**
     * A single item is reused, and each update only changes its messageType before handing it to
     * the view again.
     */
    private val singleLineItem = SingleLineItem()

    override fun setRemoteServiceType(vehicleStatusObject: VehicleStatusObject) {
        mVehicleStatusObj = vehicleStatusObject
        // Picks the command that reverses the current state, for example LOCKED gives UNLOCK, and
        // any unrecognised status falls back to LOCK.
        val returnType: RemoteServiceType = when (mVehicleStatusObj.currentDoorsStatus) {
            DoorsStatusEnum.LOCKED.value -> RemoteServiceType.UNLOCK
            DoorsStatusEnum.UNLOCKED.value -> RemoteServiceType.LOCK
            else -> RemoteServiceType.LOCK
        }

        wrDoorsView.get()?.launchCommand(returnType, 0)

    }

    override fun executeRemoteService() {
        // The command must be assigned here, before executeService reads the lateinit
        // remoteCommand, or that read would throw.
        remoteCommand = RemoteCommand()

        if (mVehicleStatusObj.currentDoorsStatus == DoorsStatusEnum.LOCKED.value) {
            remoteServiceType = RemoteServiceType.UNLOCK.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.UNLOCKED_DISABLE
        } else {
            remoteServiceType = RemoteServiceType.LOCK.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.LOCKED_DISABLE
        }

        // The sent command is recorded in lockStatus so that restartStatus can later tell which
        // direction failed.
        mVehicleStatusObj.lockStatus = remoteServiceType
        remoteCommand.command = remoteServiceType
        wrDoorsView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS, mVehicleStatusObj)
        singleLineItem.messageType = SingleLineMessageType.SERVICE_INITIATED
        wrDoorsView.get()?.updateItem(singleLineItem)
        // The view gets the disabled state and the initiated message before the request goes out,
        // and results arrive later through the callbacks.
        executeService()
    }

    override fun refreshEvFeature() {
        wrDoorsView.get()?.refreshEvStatus(EvFeatureClientType.DOORS)
    }

    /**
     * Goes straight to showError rather than through the base class route to onPollingFailure, and
     * both paths end in showError.
     */
    override fun onDoorLockFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        showError()
    }

    /**
     * Reverses the doors status after a failure: if lockStatus matches the LOCKED value, it sets
     * UNLOCK_ERROR with UNLOCKED as the current status, and otherwise it sets LOCK_ERROR with
     * LOCKED.
     */
    private fun restartStatus() {
        if(mVehicleStatusObj.lockStatus == DoorsStatusEnum.LOCKED.value) {
            remoteServiceType = RemoteServiceType.UNLOCK.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.UNLOCK_ERROR
            mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.UNLOCKED.value
        } else {
            remoteServiceType = RemoteServiceType.LOCK.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.LOCK_ERROR
            mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.LOCKED.value
        }

        currentStatus = remoteServiceType
        wrDoorsView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS , mVehicleStatusObj)
    }

    override fun onDoorStatusSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        // do nothing
    }

    override fun onDoorStatusFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
       showError()
    }

    override fun onPollingSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {
        // The comparisons ignore case and accept both short and remote door names. With a null
        // response neither branch matches, so the previous status and message are pushed
        // unchanged.
        if (remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.LOCK.value, true) ||
            remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.REMOTE_DOOR_LOCK.value, true)
        ) {
            remoteServiceType = RemoteServiceType.LOCK.value
            mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.LOCKED.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.LOCK_SUCCESS
            singleLineItem.messageType = SingleLineMessageType.RDL_SUCCESS

        } else if (remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.UNLOCK.value, true) ||
            remoteServiceStatusResponse?.serviceType.equals(RemoteServiceType.REMOTE_DOOR_UNLOCK.value, true)
        ) {
            mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.UNLOCKED.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.UNLOCK_SUCCESS
            singleLineItem.messageType = SingleLineMessageType.RDU_SUCCESS
        }

        currentStatus = remoteServiceType
        wrDoorsView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS , mVehicleStatusObj)
        wrDoorsView.get()?.updateItem(singleLineItem)
        // A missing service type is passed on as an empty string.
        wrDoorsView.get()?.triggerApptentive(remoteServiceStatusResponse?.serviceType?: "")
    }

    override fun onPollingFailure(conversationId: String?, sxmTelematicsError: SXMTelematicsError) {
        showError()
    }

    private fun showError() {
        restartStatus()
        // restartStatus runs first so that the view gets the reverted doors state before the
        // failure message.
        singleLineItem.messageType = SingleLineMessageType.SERVICE_FAILED
        wrDoorsView.get()?.updateItem(singleLineItem)
    }

    /**
     * Maps a service state to a doors status and a message. STARTING gives the disabled status
     * with SERVICE_INITIATED, FAILED gives the error status with SERVICE_FAILED, and any other
     * state gives plain LOCKED or UNLOCKED with EMPTY. For example, LOCK with FAILED yields
     * LOCK_ERROR and SERVICE_FAILED.
     */
    fun setDoorStatus(serviceStatesEnum: ServiceStatesEnum, mRemoteServiceType: String?) {
        var messageType: SingleLineMessageType = SingleLineMessageType.EMPTY
        // This local object shadows the field, so the presenter's stored vehicle status is left
        // untouched.
        val mVehicleStatusObj = VehicleStatusObject()
        // The match is exact and case-sensitive. Any other type leaves the object blank and the
        // message EMPTY, and both are still pushed.
        if (mRemoteServiceType == RemoteServiceType.LOCK.value) {
            remoteServiceType = RemoteServiceType.LOCK.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.LOCKED_DISABLE.takeIf { serviceStatesEnum == ServiceStatesEnum.STARTING } ?:
                    DoorsStatusEnum.LOCK_ERROR.takeIf { serviceStatesEnum == ServiceStatesEnum.FAILED } ?:
                    DoorsStatusEnum.LOCKED

            messageType = SingleLineMessageType.SERVICE_INITIATED.takeIf { serviceStatesEnum == ServiceStatesEnum.STARTING  } ?:
                    SingleLineMessageType.SERVICE_FAILED.takeIf{ serviceStatesEnum == ServiceStatesEnum.FAILED } ?: SingleLineMessageType.EMPTY

            // STARTED overrides the status with success and sends an extra update ahead of the
            // common one at the end.
            if (serviceStatesEnum == ServiceStatesEnum.STARTED) {
                mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.LOCKED.value
                mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.LOCK_SUCCESS
                wrDoorsView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS, mVehicleStatusObj)
            }
        } else if (mRemoteServiceType == RemoteServiceType.UNLOCK.value) {
            remoteServiceType = RemoteServiceType.UNLOCK.value
            mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.UNLOCKED_DISABLE.takeIf { serviceStatesEnum == ServiceStatesEnum.STARTING } ?:
                    DoorsStatusEnum.UNLOCK_ERROR.takeIf { serviceStatesEnum == ServiceStatesEnum.FAILED } ?:
                    DoorsStatusEnum.UNLOCKED
            messageType = SingleLineMessageType.SERVICE_INITIATED.takeIf { serviceStatesEnum == ServiceStatesEnum.STARTING  } ?:
                    SingleLineMessageType.SERVICE_FAILED.takeIf{ serviceStatesEnum == ServiceStatesEnum.FAILED } ?:
                    SingleLineMessageType.EMPTY
            if (serviceStatesEnum == ServiceStatesEnum.STARTED) {
                mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.UNLOCKED.value
                mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.UNLOCK_SUCCESS
                wrDoorsView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS , mVehicleStatusObj)
            }
        }
        singleLineItem.messageType = messageType
        wrDoorsView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS , mVehicleStatusObj)
        wrDoorsView.get()?.updateItem(singleLineItem)

    }
}
