/*
 * Loads a vehicle's remote charge history in 30-day windows and turns it into list items for the
 * view. The init block sets the first window to end now and records a floor 60 days back.
 * getChargeHistoryList requests the current window, the success callback merges the sessions into
 * an accumulated list, and processResponse rebuilds every item from that list, newest first.
 * loadMoreData moves the window 30 days earlier and requests again. The view is held weakly, so
 * any update is skipped once the view is gone.
 */
package com.renlevia.connect.shared.presenter.electricvehicle

import android.util.Log
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.ChargeSession
import com.renlevia.connect.shared.model.entities.response.chargevehicle.RemoteChargeHistoryResponse
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleHistoryServiceImpl
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleHistoryService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvChargeHistoryContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ChargeHistoryDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dayDateFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getDateInChargeHistoryFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.lastUpdatedFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.timeFormat
import java.lang.ref.WeakReference
import java.util.Calendar

class EvChargeHistoryPresenter(view: EvChargeHistoryContract.EvChargeHistorySetupView, val vin: String) : EvChargeHistoryContract.EvChargeHistorySetupPresenter, ChargeVehicleHistoryService.ChargeVehicleHistoryServiceCallback {

    // Service
    private val chargeVehicleHistoryServiceGet: ChargeVehicleHistoryService = ChargeVehicleHistoryServiceImpl()

    /**
     * Raw sessions from every window fetched so far; the first success replaces the list and later
     * successes append to it, so one rebuild covers all loaded windows.
     */
    private var allItemsResponses: MutableList<ChargeSession> = mutableListOf()
    /**
     * Rebuilt in full by processResponse. The failure path only fills it when it is empty, so rows
     * already shown stay on screen after a failed load.
     */
    private val items: MutableList<ElectricVehicleItem> = mutableListOf()

    private var showButton: Boolean = true
    /**
     * Cleared by the first success and never set again, so later responses are appended instead of
     * replacing the list.
     */
    private var firstCall: Boolean = true

    /**
     * Day label of the previous row while items are rebuilt, so that each day's heading appears
     * only on its first row.
     */
    private var lastDayDate: String = ""

    // Weak reference for the view
    private val wrView = WeakReference(view)

    /**
     * Window bounds in epoch milliseconds; startDateMin is the limit that loadMoreData compares
     * against to hide the load-more button.
     */
    private var endDate: Long = 0L
    private var startDate: Long = 0L
    private var startDateMin: Long = 0L

    companion object {
        private const val daysToReduce = 30
        /**
         * Passed as the final request argument only when the application runs in demo mode.
         */
        private const val demoModeSvcReqId = "29B627E0-D8B3-11E9-8344-0A58A9FEAC2B"
    }

    /**
     * The same Calendar is stepped back twice, so with "now" as N the first window is [N-30 days,
     * N] and startDateMin is N-60 days.
     */
    init {
        val calDate = Calendar.getInstance()
        endDate = calDate.timeInMillis
        calDate.add(Calendar.DATE, -daysToReduce)
        startDate = calDate.timeInMillis
        calDate.add(Calendar.DATE, -daysToReduce)
        startDateMin = calDate.timeInMillis
    }

    override fun onRemoteChargeHistorySuccess(remoteChargeHistoryResponse: RemoteChargeHistoryResponse, conversationId: String?) {
        wrView.get()?.showLoading(false)
        Log.d(TAG, "onRemoteChargeHistorySuccess: ")
        val itemsResponse = remoteChargeHistoryResponse.chargeSessions

        if (firstCall) {
            // A null session list on the first call becomes an empty list, and processResponse
            // then shows the "no charge records" row.
            allItemsResponses = itemsResponse?.toMutableList() ?: mutableListOf()
            firstCall = false
        } else {
            itemsResponse?.let {
                if (!it.isNullOrEmpty()) allItemsResponses.addAll(it)
            }
        }

        processResponse()
    }

    override fun onRemoteChargeHistoryFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        wrView.get()?.showLoading(false)

        // The timestamp and "no charge records" placeholder is added only when nothing has been
        // shown yet; the error message is printed in every case.
        if(items.isEmpty()) {
            val calDate = Calendar.getInstance()
            items.add(TimestampItem(calDate.timeInMillis.lastUpdatedFormat))
            items.add(SingleLineItem(SingleLineMessageType.NO_CHARGE_RECORDS))
            wrView.get()?.inflateEvHistoryAdapter(items)
        }

        wrView.get()?.printErrorMessage()
    }

    /**
     * Starts the service to obtain the remote charge history.
     */
    override fun getChargeHistoryList() {
        showButton = showButton
        wrView.get()?.showLoading(true)

        chargeVehicleHistoryServiceGet.getRemoteChargeHistoryRequestStatus(
            Utils.generateConversationId(),
            vin,
            startDate.getDateInChargeHistoryFormat.substringBefore(" "),
            endDate.getDateInChargeHistoryFormat.substringBefore(" "),
            this,
            if (SXMTelematicsApplication.isApplicationInDemoMode()) demoModeSvcReqId else ""
        )
    }

    /**
     * Method to process the response data obtained from the getChargeHistoryList service call.
     * It sorts the responses in reverse order, rebuilds the item list and inflates the EvHistoryAdapter.
     */
    private fun processResponse() {
        val calDate = Calendar.getInstance()
        if (allItemsResponses.isEmpty()) {
            items.clear()
            items.add(TimestampItem(calDate.timeInMillis.lastUpdatedFormat))
            items.add(SingleLineItem(SingleLineMessageType.NO_CHARGE_RECORDS))
            wrView.get()?.inflateEvHistoryAdapter(items)
            return
        }

        // Sorting uses ChargeSession's natural ordering; reversing it puts the session that order
        // ranks last at the top.
        allItemsResponses.sort()
        allItemsResponses.reverse()
        items.clear()

        lastDayDate = ""

        allItemsResponses.forEach {
            // The day label is blank when it matches the previous row. The duration is rewritten
            // textually, for example "PT1H30M" becomes "1H30M", then "1H30min", then
            // "1hours30min"; a null duration stays null.
            items.add(ChargeHistoryDetailItem(
                it.endDate,
                if (it.endDate.dayDateFormat == lastDayDate) "" else it.endDate.dayDateFormat,
                it.startDate.timeFormat,
                it.endDate.timeFormat,
                it.status,
                it.duration?.replace("PT","")?.replace("M", "min")?.replace("H", "hours"),
                it.recoveredEnergy + " kWh"
            ))
            lastDayDate = it.endDate.dayDateFormat
        }

        if (showButton) items.add(ButtonItem(ButtonType.LOAD_MORE))

        wrView.get()?.inflateEvHistoryAdapter(items)
    }

    /**
     * Loads additional data.
     * Adjusts the time period for fetching more range.
     */
    override fun loadMoreData() {
        val newCalDate = Calendar.getInstance()

        newCalDate.timeInMillis = endDate
        newCalDate.add(Calendar.DATE, -daysToReduce)
        // Starting from [N-30, N], the first call moves the end to N-30, which is later than the
        // N-60 floor, so the button stays. The second call moves the end to N-60, which meets the
        // floor, so the button is hidden, but that window is still requested.
        if (newCalDate.timeInMillis <= startDateMin) showButton = false
        endDate = newCalDate.timeInMillis

        newCalDate.add(Calendar.DATE, -daysToReduce)
        startDate = newCalDate.timeInMillis

        getChargeHistoryList()
    }

    override fun start() {
        //no code
    }

    override fun stop() {
        //no code
    }
}
