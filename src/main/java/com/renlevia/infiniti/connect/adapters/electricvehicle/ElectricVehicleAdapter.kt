/*
 * Feeds one RecyclerView list of electric-vehicle rows. Each ElectricVehicleItem's itemType picks
 * a layout and view holder in onCreateViewHolder, and onBindViewHolder casts the holder and item
 * back to the matching pair and hands over the listeners that row needs. Callers register
 * listeners through the setters, load rows with populateList, and later replace single rows
 * through updateAdapterByPosition or updateByItemType. Each of these list changes clears isStable
 * and, when a header listener is set, schedules a delayed reset keyed by stableToken, so
 * drawHeader and clearHeader reach that listener only after the rows have settled. The adapter
 * also answers EvHeaderInterface's header queries for the EvHeaderDecoration it adds to each
 * RecyclerView it is attached to.
 */
package com.renlevia.infiniti.connect.adapters.electricvehicle

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActionButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryCategoryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryTodayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CO2SavingsItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CategoryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ChargeHistoryDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricRateSimulationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvChargeDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvSummaryDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FeatureHeaderItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FilterButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.HvacOverviewItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.LightHornServicesItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.NotificationDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.OverlayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.RemoteButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.StateOfChargeItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SummaryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleLocationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.listeners.EvHeaderInterface
import com.renlevia.infiniti.connect.listeners.EvHeaderListener
import com.renlevia.infiniti.connect.view.EvHeaderDecoration
import com.renlevia.infiniti.connect.viewholders.ActivityHistoryCategoryHolder
import com.renlevia.infiniti.connect.viewholders.ActivityHistoryDetailHolder
import com.renlevia.infiniti.connect.viewholders.ActivityHistoryTodayHolder
import com.renlevia.infiniti.connect.viewholders.OnHistoryCategoryListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ActionButtonUpdateListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ActionButtonViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ButtonViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.CategoryViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ChargeHistoryViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvCO2ViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvChargeInfoViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvDrivingAnalysisViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvElectricRateSimulationViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvLocationViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvSummaryInfoViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvSummaryTripViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvSummaryViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvTimeStampViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EvTripViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.FeatureHeaderViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.FilterButtonViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.HvacOverviewViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.LightsHornServiceViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.LocationCardClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.NotificationDetailViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnActionClickedListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCategoryClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnHvacActionClickedListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnNotificationSettingChanged
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OverlayClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OverlayViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemoteButtonViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemoteClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemotePresenterUpdateListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemoteServiceClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.SingleMessageViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.StateOfChargeViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.VehicleDetailViewHolder

/**
 * One instance is both the data source for the RecyclerView and the EvHeaderInterface passed to
 * every EvHeaderDecoration it creates, so the decorations read the same items list and isStable
 * flag that the update methods change.
 */
class ElectricVehicleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), EvHeaderInterface {

    /**
     * These lateinit listeners are assigned only by the setters further down. Binding a row whose
     * type uses one before its setter has run throws UninitializedPropertyAccessException, so a
     * screen must register every listener its row types need before those rows are bound.
     */
    private lateinit var tabClickListener: VehicleDetailViewHolder.TabClickListener
    private lateinit var featureClickListener: OnFeatureClickListener
    /**
     * Shared by ACTION_BUTTONS, STATE_OF_CHARGE and HVAC_OVERVIEW rows; it is set through
     * setChargeOverviewClickListener.
     */
    private lateinit var actionClickListener: OnActionClickedListener
    private lateinit var hvacActionClickListener: OnHvacActionClickedListener
    private lateinit var categoryClickListener: OnCategoryClickListener
    private lateinit var notificationDetailListener: OnNotificationSettingChanged
    /**
     * Shared by DRIVING_ANALYSIS, CO2_SAVINGS and ELECTRIC_RATE_SIMULATION rows, while
     * FILTER_BUTTON rows use the separate listener on the next line.
     */
    private lateinit var navigationFilterClickListener: EvDrivingAnalysisViewHolder.OnFilterClickedListener
    private lateinit var navigationViewFilterClickListener : FilterButtonViewHolder.OnFilterClickedListener
    private lateinit var buttonClickListener : ButtonViewHolder.OnButtonClickListener
    /**
     * Passed only to ACTION_BUTTONS rows, together with actionClickListener.
     */
    private lateinit var actionButtonUpdateListener: ActionButtonUpdateListener
    private lateinit var remoteClickListener: RemoteClickListener
    private lateinit var updateRateListener: EvElectricRateSimulationViewHolder.UpdateRateListener
    private lateinit var locationClickListener: LocationCardClickListener
    private lateinit var overlayCallClickListener: OverlayClickListener
    private lateinit var engineClickListener: RemoteServiceClickListener
    /**
     * Passed only to REMOTE_BUTTONS rows, together with engineClickListener.
     */
    private lateinit var buttonUpdateListener: RemotePresenterUpdateListener
    private lateinit var activityHistoryClickListener : OnHistoryCategoryListener

