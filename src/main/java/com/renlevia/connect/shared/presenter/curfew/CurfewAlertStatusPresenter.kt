/*
 * Polls the status of a curfew alert remote operation and passes the outcome to its view, or to
 * the UI bus once the view is gone. The base SXMStatusPollingPresenter gets the timeout, start
 * delay and polling delay. executeRemoteOperation sends each status request with this presenter as
 * callback, and onCurfewAlertStatusSuccess records the response and hands it to
 * onRemoteOperationResponse. The three outcome handlers tag responses and errors with
 * parentalRequestType and update the current vehicle. Each of them does nothing when there is no
 * current vehicle.
 */
package com.renlevia.connect.shared.presenter.curfew

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.commons.enums.MonitorServiceType
import com.renlevia.connect.shared.commons.enums.ParentalItemType
import com.renlevia.connect.shared.commons.util.BusProvider
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.internal.service.curfew.CurfewAlertStatusServiceImpl
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertStatusService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceStatusContract
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContractk
import com.renlevia.connect.shared.presenter.utils.monitoringServicesTimeOut
import com.renlevia.connect.shared.presenter.utils.startDelay
import com.renlevia.connect.shared.presenter.utils.pollingDelay

import java.lang.ref.WeakReference

/**
 * Presenter that get status for updating curfew alerts
 * and notify its MVP view.
 */
class CurfewAlertStatusPresenter(vin: String?,
                                 serviceType: String?,
                                 val parentalRequestType: Int,
                                 view: CurfewAlertServiceStatusContract.View?
) : SXMStatusPollingPresenter<CurfewAlert>(vin, serviceType,
        monitoringServicesTimeOut, startDelay, pollingDelay),
        MonitoringContractk.StatusUserActionListener, CurfewAlertStatusService.CurfewAlertsStatusCallBack {

    /**
     * Held weakly and cleared by onDestroyView. Once it is empty, every outcome is posted to the
     * UI bus instead of going to the view.
     */
    private val wrView: WeakReference<CurfewAlertServiceStatusContract.View?>
    private val curfewAlertsStatusService: CurfewAlertStatusServiceImpl

    init {
        this.wrView = WeakReference(view)
        this.curfewAlertsStatusService = CurfewAlertStatusServiceImpl()
    }

    /**
     * Start request to get new status of remote operation update curfew alert
     */
    override fun executeRemoteOperation(vin: String?, serviceType: String?, serviceRequestId: String?, conversationId: String?) {
        // Only serviceRequestId reaches the status service; vin, serviceType and conversationId
        // are not used here.
        curfewAlertsStatusService.executeCurfewAlertsStatusService(serviceRequestId, this)
    }

    /**
     * When polling finish with success, update server copy of vehicle object
     * and notify [CurfewAlertServiceStatusContract.View] about the update.
     *
     * @param statusResponse instance of server response for this service status request
     */
    override fun onPollingSuccess(statusResponse: CurfewAlert?, conversationId: String?) {
        if (SXMAccount.getInstance().currentVehicle != null) {
            // Tags the response with this presenter's request type so the receiver, whether view
            // or bus subscriber, can tell which kind of operation finished.
            statusResponse?.setParentalRequestType(parentalRequestType)
            val connectedVehicle = SXMAccount.getInstance().currentVehicle

            // Applies the confirmed server copy to the vehicle for the same item and request type
            // that were recorded when the operation started.
            connectedVehicle.handleServerCopyOnParentalEntry(statusResponse, ParentalItemType.CURFEW_ALERT, parentalRequestType)

            val uiView = wrView.get()

            // With no live view, the same response object is posted on the UI bus so some other
            // screen can react to it.
            if (uiView != null) {
                uiView.onCurfewAlertStatusSuccess(statusResponse)
            } else {
                val bus = BusProvider.getUIBusInstance()
                bus.post(statusResponse)
            }
        }
    }

    /**
     * Notify failure on polling process
     * and post the monitor service type on the UI bus
     *
     * @param sxmTelematicsError SXMError that contains error code and message to show
     */
    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        if (SXMAccount.getInstance().currentVehicle != null) {
            sxmTelematicsError?.setParentalRequestType(parentalRequestType)
            val uiView = wrView.get()

            if (uiView != null) {
                uiView.onCurfewAlertStatusFailure(sxmTelematicsError)
            } else {
                val bus = BusProvider.getUIBusInstance()
                bus.post(sxmTelematicsError)
            }

            // Posted after every failure in addition to the error, whether or not a view received
            // it.
            BusProvider.getUIBusInstance().post(MonitorServiceType(1, parentalRequestType))
        }
    }

    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        if (SXMAccount.getInstance().currentVehicle != null) {
            val connectedVehicle = SXMAccount.getInstance().currentVehicle

            // Looks up the alert by the error's serviceRequestId; a null error or an unknown id
            // gives null, and the status change is then skipped.
            val alert = connectedVehicle.getCurfewAlert(sxmTelematicsError?.serviceRequestId)

            alert?.status = "failed"

            sxmTelematicsError?.setParentalRequestType(parentalRequestType)

            // Removes the entry recorded for this request id and request type, undoing the change
            // made before polling started.
            SXMAccount.getInstance().currentVehicle.revertParentalEntry(sxmTelematicsError?.serviceRequestId, ParentalItemType.CURFEW_ALERT, parentalRequestType)

            val userView = wrView.get()

            if (userView != null) {
                userView.onCurfewAlertStatusFailure(sxmTelematicsError)
            } else {
                val bus = BusProvider.getUIBusInstance()
                bus.post(sxmTelematicsError)
            }

            BusProvider.getUIBusInstance().post(MonitorServiceType(1, parentalRequestType))
        }
    }

    override fun onDestroyView(monitorServiceType: MonitorServiceType?) {
        // Clears the view only for item type 1 when the request type matches. For example, a
        // presenter built with 2 is cleared by MonitorServiceType(1, 2) and not by
        // MonitorServiceType(1, 1).
        if (monitorServiceType != null && monitorServiceType.parentalItemType == 1) {
            if (wrView.get() != null && monitorServiceType.parentalRequestType == parentalRequestType) {
                wrView.clear()
            }
        }
    }

    /**
     * Runs once for each status response; it records the entry on the vehicle before forwarding
     * the response to the base class's onRemoteOperationResponse, and ignores the response when
     * there is no current vehicle.
     */
    override fun onCurfewAlertStatusSuccess(responseEntity: CurfewAlert?, conversationId: String) {
        val connectedVehicle = SXMAccount.getInstance().currentVehicle
        connectedVehicle?.let {
            connectedVehicle.handleParentalEntry(responseEntity, ParentalItemType.CURFEW_ALERT, parentalRequestType)
            onRemoteOperationResponse(responseEntity, conversationId)
        }
    }

    override fun onCurfewAlertStatusFailure(sxmTelematicsError: SXMTelematicsError?) {

    }
}
