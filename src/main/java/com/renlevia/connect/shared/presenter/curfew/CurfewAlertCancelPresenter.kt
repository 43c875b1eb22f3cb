package com.renlevia.connect.shared.presenter.curfew

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.enums.MonitorServiceType
import com.renlevia.connect.shared.commons.enums.ParentalItemType
import com.renlevia.connect.shared.commons.enums.ParentalRequestType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.requests.Pin
import com.renlevia.connect.shared.model.internal.service.curfew.CurfewAlertCancelServiceImpl
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertCancelService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceStatusContract

import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Presenter class to manage the cancel Curfew Alert functionalities.
 *
 * @param curfewAlertServiceView the curfew alert view
 * @param view the curfew alert status view
 * @param vin  the vehicle vin.
 */
class CurfewAlertCancelPresenter(curfewAlertServiceView: CurfewAlertServiceContract.View?,
    view: CurfewAlertServiceStatusContract.View?,
                                 val vin : String?) : SXMPresenter, CurfewAlertCancelService.CurfewAlertCancelCallBack,
    CurfewAlertServiceContract.CancelCurfewUserActionListener {

    /**
     * Weak reference to the curfew alert view.
     */
    private val wrCurfewAlertServiceView: WeakReference<CurfewAlertServiceContract.View?>

    /**
     * Identifier of the current cancel request.
     */
    private lateinit var conversationId: String
    private val curfewAlertsCancelService: CurfewAlertCancelServiceImpl

    /**
     * Weak reference to the curfew alert status view.
     */
    private val wrView: WeakReference<CurfewAlertServiceStatusContract.View?>
    private var serviceType = RemoteServiceType.CURFEW_ALERT.value
    /**
     * Polls the status of the cancel request.
     */
    private var curfewAlertStatusPresenter: CurfewAlertStatusPresenter?


    /**
     * Constructor.
     */
    init {
        // Both views are held weakly so this presenter does not keep them alive.
        wrCurfewAlertServiceView = WeakReference(curfewAlertServiceView)
        wrView = WeakReference(view)
        curfewAlertsCancelService = CurfewAlertCancelServiceImpl()
        curfewAlertStatusPresenter = null
    }


    /**
     * controller method to execute the Curfew cancel .
     */
    override fun executeCurfewAlertCancelService(serviceRequestId: String) {
        // Unlike create, there is no view check here, so the cancel request is sent even if the
        // views are gone.
        conversationId = UUID.randomUUID().toString()
        val pin = Pin()
        // The cancel is sent as a "DELETE" action for the given service request id.
        curfewAlertsCancelService.executeCurfewAlertCancelService(conversationId, "DELETE", serviceRequestId, pin, this)
    }

    /**
     * Callback method after success of Cancel curfew service response. updates the view to reflect
     * state and calls the poller.
     */
    override fun onCurfewAlertCancelSuccess(responseEntity: RemoteServiceResponse) {
        // Polling starts only while the alert view is alive.
        val curfewAlertServiceView = wrCurfewAlertServiceView.get()
        if (curfewAlertServiceView != null) {
            val serviceRequestId = responseEntity.serviceRequestId
            curfewAlertServiceView.onCurfewAlertCancelSuccess(responseEntity)
            // The status view is read once at this point. If it has already been collected, the
            // poller receives null.
            curfewAlertStatusPresenter = CurfewAlertStatusPresenter(vin, serviceType, 1, wrView.get())
            curfewAlertStatusPresenter?.startPolling(serviceRequestId)
        }
    }

    /**
     * callBack method after failure of Cancel  curfew service response. updates the view to reflect
     * state.
     */
    override fun onCurfewAlertCancelFailure(sxmTelematicsError: SXMTelematicsError) {
        val curfewAlertServiceView = wrCurfewAlertServiceView.get()
        if (curfewAlertServiceView != null) {
            // The local entry is reverted using the request id carried by the error, and only
            // while the alert view is alive.
            SXMAccount.getInstance().currentVehicle.revertParentalEntry(sxmTelematicsError
                .serviceRequestId, ParentalItemType.CURFEW_ALERT, ParentalRequestType.CANCEL)
            curfewAlertServiceView.onCurfewAlertCancelFailure(sxmTelematicsError)
        }
    }

    /**
     * Stops the polling task when the view is destroyed.
     */
    override fun onDestroyView() {
        // Does nothing if the cancel never succeeded, because no poller exists until then.
        curfewAlertStatusPresenter?.onDestroyView(MonitorServiceType(1, 1))
    }


    override fun start() {
    }

    override fun stop() {
    }
}