    /**
     * Public and mutable, but changes made to it directly are not announced to the RecyclerView
     * and do not touch isStable. populateList and updateAdapterByPosition do both.
     */
    val items = mutableListOf<ElectricVehicleItem>()
    /**
     * False from the moment the list changes until a delayed post resets it. While it is false,
     * drawHeader and clearHeader do nothing. The reset is only scheduled when headerListener is
     * set.
     */
    private var isStable = true
    /**
     * Each list change takes the next value, and a delayed post resets isStable only if its value
     * is still the latest. For example, populateList at 0 ms takes 1 and updateAdapterByPosition
     * at 100 ms takes 2. The first post runs at 300 ms, sees 1 ≠ 2 and does nothing. The second
     * runs at 400 ms, finds 2 and sets the flag.
     */
    private var stableToken = 0
    /**
     * Null until setDrawHeaderListener is called. While it is null, list changes schedule no
     * reset, and drawHeader and clearHeader have nothing to call.
     */
    private var headerListener: EvHeaderListener? = null
    /**
     * Keyed by RecyclerView, so that onDetachedFromRecyclerView removes from each view exactly the
     * decoration added to it on attach.
     */
    private val headerDecorations = mutableMapOf<RecyclerView, EvHeaderDecoration>()

    /**
     * Chooses layout and holder class only from viewType, which getItemViewType takes from the
     * item's itemType. The holder created here must be the class that onBindViewHolder casts to
     * for the same type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each inflate below passes parent so the layout's XML layout params are resolved, and
        // false because RecyclerView adds the row view to itself.
        val inflater = LayoutInflater.from(parent.context)

        // A subject-less when compares viewType with each EvItemType value in order, and the first
        // match wins.
        return when {
            viewType == EvItemType.TIMESTAMP.type -> {
                val view = inflater.inflate(R.layout.ev_timestamp_item, parent, false)
                EvTimeStampViewHolder(view)
            }
            viewType == EvItemType.SINGLE_LINE_MESSAGE.type -> {
                val view = inflater.inflate(R.layout.ev_single_line_item, parent, false)
                SingleMessageViewHolder(view)
            }
            viewType == EvItemType.FEATURE_HEADER.type -> {
                val view = inflater.inflate(R.layout.ev_feature_header_item, parent, false)
                FeatureHeaderViewHolder(view)
            }
            viewType == EvItemType.VEHICLE_DETAIL.type -> {
                val view = inflater.inflate(R.layout.ev_vehicle_info_item, parent, false)
                VehicleDetailViewHolder(view)
            }
            viewType == EvItemType.ACTION_BUTTONS.type -> {
                val view = inflater.inflate(R.layout.ev_action_buttons_item, parent, false)
                ActionButtonViewHolder(view)
            }
            viewType == EvItemType.STATE_OF_CHARGE.type -> {
                val view = inflater.inflate(R.layout.ev_state_of_charge_card_item, parent, false)
                StateOfChargeViewHolder(view)
            }
            viewType == EvItemType.HVAC_OVERVIEW.type -> {
                val view = inflater.inflate(R.layout.ev_hvac_overview_card_item, parent, false)
                HvacOverviewViewHolder(view)
            }
            viewType == EvItemType.CHARGE_DETAIL.type -> {
                val view = inflater.inflate(R.layout.ev_charge_description_item, parent, false)
                EvChargeInfoViewHolder(view)
            }
            // Reuses the CHARGE_DETAIL layout but builds a different holder, so the two types
            // share views and differ only in how they are filled.
            viewType == EvItemType.SUMMARY_DETAIL.type -> {
                val view = inflater.inflate(R.layout.ev_charge_description_item, parent, false)
                EvSummaryInfoViewHolder(view)
            }
            viewType == EvItemType.NOTIFICATIONS_CATEGORY.type -> {
                val view = inflater.inflate(R.layout.ev_category_item, parent, false)
                CategoryViewHolder(view)
            }
            viewType == EvItemType.NOTIFICATION_DETAIL.type -> {
                val view = inflater.inflate(R.layout.ev_notif_detail_item, parent, false)
                NotificationDetailViewHolder(view)
            }
            viewType == EvItemType.EV_CHARGE_HISTORY.type -> {
                val view = inflater.inflate(R.layout.ev_charge_history_item, parent, false)
                ChargeHistoryViewHolder(view)
            }
            viewType == EvItemType.BUTTON_ITEM.type -> {
                val view = inflater.inflate(R.layout.ev_button_item, parent, false)
                ButtonViewHolder(view)
            }
            viewType == EvItemType.MY_EV_SUMMARY.type -> {
                val view = inflater.inflate(R.layout.ev_summary_item, parent, false)
                EvSummaryViewHolder(view)
            }
            viewType == EvItemType.DRIVING_ANALYSIS.type -> {
                val view = inflater.inflate(R.layout.ev_driving_analysis_item, parent, false)
                EvDrivingAnalysisViewHolder(view)
            }
            // CO2_SAVINGS and TRIP both reuse the DRIVING_ANALYSIS layout with their own holders.
            viewType == EvItemType.CO2_SAVINGS.type -> {
                val view = inflater.inflate(R.layout.ev_driving_analysis_item, parent, false)
                EvCO2ViewHolder(view)
            }
            viewType == EvItemType.TRIP.type -> {
                val view = inflater.inflate(R.layout.ev_driving_analysis_item, parent, false)
                EvTripViewHolder(view)
            }
            viewType == EvItemType.DRIVING_TRIP.type -> {
                val view = inflater.inflate(R.layout.ev_driving_analysis_trip_item, parent, false)
                EvSummaryTripViewHolder(view)
            }
            viewType == EvItemType.FILTER_BUTTON.type -> {
                val view = inflater.inflate(R.layout.ev_filter_buttons_item, parent, false)
                FilterButtonViewHolder(view)
            }
            viewType == EvItemType.ACTIVITY_HISTORY_CATEGORY.type ->{
                val view = inflater.inflate(R.layout.activity_history_item, parent, false)
                ActivityHistoryCategoryHolder(view)
            }
            viewType == EvItemType.ACTIVITY_HISTORY_TODAY.type ->{
                val view = inflater.inflate(R.layout.activity_history_today_item, parent, false)
                ActivityHistoryTodayHolder(view)
            }
            viewType == EvItemType.ACTIVITY_HISTORY_DETAIL.type ->{
                val view = inflater.inflate(R.layout.activity_history_detail_item, parent, false)
                ActivityHistoryDetailHolder(view)
            }
            viewType == EvItemType.ELECTRIC_RATE_SIMULATION.type -> {
                val view = inflater.inflate(R.layout.ev_electric_rate_simulation_item, parent, false)
                EvElectricRateSimulationViewHolder(view)
            }
            viewType == EvItemType.LIGHT_HORN_SERVICES.type -> {
                val view = inflater.inflate(R.layout.ev_lights_horn_services_item, parent, false)
                LightsHornServiceViewHolder(view)
            }
            viewType == EvItemType.VEHICLE_LOCATION.type -> {
                val view = inflater.inflate(R.layout.ev_vehicle_location_item, parent, false)
                EvLocationViewHolder(view)
            }
            viewType == EvItemType.OVERLAY_MESSAGE.type -> {
                val view = inflater.inflate(R.layout.ev_overlay_message_item, parent, false)
                OverlayViewHolder(view)
            }
            viewType == EvItemType.REMOTE_BUTTONS.type -> {
                val view = inflater.inflate(R.layout.ev_action_ice_buttons_item, parent, false)
                RemoteButtonViewHolder(view)
            }
            else -> { // default for unknown view types
                // An unmatched type still gets a holder, so RecyclerView never receives null.
                // onBindViewHolder has no branch for such a type, so the row stays as inflated.
                val view = inflater.inflate(R.layout.ev_timestamp_item, parent, false)
                EvTimeStampViewHolder(view)
            }
        }
    }

    /**
     * Casts the holder and item to the pair for the row's type. An item whose itemType does not
     * match its class, for example a CategoryItem tagged TIMESTAMP, throws ClassCastException
     * here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // Read before the type check, so an out-of-range position throws IndexOutOfBoundsException
        // from the list itself.
        val item = items[position]

        // The type comes from the same item being bound. RecyclerView only hands over a holder
        // created for this same view type, so the holder cast matches the class chosen in
        // onCreateViewHolder.
        when (getItemViewType(position)) {
            EvItemType.TIMESTAMP.type -> {
                val viewHolder = holder as EvTimeStampViewHolder
                viewHolder.inflateLayout(item as TimestampItem)
            }
            EvItemType.SINGLE_LINE_MESSAGE.type -> {
                val viewHolder = holder as SingleMessageViewHolder
                viewHolder.inflateLayout(item as SingleLineItem)
            }
            EvItemType.FEATURE_HEADER.type -> {
                val viewHolder = holder as FeatureHeaderViewHolder
                // FEATURE_HEADER rows get the feature listener. Its lateinit must already be set,
                // or this line throws.
                viewHolder.inflateLayout(item as FeatureHeaderItem, featureClickListener)
            }
            EvItemType.VEHICLE_DETAIL.type -> {
                val viewHolder = holder as VehicleDetailViewHolder
                viewHolder.inflateLayout(item as VehicleDetailItem, tabClickListener)
            }
            EvItemType.ACTION_BUTTONS.type -> {
                val viewHolder = holder as ActionButtonViewHolder
                viewHolder.inflateLayout(item as ActionButtonItem, actionClickListener,actionButtonUpdateListener)
            }
            EvItemType.STATE_OF_CHARGE.type -> {
                val viewHolder = holder as StateOfChargeViewHolder
                viewHolder.inflateLayout(item as StateOfChargeItem, actionClickListener)
            }
            EvItemType.HVAC_OVERVIEW.type -> {
                val viewHolder = holder as HvacOverviewViewHolder
                viewHolder.inflateLayout(item as HvacOverviewItem, actionClickListener, hvacActionClickListener)
            }
            EvItemType.CHARGE_DETAIL.type -> {
                val viewHolder = holder as EvChargeInfoViewHolder
                viewHolder.inflateLayout(item as EvChargeDescriptionItem)
            }
            EvItemType.SUMMARY_DETAIL.type -> {
                val viewHolder = holder as EvSummaryInfoViewHolder
                viewHolder.inflateLayout(item as EvSummaryDescriptionItem)
            }
            EvItemType.NOTIFICATIONS_CATEGORY.type -> {
                val viewHolder = holder as CategoryViewHolder
                viewHolder.inflateLayout(item as CategoryItem, categoryClickListener)
            }
            EvItemType.NOTIFICATION_DETAIL.type -> {
                val viewHolder = holder as NotificationDetailViewHolder
                viewHolder.inflateLayout(item as NotificationDetailItem, notificationDetailListener)
            }
            EvItemType.EV_CHARGE_HISTORY.type -> {
                val viewHolder = holder as ChargeHistoryViewHolder
                viewHolder.inflateLayout(item as ChargeHistoryDetailItem)
            }
            EvItemType.BUTTON_ITEM.type -> {
                val viewHolder = holder as ButtonViewHolder
                viewHolder.inflateLayout(item as ButtonItem, buttonClickListener)
            }
            EvItemType.MY_EV_SUMMARY.type -> {
                val viewHolder = holder as EvSummaryViewHolder
                viewHolder.inflateLayout(item as SummaryItem)
            }
            EvItemType.DRIVING_ANALYSIS.type -> {
                val viewHolder = holder as EvDrivingAnalysisViewHolder
                viewHolder.inflateLayout(item as DrivingAnalysisItem, navigationFilterClickListener)
            }
            EvItemType.CO2_SAVINGS.type -> {
                val viewHolder = holder as EvCO2ViewHolder
                viewHolder.inflateLayout(item as CO2SavingsItem, navigationFilterClickListener)
            }
            EvItemType.TRIP.type -> {
                val viewHolder = holder as EvTripViewHolder
                viewHolder.inflateLayout(item as TripItem)
            }
            EvItemType.ELECTRIC_RATE_SIMULATION.type ->{
                val viewHolder = holder as EvElectricRateSimulationViewHolder
                // The rate-simulation row receives the filter listener shared with the
                // driving-analysis and CO2 rows, plus its own rate listener.
                viewHolder.inflateLayout(item as ElectricRateSimulationItem,navigationFilterClickListener,updateRateListener)
            }
            EvItemType.DRIVING_TRIP.type -> {
                val viewHolder = holder as EvSummaryTripViewHolder
                // TRIP and DRIVING_TRIP rows both hold a TripItem but are shown by different
                // holders and layouts.
                viewHolder.inflateLayout(item as TripItem)
            }
            EvItemType.FILTER_BUTTON.type -> {
                val viewHolder = holder as FilterButtonViewHolder
                viewHolder.inflateLayout(item as FilterButtonItem, navigationViewFilterClickListener)
            }
            EvItemType.ACTIVITY_HISTORY_CATEGORY.type -> {
                val viewHolder = holder as ActivityHistoryCategoryHolder
                viewHolder.inflateLayout(item as ActivityHistoryCategoryItem, activityHistoryClickListener)
            }
            EvItemType.ACTIVITY_HISTORY_TODAY.type ->{
               val viewHolder = holder as ActivityHistoryTodayHolder
                // Passes itemCount, which is the size of the whole adapter list and not a count of
                // history rows. For a list of 5 rows of mixed types, the holder receives 5.
                viewHolder.inflateLayout(item as ActivityHistoryTodayItem, itemCount)
            }
            EvItemType.ACTIVITY_HISTORY_DETAIL.type ->{
                val viewHolder = holder as ActivityHistoryDetailHolder
                viewHolder.inflateLayout(item as ActivityHistoryDetailItem)
            }
            EvItemType.LIGHT_HORN_SERVICES.type -> {
                val viewHolder = holder as LightsHornServiceViewHolder
                viewHolder.inflateLayout(item as LightHornServicesItem, remoteClickListener)
            }
            EvItemType.VEHICLE_LOCATION.type ->{
                val viewHolder = holder as EvLocationViewHolder
                viewHolder.inflateLayout(item as VehicleLocationItem, locationClickListener)
            }
            EvItemType.OVERLAY_MESSAGE.type ->{
                val viewHolder = holder as OverlayViewHolder
                viewHolder.inflateLayout(item as OverlayItem, overlayCallClickListener)
            }
            EvItemType.REMOTE_BUTTONS.type ->{
                val viewHolder = holder as RemoteButtonViewHolder
                viewHolder.inflateLayout(item as RemoteButtonItem, engineClickListener,buttonUpdateListener)
            }

        }
    }

    /**
     * Counts every row, headers included. This is the same size used by the list reads above.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Reads itemType from the stored item, so replacing an item with one of another type changes
     * the holder that RecyclerView creates or reuses for that position.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.type
    }


    /**
     * Replaces the whole list, not merging it with earlier rows, and redraws every row. Listeners
     * set before this call are used when the new rows are bound.
     */
    fun populateList(data: List<ElectricVehicleItem>) {
        isStable = false
        val token = ++stableToken
        // Clears first and then copies the elements of data in order, so the adapter keeps its own
        // list and later changes to the caller's list are not seen.
        items.clear()
        items.addAll(data)
        // The change is not diffed, so every visible row is rebound and no item animations run.
        notifyDataSetChanged()

        if (headerListener != null) {
            // Handler() takes the calling thread's Looper, so this must run on a thread that has
            // one, normally the main thread. Only the post of the latest change sets the flag, so
            // after quick successive changes it turns true 300 ms after the last of them.
            Handler().postDelayed({
                if (token == stableToken) isStable = true
            }, 300)
        }
    }

