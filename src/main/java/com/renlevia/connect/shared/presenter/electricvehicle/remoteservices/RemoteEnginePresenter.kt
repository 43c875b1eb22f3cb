/*
 * Sends remote engine start, stop and cancel commands and door lock and unlock commands for a
 * vehicle, and turns the results into button states and a one-line message for a weakly held view.
 * Each command goes to a service object. Its success callback creates a status presenter that
 * polls by service request id, and polling results return here through onServicePollingSuccess and
 * onServicePollingFailure. The shared state is remoteServiceType, serviceRequestId,
 * remoteButtonItem and singleLineItem. A cancel can only be sent after a REMOTE_START poll has
 * stored a non-empty serviceRequestId.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.remoteservices

import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.CancelCommand
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.evvehiclestatus.VehicleStatusObject
import com.renlevia.connect.shared.model.internal.service.RemoteCancelEngineCommandsServiceImpl
import com.renlevia.connect.shared.model.internal.service.RemoteDoorCommandsServiceImpl
import com.renlevia.connect.shared.model.internal.service.RemoteEngineServiceImpl
import com.renlevia.connect.shared.model.service.RemoteCancelEngineCommandsService
import com.renlevia.connect.shared.model.service.RemoteDoorCommandsService
import com.renlevia.connect.shared.model.service.RemoteEngineCommandsService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.RemoteDoorStatusPresenter
import com.renlevia.connect.shared.presenter.RemoteEngineIceStatusPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.EvRemoteContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteDoorsContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.RemoteButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import java.lang.ref.WeakReference
import java.util.UUID

/**
<p>
The RemoteEnginePresenter contains the business logic for providing the ICE Remote view data and
executing commands and receiving response callbacks from remote ice  services.
</p>
 */
