/*
 * Lists the past-activity categories for the current vehicle and opens a history screen when a row
 * is tapped. Outside demo mode, onCreate builds a ParentalControlPresenter and asks it for active
 * services. The presenter answers through showActiveServices or failedToLoadActiveServices, the
 * ParentalControlContract.View callbacks. showActiveServices turns the returned names into rows,
 * adds optional rows from vehicle flags and fills the shared adapter, while onViewCreated binds
 * that adapter to the RecyclerView and sends row clicks to onCategoryClicked. In demo mode no
 * presenter is made and only a not-available message shows.
 */
package com.renlevia.infiniti.connect.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryCategoryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ActivityHistoryCategory
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.presenter.ParentalControlPresenter
import com.renlevia.infiniti.connect.presenter.mvpviews.ParentalControlContract
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.OnHistoryCategoryListener

private const val ACTIVITY_HISTORY_PAST_BOUNDARY_ALERTS_BUTTON_PRESSED = "activityhistorypastboundaryalertsbuttonpressed"
private const val ACTIVITY_HISTORY_PAST_CURFEW_ALERTS_BUTTON_PRESSED = "activityhistorypastcurfewalertsbuttonpressed"
private const val ACTIVITY_HISTORY_PAST_REMOTE_CHARGE_BUTTON_PRESSED = ""
private const val ACTIVITY_HISTORY_PAST_REMOTE_SERVICES_BUTTON_PRESSED = "activityhistorypastremoteservicesbuttonpressed"
private const val ACTIVITY_HISTORY_PAST_SPEED_ALERTS_BUTTON_PRESSED = "activityhistorypastspeedalertsbuttonpressed"
private const val ACTIVITY_HISTORY_PAST_VALET_ALERTS_BUTTON_PRESSED = "activityhistorypastvaletalertsbuttonpressed"

