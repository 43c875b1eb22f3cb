/*
 * Builds a curfew alert from the values entered in the view, sends it to the create service and
 * tracks the outcome. It rejects an empty name and a name that VehicleUtils reports as not unique.
 * Otherwise it packs the values into one ActivateCurfew with a single Schedule, and the service
 * reports back through this presenter's own callbacks. On success it records the alert on the
 * current vehicle as a CREATE entry and starts a CurfewAlertStatusPresenter polling the returned
 * service request id. On failure it only hides loading and forwards the error. The request payload
 * is kept in a field so the success callback can read it, which means a success callback is only
 * valid after executeCurfewAlertCreateService has run.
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
import com.renlevia.connect.shared.model.internal.service.curfew.CurfewAlertCreateServiceImpl
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertCreateService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract

import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Presenter class to manage the create Curfew Alert functionalities
 *
 * @param vin the vehicle vin
 *
 */
class CreateCurfewAlertPresenter(curfewAlertServiceView: CurfewAlertServiceContract.View,
                                 val vin : String) : SXMPresenter, CurfewAlertCreateService.CurfewAlertCreateCallBack,
    CurfewAlertServiceContract.CreateCurfewUserActionListener {

    /**
     * Identifier of the current create request.
     */
    private lateinit var conversationId: String
    /**
     * Assigned in executeCurfewAlertCreateService and read back in onCurfewAlertCreateSuccess;
     * being lateinit, a success callback arriving before any request would throw.
     */
    private lateinit var activateCurfew: ActivateCurfew

    /**
     * Weak reference to the curfew alert view.
     */
    private val wrCurfewAlertServiceView: WeakReference<CurfewAlertServiceContract.View> = WeakReference(
        curfewAlertServiceView
    )

    private val curfewAlertCreateService: CurfewAlertCreateServiceImpl

    /**
     * Stays null until a create succeeds while the view is still alive; each later success
     * replaces it with a new poller.
     */
    private var curfewAlertStatusPresenter: CurfewAlertStatusPresenter? = null

    init {
        curfewAlertCreateService = CurfewAlertCreateServiceImpl()
    }

    /**
     *  controller method which executes the Create Curfew method , called from View
     */
    override fun executeCurfewAlertCreateService() {

        // If the view has been collected, the method does nothing and no request is sent.
        val curfewAlertServiceView = wrCurfewAlertServiceView.get()

        if (curfewAlertServiceView != null) {
            // A fresh id is generated before validation, so even an attempt rejected below
            // overwrites conversationId.
            conversationId = UUID.randomUUID().toString()
            if (TextUtils.isEmpty(curfewAlertServiceView.alertName)) {
                curfewAlertServiceView.setAlertNameEmptyError()
                return
            }

            // The validation failures return before showLoading(true), so no spinner is left to
            // hide.
            if (!VehicleUtils.isCurfewUnique(curfewAlertServiceView.alertName, "")) {
                curfewAlertServiceView.showNotUniqueNameError()
                return
            }
            // Reached only after both checks pass; the success and failure callbacks both call
            // showLoading(false).
            curfewAlertServiceView.showLoading(true)

            activateCurfew = ActivateCurfew()
            val schedule = Schedule()
            schedule.name = curfewAlertServiceView.alertName
            schedule.priority = curfewAlertServiceView.priority
            schedule.duration = curfewAlertServiceView.duration
            schedule.startDateTime = curfewAlertServiceView.startDateTime
            schedule.endDateTime = curfewAlertServiceView.endDateTime

            val curfewAlertDays = Rrules()
            curfewAlertDays.byday = curfewAlertServiceView.byDay
            curfewAlertDays.freq = curfewAlertServiceView.frequency
            // The schedule carries exactly one recurrence rule, built from the view's byDay and
            // frequency.
            val schedulesEntity = arrayOf(curfewAlertDays)
            schedule.rrules = schedulesEntity
            schedule.isEnable = curfewAlertServiceView.isAlertEnable
            val schedules: MutableList<Schedule> = ArrayList()
            schedules.add(schedule)

            // The same isAlertEnable value also sets the schedule's isEnable flag above.
            activateCurfew.isOnDeviceStatus = curfewAlertServiceView.isAlertEnable
            activateCurfew.schedules = schedules
            activateCurfew.isInVehicleWarning = curfewAlertServiceView.inVehicleWarning
            // Passes this presenter as the callback, so the result comes back through
            // onCurfewAlertCreateSuccess or onCurfewAlertCreateFailure.
            curfewAlertCreateService.executeCurfewAlertCreateService(conversationId, activateCurfew, this)
        }
    }

    /**
     * callBack method after success of Create Curfew response from server .updates the view to reflect state.
     * and calls the poller.
     */
    override fun onCurfewAlertCreateSuccess(responseEntity: RemoteServiceResponse, conversationId: String) {
        // The stored alert is built from the request payload sent earlier, tagged with the
        // serviceRequestId the server returned.
        val curfewAlert : CurfewAlert = CurfewAlert.getCurfewAlert(activateCurfew, responseEntity.serviceRequestId)

        curfewAlert.status = ""
        // The local entry is recorded even when the view is already gone; the !! operators throw
        // if there is no account instance or current vehicle.
        SXMAccount.getInstance()!!.currentVehicle!!.handleParentalEntry(curfewAlert, ParentalItemType.CURFEW_ALERT, ParentalRequestType.CREATE)
        val serviceType = RemoteServiceType.CURFEW_ALERT.value
        val curfewAlertServiceView = wrCurfewAlertServiceView.get()

        if (curfewAlertServiceView != null) {
            curfewAlertServiceView.showLoading(false)
            curfewAlertServiceView.onCurfewAlertCreateSuccess(responseEntity)
            // Polling starts only while the view is still referenced, and this poller gets no
            // status view.
            curfewAlertStatusPresenter = CurfewAlertStatusPresenter(vin, serviceType, 0, null)
            curfewAlertStatusPresenter?.startPolling(responseEntity.serviceRequestId)
        }
    }

    /**
     * callBack method after failure of Create Curfew response from server . updates the view to reflect state.
     *
     */
    override fun onCurfewAlertCreateFailure(sxmTelematicsError: SXMTelematicsError) {
        val curfewAlertServiceView = wrCurfewAlertServiceView.get()

        if (curfewAlertServiceView != null) {
            curfewAlertServiceView.showLoading(false)
            curfewAlertServiceView.onCurfewAlertCreateFailure(sxmTelematicsError)
        }

    }

    /**
     * Stops the polling task when the view is destroyed.
     */
    override fun onDestroyView() {
        // Does nothing when no create has succeeded, because the poller is still null.
        curfewAlertStatusPresenter?.onDestroyView(MonitorServiceType(1, 0))
    }

    override fun start() {
    }

    override fun stop() {
    }

}
