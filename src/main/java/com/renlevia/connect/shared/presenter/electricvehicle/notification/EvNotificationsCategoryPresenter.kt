/*
 * Loads the contact's notification preferences for a VIN and splits the returned service names
 * into a remote list and a monitoring list for the view. getNotificationList fills subRemote and
 * subMonitoring from fixed constants, shows loading and starts the request with this presenter as
 * callback. The success callback stores the response and runs processResponseObject. That step
 * trims both lists by the current vehicle's active services, keeps only returned preferences whose
 * names remain, and hands both ordered name lists to view.processCategoryItems. A failed request
 * or a response without preferences ends in an error message instead.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.notification

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactPreference
import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications
import com.renlevia.connect.shared.model.internal.service.notifications.preferences.GetNotificationPreferencesServiceImpl
import com.renlevia.connect.shared.model.service.notifications.preferences.GetNotificationPreferencesService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvNotificationsCategoryContract

/**
 * Presenter for the EV notification settings categories
 */
class EvNotificationsCategoryPresenter(val view: EvNotificationsCategoryContract.EvNotificationView,
                                       val vin: String) : EvNotificationsCategoryContract.EvNotificationPresenter,
    GetNotificationPreferencesService.NotificationPreferencesServiceCallback {

    /**
     * Set only in the success callback, so calling processResponseObject before a successful
     * response throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationPreferenceObject: ContactReceiveNotifications

    private val serviceGet = GetNotificationPreferencesServiceImpl()


    /**
     * Allowed remote service names in display order; where a name sits in this list decides where
     * it appears in the remote list sent to the view.
     */
    val subRemote = mutableListOf<String>()

    /**
     * Allowed monitoring service names with the same role; which constant it starts from depends
     * on the account's country code.
     */
    val subMonitoring = mutableListOf<String>()

    override fun getNotificationList() {
       // Fill the allowed lists before the request so they are ready when the success callback
       // filters against them. Each call clears and refills them.
       setLocalStringLists()
        view.showLoading(true)
        // Each request gets a new conversation id, and the result comes back to
        // onGetNotificationPreferenceSuccess or onGetNotificationPreferenceFailure on this object.
        serviceGet.getNotificationPreferences(Utils.generateConversationId(), vin, this)
    }

    private fun setLocalStringLists() {
        subRemote.clear()
        subMonitoring.clear()
        subRemote.addAll(REMOTE_CATEGORY_ITEMS)
        when {

            // Accounts with country code MX start from MONITORING_CATEGORY_NO_VHR, and every other
            // account starts from MONITORING_CATEGORY_ITEMS.
            SXMAccount.getInstance().countryCode == "MX" -> subMonitoring.addAll(
                MONITORING_CATEGORY_NO_VHR
            )
            else -> subMonitoring.addAll(MONITORING_CATEGORY_ITEMS)
        }
    }

    /**
     * method is called when preferences are successfully fetched from API
     * @param contactReceiveNotifications
     * @param conversationId
     */
    override fun onGetNotificationPreferenceSuccess(contactReceiveNotifications: ContactReceiveNotifications, conversationId: String?) {
        view.showLoading(false)
        notificationPreferenceObject = contactReceiveNotifications
        processResponseObject()
    }

    /**
     * method is called when fetching the preferences fails
     */
    override fun onGetNotificationPreferenceFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        view.showLoading(false)
        view.printErrorMessage("Error loading the notification preferences")
    }

    /**
     * method parses the data set before showing data to UI
     */
    fun processResponseObject() {

        // A response whose preferences are null gets the same message as a failed request, and the
        // view receives no category items.
        when(notificationPreferenceObject.preferences){
            null-> view.printErrorMessage("Error loading the notification preferences")
            else -> processNotificationList(notificationPreferenceObject.preferences!!)
        }
    }

    /**
     * processes the notification list into separate category lists
     */
    fun processNotificationList(servicePreferenceList: List<ContactPreference>) {

        // Trimming runs when the response arrives, so it uses the vehicle state at that moment,
        // and it must come before the filters below.
        validateRemoteCategory()
        validateMonitoringCategory()

        val destinationRemote : List<ContactPreference> = servicePreferenceList.filter { it.serviceName in  subRemote}
        val destinationMonitoring : List<ContactPreference> = servicePreferenceList.filter { it.serviceName in subMonitoring}


        // Sorting by index puts names in the allowed list's order rather than the response's
        // order: if subRemote were [REMOTE_START, REMOTE_DOOR_LOCK] and the response held them
        // reversed, the result is [REMOTE_START, REMOTE_DOOR_LOCK]. Duplicate names in the
        // response are kept.
        val remoteCatgoryItems = destinationRemote.map { it.serviceName }.sortedBy { subRemote.indexOf(it)  }
        val monitoringCategoryItems = destinationMonitoring.map { it.serviceName }.sortedBy { subMonitoring.indexOf(it)  }



        view.processCategoryItems(remoteCatgoryItems, monitoringCategoryItems)
    }


    private fun validateRemoteCategory() {

        // Removing a name that is not in the list does nothing, so each check works whatever the
        // starting list holds.
        SXMAccount.getInstance().currentVehicle.let {
            if(!it.isVehicleLocatorActive)
                subRemote.remove("VEHICLE_LOCATOR")
            if(!it.isFlashLightsHornActive)
                subRemote.remove("REMOTE_HORNBLOW_LIGHTFLASH")
            if(!it.isDoorLockActive)
                subRemote.remove("REMOTE_DOOR_LOCK")
            if(!it.isDoorUnlockActive)
                subRemote.remove("REMOTE_DOOR_UNLOCK")
            if(!it.isRemoteStartActive)
                subRemote.remove("REMOTE_START")
        }
    }

    private fun validateMonitoringCategory() {

        SXMAccount.getInstance().currentVehicle.let {
            if(!it.isCurfewAlertsActive)
                subMonitoring.remove("CURFEW_ALERT")
            if(!it.isSpeedAlertsActive)
                subMonitoring.remove("SPEED_ALERT")
            if(!it.isAlarmsActive)
                subMonitoring.remove("ALARM_NOTIFICATION")
            if(!it.isGeoFenceAlertsActive)
                subMonitoring.remove("GEOFENCE")
            if(!it.isStolenVehicleLocatorActive)
                subMonitoring.remove("STOLEN_VEHICLE_LOCATOR")
            // STOLEN_VEHICLE_LOCATOR is dropped if its own flag is off or if enhanced roadside
            // assistance is missing from the active services.
            if(!it.activeServices.contains(RemoteServiceType.ENHANCED_ROADSIDE_ASSISTANCE.value))
                subMonitoring.remove("STOLEN_VEHICLE_LOCATOR")
            if(!it.isVHRActive)
                subMonitoring.remove("VEHICLE_DIAGNOSTIC")
        }
    }

    override fun start() {
    }

    override fun stop() {

    }

}