class ActivityHistoryPastFragment : AppFragment(), ParentalControlContract.View {
    /**
     * Built with the fragment, not in onViewCreated, so showActiveServices can fill it whenever
     * the presenter answers, even before the list view is bound to it.
     */
    private val evAdapter = ElectricVehicleAdapter()
    /**
     * Set only outside demo mode; reading it in demo mode would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentalControlPresenter: ParentalControlPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            parentalControlPresenter = ParentalControlPresenter(this)
            // The fetch starts here, before any view exists, so results may arrive before or after
            // onViewCreated.
            parentalControlPresenter.getActiveServicesList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activity_history_past, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            // Bridges adapter clicks to the private handler below; it is set only when the list is
            // shown.
            evAdapter.setHistoryCategoryListener(object : OnHistoryCategoryListener{
                override fun onCategoryClicked(category: ActivityHistoryCategory) {
                    this@ActivityHistoryPastFragment.onCategoryClicked(category)
                }
            })

            val layoutManager = LinearLayoutManager(context)
            val recyclerView = view.findViewById<RecyclerView>(R.id.ev_items_recycler_view)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = evAdapter
            val notAvailableTxt = view.findViewById<TextView>(R.id.txt_not_available)
            // Services are available here, so the not-available message stays hidden.
            notAvailableTxt.visibility = View.GONE
        } else {
            val notAvailableTxt = view.findViewById<TextView>(R.id.txt_not_available)
            notAvailableTxt.visibility = View.VISIBLE
        }
    }

    private fun onCategoryClicked(category: ActivityHistoryCategory) {
        // Each alert category records its analytics action and then opens the history detail
        // screen with its own key: boundary alerts use "GEOFENCE", and remote services pass the
        // door-lock service type's value. Charge history opens a separate screen with no analytics
        // call, and any other category does nothing.
        when (category) {
            ActivityHistoryCategory.CURFEW_ALERT -> {
                AppAnalytics.trackAction(ACTIVITY_HISTORY_PAST_CURFEW_ALERTS_BUTTON_PRESSED)
                Navigator.launchHistoryDetailScreen(activity, "CURFEW_ALERT")
            }
            ActivityHistoryCategory.SPEED_ALERT -> {
                AppAnalytics.trackAction(ACTIVITY_HISTORY_PAST_SPEED_ALERTS_BUTTON_PRESSED)
                Navigator.launchHistoryDetailScreen(activity, "SPEED_ALERT")
            }
            ActivityHistoryCategory.BOUNDARY_ALERT -> {
                AppAnalytics.trackAction(ACTIVITY_HISTORY_PAST_BOUNDARY_ALERTS_BUTTON_PRESSED)
                Navigator.launchHistoryDetailScreen(activity, "GEOFENCE")
            }
            ActivityHistoryCategory.VALET_ALERT -> {
                AppAnalytics.trackAction(ACTIVITY_HISTORY_PAST_VALET_ALERTS_BUTTON_PRESSED)
                Navigator.launchHistoryDetailScreen(activity, "VALET")
            }
            ActivityHistoryCategory.REMOTE_SERVICES -> {
                AppAnalytics.trackAction(ACTIVITY_HISTORY_PAST_REMOTE_SERVICES_BUTTON_PRESSED)
                Navigator.launchHistoryDetailScreen(activity, RemoteServiceType.REMOTE_DOOR_LOCK.value)
            }
            ActivityHistoryCategory.REMOTE_CHARGE -> Navigator.launchEvChargeHistoryScreen(activity)
            else -> {
            }
        }
    }

    override fun failedToLoadActiveServices(error: SXMTelematicsError?) {
        // Shows an untitled generic error; the list is not filled, so it stays as it was.
        SxmDialogUtil.showSimpleOkDialog(context, "", getString(R.string.unknown_error_msg))
    }

    override fun showActiveServices(activeServicesList: List<String>?) {
        // Row order is the matched services in the order returned, then remote services, then
        // charge history. With a null list only those two optional rows can appear.
        val items = mutableListOf<ActivityHistoryCategoryItem>()
        activeServicesList?.forEach {
            val category = getCategoryByName(it)
            if (category != null) {
                // The row title is the service's own text, not the resource label it matched.
                items.add(ActivityHistoryCategoryItem(it, category))
            }
        }

        if (addRemoteServices()) {
            items.add(ActivityHistoryCategoryItem(getString(R.string.remote_services), ActivityHistoryCategory.REMOTE_SERVICES))
        }

        if (addRemoteCharge()) {
            items.add(ActivityHistoryCategoryItem(getString(R.string.ev_charge_history), ActivityHistoryCategory.REMOTE_CHARGE))
        }

        evAdapter.populateList(items)
    }

    private fun addRemoteCharge(): Boolean {
        // Needs both the current vehicle's isPZ1A flag and the session's charging-history flag;
        // with no current vehicle this is false.
        val vehicle = SXMAccount.getInstance().currentVehicle
        return vehicle?.isPZ1A == true && SXMSessionManager.isChargingHistoryAvailable()
    }

    private fun addRemoteServices(): Boolean {
        val vehicle = SXMAccount.getInstance().currentVehicle
        // Any one of the six remote flags is enough; a null vehicle gives false for each, so no
        // row is added.
        return vehicle?.isDoorLockActive == true || vehicle?.isDoorUnlockActive == true ||
                vehicle?.isFlashLightsHornActive == true || vehicle?.isLightsOnlyActive == true ||
                vehicle?.isRemoteStartActive == true || vehicle?.isRemoteStopActive == true
    }

    private fun getCategoryByName(name: String?): ActivityHistoryCategory? {
        // Matching is case-insensitive against localized resource labels, so it follows the device
        // language. The checks run in order and the first match wins; a null name equals none of
        // them, so it returns null and the row is dropped.
        if (name.equals(getString(R.string.label_curfew_alerts), true)) {
            return ActivityHistoryCategory.CURFEW_ALERT
        }
        if (name.equals(getString(R.string.label_speed_alerts), true)) {
            return ActivityHistoryCategory.SPEED_ALERT
        }
        if (name.equals(getString(R.string.label_geofence_alerts), true)) {
            return ActivityHistoryCategory.BOUNDARY_ALERT
        }
        if (name.equals(getString(R.string.label_valet_alerts), true)) {
            return ActivityHistoryCategory.VALET_ALERT
        }

        return null
    }

    override fun getAnalyticName(): String {
        // Returns an empty name while the fragment is not attached.
        return if (isAdded) this.javaClass.simpleName else ""
    }

    override fun isDefaultTrackingEnabled(): Boolean {
        // Detached gives false, no arguments gives true, and otherwise the "tracking_enabled" flag
        // applies, defaulting to true when it is absent.
        return if (!isAdded) {
            false
        } else if (arguments == null) {
            true
        } else arguments?.getBoolean("tracking_enabled", true) ?: true
    }

    companion object {
        @JvmStatic
        fun newInstance(): ActivityHistoryPastFragment {
            return ActivityHistoryPastFragment()
        }
    }
}
