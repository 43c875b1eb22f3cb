/*
 * Binds one summary row: it picks an icon and a label from the item's info type, then shows the
 * item's detail text as the value. The label is chosen by whether the row is a trip row, and for
 * distance also by whether the summary type is CO2 savings. The divider is set visible at the
 * start of each bind, and only the trip-count row may hide it again.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvSummaryDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.infiniti.connect.R

/**
 * Holder for one row in an electric vehicle summary list; it is also used for the detail rows
 * nested inside a trip card.
 */
class EvSummaryInfoViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val summaryIcon = itemView.findViewById<AppCompatImageView>(R.id.summary_icon)
    private val primaryMessage = itemView.findViewById<TextView>(R.id.ev_description_key)
    private val valueMessage = itemView.findViewById<TextView>(R.id.ev_description_value)

    /**
     * Sets all three views from the item. When type is null, or falls to the empty else branch,
     * the icon and label keep whatever the previous bind left in this reused holder, and only the
     * value text changes.
     */
    fun inflateLayout(item: EvSummaryDescriptionItem) {
        // Reset on every bind, because an earlier bind of the trip-count row may have left this
        // recycled view GONE.
        itemView.findViewById<View>(R.id.ev_divider).setVisibility(View.VISIBLE)
        item.type?.let {
            when (it) {
                EvInfoType.ENERGY_CONSUMED -> {
                    summaryIcon.setImageResource(R.drawable.ev_energy_consumed_icon)
                    primaryMessage.text = if (!item.isTrip) {
                        itemView.context.getString(R.string.ev_total_energy_consumed)
                    } else {
                        itemView.context.getString(R.string.ev_trip_energy_consumed)
                    }
                }
                EvInfoType.ENERGY_SAVED -> {
                    summaryIcon.setImageResource(R.drawable.ev_energy_saved_icon)
                    primaryMessage.text = if (!item.isTrip) {
                        itemView.context.getString(R.string.ev_total_energy_saved)
                    } else {
                        // Here getText returns a CharSequence that keeps any styling in the string
                        // resource, where getString returns plain text.
                        itemView.context.getText(R.string.avg_trip_energy_saved)
                    }
                }
                EvInfoType.NUMBER_OF_TIPS -> {
                    summaryIcon.setImageResource(R.drawable.ev_number_of_trips_icon)
                    // The divider is hidden when the summary is CO2 savings or the row is not a
                    // trip row; it is set visible at the start of each bind.
                    if (item.tripType == EvSummaryType.CO2_SAVINGS) {
                        itemView.findViewById<View>(R.id.ev_divider).setVisibility(View.GONE)
                    }
                    if (!item.isTrip) {
                        itemView.findViewById<View>(R.id.ev_divider).setVisibility(View.GONE)
                    }
                    primaryMessage.text = itemView.context.getString(R.string.ev_total_number_of_trips)
                }
                EvInfoType.DISTANCE -> {
                    summaryIcon.setImageResource(R.drawable.ev_distance_icon)

                    // Distance is the one type with a third choice: the CO2 savings summary has
                    // its own total and trip wordings. Example: tripType CO2_SAVINGS with isTrip
                    // false shows ev_co2_total_distance_traveled.
                    if (item.tripType == EvSummaryType.CO2_SAVINGS) {
                        primaryMessage.text = if (!item.isTrip) {
                            itemView.context.getString(R.string.ev_co2_total_distance_traveled)
                        } else {
                            itemView.context.getString(R.string.ev_co2_distance_traveled)
                        }
                    } else {
                        primaryMessage.text = if (!item.isTrip) {
                            itemView.context.getString(R.string.ev_total_distance)
                        } else {
                            itemView.context.getText(R.string.ev_trip_distance)
                        }
                    }
                }
                EvInfoType.TRAVEL_TIME -> {
                    summaryIcon.setImageResource(R.drawable.ev_travel_time_icon)
                    primaryMessage.text = if (!item.isTrip) {
                        itemView.context.getString(R.string.ev_total_travel_time)
                    } else {
                        itemView.context.getText(R.string.ev_trip_travel_time)
                    }
                }
                EvInfoType.CO2_SAVINGS -> {
                    summaryIcon.setImageResource(R.drawable.ev_co2_savings_icon)
                    primaryMessage.text = itemView.context.getText(R.string.ev_total_co2_savings)
                }
                EvInfoType.AVG_SPEED -> {
                    summaryIcon.setImageResource(R.drawable.ev_speed_ic)
                    primaryMessage.text = itemView.context.getText(R.string.ev_avg_speed)
                }
                else -> {
                }
            }
        }
        // Set for every type, including a null type, so the value always matches the current item.
        valueMessage.text = item.detail
    }
}
