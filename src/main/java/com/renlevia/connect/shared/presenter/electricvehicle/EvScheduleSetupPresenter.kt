/*
 * Manages a vehicle's charge schedules: it fetches them, shows them as rows, and sends add, edit,
 * remove and on/off changes. Each change copies the last fetched charge list (itemsResponse),
 * edits the copy and sends the whole list in one PUT. When the PUT is accepted, the list is
 * fetched at once, and a nested polling presenter follows the service request and fetches the list
 * again when polling succeeds. Row positions in items match indices in itemsResponse, so callers
 * pass one position for both. At most MAX_ACTIVE_SCHEDULE charges may be switched on.
 */
package com.renlevia.connect.shared.presenter.electricvehicle

import android.util.Log

import com.renlevia.connect.shared.commons.constants.ChargeState.STATUS_SCHEDULE_OFF
import com.renlevia.connect.shared.commons.constants.ChargeState.STATUS_SCHEDULE_ON
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Charge
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RecurrenceRule
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RemoteChargeRequest
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Schedule
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleServiceImpl
import com.renlevia.connect.shared.model.internal.service.chargevehicle.ChargeVehicleServicePutImpl
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleService
import com.renlevia.connect.shared.model.service.chargevehicle.ChargeVehicleServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvScheduleSetupContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DividerItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EmptyScheduleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FeatureHeaderItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertDateToUTC
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatBackendMismatch
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getDurationInMinutes
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getHourMinuteDateFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Top-level in this package, so EvChargeHistoryPresenter also logs under this tag.
 */
const val TAG = "EvScheduleSetupPresenter"

