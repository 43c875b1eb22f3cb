/*
 * Gathers a vehicle's activity history for a date range from up to three backend sources and hands
 * one merged list to the view. The sources are remote command history, geofence, curfew and speed
 * alert history, and charging sessions when these are available. getTodayActivityHistory resets
 * the shared state and sends the requests. Each success or failure callback removes its source
 * from pendingRequests, records failures in failedRequests and appends converted rows to
 * itemsResponse. returnResults waits until pendingRequests is empty, then sorts the rows, puts a
 * last-updated timestamp row first and passes the list to the view.
 */
package com.renlevia.connect.shared.presenter

import com.renlevia.connect.shared.commons.constants.ActivityHistoryRequests
import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.BreachActivityResponse
import com.renlevia.connect.shared.model.entities.response.RemoteHistory
import com.renlevia.connect.shared.model.entities.response.chargevehicle.RemoteChargeHistoryResponse
import com.renlevia.connect.shared.model.internal.service.BreachActivityServiceImpl
import com.renlevia.connect.shared.model.internal.service.RemoteHistoryServiceImpl
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleHistoryServiceImpl
import com.renlevia.connect.shared.model.service.BreachActivityService
import com.renlevia.connect.shared.model.service.RemoteHistoryService
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleHistoryService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesHistoryContract
import com.renlevia.connect.shared.presenter.utils.getAlertName
import com.renlevia.connect.shared.presenter.utils.getAlertType
import com.renlevia.connect.shared.presenter.utils.getRemoteServiceType
import com.renlevia.connect.shared.presenter.utils.getStatus
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryTodayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatHistory
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.lastUpdatedFormat
import java.util.Calendar
import java.util.EnumSet
import java.util.LinkedHashSet
import java.util.stream.Collectors

/**
 * Presenter for [RemoteServicesHistoryContract.RemoteServicesHistoryView] contract
 *
 * @param vin Vehicle Identification Number
 */
