/*
 * Shows vehicle-status rows of several kinds in one RecyclerView. Each StatusViewItem's
 * itemType.type is used as the row's view type. onCreateViewHolder uses that type to inflate a
 * layout and wrap it in the matching holder class, and onBindViewHolder casts the holder and the
 * item to the same pair and calls inflateLayout on the holder. The rows live in one mutable list,
 * which populateList replaces as a whole and updateItemByPosition changes one slot at a time. The
 * three click listeners are lateinit, so the matching setters must run before rows that use them
 * are bound.
 */
package com.renlevia.infiniti.connect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvMilsItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvServiceItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvVehicleInfoItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.ExpandCollapseItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.FuelItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.MilsItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.ServiceItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.StatusViewItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.TiresDoorsItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.VehicleInfoItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.VehicleSummaryItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.listeners.StatusViewDialogListener
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.ButtonViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.DoorTireViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.EvMilsViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.EvServiceButtonViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.EvVehicleInfoViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.ExpandViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.FuelViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.MilsViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.TimestampViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.VehicleInfoViewHolder
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.VehicleSummaryViewHolder

/**
 * The base RecyclerView.ViewHolder is the holder type because each row kind uses a different
 * holder subclass, and the bind step casts back to the concrete one.
 */
class StatusViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own backing list. It is also passed by reference to
     * ExpandViewHolder.inflateLayout, so anything done to it there changes what getItemCount and
     * binding see.
     */
    private val items: MutableList<StatusViewItem> = arrayListOf()
    /**
     * Accessing this before setMilsClickListener runs throws UninitializedPropertyAccessException
     * as soon as a MILS row is bound.
     */
    private lateinit var milsClickListener: StatusViewDialogListener
    /**
     * Shared by SERVICE and EV_SERVICE rows. Binding either kind before setServiceClickListener
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceClickListener: View.OnClickListener
    /**
     * Needed when a TIMESTAMP row is bound, so setRefreshClickListener must run before that.
     */
    private lateinit var refreshClickListener: View.OnClickListener

    /**
     * The integer comes from the item's ItemType, so creation and binding switch on the same
     * values. The position must lie in 0 until items.size.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        // Each branch pairs one layout with one holder class. Passing parent with attachToRoot
        // false gives the view its layout params and leaves attaching to the RecyclerView.
        viewHolder = when (viewType) {
            ItemType.TIMESTAMP.type -> {
                val view = inflater.inflate(
                    R.layout.sv_timestamp_item,
                    parent,
                    false
                )
                TimestampViewHolder(
                    view
                )
            }
            ItemType.MILS.type -> {
                val view = inflater.inflate(
                    R.layout.sv_generic_item,
                    parent,
                    false
                )
                MilsViewHolder(
                    view
                )
            }
            ItemType.FUEL_STATUS.type -> {
                val view = inflater.inflate(
                    R.layout.sv_fuel_left_empty,
                    parent,
                    false
                )
                FuelViewHolder(
                    view
                )
            }
            ItemType.DOORS_STATUS.type -> {
                val view = inflater.inflate(
                    R.layout.sv_doors_tires,
                    parent,
                    false
                )
                DoorTireViewHolder(
                    view
                )
            }
            // Plain service rows use ButtonViewHolder on sv_schedule_service, while EV service
            // rows use EvServiceButtonViewHolder on ev_button_item further down.
            ItemType.SERVICE.type -> {
                val view = inflater.inflate(
                    R.layout.sv_schedule_service,
                    parent,
                    false
                )
                ButtonViewHolder(
                    view
                )
            }
            ItemType.VEHICLE_INFO.type -> {
                val view = inflater.inflate(
                    R.layout.sv_vehicle_info,
                    parent,
                    false
                )
                VehicleInfoViewHolder(
                    view
                )
            }
            ItemType.EXPAND_COLLAPSE.type -> {
                val view = inflater.inflate(
                    R.layout.sv_expand_item,
                    parent,
                    false
                )
                ExpandViewHolder(
                    view
                )
            }
            ItemType.VEHICLE_SUMMARY.type -> {
                val view = inflater.inflate(
                    R.layout.sv_vehicle_summary,
                    parent,
                    false
                )
                VehicleSummaryViewHolder(
                    view
                )
            }
            ItemType.EV_MILS.type -> {
                val view = inflater.inflate(
                    R.layout.sv_ev_mils_status,
                    parent,
                    false
                )
                EvMilsViewHolder(
                    view
                )
            }
            ItemType.EV_VEHICLE_INFO.type -> {
                val view = inflater.inflate(
                    R.layout.sv_ev_vehicle_info,
                    parent,
                    false
                )
                EvVehicleInfoViewHolder(
                    view
                )
            }
            ItemType.EV_SERVICE.type -> {
                val view = inflater.inflate(
                    R.layout.ev_button_item,
                    parent,
                    false
                )
                EvServiceButtonViewHolder(
                    view
                )
            }
            else -> {
                // Any view type not matched above gets the timestamp layout and holder.
                val view = inflater.inflate(
                    R.layout.sv_timestamp_item,
                    parent,
                    false
                )
                TimestampViewHolder(
                    view
                )
            }
        }
        return viewHolder
    }

    /**
     * Set data of view holders for each item in the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast below assumes the item's class fits its itemType. For example, an item whose
        // itemType is FUEL_STATUS but which is not a FuelItem fails with ClassCastException.
        val item = items[position]
        // Reads the type again from items, so it matches the type used at creation only while the
        // list at this position has not changed in between.
        val type = getItemViewType(position)
        when (type) {
            ItemType.TIMESTAMP.type -> {
                // This shadows the parameter with the same name; only the cast copy is used in
                // this branch.
                val holder = holder as TimestampViewHolder
                val data = item as TimestampItem
                holder.inflateLayout(data, refreshClickListener)
            }
            ItemType.MILS.type -> {
                val mils = holder as MilsViewHolder
                val data = item as MilsItem
                mils.inflateLayout(data, milsClickListener)
            }
            ItemType.FUEL_STATUS.type -> {
                val fuel = holder as FuelViewHolder
                val data = item as FuelItem
                fuel.inflateLayout(data)
            }
            ItemType.DOORS_STATUS.type -> {
                val doors = holder as DoorTireViewHolder
                val data = item as TiresDoorsItem
                doors.inflateLayout(data)
            }
            ItemType.SERVICE.type -> {
                val service = holder as ButtonViewHolder
                val data = item as ServiceItem
                service.inflateLayout(data, serviceClickListener)
            }
            ItemType.VEHICLE_INFO.type -> {
                val vehicleInfo = holder as VehicleInfoViewHolder
                val data = item as VehicleInfoItem
                vehicleInfo.inflateLayout(data)
            }
            ItemType.EXPAND_COLLAPSE.type -> {
                val expandCollapse = holder as ExpandViewHolder
                val data = item as ExpandCollapseItem
                // The holder gets the live items list and this adapter, so whatever it does to
                // rows acts directly on this adapter's data and can trigger its notifications.
                expandCollapse.inflateLayout(data, items, this)
            }
            ItemType.VEHICLE_SUMMARY.type -> {
                val vehicleSummary = holder as VehicleSummaryViewHolder
                val data = item as VehicleSummaryItem
                vehicleSummary.inflateLayout(data)
            }
            ItemType.EV_MILS.type -> {
                val evMils = holder as EvMilsViewHolder
                val data = item as EvMilsItem
                evMils.inflateLayout(data)
            }
            ItemType.EV_VEHICLE_INFO.type -> {
                val evVehicleInfo = holder as EvVehicleInfoViewHolder
                val data = item as EvVehicleInfoItem
                evVehicleInfo.inflateLayout(data)
            }
            ItemType.EV_SERVICE.type -> {
                val evService = holder as EvServiceButtonViewHolder
                val data = item as EvServiceItem
                // The same listener serves both service row kinds, so one handler receives clicks
                // from both.
                evService.inflateLayout(data, serviceClickListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces all items in the RecyclerView with the given data.
     * The list is cleared first.
     * */
    fun populateList(data: List<StatusViewItem>) {
        // Clearing and then adding keeps the same list object that ExpandViewHolder was given.
        // Later changes to the caller's list are not seen here.
        items.clear()
        items.addAll(data)
        // Every visible row is rebound, with no item animations, because the new list is not
        // compared with the old one.
        notifyDataSetChanged()
    }

    /**
     * Replaces the item at the given position in the RecyclerView.
     * */
    fun updateItemByPosition(item: StatusViewItem, position: Int) {
        // The position must be in 0 until items.size, otherwise the list throws
        // IndexOutOfBoundsException. Only that one row is rebound.
        items[position] = item
        notifyItemChanged(position)
    }

    /**
     * These three setters fill the lateinit listeners. Each must be called before the first bind
     * of a row kind that uses it.
     */
    fun setMilsClickListener(listener: StatusViewDialogListener) {
        milsClickListener = listener
    }

    fun setServiceClickListener(listener: View.OnClickListener) {
        serviceClickListener = listener
    }

    fun setRefreshClickListener(listener: View.OnClickListener) {
        refreshClickListener = listener
    }
}