    /**
     * Direct index into items. A position outside 0 until itemCount throws
     * IndexOutOfBoundsException.
     */
    fun getItemByPosition(position: Int): ElectricVehicleItem {
        return items[position]
    }

    /**
     * Scans in list order and returns the first item whose itemType equals type, or null if none
     * does. For example, with rows of types [TIMESTAMP, FEATURE_HEADER, FEATURE_HEADER],
     * FEATURE_HEADER returns the row at index 1.
     */
    fun getItemByType(type: EvItemType): ElectricVehicleItem? {
        items.forEach {
            if (type == it.itemType)
                return it
        }

        return null
    }

    // replaces the item at the given position; timestamp and single line items sit at 0 or 2
    fun updateAdapterByPosition(position: Int, item: ElectricVehicleItem) {
        // Same token scheme as populateList, so a rapid series of single-row updates keeps
        // isStable false until 300 ms after the last one.
        isStable = false
        val token = ++stableToken
        // The position must already exist in the list. Setting by index never grows the list, and
        // an index equal to the size throws.
        items[position] = item
        // Only the changed row is rebound. If the new item has a different itemType, RecyclerView
        // asks for that type's holder.
        notifyItemChanged(position)

        if (headerListener != null) {
            Handler().postDelayed({
                if (token == stableToken) isStable = true
            }, 300)
        }
    }

