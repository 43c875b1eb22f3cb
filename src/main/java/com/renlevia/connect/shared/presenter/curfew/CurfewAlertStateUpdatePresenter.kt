/*
 * Sends an enable or disable request for an existing curfew alert, rebuilt from its first
 * schedule, then records the change on the current vehicle and starts polling its status.
 * toggleCurfewStatus builds the request body and parks it in scheduledArrayMap under the alert's
 * serviceRequestId before calling the update service with this presenter as callback.
 * onCurfewAlertUpdateSuccess takes the body back out by the id in the response. All three views
 * are held weakly. Polling starts only while both the alerts view and the status view are still
 * alive, and failures go only to the update view.
 */
package com.renlevia.connect.shared.presenter.curfew

import android.util.ArrayMap

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.Schedule
import com.renlevia.connect.shared.commons.entities.response.curfew.ActivateCurfew
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.commons.enums.MonitorServiceType
import com.renlevia.connect.shared.commons.enums.ParentalItemType
import com.renlevia.connect.shared.commons.enums.ParentalRequestType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.CollectionUtil
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.internal.service.curfew.CurfewAlertUpdateServiceImpl
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertUpdateService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceStatusContract
import com.renlevia.connect.shared.presenter.mvpviews.UpdateCurfewStateContract

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID

/**
 * Presenter exposes actions to enable or disable Curfew Alerts
 */
class CurfewAlertStateUpdatePresenter(viewToUpdate: UpdateCurfewStateContract.View?,
                                      curfewAlertServiceView: CurfewAlertServiceContract.AlertsView?,
                                      view: CurfewAlertServiceStatusContract.View?,
                                      val vin: String?) : UpdateCurfewStateContract.UserActionListener, CurfewAlertUpdateService.CurfewAlertUpdateCallBack {

    private val wrCurfewAlertServiceView: WeakReference<CurfewAlertServiceContract.AlertsView?>
    private val wrView: WeakReference<CurfewAlertServiceStatusContract.View?>
    private val wrViewToUpdate: WeakReference<UpdateCurfewStateContract.View?>
    private val curfewAlertUpdateService: CurfewAlertUpdateService
    /**
     * Request bodies waiting for an answer, keyed by serviceRequestId. A second toggle for the
     * same id before the first answer replaces the earlier body, so only the latest one is
     * recorded on success.
     */
    private val scheduledArrayMap: ArrayMap<String?, ActivateCurfew>
    /**
     * Assigned only when a success callback starts polling, and each later success replaces it;
     * onDestroyView forwards only to the latest instance.
     */
    private var curfewAlertStatusPresenter: CurfewAlertStatusPresenter? = null
    private var view: CurfewAlertServiceStatusContract.View? = null

    init {
        this.wrViewToUpdate = WeakReference(viewToUpdate)
        this.scheduledArrayMap = ArrayMap()
        this.curfewAlertUpdateService = CurfewAlertUpdateServiceImpl()
        this.wrCurfewAlertServiceView = WeakReference(curfewAlertServiceView)
        this.wrView = WeakReference(view)
    }

    override fun toggleCurfewStatus(curfewAlert: CurfewAlert?) {
        if (curfewAlert != null) {
            val activateCurfew = getCurfewRequestBody(curfewAlert)
            // Stored before the call so the success callback can find the body by the id the
            // response carries; if the response brings back a different or null id, the lookup
            // misses and nothing is recorded on the vehicle.
            scheduledArrayMap[curfewAlert.serviceRequestId] = activateCurfew
            // A new random conversation id is made for every toggle.
            val conversationId = UUID.randomUUID().toString()
            curfewAlertUpdateService.executeCurfewAlertUpdateService(conversationId, curfewAlert.serviceRequestId, activateCurfew, this)
        }
    }

    override fun onDestroyView() {
        // MonitorServiceType(1, 2) passes the status presenter's onDestroyView check only because
        // that presenter is built with parentalRequestType 2 in onCurfewAlertUpdateSuccess; both
        // numbers must change together.
        curfewAlertStatusPresenter?.onDestroyView(MonitorServiceType(1, 2))
    }

    override fun onCurfewAlertUpdateSuccess(responseEntity: RemoteServiceResponse?) {
        val serviceRequestId = responseEntity?.serviceRequestId
        val serviceType = RemoteServiceType.CURFEW_ALERT.value

        // A null responseEntity gives a null key, which ArrayMap accepts; the lookup then finds
        // only an entry stored under a null serviceRequestId.
        val curfew = scheduledArrayMap[serviceRequestId]

        if (curfew != null) {
            val curfewAlert = CurfewAlert.getCurfewAlert(curfew, serviceRequestId)

            // Records the update on the current vehicle as an UPDATE entry before the remote
            // operation has been confirmed by polling.
            SXMAccount.getInstance().currentVehicle.handleParentalEntry(curfewAlert, ParentalItemType.CURFEW_ALERT, ParentalRequestType.UPDATE)

            scheduledArrayMap.remove(serviceRequestId)
        }

        // This check runs even when no stored body was found, so polling can start for an id that
        // was never recorded above.
        if (wrCurfewAlertServiceView.get() != null && wrView.get() != null) {
            // The status view is passed through as a plain reference, and the status presenter
            // wraps it in its own weak reference; 2 is the request type its onDestroyView compares
            // against.
            curfewAlertStatusPresenter = CurfewAlertStatusPresenter(vin, serviceType, 2, wrView.get())
            curfewAlertStatusPresenter?.startPolling(responseEntity?.serviceRequestId)
        }
    }

    override fun onCurfewAlertUpdateFailure(sxmTelematicsError: SXMTelematicsError?) {
        wrViewToUpdate.get()?.onCurfewAlertUpdateStatusFailure(sxmTelematicsError)
    }

    /**
     * Copies only schedules[0] into the body and sets its priority to 0, so any further schedules
     * are dropped. A null alert, an empty schedule list or a null first schedule leaves schedules
     * unset. For example, an alert with two schedules and isOnDeviceStatus true yields a body with
     * one schedule of priority 0 and on-device status true.
     */
    private fun getCurfewRequestBody(activateCurfew: CurfewAlert?): ActivateCurfew {
        val activateCurfewReturn = ActivateCurfew()
        if (activateCurfew != null && CollectionUtil.isNotEmpty(activateCurfew.schedules)) {
            val curfewSchedule = activateCurfew.schedules[0]
            if (curfewSchedule != null) {
                val schedule = Schedule()
                schedule.name = curfewSchedule.name
                schedule.priority = 0
                schedule.duration = curfewSchedule.duration
                schedule.startDateTime = curfewSchedule.startDateTime
                schedule.endDateTime = curfewSchedule.endDateTime
                schedule.rrules = curfewSchedule.rrules
                schedule.isEnable = curfewSchedule.isEnable
                val schedules = ArrayList<Schedule>().apply {
                    add(schedule)
                }
                activateCurfewReturn.schedules = schedules
            }
        }

        // The on-device flag is copied as it is from the alert, and becomes false when the alert
        // is null.
        activateCurfewReturn.setOnDeviceStatus(activateCurfew != null && activateCurfew.isOnDeviceStatus)

        return activateCurfewReturn
    }
}
