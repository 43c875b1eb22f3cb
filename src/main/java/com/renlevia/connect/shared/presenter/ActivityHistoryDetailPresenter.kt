/*
 * Loads remote-command history and breach-alert history in 30-day windows, turns each record into
 * list items grouped by day, and hands the list to the view. A fetch method shows the loading
 * state and asks its service for the current window, passing itself as the callback. The success
 * callback sorts the records and appends items to one shared list. It then shows the results,
 * shows an error, or, when a page is empty and paging is still allowed, moves the window back and
 * fetches again. Load-more calls shift the window before fetching, and a failure shifts it forward
 * again; items from earlier pages stay in the list.
 */
package com.renlevia.connect.shared.presenter

import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.BreachActivityResponse
import com.renlevia.connect.shared.model.entities.response.RemoteHistory
import com.renlevia.connect.shared.model.internal.service.BreachActivityServiceImpl
import com.renlevia.connect.shared.model.internal.service.RemoteHistoryServiceImpl
import com.renlevia.connect.shared.model.service.BreachActivityService
import com.renlevia.connect.shared.model.service.RemoteHistoryService
import com.renlevia.connect.shared.model.util.DateComparator
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.ActivityHistoryDetailContract
import com.renlevia.connect.shared.presenter.utils.getAlertName
import com.renlevia.connect.shared.presenter.utils.getAlertType
import com.renlevia.connect.shared.presenter.utils.getRemoteServiceType
import com.renlevia.connect.shared.presenter.utils.getStatus
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatHistoryDetail
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dayDateFormat

import java.util.Calendar
import java.util.Collections
import java.util.EnumSet
import java.util.stream.Collectors

/**
 * Serves as the presenter the view calls and as the callback for both services, so each reply
 * lands in the matching success or failure method below.
 */
