/*
 * Manages one vehicle's climate (HVAC) schedules: it fetches the remote HVAC state, turns the
 * first returned Hvac entry into rows for the view, and sends back a full schedule list whenever
 * the user adds, edits, removes or toggles a schedule. Each change rebuilds a request from the
 * last fetched itemsResponse, changes it, and PUTs it. When the PUT returns a service request id,
 * a nested EvScheduleStatusPresenter polls that id and the list is fetched again. getScheduleList
 * must succeed before any edit method runs, because getHvacRequestList reads itemsResponse without
 * checking it.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.hvac

import com.renlevia.connect.shared.commons.constants.HvacState
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.HvacRequest
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.RecurrenceRule
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.RemoteHvacPutRequest
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.Schedule
import com.renlevia.connect.shared.commons.entities.request.hvacvehicle.TargetTemperature
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.Hvac
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.RemoteHvacResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.HvacVehicleServiceImpl
import com.renlevia.connect.shared.model.internal.service.hvacVehicle.HvacVehicleServicePutImpl
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleService
import com.renlevia.connect.shared.model.service.hvacVehicle.HvacVehicleServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac.EvHvacSetupContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DividerItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FeatureHeaderItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvScheduleType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertDateToUTC
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertToLocalTime
import java.util.Locale

/**
 * Implements both the PUT and the GET callbacks, so the results of sending and of fetching both
 * come back to this one object.
 */