class RemoteServicesHistoryPresenter(val view: RemoteServicesHistoryContract.RemoteServicesHistoryView, val vin: String) :
        SXMPresenter, RemoteServicesHistoryContract.RemoteServicesHistoryPresenter, RemoteHistoryService.RemoteHistoryServiceCallback,
        BreachActivityService.BreachActivityDataCallback, ChargeVehicleHistoryService.ChargeVehicleHistoryServiceCallback {

    private val remoteHistoryService: RemoteHistoryService = RemoteHistoryServiceImpl()

    private val breachActivityService: BreachActivityService = BreachActivityServiceImpl()

    private val chargeVehicleHistoryServiceGet: ChargeVehicleHistoryService = ChargeVehicleHistoryServiceImpl()

    /**
     * Rows from every source that has answered so far; they are only sorted once all sources have
     * answered.
     */
    private val itemsResponse = arrayListOf<ActivityHistoryTodayItem>()

    /**
     * The list handed to the adapter: one TimestampItem first, then the sorted rows, if there are
     * any.
     */
    private val items = arrayListOf<ElectricVehicleItem>()

    /**
     * Sources still awaited; returnResults publishes only when this is empty. Each update builds a
     * new set through Kotlin's minus rather than changing this one.
     */
    private var pendingRequests: Set<ActivityHistoryRequests> = EnumSet.allOf(ActivityHistoryRequests::class.java)

    /**
     * Sources that reported failure; Kotlin's plus keeps insertion order, so the view gets the
     * failures in the order they arrived.
     */
    private var failedRequests: Set<ActivityHistoryRequests> = LinkedHashSet()

    override fun start() {

    }

    override fun stop() {

    }

    /**
     * Resets both request sets and the collected rows, then sends every request. Callbacks may
     * come back in any order, and each one removes its own entry from pendingRequests.
     */
    override fun getTodayActivityHistory(isPZ1A: Boolean, startDate: String, endDate: String) {
        view.showLoading(true)
        itemsResponse.clear()
        // Builds a comma-joined string of the status values for the six listed statuses, which is
        // passed to the remote history request as its status filter.
        val requestStatus = EnumSet.of(RemoteServiceStatusType.SUCCESS, RemoteServiceStatusType.FAILED, RemoteServiceStatusType.INITIATED,
                RemoteServiceStatusType.PENDING, RemoteServiceStatusType.CANCELLATION_SUCCESS, RemoteServiceStatusType.CANCELLATION_FAILED).stream()
                .map { obj: RemoteServiceStatusType -> obj.value }
                .collect(Collectors.joining(","))
        val alertsList = listOf("GEOFENCE", "CURFEW_ALERT", "SPEED_ALERT")
        val alerts = alertsList.joinToString (",")
        val serviceType = EnumSet.of(RemoteServiceType.REMOTE_DOOR_LOCK, RemoteServiceType.REMOTE_DOOR_UNLOCK, RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH,
                RemoteServiceType.HORN_LIGHT)
        // Resets tracking for this call, so a second call does not reuse earlier pending or failed
        // entries.
        pendingRequests = EnumSet.allOf(ActivityHistoryRequests::class.java)
        failedRequests = LinkedHashSet()

        // The charging history request is sent only for PZ1A vehicles when the session reports
        // that charging history is available.
        if (isPZ1A && SXMSessionManager.isChargingHistoryAvailable()) {
            chargeVehicleHistoryServiceGet.getRemoteChargeHistoryRequestStatus(Utils.generateConversationId(), vin,
                    startDate.dateFormatHistory, endDate.dateFormatHistory, this,
                    if (SXMTelematicsApplication.isApplicationInDemoMode()) "29B627E0-D8B3-11E9-8344-0A58A9FEAC2B" else "")
        } else {
            // No charging request is sent on this path, so its entry must be removed here;
            // otherwise pendingRequests would never empty and the loading indicator would stay on.
            // Remote start and stop are then asked for with the other remote services instead.
            pendingRequests = pendingRequests - ActivityHistoryRequests.REMOTE_CHARGING_HISTORY
            serviceType.add(RemoteServiceType.REMOTE_START)
            serviceType.add(RemoteServiceType.REMOTE_STOP)
        }

        remoteHistoryService.getRemoteHistoryData(Utils.generateConversationId(), requestStatus, serviceType.stream()
                .map { obj: RemoteServiceType -> obj.value }
                .collect(Collectors.joining(",")), startDate, endDate, this)

        breachActivityService.getBreachActivityData(Utils.generateConversationId(), alerts, startDate, endDate, null, this)
    }

    /**
     * This method is invoked in case of failure
     *
     * @param sxmTelematicsError
     * @param conversationID
     */
    override fun onGetRemoteHistoryFailure(sxmTelematicsError: SXMTelematicsError?, conversationID: String?) {
        // The failed source still counts as answered, so the results can be published without its
        // rows.
        pendingRequests = pendingRequests - ActivityHistoryRequests.REMOTE_SERVICES_HISTORY
        failedRequests = failedRequests + ActivityHistoryRequests.REMOTE_SERVICES_HISTORY
        returnResults()
    }

    /**
     * This method is invoked in case of success
     *
     * @param remoteHistoryResponses
     * @param conversationId
     */
    override fun onGetRemoteHistorySuccess(remoteHistoryResponses: List<RemoteHistory>?, conversationId: String?) {
        // The source is removed from pending before processing, because
        // processRemoteServicesResponse ends in returnResults, which checks pendingRequests.
        pendingRequests = pendingRequests - ActivityHistoryRequests.REMOTE_SERVICES_HISTORY
        processRemoteServicesResponse(remoteHistoryResponses)
    }

    override fun onGetBreachActivitySuccess(breachResponse: BreachActivityResponse?, conversationId: String?) {
        pendingRequests = pendingRequests - ActivityHistoryRequests.ALERTS_HISTORY
        processAlertsHistoryResponse(breachResponse)
    }

    override fun onGetBreachActivityFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        pendingRequests = pendingRequests - ActivityHistoryRequests.ALERTS_HISTORY
        failedRequests = failedRequests + ActivityHistoryRequests.ALERTS_HISTORY
        returnResults()
    }

    override fun onRemoteChargeHistorySuccess(remoteChargeHistoryResponse: RemoteChargeHistoryResponse, conversationId: String?) {
        pendingRequests = pendingRequests - ActivityHistoryRequests.REMOTE_CHARGING_HISTORY
        processChargeHistoryResponse(remoteChargeHistoryResponse)
    }

    override fun onRemoteChargeHistoryFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        pendingRequests = pendingRequests - ActivityHistoryRequests.REMOTE_CHARGING_HISTORY
        failedRequests = failedRequests + ActivityHistoryRequests.REMOTE_CHARGING_HISTORY
        returnResults()
    }

    /**
     * Every callback ends here, but only the call that empties pendingRequests publishes anything.
     * If no rows arrived, whether from failures or empty answers, the view gets an error message
     * and a list holding just the timestamp. In that case failedRequests is not passed to the
     * view.
     */
    private fun returnResults() {
        if (pendingRequests.isEmpty()) {
            view.showLoading(false)

            if (itemsResponse.isEmpty()) {
                view.showErrorMessage()
                addTimeStamp()
            } else {
                // Rows from the sources that answered are still listed; the failed ones are named.
                if (failedRequests.isNotEmpty()) {
                    view.printError(failedRequests)
                }
                // Uses the natural ordering of ActivityHistoryTodayItem, then reverses it, so the
                // view receives the rows in descending order.
                itemsResponse.sort()
                itemsResponse.reverse()
                // This must come before addAll, because addTimeStamp clears items; calling it
                // afterwards would drop the rows.
                addTimeStamp()
                items.addAll(itemsResponse)
            }
            view.inflateAdapter(items)
        }
    }

    /**
     * Clears the items and adds the last updated timestamp item.
     */
    private fun addTimeStamp()
    {
        // The timestamp is the time of publishing, formatted from epoch milliseconds.
        val calDate = Calendar.getInstance()
        items.clear()
        val lastUpdatedFormat = calDate.timeInMillis.lastUpdatedFormat
        items.add(TimestampItem(lastUpdatedFormat))
    }

    /**
     * Entries whose statusChangeDateTime is null or empty are skipped. Every other entry becomes
     * one row, and a null list adds nothing.
     */
    private fun processRemoteServicesResponse(remoteHistoryResponses: List<RemoteHistory>?) {
        remoteHistoryResponses?.forEach {
            it.statusChangeDateTime?.let { statusChangeDateTime ->
                if (statusChangeDateTime.isNotEmpty()) {
                    val item = ActivityHistoryTodayItem(statusChangeDateTime,
                            getRemoteServiceType(it.serviceType, it.status, it.command), "", "", getStatus(it.status))
                    itemsResponse.add(item)
                }
            }
        }
        returnResults()
    }

    private fun processAlertsHistoryResponse(breachResponse: BreachActivityResponse?) {
        breachResponse?.items?.forEach {
            // Alert rows have no status value. The alert's serviceType is kept as a separate field
            // next to the type mapped by getAlertType.
            val breachItem = ActivityHistoryTodayItem(it.breachDateTime, getAlertType(it.serviceType, it.name), getAlertName(it), it.serviceType, null)
            itemsResponse.add(breachItem)
        }
        returnResults()
    }

    private fun processChargeHistoryResponse(remoteChargeHistoryResponse: RemoteChargeHistoryResponse) {
        // Each session gives two rows, a start and a stop; a null date becomes an empty string.
        // The start row is always SUCCESS. The stop row is SUCCESS only when status is exactly
        // "ok", so "OK" or null gives FAILED.
        remoteChargeHistoryResponse.chargeSessions.forEach {
            val startCharge = ActivityHistoryTodayItem(it.startDate?:"", RemoteServiceType.REMOTE_CHARGE_START, "", "", RemoteServiceStatusType.SUCCESS)
            val stopCharge = ActivityHistoryTodayItem(it.endDate?:"", RemoteServiceType.REMOTE_CHARGE_STOP, "", "",
                    if(it.status == "ok") RemoteServiceStatusType.SUCCESS else RemoteServiceStatusType.FAILED)
            itemsResponse.add(startCharge)
            itemsResponse.add(stopCharge)
        }
        returnResults()
    }
}