class ActivityHistoryDetailPresenter(val view: ActivityHistoryDetailContract.ActivityHistoryDetailView) :
    SXMPresenter, ActivityHistoryDetailContract.ActivityHistoryDetailPresenter,
    RemoteHistoryService.RemoteHistoryServiceCallback, BreachActivityService.BreachActivityDataCallback {
    /**
     * Current request window in epoch milliseconds; getNextDates and resetDates always move both
     * ends together.
     */
    private var requestStartDate: Long = 0L
    private var requestEndDate: Long = 0L
    /**
     * Set once at construction; after that only globalStartDate is read, as the paging limit.
     */
    private var globalEndDate: Long = 0L
    private var globalStartDate: Long = 0L
    /**
     * Each of these status values is sent, joined with commas, in every remote history request.
     */
    private val statusList = EnumSet.of(
        RemoteServiceStatusType.SUCCESS,
        RemoteServiceStatusType.FAILED,
        RemoteServiceStatusType.INITIATED,
        RemoteServiceStatusType.PENDING,
        RemoteServiceStatusType.CANCELLATION_SUCCESS,
        RemoteServiceStatusType.CANCELLATION_FAILED
    )

    private val remoteHistoryService: RemoteHistoryService = RemoteHistoryServiceImpl()
    private val breachActivityService: BreachActivityService = BreachActivityServiceImpl()
    /**
     * Holds items from every page loaded so far; a trailing ButtonItem marks the load-more row.
     */
    private val itemsResponse = mutableListOf<ElectricVehicleItem>()
    /**
     * Set to false once the window reaches globalStartDate, and never set back to true in this
     * class.
     */
    private var showLoadMore = true
    /**
     * Stored so the breach callback can filter geofence results and request the next page of the
     * same type.
     */
    private var breachType = ""

    init {
        initRequestDates()
    }

    override fun start() {
    }

    override fun stop() {
    }

    // First request covers the last 30 days; history goes back at most 90 days.
    private fun initRequestDates() {
        // Example with now on day D: the window is D-30 00:00 to now, and the paging limit is
        // 23:59:59 on D-90.
        val calDate = Calendar.getInstance()
        globalEndDate = calDate.timeInMillis
        requestEndDate = globalEndDate
        requestStartDate = getStartDate(-30, requestEndDate)
        globalStartDate = getEndDate(-90, globalEndDate)
    }

    override fun getBreachHistoryDetail(breachType: String) {
        view.showLoading(true)
        this.breachType = breachType
        // Valet history is requested as a geofence query with "PARKING" as the extra argument;
        // every other type is sent under its own name with null there.
        if (breachType.equals("VALET", ignoreCase = true)) {
            breachActivityService.getBreachActivityData(
                Utils.generateConversationId(),
                "GEOFENCE", requestStartDate.dateFormatHistoryDetail,
                requestEndDate.dateFormatHistoryDetail, "PARKING", this
            )
        } else {
            breachActivityService.getBreachActivityData(
                Utils.generateConversationId(),
                breachType, requestStartDate.dateFormatHistoryDetail,
                requestEndDate.dateFormatHistoryDetail, null, this
            )
        }
    }

    override fun getRemoteServicesHistoryDetail() {
        view.showLoading(true)
        val serviceTypeList = EnumSet.of(
            RemoteServiceType.REMOTE_DOOR_LOCK,
            RemoteServiceType.REMOTE_DOOR_UNLOCK,
            RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH,
            RemoteServiceType.HORN_LIGHT,
            RemoteServiceType.REMOTE_START,
            RemoteServiceType.REMOTE_STOP
        )
        val serviceType = serviceTypeList.stream().map { serviceType: RemoteServiceType -> serviceType.value }
            .collect(Collectors.joining(","))
        val status = statusList.stream().map { status: RemoteServiceStatusType -> status.value }
            .collect(Collectors.joining(","))
        remoteHistoryService.getRemoteHistoryData(
            Utils.generateConversationId(),
            status, serviceType, requestStartDate.dateFormatHistoryDetail,
            requestEndDate.dateFormatHistoryDetail, this
        )
    }

    override fun loadMoreBreachHistory(breachType: String) {
            // The window moves before the fetch, so the request covers the next older 30 days.
            getNextDates()
        getBreachHistoryDetail(breachType)

    }

    override fun loadMoreRemoteHistory() {
            getNextDates()
        getRemoteServicesHistoryDetail()

    }

    override fun onGetRemoteHistorySuccess(
        remoteHistoryResponses: List<RemoteHistory>?,
        conversationId: String?
    ) {
        var headerDate: String? = ""
        removeLoadMore()
        if(remoteHistoryResponses != null && remoteHistoryResponses.isNotEmpty()){
        // The day-header check below compares each record only with the one before it, so it
        // depends on the order DateComparator gives.
        Collections.sort(remoteHistoryResponses, DateComparator())
        for (remoteHistory in remoteHistoryResponses) {
            // Records without a status change time get no item.
            if (!remoteHistory.statusChangeDateTime.isNullOrEmpty()) {
                // Only the first item of each day carries the day header
                val itemHeader = if (remoteHistory.statusChangeDateTime.dayDateFormat.equals(
                        headerDate, ignoreCase = true
                    )
                ) {
                    ""
                } else {
                    remoteHistory.statusChangeDateTime.dayDateFormat
                }

                // Remote rows pass empty name and service-type strings plus a mapped status;
                // breach rows fill those fields and pass null status.
                itemsResponse.add(
                    ActivityHistoryDetailItem(
                        itemHeader, remoteHistory.statusChangeDateTime,
                        getRemoteServiceType(remoteHistory.serviceType, remoteHistory.status, remoteHistory.command),
                        "", "", getStatus(remoteHistory.status)
                    )
                )
                headerDate = remoteHistory.statusChangeDateTime.dayDateFormat
            }
        }}
        if (remoteHistoryResponses != null) {
            // While paging is allowed, an empty page triggers the next older window right away, so
            // runs of empty windows chain requests until data appears or the limit is reached.
            if(remoteHistoryResponses.isEmpty() && showLoadMore)
                loadMoreRemoteHistory()
            else
                returnResults()
        }else{
            returnError()
        }
    }

    override fun onGetRemoteHistoryFailure(
        sxmTelematicsError: SXMTelematicsError?,
        conversationId: String?
    ) {
        returnError()
    }

    override fun onGetBreachActivitySuccess(
        breachResponse: BreachActivityResponse?,
        conversationId: String?
    ) {
        var headerDate: String? = ""
        removeLoadMore()
        // Compares against the stored field, so a "VALET" request, although sent as a geofence
        // query, skips this filter.
        val isGeofence = breachType.equals("GEOFENCE", ignoreCase = true)
        val itemsList = if(isGeofence && breachResponse != null){
            // Geofence history excludes parking and valet alerts
            val list = breachResponse.items?.filter {
                // Keeps only items whose alert type is non-null and is neither PARKING nor
                // VALET_ALERT.
                getAlertType(it.serviceType, it.name).let { type -> type != null && type != RemoteServiceType.PARKING } &&
                        getAlertType(it.serviceType, it.name).let { type -> type != null && type != RemoteServiceType.VALET_ALERT }
            }
            // Writes the filtered list back into the response object itself.
            breachResponse.items = list

            breachResponse.items?.toMutableList()
        }else{
            breachResponse?.items?.toMutableList()
        }
        // Null when the response or its items are null; that case ends in returnError below.
        if (itemsList != null) {
            // Removes the first element equal to a LOAD_MORE ButtonItem anywhere in the list,
            // beyond the trailing one removeLoadMore already dropped.
            itemsResponse.remove(ButtonItem(ButtonType.LOAD_MORE))
            Collections.sort(itemsList, DateComparator())
            for (breachActivity in itemsList) {
                val itemHeader = if (breachActivity.breachDateTime.dayDateFormat.equals(
                        headerDate, ignoreCase = true
                    )
                ) {
                    ""
                } else {
                    breachActivity.breachDateTime.dayDateFormat
                }
                itemsResponse.add(
                    ActivityHistoryDetailItem(
                        itemHeader, breachActivity.breachDateTime,
                        getAlertType(breachActivity.serviceType, breachActivity.name),
                        getAlertName(breachActivity), breachActivity.serviceType, null
                    )
                )
                headerDate = breachActivity.breachDateTime.dayDateFormat
            }
        }
        if (itemsList != null) {
            // An empty list, including one emptied by the geofence filter, pulls the next older
            // window while paging is allowed.
            if(itemsList.isEmpty() && showLoadMore)
                loadMoreBreachHistory(breachType)
            else
                returnResults()
        }else{
            returnError()
        }
    }

    override fun onGetBreachActivityFailure(
        sxmTelematicsError: SXMTelematicsError?,
        conversationId: String?
    ) {
        returnError()
    }

    private fun returnError() {
        // Moves the window one step forward, so a later load-more call recomputes the range that
        // just failed.
        resetDates()
        view.showLoading(false)
        view.showErrorMessage()
    }

    private fun removeLoadMore() {
        // Only a ButtonItem in the last position is removed.
        if (itemsResponse.isNotEmpty() && itemsResponse[itemsResponse.size - 1] is ButtonItem) {
            itemsResponse.removeAt(itemsResponse.size - 1)
        }
    }

    private fun returnResults() {
        view.showLoading(false)
        // Empty here means no page so far has produced an item.
        if (itemsResponse.isEmpty()) {
            view.showEmptyState()
        } else {
            if (showLoadMore) {
                // The button is appended just before display and removed again at the start of the
                // next success callback.
                itemsResponse.add(ButtonItem(ButtonType.LOAD_MORE))
            }
            // The same mutable list is passed each time and holds every page loaded so far.
            view.inflateAdapter(itemsResponse)
        }
    }

    /**
     * Shifts baseDate by delay calendar days and sets the time to midnight in the default time
     * zone; for example, 15:20 on day D with delay -30 gives 00:00 on D-30.
     */
    private fun getStartDate(delay: Int, baseDate: Long): Long {
        val calDate = Calendar.getInstance()
        calDate.timeInMillis = baseDate
        calDate.add(Calendar.DATE, delay)
        calDate[Calendar.HOUR_OF_DAY] = 0
        calDate[Calendar.MINUTE] = 0
        calDate[Calendar.SECOND] = 0
        calDate[Calendar.MILLISECOND] = 0
        return calDate.timeInMillis
    }

    /**
     * Same day shift, but the time is set to 23:59:59 and the millisecond field to 59.
     */
    private fun getEndDate(delay: Int, baseDate: Long): Long {
        val calDate = Calendar.getInstance()
        calDate.timeInMillis = baseDate
        calDate.add(Calendar.DATE, delay)
        calDate[Calendar.HOUR_OF_DAY] = 23
        calDate[Calendar.MINUTE] = 59
        calDate[Calendar.SECOND] = 59
        calDate[Calendar.MILLISECOND] = 59
        return calDate.timeInMillis
    }

    // Moves the request window to the preceding 30 days; stops paging past the global start date.
    private fun getNextDates() {
        // Example: the window D-30 00:00 to now becomes D-60 00:00 to D-31 23:59:59, thirty
        // calendar days ending the day before the old start.
        requestEndDate = getEndDate(-1, requestStartDate)
        requestStartDate = getStartDate(-29, requestEndDate)
        // From day D, the second load-more sets the start to D-90 00:00, which is before the D-90
        // 23:59:59 limit; paging stops after three windows.
        if (requestStartDate <= globalStartDate) {
            showLoadMore = false
        }
    }

    // Restores the previous request window after a failed page.
    private fun resetDates(){
        // Example: the window D-60 00:00 to D-31 23:59:59 becomes D-30 00:00 to D-1 23:59:59.
        requestStartDate = getStartDate(1, requestEndDate)
        requestEndDate = getEndDate(29, requestStartDate)
    }
}
