/*
 * Fills one row of search suggestions. bind casts the item to SearchSuggestionsItem, then uses its
 * vehicle type to set the station label and icon and to show or hide the charging station,
 * calendar and event groups. For both EV types, the calendar group shows only when the current
 * vehicle's calendar sync preference is on and READ_CALENDAR is granted; otherwise the event group
 * shows instead. Each branch picks which numbered suggestion TextViews, found by tag, get a click
 * listener that passes their text to the listener given at construction.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.SearchSuggestionsItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.VehicleType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.ApplicationUtil

class SearchSuggestionsViewHolder(itemView: View, val listener : SuggestionSelectListener) : IrpViewHolder(itemView) {

    /**
     * Parent that is searched by tag for the suggestion_N TextViews.
     */
    private val container : ConstraintLayout = itemView.findViewById(R.id.suggestions_container)
    private val chargingStation : TextView = itemView.findViewById(R.id.charging_stations)
    private val chargingStationIcon : ImageView = itemView.findViewById(R.id.charging_icon)
    private val calendarGroup : androidx.constraintlayout.widget.Group = itemView.findViewById(R.id.calendar_group)
    private val eventGroup :  androidx.constraintlayout.widget.Group = itemView.findViewById(R.id.event_sync_group)
    private val chargeStationGroup :  androidx.constraintlayout.widget.Group = itemView.findViewById(R.id.charging_station_group)

    override fun bind(item: IrpItem) {
        // Smart cast: any other IrpItem subtype throws ClassCastException here.
        item as SearchSuggestionsItem
        // Default slots are 2 to 6, and the GAS_VEHICLE branch leaves them unchanged.
        var rangeList :  List<Int> = (2..6).toList()
        // Reset on every bind because a recycled holder may still have this group hidden by the
        // EV_VEHICLE_NO_STATIONS branch.
        chargeStationGroup.visibility = View.VISIBLE

        when(item.vehicleType){
            VehicleType.EV_VEHICLE->{
                chargingStation.text = itemView.context.getString(R.string.irp_charging_station)
                chargingStationIcon.setImageResource(R.drawable.irp_charging_station_icon)
                // The preference is read for the VIN of the current vehicle. Both conditions must
                // hold, so a false preference hides the calendar even when the permission is
                // granted.
                val syncPrefs = ApplicationUtil.getCalendarSyncPreference(itemView.context, SXMAccount.getInstance().currentVehicle.vin)
                if (syncPrefs && ContextCompat.checkSelfPermission(
                        itemView.context,
                        Manifest.permission.READ_CALENDAR
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    calendarGroup.visibility = View.VISIBLE
                    eventGroup.visibility = View.GONE
                    rangeList = (1..6).toList()
                } else {
                    calendarGroup.visibility = View.GONE
                    eventGroup.visibility = View.VISIBLE
                    rangeList = (2..7).toList()
                }
            }
            VehicleType.GAS_VEHICLE ->{
                chargingStation.text = itemView.context.getString(R.string.key_option_1)
                chargingStationIcon.setImageResource(R.drawable.irp_gas_pump_icon)
            }

            VehicleType.EV_VEHICLE_NO_STATIONS->{
                chargeStationGroup.visibility = View.GONE
                val syncPrefs = ApplicationUtil.getCalendarSyncPreference(itemView.context, SXMAccount.getInstance().currentVehicle.vin)
                if (syncPrefs && ContextCompat.checkSelfPermission(
                        itemView.context,
                        Manifest.permission.READ_CALENDAR
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    calendarGroup.visibility = View.VISIBLE
                    eventGroup.visibility = View.GONE
                    // Slots 1 to 6 without 2, that is [1, 3, 4, 5, 6].
                    rangeList = (1..6).minus(2)
                } else {
                    calendarGroup.visibility = View.GONE
                    eventGroup.visibility = View.VISIBLE
                    // Slots 3 to 7, so this branch never wires slot 2 in either case.
                    rangeList = (3..7).toList()
                }

            }
        }

        // Only tags in rangeList get a listener in this call, and the listeners are set again on
        // every bind.
        rangeList.forEach {
           container.findViewWithTag<TextView>("suggestion_${it}").apply {
               InstrumentationCallbacks.setOnClickListenerCalled(this, View.OnClickListener {
                   // Reads the view's text when it is clicked, not when it is bound.
                   listener.onSuggestionSelected(text as String)
               })
           }

        }

    }
}