class EvScheduleSetupPresenter(
    val view: EvScheduleSetupContract.EvScheduleSetupView,
    val viewPoll: SXMPollingContract.ConfigView,
    val vin: String,
    val locale: Locale
) : EvScheduleSetupContract.EvScheduleSetupPresenter, ChargeVehicleServicePut.ChargeVehiclePostCallback,
    ChargeVehicleService.ChargeVehicleServiceCallback {

    /**
     * Set only by a successful fetch that returns non-null charges. editSchedule, removeSchedule
     * and toggleScheduleStatus index into it without checking, so they need a completed fetch
     * first.
     */
    private lateinit var itemsResponse: List<Charge>
    private val chargeVehicleServicePut: ChargeVehicleServicePut = ChargeVehicleServicePutImpl()
    private val chargeVehicleServiceGet: ChargeVehicleService = ChargeVehicleServiceImpl()
    private val items = mutableListOf<ElectricVehicleItem>()
    /**
     * Evaluated on each call. It is false before any fetch; with two charges switched on, 2 < 3
     * gives true, and with three it gives false.
     */
    private val validScheduleLimit = { this::itemsResponse.isInitialized && itemsResponse.filter { it.state ==  STATUS_SCHEDULE_ON.status }.size < MAX_ACTIVE_SCHEDULE }

    override fun addNewSchedule(scheduleDetailItem: ScheduleDetailItem) {
        val chargeListRequest = if (this::itemsResponse.isInitialized) ArrayList(itemsResponse) else arrayListOf()
        val chargeItem = getChargeItem(scheduleDetailItem)
        // Below the limit the new schedule is switched on whatever its status flag says. At the
        // limit, or before any fetch, it keeps the state taken from scheduleDetailItem.status.
        if (validScheduleLimit()) {
            chargeItem.state = STATUS_SCHEDULE_ON.status
        }
        chargeListRequest.add(chargeItem)
        sendPutRequest(chargeListRequest)
    }

    override fun editSchedule(scheduleDetailItem: ScheduleDetailItem) {
        val chargeListRequest = ArrayList(itemsResponse)
        chargeListRequest[scheduleDetailItem.position] = getChargeItem(scheduleDetailItem)
        sendPutRequest(chargeListRequest)
    }

    override fun removeSchedule(position: Int) {
        // List minus element drops only the first element equal to itemsResponse[position], so the
        // result matches removal by index only when no earlier charge is equal to it.
        val chargeListRequest = ArrayList(itemsResponse - itemsResponse[position])
        sendPutRequest(chargeListRequest)
    }

    /**
     * Builds one Charge with a single schedule holding a single recurrence rule. The start time is
     * converted with convertDateToUTC, and the duration comes from the start and end times.
     */
    private fun getChargeItem(item: ScheduleDetailItem): Charge {
        val state = if (item.status) STATUS_SCHEDULE_ON.status else STATUS_SCHEDULE_OFF.status
        val recurrenceRule = RecurrenceRule(
            dayOfTheWeek = item.dayOfTheWeek
        )
        val schedule = Schedule(
            recurrenceRules = listOf(recurrenceRule),
            duration = getDuration(item),
            startTime = convertDateToUTC(item.time, locale)
        )
        return Charge(id = item.id, state = state, schedules = arrayListOf(schedule))
    }

    /**
     * Both times are parsed against today's date in the device time zone, using the 24-hour or
     * 12-hour pattern that DateUtils reports. A blank start time or a parse failure gives
     * "PT1H0M".
     */
    private fun getDuration(item: ScheduleDetailItem): String {
        if(item.time.isBlank()) {
            return "PT1H0M"
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", locale).format(Date())
        val defaultDateFormat = if (DateUtils.is24HourFormat()) "HH:mm" else "h:mm a"
        val hourMinuteDateFormat = SimpleDateFormat("yyyy-MM-dd $defaultDateFormat", locale)
        hourMinuteDateFormat.timeZone = TimeZone.getDefault()
        val durationInMinutes: Long

        try {
            val startDate = hourMinuteDateFormat.parse("$dateFormat ${item.time}")
            val endDate = hourMinuteDateFormat.parse("$dateFormat ${item.endTime}")

            val timeInMilliseconds = endDate.time - startDate.time

            val dif = TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) // convert milliseconds to minutes
            durationInMinutes = when {
                // An end equal to the start counts as 1439 minutes, and an end before the start
                // wraps past midnight. For example, 22:00 to 06:00 gives -960 + 1440 = 480
                // minutes.
                dif == 0L -> 1439L
                dif < 0 -> dif + 1440
                else -> dif
            }

            // For example, 480 minutes gives 8 hours and 0 minutes, so "PT8H0M"; 90 minutes gives
            // "PT1H30M".
            val hours = durationInMinutes.div(60)
            val minutes = durationInMinutes - hours * 60

            val builder = StringBuilder(64)
            builder.append("PT").append(hours).append("H").append(minutes).append("M")
            return builder.toString()

        } catch (e: ParseException) {
            Print.printStackTrace(e)
            return "PT1H0M"
        }
    }

    /**
     * Always sends the full charge list. The loader stays on until a PUT callback or the follow-up
     * polling hides it.
     */
    private fun sendPutRequest(chargeListRequest: ArrayList<Charge>) {
        val request = RemoteChargeRequest(chargeListRequest)
        val conversationId = Utils.generateConversationId()
        chargeVehicleServicePut.sendRemoteChargeRequest(vin, request, conversationId, this)
        view.showLoading(true)
    }

    /**
     * Passes null as the service request id, while the polling presenter passes the id it follows;
     * the result arrives in onRemoteChargeSuccess. Unlike getScheduleList, this does not show the
     * loader.
     */
    override fun evScheduleGetListRequest() {
        chargeVehicleServiceGet.getRemoteChargeRequestStatus(Utils.generateConversationId(), vin, null, this)
    }

    override fun getScheduleList() {
        view.showLoading(true)
        evScheduleGetListRequest()
    }

    override fun toggleScheduleStatus(isChecked: Boolean, position: Int) {
        // Switching off is always allowed; switching on is allowed only below the active limit.
        if (!isChecked || validScheduleLimit()) {
            // The PUT carries a changed copy of the charge, so the cache keeps the state the
            // server accepted until the list is fetched again.
            val chargeListRequest = ArrayList(itemsResponse)
            chargeListRequest[position] = itemsResponse[position]
                .copy(state = if (isChecked) STATUS_SCHEDULE_ON.status else STATUS_SCHEDULE_OFF.status)
            sendPutRequest(chargeListRequest)
        } else {
            (items[position] as ScheduleDetailItem).status = !isChecked
            // Over the limit, the row's status was set back to its earlier value, and the row is
            // redrawn so the switch shows that value again.
            view.updateItem(items[position], position)
            view.printErrorMessage("Max active schedules limit reached")
        }
    }

    /**
     * Counts only schedule rows, so the empty placeholder, divider and header do not use up the
     * limit of three.
     */
    override fun addSchedule() = items.count { it.itemType == EvItemType.SCHEDULE_DETAIL } < MAX_SCHEDULE_ON_SCREEN

    private fun processResponse() {
        items.clear()
        val accountManager = SXMAccount.getInstance()
        // The account and itemsResponse now share this same list. The startTime and freq rewrites
        // below change those Charge objects in both places, and later PUTs send the rewritten
        // values because request lists are shallow copies.
        accountManager.currentVehicle.chargeScheduleList = itemsResponse

        // Each row takes only the first schedule and its first recurrence rule. Missing values
        // become an empty string or an empty day list.
        itemsResponse.forEach { chargeRequest: Charge ->
            items.add(
                ScheduleDetailItem(
                    id = chargeRequest.id,
                    startDate = chargeRequest.schedules?.firstOrNull()?.startDate ?: "",
                    header = "Schedule ${chargeRequest.id}",
                    time = dateFormat(chargeRequest.schedules?.firstOrNull()?.startTime ?: "", locale),
                    endTime = getEndTime(
                        chargeRequest.schedules?.firstOrNull()?.startTime ?: "",
                        chargeRequest.schedules?.firstOrNull()?.duration
                    ),
                    status = chargeRequest.state == STATUS_SCHEDULE_ON.status,
                    dayOfTheWeek = chargeRequest.schedules?.firstOrNull()?.recurrenceRules?.firstOrNull()?.dayOfTheWeek ?: listOf()
                )
            )

            // Workaround for backend mismatch
            chargeRequest.schedules?.firstOrNull()?.startTime = (chargeRequest.schedules?.firstOrNull()?.startTime ?: return@forEach).dateFormatBackendMismatch ?: return@forEach
            // A null start time, or a null result from the conversion, moves on to the next
            // schedule. The rewrite happens after the ScheduleDetailItem
            // is built, so the displayed time comes from the unconverted value.
            chargeRequest.schedules?.firstOrNull()?.recurrenceRules?.firstOrNull()?.freq = "DAILY"
        }
        // The divider and notification header come after the schedule rows, so row positions still
        // match itemsResponse indices.
        if(items.isEmpty()) {
            items.add(EmptyScheduleItem())
        } else {
            items.add(DividerItem())
            items.add(FeatureHeaderItem(EvFeatureType.CHARGE_NOTIFICATION))
        }
        view.inflateAdapter(items)
    }

    /**
     * The start time is read as GMT on today's date, the duration's minutes are added, and the
     * result is formatted in the device time zone. For example, a start of "22:30:00Z" plus 90
     * minutes is 00:00 GMT the next day. A blank input or a parse failure gives an empty string.
     */
    private fun getEndTime(startTime: String, duration: String?): String {
        if (startTime.isBlank() || duration.isNullOrBlank()) {
            return ""
        }
        val durationInMin = duration.getDurationInMinutes
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", locale).format(Date())
        val local = SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'", locale)
        local.timeZone = TimeZone.getTimeZone("GMT")
        val sdf = getHourMinuteDateFormat()
        sdf.timeZone = TimeZone.getDefault()
        return try {
            val date = local.parse("$dateFormat $startTime")
            val cal = Calendar.getInstance()
            cal.time = date
            cal.add(Calendar.MINUTE, durationInMin)
            sdf.format(cal.time)?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
            ""
        }
    }

    /**
     * Null charges count as a failed fetch, and itemsResponse keeps its earlier list.
     */
    override fun onRemoteChargeSuccess(remoteChargeResponse: RemoteChargeResponse, conversationId: String?) {
        view.showLoading(false)
        val charges = remoteChargeResponse.charges
        if (charges != null) {
            itemsResponse = charges
            processResponse()
        } else {
            view.onGetSchedulesListFailed()
        }
    }

    override fun onRemoteChargeFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        view.showLoading(false)
        view.onGetSchedulesListFailed()
    }

    override fun start() {
        TODO("Not yet implemented")
    }

    override fun stop() {
        TODO("Not yet implemented")
    }

    /**
     * Polling timeouts and delays come from viewPoll for this service type. The list is requested
     * right away, and onPutActionSuccess requests it again when polling succeeds.
     */
    override fun onChargeServiceInitiated(
        responseEntity: RemoteChargeResponse,
        conversationId: String?,
        serviceTypePost: String
    ) {
        Log.d("EvScheduleSetupPresenter", "onChargeServiceInitiated: ")
        val pollingPresenter = EvScheduleStatusPresenter(
            vin,
            serviceTypePost,
            viewPoll.getRequestTimedOut(serviceTypePost),
            viewPoll.getStartDelay(serviceTypePost),
            viewPoll.getPollingDelay(serviceTypePost),
            this,
            conversationId
        )
        val serviceId = responseEntity.svcReqId
        pollingPresenter.startPolling(serviceId)
        getScheduleList()
    }

    override fun onChargeServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        view.showLoading(false)
        view.showErrorMessage(sxmTelematicsError)
    }

    /**
     * Called from polling success; it fetches again without turning the loader on.
     */
    fun onPutActionSuccess() {
        evScheduleGetListRequest()
    }

    /**
     * Polls the status of one accepted PUT using the service request id. The base
     * SXMStatusPollingPresenter drives the timing, and results go back to the owning
     * EvScheduleSetupPresenter.
     */
    class EvScheduleStatusPresenter(
        vinPost: String,
        serviceTypePost: String,
        requestTimeOut: Long,
        val startDelay: Long,
        val pollingDelay: Long,
        val evScheduleSetupPresenter: EvScheduleSetupPresenter,
        val conversationIdPost: String?
    ) : SXMStatusPollingPresenter<RemoteChargeResponse>(
        vinPost,
        serviceTypePost,
        requestTimeOut,
        startDelay,
        pollingDelay
    ), ChargeVehicleService.ChargeVehicleServiceCallback {

         private val statusChargeVehicleServicePolling: ChargeVehicleService = ChargeVehicleServiceImpl()

        /**
         * Status answers come back through this object's onRemoteChargeSuccess and
         * onRemoteChargeFailure.
         */
        override fun executeRemoteOperation(
            vin: String,
            serviceType: String?,
            serviceRequestId: String?,
            conversationId: String?
        ) {
            statusChargeVehicleServicePolling.getRemoteChargeRequestStatus(
                conversationId, vin, serviceRequestId, this
            )
        }

        override fun onPollingSuccess(statusResponse: RemoteChargeResponse, conversationId: String?) {
            evScheduleSetupPresenter.onPutActionSuccess()
        }

        override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
            evScheduleSetupPresenter.view.showLoading(false)
            evScheduleSetupPresenter.view.printErrorMessage("Unable to process Request")
        }

        /**
         * A timeout only hides the loader and shows no message.
         */
        override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
            evScheduleSetupPresenter.view.showLoading(false)
        }

        override fun onRemoteChargeSuccess(remoteChargeResponse: RemoteChargeResponse, conversationId: String?) {
            // Only the first svcRequests entry is checked. A null svcRequests list makes both
            // checks true, so it takes the error path.
            if (remoteChargeResponse.svcRequests?.get(0)?.status.isNullOrEmpty() || remoteChargeResponse.svcRequests?.get(0)?.id.isNullOrEmpty()) {
                evScheduleSetupPresenter.view.showLoading(false)
                evScheduleSetupPresenter.view.printErrorMessage("Unable to process Request")
                return
            }

            // The entry's status and id are copied to the top-level fields before the base class
            // evaluates the response. That call uses the PUT's conversation id instead of the one
            // from this callback.
            remoteChargeResponse.status = remoteChargeResponse.svcRequests?.get(0)?.status
            remoteChargeResponse.serviceRequestId = remoteChargeResponse.svcRequests?.get(0)?.id
            onRemoteOperationResponse(remoteChargeResponse, conversationIdPost)
        }

        override fun onRemoteChargeFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
            evScheduleSetupPresenter.view.showLoading(false)
            onRemoteOperationFailure(sxmTelematicsError, conversationId)
        }
    }

    /**
     * MAX_ACTIVE_SCHEDULE limits charges switched on; MAX_SCHEDULE_ON_SCREEN limits schedule rows
     * through addSchedule.
     */
    companion object {
        const val MAX_ACTIVE_SCHEDULE = 3
        const val MAX_SCHEDULE_ON_SCREEN = 3
    }
}