class RemoteEnginePresenter(iceRemoteView: EvRemoteContract.IceRemoteView, val vehicle: SXMConnectedVehicle) : EvRemoteContract.EvRemotePresenter,
        RemoteEngineCommandsService.EngineStartCallback,
        EvRemoteContract.PollingCallback,
        RemoteCancelEngineCommandsService.CancelRemoteStartCallback ,
        RemoteDoorCommandsService.DoorLockCallback, RemoteDoorsContract.PollingCallback{

    /**
     * Wire value of the most recently requested service. It is passed to each new status presenter
     * and is the default door type in setDoorStatus, so a later request changes how earlier door
     * callbacks are read.
     */
    protected var remoteServiceType: String = RemoteServiceType.START.value
        set(value) {
            field = value
        }
    /**
     * Set only when a REMOTE_START poll reports a running engine, and cleared when a stop is
     * reported; while it is empty, executeCancelRemoteService fails at once without a network
     * call.
     */
    protected var serviceRequestId: String = ""
    /**
     * Button states shown by the view; updateRemoteItem replaces the whole object, and
     * setEngineStatus and setDoorStatus mutate it in place.
     */
    private var remoteButtonItem: RemoteButtonItem = RemoteButtonItem()
    /**
     * Assigned only by executeRemoteService and executeCancelRemoteService; reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var lastEngineService: String
    /**
     * Recreated on every successful start or cancel acknowledgement; the previous instance is only
     * dereferenced here, not stopped.
     */
    private lateinit var remoteEngineIceStatusPresenter: RemoteEngineIceStatusPresenter
    /**
     * Recreated on every successful door command acknowledgement, in the same way as the engine
     * status presenter.
     */
    private lateinit var doorStatusPresenter: RemoteDoorStatusPresenter
    private var remoteEngineService: RemoteEngineServiceImpl = RemoteEngineServiceImpl()
    private var remoteCancelEngineCommandsService : RemoteCancelEngineCommandsServiceImpl = RemoteCancelEngineCommandsServiceImpl()
    private var remoteDoorCommandsService: RemoteDoorCommandsServiceImpl = RemoteDoorCommandsServiceImpl()
    /**
     * Rebuilt by each engine or door command call; executeService relies on executeRemoteService
     * having assigned it first.
     */
    private lateinit var remoteCommand : RemoteCommand
    private lateinit var cancelCommand : CancelCommand

    /**
     * Held weakly so this presenter does not keep the view alive; every view call goes through
     * get()?., so updates are silently dropped once the view is gone.
     */
    private val wrIceRemoteView: WeakReference<EvRemoteContract.IceRemoteView> = WeakReference(iceRemoteView)
    /**
     * One instance is mutated and passed to the view on every update, not a new item per message.
     */
    private var singleLineItem = SingleLineItem()

    /**
     * A button starts as READY only when the vehicle reports that feature as active, otherwise as
     * HIDE; for example, isDoorUnlockActive false gives doorUnlockStatus HIDE.
     */
    init {
        remoteButtonItem.engineStatus = if (vehicle.isRemoteStartActive) ServiceStatesEnum.READY else ServiceStatesEnum.HIDE
        remoteButtonItem.doorLockStatus = if (vehicle.isDoorLockActive) ServiceStatesEnum.READY else ServiceStatesEnum.HIDE
        remoteButtonItem.doorUnlockStatus = if (vehicle.isDoorUnlockActive) ServiceStatesEnum.READY else ServiceStatesEnum.HIDE
    }

    override fun stop() {
        // Do nothing
    }

    override fun start() {
        // Do nothing
    }

    /**
     * Replaces the local button state before refreshing, so later status changes mutate the
     * caller's item.
     */
    override fun updateRemoteItem(remoteButtonItem: RemoteButtonItem){
        this.remoteButtonItem = remoteButtonItem
        wrIceRemoteView.get()?.refreshIceStatus(remoteButtonItem)
    }

    /**
     * Only records the type and hands it back to the view; no command is sent from here.
     */
    override fun setRemoteServiceType(remoteServiceType: RemoteServiceType) {
        this.remoteServiceType = remoteServiceType.value
        wrIceRemoteView.get()?.launchIceCommand(remoteServiceType, 0)
    }

    /**
     * Shows STARTING before the request goes out, so the view reflects a pending command until
     * onEngineStartSuccess or onEngineStartFailure arrives.
     */
    override fun executeRemoteService(remoteServiceType: RemoteServiceType) {
        this.remoteServiceType = remoteServiceType.value
        remoteCommand = RemoteCommand()
        lastEngineService = remoteServiceType.value
        remoteCommand.command = remoteServiceType.value
        setEngineStatus(ServiceStatesEnum.STARTING)
        executeService()
    }

    /**
     * Targets the request id stored by an earlier REMOTE_START poll; the result comes back through
     * onCancelRemoteEngineSuccess or onCancelRemoteEngineFailure.
     */
    override fun executeCancelRemoteService(remoteServiceType: RemoteServiceType){
        this.remoteServiceType = remoteServiceType.value
        cancelCommand = CancelCommand()
        val conversationId = Utils.generateConversationId()
        lastEngineService = remoteServiceType.value
        cancelCommand.serviceType = remoteServiceType.value
        if (serviceRequestId.isNotEmpty())
            remoteCancelEngineCommandsService.cancelRemoteStartRequest(serviceRequestId,conversationId,cancelCommand,this)
        else
            setEngineStatus(ServiceStatesEnum.FAILED)
    }

    /**
     * Each send gets a fresh random conversation id, which is handed to the service together with
     * this presenter as the callback.
     */
    private fun executeService() {
        val conversationId = UUID.randomUUID().toString()
        remoteEngineService.executeEngineStartCommand(conversationId,
                remoteCommand, this)
    }

    override fun refreshEvFeature() {
    }

    /**
     * The response only acknowledges the command. Its request id starts polling on a new status
     * presenter built from the account's current vehicle VIN rather than the constructor's
     * vehicle, and the engine stays STARTING until polling reports.
     */
    override fun onEngineStartSuccess(remoteServiceResponse: RemoteServiceResponse, conversationId: String?) {
        val serviceRequestId = remoteServiceResponse.serviceRequestId
        this.remoteEngineIceStatusPresenter = RemoteEngineIceStatusPresenter(SXMAccount.getInstance().currentVehicle.vin,
                this.remoteServiceType,
                this)
        remoteEngineIceStatusPresenter.startPolling(serviceRequestId)
        setEngineStatus(ServiceStatesEnum.STARTING)
    }

    /**
     * START_FAILED shows the same SERVICE_FAILED message as FAILED.
     */
    override fun onEngineStartFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        setEngineStatus(ServiceStatesEnum.START_FAILED)
    }

    /**
     * Dispatches on the polled service type rather than on remoteServiceType. A null response or
     * null type skips the dispatch, but the view is still notified at the end.
     */
    override fun onServicePollingSuccess(remoteServiceStatusResponse: RemoteServiceStatusResponse?, conversationId: String?) {

        remoteServiceStatusResponse?.serviceType?.let {
            when(it) {
                RemoteServiceType.REMOTE_START.value -> {
                    // A REMOTE_START result whose command contains "stop" in any case, or whose
                    // status is CANCELLATION_SUCCESS, means a cancel completed, so it is treated
                    // as a stop rather than a start.
                    if (!(remoteServiceStatusResponse.command?.contains("STOP", true) == true
                                    || remoteServiceStatusResponse.status == "CANCELLATION_SUCCESS")) {
                        // Keeps the id so a later cancel can address this start; a null id becomes
                        // empty, which makes a later cancel fail at once.
                        serviceRequestId = remoteServiceStatusResponse.serviceRequestId ?: ""
                        setEngineStatus(ServiceStatesEnum.STARTED)
                        // Wall-clock milliseconds of the confirmed start; zero marks the engine as
                        // not running.
                        remoteButtonItem.timestampStartEngine = System.currentTimeMillis()
                    }
                    else {
                        serviceRequestId = ""
                        setEngineStatus(ServiceStatesEnum.STOPPED)
                        remoteButtonItem.timestampStartEngine = 0
                    }
                }
                RemoteServiceType.REMOTE_STOP.value -> {
                    serviceRequestId = ""
                    setEngineStatus(ServiceStatesEnum.STOPPED)
                    remoteButtonItem.timestampStartEngine = 0
                }
                RemoteServiceType.LOCK.value,
                RemoteServiceType.UNLOCK.value,
                RemoteServiceType.REMOTE_DOOR_LOCK.value,
                RemoteServiceType.REMOTE_DOOR_UNLOCK.value -> {
                    // Passes the polled type so the lock or unlock branch matches what was
                    // actually polled, even if remoteServiceType has changed since.
                    setDoorStatus(ServiceStatesEnum.STARTED, it)
                }
            }
        }
        // Called after every successful poll, including unrecognised types, with the presenter's
        // current remoteServiceType.
        wrIceRemoteView.get()?.triggerApptentive(remoteServiceType)
    }

    /**
     * Unlike onServicePollingSuccess, unlisted service types change nothing and the view is not
     * notified.
     */
    override fun onServicePollingFailure(conversationId: String?, sxmTelematicsError: SXMTelematicsError) {
        when(sxmTelematicsError.serviceType) {
            RemoteServiceType.START.value     -> {
                setEngineStatus(ServiceStatesEnum.FAILED)
                remoteButtonItem.timestampStartEngine = 0
            }
            RemoteServiceType.REMOTE_STOP.value -> setEngineStatus(ServiceStatesEnum.STOP_FAILED)
            RemoteServiceType.REMOTE_START.value ->{
                // A failed cancellation leaves the engine running, so STOP_FAILED is shown and the
                // start timestamp is kept; any other failure resets it to zero.
                if (sxmTelematicsError.statusString != null && sxmTelematicsError.statusString == "CANCELLATION_FAILED")
                    setEngineStatus(ServiceStatesEnum.STOP_FAILED)
                else{
                    setEngineStatus(ServiceStatesEnum.FAILED)
                    remoteButtonItem.timestampStartEngine = 0
                }
            }
            RemoteServiceType.LOCK.value,
            RemoteServiceType.UNLOCK.value,
            RemoteServiceType.REMOTE_DOOR_LOCK.value,
            RemoteServiceType.REMOTE_DOOR_UNLOCK.value -> {
                setDoorStatus(ServiceStatesEnum.FAILED, sxmTelematicsError.serviceType)
            }
        }
    }

    /**
     * Mirrors onEngineStartSuccess: polling runs with the cancel's service type, and STARTING is
     * shown until the poll result arrives.
     */
    override fun onCancelRemoteEngineSuccess(remoteServiceResponse: RemoteServiceResponse, conversationId: String?) {
        val serviceRequestId = remoteServiceResponse.serviceRequestId
        this.remoteEngineIceStatusPresenter = RemoteEngineIceStatusPresenter(SXMAccount.getInstance().currentVehicle.vin,
                this.remoteServiceType,
                this)
        remoteEngineIceStatusPresenter.startPolling(serviceRequestId)
        setEngineStatus(ServiceStatesEnum.STARTING)
    }

    override fun onCancelRemoteEngineFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        setEngineStatus(ServiceStatesEnum.FAILED)
    }

    /**
     * Sets the message before the button state and sends both to the view. FAILED, START_FAILED
     * and STOP_FAILED all map to SERVICE_FAILED, READY maps to SERVICE_INITIATED, and states such
     * as HIDE map to EMPTY.
     */
    private fun setEngineStatus(serviceStatesEnum: ServiceStatesEnum) {
        singleLineItem.messageType = when (serviceStatesEnum) {
            ServiceStatesEnum.FAILED -> SingleLineMessageType.SERVICE_FAILED
            ServiceStatesEnum.STARTED -> SingleLineMessageType.ENGINE_START_SUCCESS
            ServiceStatesEnum.STARTING -> SingleLineMessageType.SERVICE_INITIATED
            ServiceStatesEnum.START_FAILED -> SingleLineMessageType.SERVICE_FAILED
            ServiceStatesEnum.STOP_FAILED -> SingleLineMessageType.SERVICE_FAILED
            ServiceStatesEnum.STOPPED -> SingleLineMessageType.ENGINE_STOP_SUCCESS
            ServiceStatesEnum.READY -> SingleLineMessageType.SERVICE_INITIATED
            else -> SingleLineMessageType.EMPTY
        }
        wrIceRemoteView.get()?.updateItem(singleLineItem)
        remoteButtonItem.engineStatus = serviceStatesEnum
        wrIceRemoteView.get()?.refreshIceStatus(remoteButtonItem)
    }

    /**
     * Reuses remoteCommand but leaves lastEngineService untouched; the result arrives in
     * onDoorLockSuccess or onDoorLockFailure.
     */
    override fun executeDoorRemoteService(remoteServiceType: RemoteServiceType) {
        this.remoteServiceType = remoteServiceType.value
        remoteCommand = RemoteCommand()
        remoteCommand.command = remoteServiceType.value
        setDoorStatus(ServiceStatesEnum.STARTING)
        val conversationId = UUID.randomUUID().toString()
        remoteDoorCommandsService.executeDoorLockCommand(conversationId, remoteCommand, this)
    }

    /**
     * The type defaults to the current remoteServiceType. For a lock type, the lock button takes
     * the given state and the unlock button is set to LOCKED, and unlock is the mirror image. Any
     * other type leaves the buttons unchanged and the message EMPTY, but the view is still
     * refreshed.
     */
    fun setDoorStatus(serviceStatesEnum: ServiceStatesEnum, mRemoteServiceType: String? = remoteServiceType){
        var messageType = SingleLineMessageType.EMPTY
        // A fresh status object per call; it is sent to the view only when a lock or unlock
        // reaches STARTED.
        var mVehicleStatusObj = VehicleStatusObject()

        if (mRemoteServiceType == RemoteServiceType.LOCK.value || mRemoteServiceType == RemoteServiceType.REMOTE_DOOR_LOCK.value) {
            remoteButtonItem.doorLockStatus = serviceStatesEnum
            remoteButtonItem.doorUnlockStatus = ServiceStatesEnum.LOCKED
            messageType = when (serviceStatesEnum) {
                ServiceStatesEnum.STARTING -> SingleLineMessageType.SERVICE_INITIATED
                ServiceStatesEnum.STARTED -> SingleLineMessageType.RDL_SUCCESS
                ServiceStatesEnum.FAILED -> SingleLineMessageType.SERVICE_FAILED
                else -> SingleLineMessageType.EMPTY
            }
            if (serviceStatesEnum == ServiceStatesEnum.STARTED) {
                mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.LOCKED.value
                mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.LOCK_SUCCESS
                wrIceRemoteView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS, mVehicleStatusObj)
            }
        }
        else if(mRemoteServiceType == RemoteServiceType.UNLOCK.value || mRemoteServiceType == RemoteServiceType.REMOTE_DOOR_UNLOCK.value){
            remoteButtonItem.doorUnlockStatus = serviceStatesEnum
            remoteButtonItem.doorLockStatus = ServiceStatesEnum.LOCKED
            messageType = when (serviceStatesEnum) {
                ServiceStatesEnum.STARTING -> SingleLineMessageType.SERVICE_INITIATED
                ServiceStatesEnum.STARTED -> SingleLineMessageType.RDU_SUCCESS
                ServiceStatesEnum.FAILED -> SingleLineMessageType.SERVICE_FAILED
                else -> SingleLineMessageType.EMPTY
            }
            if (serviceStatesEnum == ServiceStatesEnum.STARTED) {
                mVehicleStatusObj.currentDoorsStatus = DoorsStatusEnum.UNLOCKED.value
                mVehicleStatusObj.doorsStatusEnum = DoorsStatusEnum.UNLOCK_SUCCESS
                wrIceRemoteView.get()?.updateVehicleStatusObj(EvFeatureClientType.DOORS, mVehicleStatusObj)
            }
        }
        singleLineItem.messageType = messageType
        wrIceRemoteView.get()?.updateItem(singleLineItem)
        wrIceRemoteView.get()?.refreshIceStatus(remoteButtonItem)
    }

    /**
     * Uses the default type, so the failure is shown against whichever door command was requested
     * last.
     */
    override fun onDoorLockFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        setDoorStatus(ServiceStatesEnum.FAILED)
    }

    /**
     * STARTING is set before polling begins, so any polling result lands after it rather than
     * being overwritten by it.
     */
    override fun onDoorLockSuccess(remoteServiceResponse: RemoteServiceResponse, conversationId: String?) {
        val serviceRequestId = remoteServiceResponse.serviceRequestId
        this.doorStatusPresenter = RemoteDoorStatusPresenter(SXMAccount.getInstance().currentVehicle.vin,
                this.remoteServiceType, this)
        setDoorStatus(ServiceStatesEnum.STARTING)
        doorStatusPresenter.startPolling(serviceRequestId)
    }


}
