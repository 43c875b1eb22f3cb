/*
 * Checks the alert name entered in the view, builds a one-schedule ActivateCurfew from the view's
 * fields and sends it as an update for the given serviceRequestId. On success it records the alert
 * on the current vehicle and starts polling its status. activateCurfew is assigned only after both
 * name checks pass, and the success callback reads it, so that callback relies on an earlier call
 * having got that far. Every view read goes through the weak reference and falls back to a default
 * when the view is gone.
 */
package com.renlevia.connect.shared.presenter.curfew

import android.text.TextUtils

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.Rrules
import com.renlevia.connect.shared.commons.entities.response.Schedule
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.commons.enums.MonitorServiceType
import com.renlevia.connect.shared.commons.enums.ParentalItemType
import com.renlevia.connect.shared.commons.enums.ParentalRequestType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.VehicleUtils
import com.renlevia.connect.shared.model.internal.service.curfew.CurfewAlertUpdateServiceImpl
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertUpdateService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID

/**
 * Presenter that validates and updates a Curfew Alert
 * and then polls for its status
 */
class UpdateCurfewAlertPresenter(curfewAlertServiceView: CurfewAlertServiceContract.View,
                                 val vin: String) : CurfewAlertUpdateService.CurfewAlertUpdateCallBack, CurfewAlertServiceContract.UpdateCurfewUserActionListener, SXMPresenter {

    private val wrCurfewAlertServiceView: WeakReference<CurfewAlertServiceContract.View?>
    private val curfewAlertUpdateService: CurfewAlertUpdateServiceImpl
    /**
     * Reading this in onCurfewAlertUpdateSuccess before executeCurfewAlertUpdateService has passed
     * validation throws UninitializedPropertyAccessException.
     */
    private lateinit var activateCurfew: ActivateCurfew
    private var curfewAlertStatusPresenter: CurfewAlertStatusPresenter? = null
    private var serviceRequestId: String? = null
    private lateinit var conversationId: String

    init {

        this.curfewAlertUpdateService = CurfewAlertUpdateServiceImpl()
        this.wrCurfewAlertServiceView = WeakReference(curfewAlertServiceView)
    }

    override fun executeCurfewAlertUpdateService(serviceRequestId: String) {
        this.serviceRequestId = serviceRequestId

        // A new conversation id is generated even when validation then rejects the request.
        conversationId = UUID.randomUUID().toString()

        // A null or empty name shows an error and sends nothing.
        if (TextUtils.isEmpty(wrCurfewAlertServiceView.get()?.alertName)) {
            wrCurfewAlertServiceView.get()?.setAlertNameEmptyError()
            return
        }

        // The name is checked together with serviceRequestId; a duplicate stops the request before
        // loading is shown.
        if (!VehicleUtils.isCurfewUnique(wrCurfewAlertServiceView.get()?.alertName, serviceRequestId)) {
            wrCurfewAlertServiceView.get()?.showNotUniqueNameError()
            return
        }

        // Loading is shown only after both checks pass, and both callbacks hide it.
        wrCurfewAlertServiceView.get()?.showLoading(true)

        activateCurfew = ActivateCurfew()

        val schedule = Schedule().apply {
            this.name = wrCurfewAlertServiceView.get()?.alertName
            // If the view has gone, priority falls back to 0 and the enable flag to false; the
            // other fields become null.
            this.priority = wrCurfewAlertServiceView.get()?.priority ?: 0
            this.duration = wrCurfewAlertServiceView.get()?.duration
            this.startDateTime = wrCurfewAlertServiceView.get()?.startDateTime
            this.endDateTime = wrCurfewAlertServiceView.get()?.endDateTime

            // A single recurrence rule is built from the view's byDay and frequency.
            val rRules = Rrules()

            rRules.byday = wrCurfewAlertServiceView.get()?.byDay
            rRules.freq = wrCurfewAlertServiceView.get()?.frequency

            this.rrules = arrayOf(rRules)
            this.isEnable = wrCurfewAlertServiceView.get()?.isAlertEnable ?: false
        }

        val schedules = ArrayList<Schedule>()
        schedules.add(schedule)

        // The on-device status takes the same value as the schedule's isEnable.
        activateCurfew.setOnDeviceStatus(wrCurfewAlertServiceView.get()?.isAlertEnable ?: false)
        activateCurfew.schedules = schedules
        activateCurfew.setInVehicleWarning(wrCurfewAlertServiceView.get()?.inVehicleWarning ?: false)

        curfewAlertUpdateService.executeCurfewAlertUpdateService(conversationId, serviceRequestId, activateCurfew, this)
    }

    override fun onDestroyView() {
        // MonitorServiceType(1, 2) matches item type 1 and request type 2 in the status
        // presenter's onDestroyView check; it has effect only when curfewAlertStatusPresenter
        // holds an instance.
        curfewAlertStatusPresenter?.onDestroyView(MonitorServiceType(1, 2))
    }

    override fun onCurfewAlertUpdateSuccess(responseEntity: RemoteServiceResponse?) {
        // The alert is rebuilt from the body that was sent and its status is reset to an empty
        // string before it is recorded.
        val curfewAlert = CurfewAlert.getCurfewAlert(activateCurfew, responseEntity?.serviceRequestId)
        curfewAlert.status = ""

        SXMAccount.getInstance().currentVehicle.handleParentalEntry(curfewAlert, ParentalItemType.CURFEW_ALERT, ParentalRequestType.UPDATE)

        // The vehicle entry above is recorded even when the view is gone; only hiding the loading
        // indicator, the view callback and polling depend on the view.
        wrCurfewAlertServiceView.get()?.apply {
            this.showLoading(false)
            this.onCurfewAlertUpdateSuccess(responseEntity)

            val serviceType = RemoteServiceType.CURFEW_ALERT.value

            // Built with a null view, so its results always go to the UI bus; it is not stored in
            // curfewAlertStatusPresenter, so onDestroyView does not reach it.
            CurfewAlertStatusPresenter(vin, serviceType, 2, null)
                    .startPolling(responseEntity?.serviceRequestId)
        }
    }

    override fun onCurfewAlertUpdateFailure(sxmTelematicsError: SXMTelematicsError?) {
        wrCurfewAlertServiceView.get()?.apply {
            this.showLoading(false)
            this.onCurfewAlertUpdateFailure(sxmTelematicsError)
        }
    }

    override fun start() {
        //Not used
    }

    override fun stop() {
        //Not used
    }
}
