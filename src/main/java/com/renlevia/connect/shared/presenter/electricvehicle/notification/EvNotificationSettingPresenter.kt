/*
 * Loads and shows the push, text and email notification opt-ins for one vehicle and one category
 * (remote service, monitoring alerts or EV settings), and sends toggle changes back.
 * getNotificationList builds the ordered list of allowed service names, then requests preferences;
 * the success callback stores the response and renders it. A toggle edits that stored object in
 * place and sends the whole object; on failure the edit is flipped back and the list redrawn. A
 * plug-in reminder change can add a PUT to the plug-in reminder service and hand polling to
 * PlugInReminderStatusPresenter, which reports back through this presenter. The stored object and
 * the pending value, category and service type are shared across these calls, so an update must
 * follow a successful load.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.notification

import com.renlevia.connect.shared.commons.constants.PlugInState
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderObj
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PluginReminderBody
import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactPreference
import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications
import com.renlevia.connect.shared.model.internal.service.notifications.PlugInReminderServicePutImpl
import com.renlevia.connect.shared.model.internal.service.notifications.preferences.GetNotificationPreferencesServiceImpl
import com.renlevia.connect.shared.model.internal.service.notifications.preferences.UpdateNotificationPreferencesServiceImpl
import com.renlevia.connect.shared.model.service.notifications.PlugInReminderServicePut
import com.renlevia.connect.shared.model.service.notifications.preferences.GetNotificationPreferencesService
import com.renlevia.connect.shared.model.service.notifications.preferences.UpdateNotificationPreferencesService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvNotificationSettingContract
import com.renlevia.connect.shared.presenter.utils.pollingDelay
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.NotificationDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvNotificationCategory
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceCategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceServiceType

/**
 * Passes itself as the callback to all three services and to the polling presenter, so every
 * result arrives through the overrides below.
 */
