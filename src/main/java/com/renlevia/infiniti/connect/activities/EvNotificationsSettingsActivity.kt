/*
 * Lists the notification categories for the current vehicle and opens the detail screen for the
 * one tapped. In demo mode the list is hidden and a notice is shown. Neither the adapter nor the
 * lazily built presenter is set up. Otherwise a vehicle whose isPZ1A flag is set gets a fixed list
 * of three categories built here. Any other vehicle asks the presenter, which calls back
 * processCategoryItems with service keys that become two rows whose descriptions name the
 * services.
 */
package com.renlevia.infiniti.connect.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.electricvehicle.notification.EvNotificationsCategoryPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvNotificationsCategoryContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CategoryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.CategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvNotificationCategory
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCategoryClickListener
import android.os.Bundle

class EvNotificationsSettingsActivity : EvBaseActivity(), EvNotificationsCategoryContract.EvNotificationView {

    private val evAdapter = ElectricVehicleAdapter()
    /**
     * Built on first access, so demo mode and isPZ1A vehicles never create it.
     */
    private val notificationPresenter: EvNotificationsCategoryPresenter by lazy {
        EvNotificationsCategoryPresenter(this,
                                         SXMAccount.getInstance().currentVehicle.vin)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications_settings)
        setupToolbar(findViewById(R.id.toolbar_ev),
                     resources.getString(R.string.notification_settings),
                     resources.getString(R.string.back), "", true, true,
                     false, false)

        // Demo mode leaves the recycler view without a layout manager or adapter, so the click
        // listener is never registered and no list is requested.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) //if demo mode selected, and user tries to navigate notification screen
        {
            findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.demo_not_available).visibility = View.VISIBLE
        } else {
            val linearLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
                layoutManager = linearLayoutManager
                adapter = evAdapter
            }
            evAdapter.setCategoryClickListener(object : OnCategoryClickListener {
                override fun onCategoryClicked(it: CategoryType) {
                    setCategoryListener(it)
                }
            })

            // For isPZ1A vehicles the descriptions are fixed strings, while other vehicles
            // describe each category by the services the presenter reports.
            if (SXMAccount.getInstance().currentVehicle.isPZ1A) {
                evAdapter.populateList(settingsPreferencesList())
            } else {
                getNotificationPreferences()
            }
        }
    }

    /**
     * Every row built in this activity carries a CategoryType.NotificationCategory, and the cast
     * unwraps its EvNotificationCategory for the detail screen's extra.
     */
    private fun setCategoryListener(category: CategoryType?) {
        launchNotificationDetailActivity(this, (category as CategoryType.NotificationCategory).category)
    }

    /**
     * Three rows with fixed descriptions, including an EV row that the presenter path in
     * processCategoryItems does not build.
     */
    private fun settingsPreferencesList(): List<ElectricVehicleItem> = listOf(
            CategoryItem(getString(R.string.remote_services),
                    getString(R.string.ev_remote_category_description),
                    CategoryType.NotificationCategory(EvNotificationCategory.REMOTE_SERVICE)),
            CategoryItem(getString(R.string.monitoring_alerts),
                    getString(R.string.ev_monitoring_category_description),
                    CategoryType.NotificationCategory(EvNotificationCategory.MONITORING_ALERT)),
            CategoryItem(getString(R.string.ev),
                    getString(R.string.ev_services_category_description),
                    CategoryType.NotificationCategory(EvNotificationCategory.EV_SETTINGS))
    )

    private fun getNotificationPreferences() {
        notificationPresenter.getNotificationList()
    }

    /**
     * Turns a service key into its display name; for example, "GEOFENCE" gives the geofencing
     * string. Any key not listed falls back to the speed alert title, the same as "SPEED_ALERT".
     */
    fun getViewString(item: String): String {
        return when (item) {
            "VEHICLE_LOCATOR" -> getString(R.string.parked_car_finder)
            "GEOFENCE" -> getString(R.string.geofencing)
            "REMOTE_DOOR_LOCK" -> getString(R.string.service_remote_door_lock)
            "REMOTE_DOOR_UNLOCK" -> getString(R.string.service_remote_door_unlock)
            "REMOTE_START" -> getString(R.string.service_remote_engine_start_stop)
            "VEHICLE_DIAGNOSTIC" -> getString(R.string.vhr)
            "CURFEW_ALERT" -> getString(R.string.curfew)
            "ALARM_NOTIFICATION" -> getString(R.string.alarms)
            "STOLEN_VEHICLE_LOCATOR" -> getString(R.string.svl)
            "REMOTE_HORNBLOW_LIGHTFLASH" -> getString(R.string.service_remote_horns_lights_lights_only)
            "SPEED_ALERT" -> getString(R.string.speed_alert_title)
            else -> getString(R.string.speed_alert_title)
        }
    }

    /**
     * Maps each key of both lists through getViewString, keeping their order, and shows one remote
     * services row and one monitoring alerts row.
     */
    override fun processCategoryItems(remoteCategoryItems: List<String>,
                                      monitoringCategoryItems: List<String>) {
        val remoteList = arrayListOf<String>()
        val monitorList = arrayListOf<String>()
        val evCategoryItems = arrayListOf<ElectricVehicleItem>()

        remoteCategoryItems.forEach {
            remoteList.add(getViewString(it))
        }
        monitoringCategoryItems.forEach {
            monitorList.add(getViewString(it))
        }
        // List.toString gives "[Door lock, Engine start]"; stripping the brackets leaves "Door
        // lock, Engine start" as the row description, and an empty list yields an empty
        // description.
        val monitorText = monitorList.toString().replace("[", "").replace("]", "")
        val remoteText = remoteList.toString().replace("[", "").replace("]", "")
        evCategoryItems.apply {
            add(CategoryItem(getString(R.string.remote_services),
                    remoteText,
                    CategoryType.NotificationCategory(EvNotificationCategory.REMOTE_SERVICE)))
            add(CategoryItem(getString(R.string.monitoring_alerts),
                    monitorText,
                    CategoryType.NotificationCategory(EvNotificationCategory.MONITORING_ALERT)))
        }
        // Hands these two rows to the adapter.
        evAdapter.populateList(evCategoryItems)
    }

    /**
     * Called by the presenter to report an error, which is shown in a simple OK dialog.
     */
    override fun printErrorMessage(message: String) {
        SxmDialogUtil.showSimpleOkDialog(this, "", message)
    }

    /**
     * The toolbar's right text and icon have no action here.
     */
    override fun onToolBarRightTextClicked() {
    }

    override fun onToolBarRightIconClicked() {
    }
}
