/*
 * Drives the garage card for a combustion-engine vehicle: it builds the card's item list from the
 * vehicle's capability flags, then fills the door-status header and timestamp from status
 * responses. A plain load or a LOGIN refresh runs the GET status service directly. A
 * DASHBOARD_REFRESH sends a POST request instead; once that request is accepted, an
 * IceVehicleStatusPollingManager polls it, and on success calls back into
 * executeGetVehicleStatusApi. Every success or failure ends by updating the shared timestampItem
 * and a fresh VEHICLE_STATUS header through the weakly held view.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import com.renlevia.connect.shared.commons.constants.RemoteLightsEnum
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.model.entities.response.evvehiclestatus.VehicleStatusObject
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.vehiclestatus.VehicleStatusServicePostImpl
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusService
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePost
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.utils.processResponse
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FeatureHeaderItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.LightHornServicesItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.OverlayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.RemoteButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleLocationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.OverlayType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.RequestStatus
import java.lang.ref.WeakReference

/**
 * Presenter for the vehicle status card shown in the garage for ICE vehicles
 */
class IceVehiclePresenter(
        view: ElectricVehicleContract.GarageView,
        val vehicle: SXMConnectedVehicle
) : ElectricVehicleContract.GaragePresenter, ElectricVehicleContract.ElectricVehicleStatus,
        VehicleStatusService.VehicleStatusServiceCallback, VehicleStatusServicePost.VehicleStatusPostCallback {

    /**
     * Weak reference so a pending service callback does not keep the view alive; every view call
     * is null-safe and is skipped once the view is gone.
     */
    private val wrView = WeakReference(view)
    private var features: List<EvFeatureClientType> = listOf(EvFeatureClientType.DOORS)
    /**
     * Single instance mutated in place and re-sent through updateItem on each response, so its
     * last timestamp carries over between updates.
     */
    private var timestampItem:TimestampItem = TimestampItem()
    /**
     * Replaced on each successful GET and mutated by displayErrorCard and updateEvItemValue; its
     * timestamp is what the error card falls back to.
     */
    private var vehicleStatusObj = VehicleStatusObject()
    private val vehicleStatusPostService = VehicleStatusServicePostImpl()
    private val vehicleStatusGetService = VehicleStatusServiceImpl()
    private var totalVehiclesCount = 0

    /**
     * The stolen-vehicle overlay takes precedence over the re-enrollment overlay, and each returns
     * early with just the detail item and the overlay, so no status items are added. Example: with
     * isSvlInProgress false, a re-enrollment overlay and status "NON_RENEWAL", the list is
     * [detail, ACCOUNT_EXPIRED]; any other status gives SERVICE_UNAVAILABLE.
     */
    override fun initGarageViews(isSvlInProgress: Boolean, isReEnrollmentOverlayAdded: Boolean, vehicleCount: Int, vehiclePosition: Int) {
        totalVehiclesCount = vehicleCount

        // A null nickname falls back to "Vehicle"; the nickname is upper-cased, and a missing
        // image becomes an empty string.
        val carDetailItem = VehicleDetailItem(vehicle.nickName?.uppercase()
                ?: "Vehicle", totalVehiclesCount, vehiclePosition,
                vehicle.getVehicleImage() ?: "")

        if (isSvlInProgress) {
            val svlItemImageStatus = OverlayItem(OverlayType.STOLEN_VEHICLE)
            wrView.get()?.inflateAdapter(listOf(carDetailItem, svlItemImageStatus))
            return
        }
        if (isReEnrollmentOverlayAdded) {
            val overlayType = if (vehicle.status == "NON_RENEWAL") OverlayType.ACCOUNT_EXPIRED else OverlayType.SERVICE_UNAVAILABLE
            val reActivationItem = OverlayItem(overlayType)
            wrView.get()?.inflateAdapter(listOf(carDetailItem, reActivationItem))
            return
        }

        val timeStampItem = TimestampItem()
        val emptyLineItem = SingleLineItem(SingleLineMessageType.EMPTY)
        val vehicleStatusItem = FeatureHeaderItem(EvFeatureType.VEHICLE_STATUS)
        val remoteHornFlashItem = LightHornServicesItem(EvRemoteServiceType.FLASH_LIGHTS, EvRemoteServiceType.HONK_FLASH_LIGHTS,
                RemoteLightsEnum.ONLY_LIGHT, RemoteLightsEnum.HORN_LIGHT, true)
        val vehicleLocatorItem = VehicleLocationItem("", 0.0, 0.0, false)

        features = listOf()

        val remoteCTABtnView = RemoteButtonItem()
        // Each remote button is READY when its service flag is active and HIDE otherwise.
        remoteCTABtnView.engineStatus = if (vehicle.isRemoteStartActive) ServiceStatesEnum.READY else ServiceStatesEnum.HIDE
        remoteCTABtnView.doorLockStatus = if (vehicle.isDoorLockActive) ServiceStatesEnum.READY else ServiceStatesEnum.HIDE
        remoteCTABtnView.doorUnlockStatus = if (vehicle.isDoorUnlockActive) ServiceStatesEnum.READY else ServiceStatesEnum.HIDE
        val inflateList: MutableList<ElectricVehicleItem>
        // Non-AVK vehicles never get the timestamp or status header. AVK vehicles get both only
        // when flash/horn is active, which is also the only case refreshVehicleStatus acts on.
        // Example: an AVK vehicle with flash/horn on and the locator off yields [detail, buttons,
        // timestamp, header, horn/flash].
        if (!vehicle.isAVKVehicle) {
            inflateList = mutableListOf(carDetailItem, remoteCTABtnView, emptyLineItem)
            if (vehicle.isFlashLightsHornActive) {
                inflateList.add(remoteHornFlashItem)
            }
            if (vehicle.isVehicleLocatorActive) {
                inflateList.add(vehicleLocatorItem)
            }
        } else {
            inflateList = mutableListOf(carDetailItem, remoteCTABtnView)
            if (vehicle.isFlashLightsHornActive) {
                inflateList.add(timeStampItem)
                inflateList.add(vehicleStatusItem)
            } else {
                inflateList.add(emptyLineItem)
            }
            if (vehicle.isFlashLightsHornActive) {
                inflateList.add(remoteHornFlashItem)
            }
            if (vehicle.isVehicleLocatorActive) {
                inflateList.add(vehicleLocatorItem)
            }
        }
        wrView.apply {
            get()?.inflateAdapter(inflateList)
        }
    }

    override fun resetFeatureList(items: List<EvFeatureClientType>) {
        this.features = items
    }

    override fun getVehicleStatus() {
        executeGetVehicleStatusApi()
    }

    override fun refreshVehicleStatus(evFeatureClientType: EvFeatureClientType) {
        // Refreshing only applies to the layout that has a status header and timestamp to update;
        // every other vehicle returns without a request.
        if (!vehicle.isAVKVehicle || !vehicle.isFlashLightsHornActive) {
            return
        }
        when (evFeatureClientType) {
            EvFeatureClientType.DASHBOARD_REFRESH -> {
                // Marks the header and timestamp as UPDATING before the POST, so the card shows
                // progress until a success or failure callback replaces them.
                val item = FeatureHeaderItem(EvFeatureType.VEHICLE_STATUS, RequestStatus.UPDATING.stringValue)
                wrView.get()?.updateItem(item)

                timestampItem.timestamp = RequestStatus.UPDATING.stringValue
                wrView.get()?.updateItem(timestampItem)

                wrView.get()?.onRefreshStarted()
                // Only starts the request; the result arrives in onStatusViewServiceInitiated or
                // onStatusViewServiceFailure.
                vehicleStatusPostService.getStatusViewPost(SXMAccount.getInstance().accountId, Utils.generateConversationId(), vehicle.vin, this)
            }
            EvFeatureClientType.LOGIN -> {
                // A LOGIN refresh skips the POST and polling and fetches the current status with a
                // loading indicator, which onStatusViewSuccess or onStatusViewFailure clears.
                wrView.get()?.showLoading(true)
                executeGetVehicleStatusApi()
            }
            else -> {
                return
            }
        }

    }

    /**
     * Public so the polling manager can re-fetch the status once polling succeeds; each call uses
     * a new conversation id.
     */
    fun executeGetVehicleStatusApi() =
            vehicleStatusGetService.getStatusView("", Utils.generateConversationId(), vehicle.vin, this@IceVehiclePresenter)

    override fun start() {}

    override fun stop() {}

    override fun onStatusViewSuccess(vehicleStatus: VehicleStatus, conversationId: String?) {
        wrView.get()?.showLoading(false)
        wrView.get()?.onRefreshFinished()
        // Converts the raw response into the stored status object; a null timestamp in the
        // response leaves the previous one on screen.
        vehicleStatusObj = vehicleStatus.processResponse
        val vehicleStatusItem = FeatureHeaderItem(EvFeatureType.VEHICLE_STATUS, vehicleStatusObj.currentDoorsStatus)

        val timeStamp = vehicleStatusObj.timestamp
        if (timeStamp != null) {
            timestampItem.timestamp = timeStamp
        }
        wrView.get()?.updateItem(timestampItem)
        wrView.get()?.updateItem(vehicleStatusItem)
    }

    /**
     * Also reached from the polling manager when polling fails or times out.
     */
    override fun onStatusViewFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        wrView.get()?.showLoading(false)
        wrView.get()?.onRefreshFinished()
        displayErrorCard()
    }

    override fun onStatusViewServiceInitiated(responseEntity: RemoteServiceResponse, conversationId: String?, serviceTypePost: String) {
        // Creates a new polling manager for each accepted request, keyed by its serviceRequestId.
        IceVehicleStatusPollingManager(this, vehicle.vin, serviceTypePost).startPolling(responseEntity.serviceRequestId)
    }

    override fun onStatusViewServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        wrView.get()?.showLoading(false)
        wrView.get()?.onRefreshFinished()
        displayErrorCard()
    }

    /**
     * Sets the stored door status to "Unavailable" so the header shows it. The timestamp is not
     * cleared, so the last known time stays visible.
     */
    private fun displayErrorCard() {
        vehicleStatusObj.currentDoorsStatus = "Unavailable"
        val item = FeatureHeaderItem(EvFeatureType.VEHICLE_STATUS, vehicleStatusObj.currentDoorsStatus)
        val timeStamp = vehicleStatusObj.timestamp
        if (timeStamp != null) {
            timestampItem.timestamp = timeStamp
        }
        wrView.get()?.let {
            it.showLoading(false)
            it.updateItem(timestampItem)
            it.updateItem(item)
        }
    }

    /**
     * Only a DOORS update that carries a VehicleStatusObject is applied; other feature types or
     * item classes are ignored. The status text and enum are copied into the stored object, while
     * the timestamp is left unchanged.
     */
    override fun updateEvItemValue(evFeatureClientType: EvFeatureClientType, item: EvObject) {
        when (evFeatureClientType) {
            EvFeatureClientType.DOORS -> {
                if (item is VehicleStatusObject) {
                    vehicleStatusObj.currentDoorsStatus = item.currentDoorsStatus
                    vehicleStatusObj.doorsStatusEnum = item.doorsStatusEnum
                    val vehicleStatusItem = FeatureHeaderItem(EvFeatureType.VEHICLE_STATUS, item.currentDoorsStatus)
                    wrView.get()?.updateItem(vehicleStatusItem)
                }
            }
            else -> {
                return
            }
        }
    }

}