    /*
        Function used to select the desired `ElectricVehicleItem` list by comparing the `type`
        and then replace the `item` updating specific item or all the corresponding items.
        isGarageView defaults to true.
     */
    fun updateByItemType(type: EvItemType, item: ElectricVehicleItem, isGarageView: Boolean = true) {

        val position = if (isGarageView) 2 else 0 // position of a timestamp or single line item

        // Timestamp and single-line items ignore the type argument and always overwrite the fixed
        // position chosen above, whatever item currently sits there.
        if (item is TimestampItem) {
            updateAdapterByPosition(position, item)
        } else if (item is SingleLineItem) {
            updateAdapterByPosition(position, item)
        } else {
            // Every row whose itemType equals type is replaced, each through
            // updateAdapterByPosition, so each match starts its own 300 ms reset. Replacing by
            // index does not change the list's size, so the loop keeps its indices.
            items.forEachIndexed { i, it ->
                if (type == it.itemType) {
                    if (isGarageView) {
                        // In garage view the same item instance is written into every matching
                        // position, so several rows may end up sharing one object.
                        updateAdapterByPosition(i, item)
                    } else {
                        // Outside garage view, feature headers are matched on both itemType and
                        // featureType, while any other item still replaces every row of its type.
                        if (item is FeatureHeaderItem) {
                            // Despite its name, difFeatures is true when the feature types are
                            // equal. For example, with headers of feature A at index 3 and feature
                            // B at index 7, a new header for A replaces only index 3.
                            val difFeatures = (it as FeatureHeaderItem).featureType == item.featureType
                            if (difFeatures) {
                                updateAdapterByPosition(i, item) // only the header of the same feature
                            }
                        } else {
                            updateAdapterByPosition(i, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each setter stores one listener for later binds. Rows already on screen keep the listener
     * they were bound with until they are rebound.
     */
    fun setFeatureClickListener(listener: OnFeatureClickListener) {
        featureClickListener = listener
    }

    fun setChargeOverviewClickListener(listener: OnActionClickedListener) {
        actionClickListener = listener
    }

    fun setHvacOverviewClickListener(listener: OnHvacActionClickedListener) {
        hvacActionClickListener = listener
    }

    fun setCategoryClickListener(listener: OnCategoryClickListener) {
        categoryClickListener = listener
    }

    fun setNotificationDetailListener(listener: OnNotificationSettingChanged) {
        notificationDetailListener = listener
    }

    fun setTabClickListener(listener: VehicleDetailViewHolder.TabClickListener) {
        tabClickListener = listener
    }

    fun setNavigationClickListener(listener: EvDrivingAnalysisViewHolder.OnFilterClickedListener) {
        navigationFilterClickListener = listener
    }

    /**
     * Only list changes made after this call schedule the isStable reset. A change made while no
     * listener was set leaves the flag false until the next change.
     */
    fun setDrawHeaderListener(listener: EvHeaderListener) {
        headerListener = listener
    }

    fun setButtonClickListener(listener: ButtonViewHolder.OnButtonClickListener) {
        buttonClickListener = listener
    }

    fun setFilterButtonClickListener(listener: FilterButtonViewHolder.OnFilterClickedListener) {
        navigationViewFilterClickListener = listener
    }

    fun setHistoryCategoryListener(listener: OnHistoryCategoryListener) {
        activityHistoryClickListener = listener
    }

    fun setUpdateRateClickListener(listener: EvElectricRateSimulationViewHolder.UpdateRateListener) {
        updateRateListener = listener
    }

    fun setRemoteClickListener(listener: RemoteClickListener) {
        remoteClickListener = listener
    }

    fun setLocationClickListener(listener: LocationCardClickListener) {
        locationClickListener = listener
    }

    fun setOverlayClickListener(listener: OverlayClickListener) {
        overlayCallClickListener = listener
    }

    fun setEngineClickListener(listener: RemoteServiceClickListener) {
        engineClickListener = listener
    }

    fun setUpdateButtonItemListener(listener: RemotePresenterUpdateListener) {
        buttonUpdateListener = listener
    }

    fun setUpdateActionButtonListener(listener: ActionButtonUpdateListener) {
        actionButtonUpdateListener = listener
    }

    /**
     * A new decoration is added on every attach and removed from that RecyclerView on detach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Called by RecyclerView when this adapter is set on it, before rows are laid out, so the
        // decoration is in place for the first drawing pass.
        super.onAttachedToRecyclerView(recyclerView)
        // The decoration is given this adapter, which answers the header queries implemented at
        // the end of this class.
        val decoration = EvHeaderDecoration(this)
        headerDecorations[recyclerView] = decoration
        recyclerView.addItemDecoration(decoration)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // remove returns null for a view that never got a decoration from this adapter, and let
        // then skips the removal.
        headerDecorations.remove(recyclerView)?.let { recyclerView.removeItemDecoration(it) }
    }

    /**
     * Walks backwards from itemPosition to the nearest row that isItemHeader accepts, including
     * the row itself. For example, with rows [Timestamp, ActionButton, X, Y], position 3 checks 3,
     * 2 and 1 and returns 1. Position 0 in that list finds no header and returns
     * RecyclerView.NO_POSITION.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var itemPos = itemPosition
        var headerPosition: Int = RecyclerView.NO_POSITION
        do {
            if (this.isItemHeader(itemPos)) {
                headerPosition = itemPos
                break
            }
            itemPos--
        } while (itemPos >= 0)
        return headerPosition
    }

    /**
     * Only ActionButtonItem, DrivingAnalysisItem and CO2SavingsItem rows count as headers. The
     * check is by item class, not itemType, and an out-of-range position throws from the list
     * read.
     */
    override fun isItemHeader(itemPosition: Int): Boolean {
        return (items[itemPosition] is ActionButtonItem ||
                (items[itemPosition] is DrivingAnalysisItem) || (items[itemPosition] is CO2SavingsItem))
    }

    /**
     * Forwards to headerListener only once the rows have settled, that is 300 ms after the latest
     * list change. Earlier calls are dropped, not queued.
     */
    override fun drawHeader() {
        if (isStable) {
            headerListener?.onDrawHeaderListener()
        }
    }

    /**
     * Gated by the same isStable flag as drawHeader, so a clear requested right after a list
     * change is also dropped.
     */
    override fun clearHeader() {
        if (isStable) {
            headerListener?.onClearHeaderListener()
        }
    }
}