class EvNotificationSettingPresenter(
    val view: EvNotificationSettingContract.EvNotificationView,
    val vin: String, val notificationCategory: EvNotificationCategory
) : EvNotificationSettingContract.EvNotificationPresenter,
    GetNotificationPreferencesService.NotificationPreferencesServiceCallback,
    UpdateNotificationPreferencesService.NotificationPreferencesServiceCallback,
    PlugInReminderServicePut.PlugInReminderPutCallback {

    /**
     * Ordered service names allowed on screen; it decides which preferences are shown and their
     * row order.
     */
    private val subList: MutableList<String?> = arrayListOf()
    private val serviceGet = GetNotificationPreferencesServiceImpl()
    private val serviceUpdate = UpdateNotificationPreferencesServiceImpl()
    private val plugInReminderServicePut = PlugInReminderServicePutImpl()
    /**
     * Last preferences object from the server; updateRequestObject mutates it, and reading it
     * before the first successful load throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationPreferenceObject: ContactReceiveNotifications

    /**
     * The pending change is kept so failure callbacks can invert it and the update success can
     * choose the plug-in reminder path.
     */
    private var valueUpdate: Boolean = false
    private lateinit var categoryUpdate: EvPreferenceCategoryType
    /**
     * Set only when a non-null service is passed, so a null service reuses the previous one; the
     * first update needs a service or the read in updateNotificationPreference throws.
     */
    private lateinit var serviceTypeUpdate: EvPreferenceServiceType

    override fun getNotificationList() {
        // The list is rebuilt before each load, so vehicle and account flags are read fresh.
        setSubList()
        view.showLoading(true)
        serviceGet.getNotificationPreferences(Utils.generateConversationId(), vin, this)
    }

    private fun setSubList() {
        subList.clear()
        when (notificationCategory) {
            EvNotificationCategory.REMOTE_SERVICE -> {
                if (SXMAccount.getInstance().currentVehicle.isPZ1A) {
                    // Subtracting gives a new list without REMOTE_START; the shared constant is
                    // left unchanged.
                    subList.addAll(REMOTE_CATEGORY_ITEMS - "REMOTE_START")
                } else {
                    subList.addAll(REMOTE_CATEGORY_ITEMS)
                }
            }
            EvNotificationCategory.MONITORING_ALERT -> {
                // Mexican accounts and PZ1A vehicles get the monitoring list without
                // VEHICLE_DIAGNOSTIC.
                if (SXMAccount.getInstance().countryCode == "MX" || SXMAccount.getInstance().currentVehicle.isPZ1A) {
                    subList.addAll(MONITORING_CATEGORY_NO_VHR)
                } else {
                    subList.addAll(MONITORING_CATEGORY_ITEMS)
                }
            }
            EvNotificationCategory.EV_SETTINGS -> {
                subList.addAll(EV_CATEGORY_ITEMS)
            }
        }
    }

    override fun updateNotificationPreference(
        value: Boolean,
        service: EvPreferenceServiceType?,
        category: EvPreferenceCategoryType
    ) {
        view.showLoading(true)
        valueUpdate = value
        categoryUpdate = category
        service?.let { serviceTypeUpdate = it }
        // The stored object is edited before the request, so the sent body already carries the
        // change and a failure must undo it.
        updateRequestObject(valueUpdate, serviceTypeUpdate, categoryUpdate)
        serviceUpdate.updateNotificationPreferences(
            notificationPreferenceObject,
            Utils.generateConversationId(),
            vin,
            this
        )
    }

    private fun updateRequestObject(
        value: Boolean,
        service: EvPreferenceServiceType?,
        category: EvPreferenceCategoryType
    ) {
        notificationPreferenceObject.apply {
            // Finds the first preference with the service's type and, inside it, the first
            // notification type with the category's type; if either is missing nothing changes and
            // the unchanged object is still sent.
            preferences.find { it.serviceName == service?.type }?.notificationTypes?.find { it.category == category.type }?.isOptIn =
                value
        }
    }


    override fun start() {

    }

    override fun stop() {

    }

    private fun processResponseObject() {
        // A null preferences list shows the load error instead of an empty screen.
        notificationPreferenceObject.preferences?.let {
            processNotificationList(it)
        } ?: view.printErrorMessage("Error loading the notification preferences")
    }

    private fun processNotificationList(servicePreferenceList: List<ContactPreference>) {
        // The vehicle checks remove inactive features from subList, and the removal lasts until
        // setSubList runs again.
        if (notificationCategory == EvNotificationCategory.REMOTE_SERVICE) {
            validateRemoteCategory()
        }
        if (notificationCategory == EvNotificationCategory.MONITORING_ALERT) {
            validateMonitoringCategory()
        }

        // Server preferences outside subList are dropped; subList order is applied by the sort
        // below.
        val filteredList = servicePreferenceList.filter { subList.contains(it.serviceName) }
        val detailItems = filteredList.map { contactPreference ->
            val notificationMap = contactPreference.notificationTypes.associate {
                it.category to it.isOptIn
            }
            NotificationDetailItem(
                fromValue(contactPreference.serviceName),
                notificationMap[EvPreferenceCategoryType.PUSH.type],
                if (SXMAccount.getInstance().countryCode == "MX") {
                    null
                } else {
                    notificationMap[EvPreferenceCategoryType.TEXT.type]
                },
                notificationMap[EvPreferenceCategoryType.EMAIL.type]
            )
        }.sortedBy { subList.indexOf(it.header?.type) }
        view.inflateAdapter(detailItems)
    }

    private fun revertUpdatedChanges() {
        // Reverting inverts valueUpdate, so it restores the flag only if it held the opposite
        // value before the update.
        updateRequestObject(!valueUpdate, serviceTypeUpdate, categoryUpdate)
        processResponseObject()
        view.showLoading(false)
        view.printErrorMessage("Error updating the notification preference")
    }

    override fun onGetNotificationPreferenceSuccess(
        contactReceiveNotifications: ContactReceiveNotifications,
        conversationId: String?
    ) {
        view.showLoading(false)
        // The response replaces the stored object, so later updates edit this copy.
        notificationPreferenceObject = contactReceiveNotifications
        processResponseObject()
    }

    override fun onGetNotificationPreferenceFailure(
        sxmTelematicsError: SXMTelematicsError?,
        conversationId: String?
    ) {
        // A failed load leaves any previously stored object untouched.
        view.showLoading(false)
        view.printErrorMessage("Error loading the notification preferences")
    }

    override fun onUpdateNotificationPreferenceSuccess(
        contactReceiveNotifications: ContactReceiveNotifications,
        conversationId: String?
    ) {
        // The server's copy replaces the local edit before the opt-out count below, so the count
        // reflects server state.
        notificationPreferenceObject = contactReceiveNotifications
        if (serviceTypeUpdate == EvPreferenceServiceType.PLUGIN_REMINDER) {
            val postBody = PlugInReminderObj(
                if (valueUpdate) {
                    PluginReminderBody(
                        PlugInState.STATE_PLUG_IN_ACTIVE.status,
                        "PT0H15M"
                    )
                } else {
                    PluginReminderBody(PlugInState.STATE_PLUG_IN_INACTIVE.status)
                }
            )

            // Counts opted-out notification types of the plug-in reminder service; null if that
            // service is missing.
            val notificationCount = notificationPreferenceObject.preferences.find {
                it.serviceName == serviceTypeUpdate.type
            }?.notificationTypes?.count { !it.isOptIn }
            // Turning on always sends the PUT; turning off sends the inactive state only when the
            // count is 3, e.g. switching off email after push and text were already off.
            if (valueUpdate || notificationCount == 3) {
                plugInReminderServicePut.getPlugInReminderPut(
                    SXMAccount.getInstance().accountId,
                    conversationId,
                    vin,
                    postBody,
                    this
                )
            } else {
                view.showLoading(false)
                processResponseObject()
            }
        } else {
            view.showLoading(false)
            processResponseObject()
        }
    }

    override fun onUpdateNotificationPreferenceFailure(
        sxmTelematicsError: SXMTelematicsError?,
        conversationId: String?
    ) {
        revertUpdatedChanges()
    }

    // Handle success PUT Plugin reminder service
    fun onPutActionSuccess() {
        // Finishes the plug-in reminder flow by redrawing from the stored object.
        view.showLoading(false)
        processResponseObject()
    }

    // Handle failure PUT Plugin reminder service
    fun onPutActionFailure() {
        // Reverts the stored preference just as a failed preference update does.
        revertUpdatedChanges()
    }

    // Handle success PUT Plugin reminder service with result id
    override fun onPlugInReminderServiceInitiated(
        responseEntity: RemoteServiceResponse,
        conversationId: String?,
        serviceTypePost: String
    ) {
        // The cast throws ClassCastException for any other response type.
        val serviceRequestId = (responseEntity as PlugInReminderResponse).svcReqId
        // The status presenter polls with the shared timing values, keeps the conversation id and
        // reports back to this presenter.
        PlugInReminderStatusPresenter(
            vin,
            serviceTypePost,
            requestTimedOut,
            startDelay,
            pollingDelay,
            this, conversationId
        ).startPolling(serviceRequestId)
    }

    // Handle failure response when PUT plugin reminder service fails
    override fun onPlugInReminderServiceFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        // Only hides loading and shows a message; the stored object keeps the updated preference.
        view.showLoading(false)
        view.printErrorMessage("Error plugin Reminder")
    }

    private fun validateRemoteCategory() {
        val currentVehicle: SXMConnectedVehicle = SXMAccount.getInstance().currentVehicle
        // Each removal affects only the name it matches; removing an absent name does nothing.
        if (!currentVehicle.isVehicleLocatorActive) {
            subList.remove("VEHICLE_LOCATOR")
        }
        if (!currentVehicle.isFlashLightsHornActive) {
            subList.remove("REMOTE_HORNBLOW_LIGHTFLASH")
        }
        if (!currentVehicle.isDoorLockActive) {
            subList.remove("REMOTE_DOOR_LOCK")
        }
        if (!currentVehicle.isDoorUnlockActive) {
            subList.remove("REMOTE_DOOR_UNLOCK")
        }
        if (!currentVehicle.isRemoteStartActive) {
            subList.remove("REMOTE_START")
        }
    }

    private fun validateMonitoringCategory() {
        val currentVehicle: SXMConnectedVehicle = SXMAccount.getInstance().currentVehicle
        // Each inactive monitoring feature is removed; VEHICLE_DIAGNOSTIC has no check here.
        if (!currentVehicle.isCurfewAlertsActive) {
            subList.remove("CURFEW_ALERT")
        }
        if (!currentVehicle.isSpeedAlertsActive) {
            subList.remove("SPEED_ALERT")
        }
        if (!currentVehicle.isAlarmsActive) {
            subList.remove("ALARM_NOTIFICATION")
        }
        if (!currentVehicle.isGeoFenceAlertsActive) {
            subList.remove("GEOFENCE")
        }
        if (!currentVehicle.isStolenVehicleLocatorActive) {
            subList.remove("STOLEN_VEHICLE_LOCATOR")
        }
    }

    companion object {
        /**
         * Maps each service type's string to its enum; fromValue returns null for unknown strings.
         */
        private val map = EvPreferenceServiceType.values().associateBy(EvPreferenceServiceType::type)
        fun fromValue(type: String) = map[type]
    }
}

//To add new available actions/features to this screen

val REMOTE_CATEGORY_ITEMS = listOf(

    "REMOTE_DOOR_LOCK",
    "REMOTE_DOOR_UNLOCK",
    "REMOTE_START",
    "REMOTE_HORNBLOW_LIGHTFLASH",
    "VEHICLE_LOCATOR"
)

/**
 * The order here is the monitoring screen's row order.
 */
val MONITORING_CATEGORY_ITEMS = listOf(

    "GEOFENCE",
    "CURFEW_ALERT",
    "SPEED_ALERT",
    "VEHICLE_DIAGNOSTIC",
    "STOLEN_VEHICLE_LOCATOR",
    "ALARM_NOTIFICATION"
)

/**
 * The subtraction keeps the order of the remaining items.
 */
val MONITORING_CATEGORY_NO_VHR = MONITORING_CATEGORY_ITEMS.minus("VEHICLE_DIAGNOSTIC")

/**
 * The order here is the EV settings row order; PLUGIN_REMINDER is the entry that takes the extra
 * plug-in reminder PUT path.
 */
val EV_CATEGORY_ITEMS =
    listOf("VEHICLE_CHARGE", "REMOTE_HVAC", "PLUGIN_REMINDER", "EV_ROUTE_PLAN")