class EvHvacSetupPresenter(
    val view: EvHvacSetupContract.EvScheduleHvacView,
    val viewPoll: SXMPollingContract.ConfigView,
    val vin: String,
    val locale: Locale
) : EvHvacSetupContract.EvScheduleHvacPresenter, HvacVehicleServicePut.HvacVehiclePostCallback,
    HvacVehicleService.HvacVehicleServiceCallback {

    /**
     * The GET service serves both plain list fetches and, in the nested poller, status checks. The
     * PUT service only sends schedule changes.
     */
    private val hvacVehicleServiceGet = HvacVehicleServiceImpl()
    private val hvacVehicleServicePut = HvacVehicleServicePutImpl()

    /**
     * Only element 0 is ever read. Reading it before the first successful fetch throws.
     * validScheduleLimit is the only reader that checks isInitialized first.
     */
    private lateinit var itemsResponse: List<Hvac>
    /**
     * Holds the schedule rows in response order, then a divider and a header. The view's row
     * positions are used as indexes into the request's schedules, so this order matters.
     */
    private val items: MutableList<ElectricVehicleItem> = mutableListOf()

    /**
     * Is true only when data is loaded and fewer than three schedules are active. For example, 2
     * active gives true and 3 active gives false. Before any fetch it gives false.
     */
    private val validScheduleLimit: () -> Boolean = {
        var validSchedule = false
        if (this::itemsResponse.isInitialized) {
            // If schedules is null, the count is 0.
            val activeSchedule = itemsResponse[0].schedules?.count {
                it.state == HvacState.STATUS_SCHEDULE_ACTIVE.status
            } ?: 0
            validSchedule = activeSchedule < 3
        }
        validSchedule
    }

    override fun start() {
    }

    override fun stop() {

    }

    /**
     * Builds a fresh single-element request from itemsResponse[0]. Each targetTemperature goes
     * through copy() because addNewSchedule and editSchedule overwrite the temperature fields of
     * every schedule in the request. The schedules list is an ArrayList, so callers can cast it
     * and add, set or remove entries.
     */
    fun getHvacRequestList(): ArrayList<HvacRequest> {

        val schedulesList = arrayListOf<Schedule>()

        itemsResponse[0].schedules?.forEach {
            val startDate = it.startDate
            val startTime = it.startTime
            val state = it.state
            val targetTemperature = it.targetTemperature.copy()
            val recurrenceRules = it.recurrenceRules
            schedulesList.add(
                Schedule(
                    recurrenceRules = recurrenceRules,
                    startDate = startDate,
                    startTime = startTime,
                    state = state,
                    targetTemperature = targetTemperature
                )
            )
        }

        // Falls back to "ON" when the fetched entry has no state.
        val hvacMode = itemsResponse[0].state ?: "ON"

        // The request-level temperature starts at the Celsius default. addNewSchedule and
        // editSchedule overwrite it, while removeSchedule and toggleScheduleStatus send it as is.
        val targetTemperature = TargetTemperature(
            DefaultTemperature.DEFAULT_CELSIUS.temperature.toString(),
            UnitMeasure.CELSIUS.unit
        )

        val newHVacRequest =
            HvacRequest(schedulesList, hvacMode, targetTemperature)

        return arrayListOf(newHVacRequest)
    }

    /**
     * Converts one view row into a Schedule. The status flag becomes the active or inactive state,
     * and the row's days become a single rule with "DAILY". A missing temperature becomes "" and a
     * missing unit becomes "C". No startDate is set.
     */
    private fun getScheduleItem(scheduleDetailItem: ScheduleDetailItem): Schedule {
        val state = if (scheduleDetailItem.status) {
            HvacState.STATUS_SCHEDULE_ACTIVE.status
        } else {
            HvacState.STATUS_SCHEDULE_INACTIVE.status
        }
        val recurrenceRulesList = listOf(
            RecurrenceRule(
                scheduleDetailItem.dayOfTheWeek,
                "DAILY"
            )
        )
        val targetTemperature = TargetTemperature(scheduleDetailItem.temperature ?: "",
            scheduleDetailItem.uom ?: "C")
        // The row holds local time, so it is converted to UTC with the presenter's locale before
        // sending. processResponse does the reverse with convertToLocalTime.
        val time =
            convertDateToUTC(scheduleDetailItem.time, locale)
        return Schedule(
            recurrenceRules = recurrenceRulesList,
            startTime = time,
            state = state,
            targetTemperature = targetTemperature
        )
    }

    /**
     * Passes a null service request id, which asks for the current schedule data rather than the
     * status of one request. The reply lands in onRemoteHvacSuccess or onRemoteHvacFailure below.
     */
    private fun executeHvacScheduleGetList() {
        hvacVehicleServiceGet.getRemoteHvacRequestStatus(
            Utils.generateConversationId(),
            vin,
            null,
            this
        )
    }

    private fun executeHvacSchedulePut(listHvacRequest: ArrayList<HvacRequest>) {
        // Loading is hidden later by onServiceError, by the refetch callbacks, or by a polling
        // timeout.
        view.showLoading(true)
        val request = RemoteHvacPutRequest(listHvacRequest)
        hvacVehicleServicePut.sendRemoteHvacRequest(
            vin,
            request,
            Utils.generateConversationId(),
            this
        )
    }

    /**
     * Rebuilds the rows from itemsResponse[0]. An empty temperature is filled with the Celsius
     * default on the fetched object itself, so later requests built from itemsResponse send that
     * default too.
     */
    private fun processResponse() {
        items.clear()
        itemsResponse[0].schedules?.forEach {
            if (it.targetTemperature.temperature.isNullOrEmpty()) {
                it.targetTemperature.temperature = DefaultTemperature.DEFAULT_CELSIUS.temperature.toString()
                it.targetTemperature.unitOfMeasure = UnitMeasure.CELSIUS.unit
            }
            // Only the days from the first recurrence rule are shown. A schedule counts as on only
            // when its state equals the active status string.
            val scheduleDetailItem = ScheduleDetailItem(
                "", it.startDate ?: "", "Schedule", convertToLocalTime(it.startTime, locale),
                null, it.state == HvacState.STATUS_SCHEDULE_ACTIVE.status,
                it.recurrenceRules?.get(0)?.dayOfTheWeek
                    ?: emptyList(),
                it.targetTemperature.temperature,
                it.targetTemperature.unitOfMeasure,
                type = EvScheduleType.CLIMATE
            )
            items.add(scheduleDetailItem)
        }
        // Stores the raw fetched list on the account's current vehicle for use outside this
        // presenter.
        SXMAccount.getInstance().currentVehicle.hvacScheduleList = itemsResponse
        items.add(DividerItem())
        items.add(FeatureHeaderItem(EvFeatureType.HVAC_NOTIFICATION))
        view.inflateAdapter(items)
    }

    /**
     * This is the shared error path for a PUT failure, a missing service request id, polling
     * failures, and a bad poll response.
     */
    fun onServiceError() {
        view.showLoading(false)
        view.printErrorMessage("Unable to process your request")
    }

    /**
     * Called by the poller when the tracked request finishes, to refresh the list.
     */
    fun onPollingHvacSuccess() {
        executeHvacScheduleGetList()
    }

    /**
     * Every schedule in the request is given the new schedule's temperature and unit. For example,
     * adding one at 24 C sends all existing schedules at 24 C as well.
     */
    override fun addNewSchedule(scheduleDetailItem: ScheduleDetailItem) {
        val hvacRequest = getHvacRequestList()
        val schedule = getScheduleItem(scheduleDetailItem)
        // While fewer than three schedules are active, the new one is forced on. Otherwise it
        // keeps the state set by its status flag.
        if (validScheduleLimit()) {
            schedule.state = HvacState.STATUS_SCHEDULE_ACTIVE.status
        }
        hvacRequest[0].targetTemperature?.unitOfMeasure = schedule.targetTemperature.unitOfMeasure
        hvacRequest[0].targetTemperature?.temperature = schedule.targetTemperature.temperature

        hvacRequest[0].schedules?.forEach {
            it.targetTemperature.temperature = schedule.targetTemperature.temperature
            it.targetTemperature.unitOfMeasure = schedule.targetTemperature.unitOfMeasure
        }

        (hvacRequest[0].schedules as ArrayList<Schedule>).add(
            schedule
        )
        executeHvacSchedulePut(hvacRequest)
    }

    /**
     * Replaces the schedule at scheduleDetailItem.position and, as in addNewSchedule, applies the
     * edited temperature and unit to all schedules.
     */
    override fun editSchedule(scheduleDetailItem: ScheduleDetailItem) {
        val hvacRequest = getHvacRequestList()
        val newSchedule = getScheduleItem(scheduleDetailItem)
        hvacRequest[0].targetTemperature?.unitOfMeasure =
            newSchedule.targetTemperature.unitOfMeasure
        hvacRequest[0].targetTemperature?.temperature = newSchedule.targetTemperature.temperature

        hvacRequest[0].schedules?.forEach {
            it.targetTemperature.temperature = newSchedule.targetTemperature.temperature
            it.targetTemperature.unitOfMeasure = newSchedule.targetTemperature.unitOfMeasure
        }

        (hvacRequest[0].schedules as ArrayList<Schedule>)[scheduleDetailItem.position] =
            newSchedule
        executeHvacSchedulePut(hvacRequest)
    }

    /**
     * position indexes the request's schedules, which are in the same order as the rows built by
     * processResponse.
     */
    override fun removeSchedule(position: Int) {
        val hvacRequest = getHvacRequestList()
        (hvacRequest[0].schedules as ArrayList<Schedule>).removeAt(position)
        executeHvacSchedulePut(hvacRequest)
    }

    override fun toggleScheduleStatus(isChecked: Boolean, position: Int) {
        // Turning a schedule off is always sent. Turning one on is sent only while fewer than
        // three are active.
        if (isChecked && validScheduleLimit() || !isChecked) {
            val hvacRequest = getHvacRequestList()
            (hvacRequest[0].schedules as ArrayList<Schedule>)[position].state = if (isChecked) {
                HvacState.STATUS_SCHEDULE_ACTIVE.status
            } else {
                HvacState.STATUS_SCHEDULE_INACTIVE.status
            }
            executeHvacSchedulePut(hvacRequest)
        } else {
            // On rejection, the unchanged item is pushed back to the view so its switch returns to
            // the stored state, and then the limit message is shown.
            view.updateItem(items[position], position)
            view.printErrorMessage("Max active schedules limit reached")
        }
    }

    override fun addSchedule(): Boolean {
        // Counts every row of the schedule-detail type, whatever its state. This caps the number
        // of schedules, while validScheduleLimit caps only active ones. For example, three
        // inactive schedules still return false here.
        val activeSchedules = items.count { it.itemType == EvItemType.SCHEDULE_DETAIL }
        return activeSchedules < 3
    }

    override fun getScheduleList() {
        view.showLoading(true)
        executeHvacScheduleGetList()
    }

    /**
     * Runs after the PUT is accepted. The poller's timeout and delays come from the polling view
     * for this service type. The list is also fetched right away, before polling ends.
     */
    override fun onHvacServiceInitiated(
        responseEntity: RemoteHvacResponse,
        conversationId: String?,
        serviceTypePost: String
    ) {
        responseEntity.svcReqId?.let {
            EvScheduleStatusPresenter(
                vin,
                serviceTypePost,
                viewPoll.getRequestTimedOut(serviceTypePost),
                viewPoll.getStartDelay(serviceTypePost),
                viewPoll.getPollingDelay(serviceTypePost),
                this,
                conversationId
            ).startPolling(it)
            getScheduleList()
        } ?: onServiceError()
    }

    override fun onHvacServiceFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        onServiceError()
    }

    /**
     * When hvac is missing, itemsResponse keeps its previous value and the view is told the fetch
     * failed.
     */
    override fun onRemoteHvacSuccess(remoteHvacResponse: RemoteHvacResponse, conversationId: String?) {
        view.showLoading(false)
        remoteHvacResponse.hvac?.let {
            itemsResponse = it
            processResponse()
        } ?: view.onGetSchedulesListFailed()
    }

    override fun onRemoteHvacFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        view.showLoading(false)
        view.onGetSchedulesListFailed()
    }

    /**
     * Polls the status of one PUT request. SXMStatusPollingPresenter drives the timing and calls
     * executeRemoteOperation, and each reply goes through onRemoteHvacSuccess into the inherited
     * onRemoteOperationResponse. Outcomes are forwarded to the owning presenter.
     */
    class EvScheduleStatusPresenter(
        vinPost: String,
        serviceTypePost: String,
        requestTimeOut: Long,
        val startDelay: Long,
        val pollingDelay: Long,
        val evHvacSetupPresenter: EvHvacSetupPresenter,
        val conversationIdPost: String?
    ) : SXMStatusPollingPresenter<RemoteHvacResponse>(vinPost,serviceTypePost, requestTimeOut, startDelay, pollingDelay),
        HvacVehicleService.HvacVehicleServiceCallback {

        private val statusHvacSetupServicePolling = HvacVehicleServiceImpl()

        override fun executeRemoteOperation(
            vin: String,
            serviceType: String?,
            serviceRequestId: String,
            conversationId: String
        ) {
            // Sending the service request id makes the GET return the status of that specific
            // request.
            statusHvacSetupServicePolling.getRemoteHvacRequestStatus(
                conversationId, vin, serviceRequestId, this
            )
        }

        override fun onPollingSuccess(
            statusResponse: RemoteHvacResponse?,
            conversationId: String?
        ) {
            evHvacSetupPresenter.onPollingHvacSuccess()
        }

        override fun onPollingFailure(
            sxmTelematicsError: SXMTelematicsError?,
            conversationId: String?
        ) {
            evHvacSetupPresenter.onServiceError()
        }

        /**
         * A timeout only hides loading. No message is shown and no refetch happens.
         */
        override fun onPollingTimedOut(
            sxmTelematicsError: SXMTelematicsError?,
            conversationId: String?
        ) {
            evHvacSetupPresenter.view.showLoading(false)
        }

        /**
         * Requires the first svcRequests entry to have a non-empty status and id. Otherwise it
         * reports an error and stops. These values are copied into the response's status and
         * serviceRequestId, and it is passed on with the PUT's conversationIdPost rather than the
         * poll's own id.
         */
        override fun onRemoteHvacSuccess(remoteHvacResponse: RemoteHvacResponse, conversationId: String?) {
            remoteHvacResponse.apply {
                if (svcRequests?.get(0)?.status.isNullOrEmpty() ||
                    svcRequests?.get(0)?.id.isNullOrEmpty()
                ) {
                    evHvacSetupPresenter.onServiceError()
                    return
                }
                status = svcRequests?.get(0)?.status
                serviceRequestId = svcRequests?.get(0)?.id
                onRemoteOperationResponse(remoteHvacResponse, conversationIdPost)
            }
        }

        /**
         * A failed status request ends in the same error path as a failed PUT.
         */
        override fun onRemoteHvacFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        ) {
            evHvacSetupPresenter.onServiceError()
        }

    }

}
