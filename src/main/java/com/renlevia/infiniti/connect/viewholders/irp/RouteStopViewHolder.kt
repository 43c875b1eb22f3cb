/*
 * Fills one row of a list of route stops from a RouteStopItem. The view lookups run once, when the
 * holder is created. Each bind writes every text field first, then lets the marker type pick the
 * icon and decide which groups, dot images and time labels are visible. Departure and arrival rows
 * follow the item's isExpanded flag, while waypoint and charging stops always show their details.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.durationHourMinutesPart
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteStopItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpMarkerType
import com.renlevia.infiniti.connect.R

class RouteStopViewHolder(itemView: View) : IrpViewHolder(itemView) {
    private val routeIcon: ImageView = itemView.findViewById(R.id.route_icon)
    private val routeLocation: TextView = itemView.findViewById(R.id.route_location)
    private val routeState: TextView = itemView.findViewById(R.id.route_state)
    private val batteryPercentage: TextView = itemView.findViewById(R.id.battery_percentage)
    private val batteryProgress: ProgressBar = itemView.findViewById(R.id.battery_progress)
    private val chargeTime: TextView = itemView.findViewById(R.id.charge_time)
    private val routeTime: TextView = itemView.findViewById(R.id.route_stop_time)
    private val routeArrivalDepartureTime: TextView = itemView.findViewById(R.id.route_arrival_departure_time)
    private val routeDistance: TextView = itemView.findViewById(R.id.route_stop_distance)
    private val dotsPreview: ImageView = itemView.findViewById(R.id.dots_preview)
    private val dotsDetail: ImageView = itemView.findViewById(R.id.dots_detail)
    private val routeGroup: Group = itemView.findViewById(R.id.route_detail_group)
    private val distanceGroup: Group = itemView.findViewById(R.id.distance_detail_group)
    /**
     * chargingTime looks up the same charge_time id as chargeTime, so both names refer to one
     * view, and hiding chargingTime in bind hides the text set through chargeTime.
     */
    private val chargingTime: TextView = itemView.findViewById(R.id.charge_time)

    /**
     * Expects a RouteStopItem; any other IrpItem makes the cast throw ClassCastException. Text
     * fields are written on every call before visibility is chosen, so a recycled row never keeps
     * an older stop's text.
     */
    override fun bind(item: IrpItem) {
        (item as RouteStopItem).let { routeStopItem ->
            routeLocation.text = routeStopItem.location
            // Fall back to the location when the state holds nothing but commas and whitespace
            val cleanState = routeStopItem.state.replace(",", "")
            // Example: a state of " , ," becomes "  " once its commas are removed and trims to
            // empty, so the row shows the location twice; "CA" is shown as given.
            routeState.text = if (cleanState.trim().isEmpty()) {
                routeStopItem.location
            } else {
                routeStopItem.state
            }
            batteryPercentage.text = itemView.context.getString(R.string.ev_charge_percentage, routeStopItem.batteryPercentage.toString())
            batteryProgress.progress = routeStopItem.batteryPercentage
            batteryProgress.progressTintList = when {
                // The value is read back from the ProgressBar, which clamps it to its range;
                // anything at or under 20 gets the low-charge colour, so 20 is low and 21 is
                // regular.
                batteryProgress.progress <= MIN_BATTERY_CHARGE -> ColorStateList.valueOf(itemView.context.getColor(R.color.ev_battery_low_charge))
                else -> ColorStateList.valueOf(itemView.context.getColor(R.color.ev_battery_regular_charge))
            }

            // Both time and timeCharge are formatted by durationHourMinutesPart, and the charge
            // time is then wrapped in its own string resource.
            routeTime.text = routeStopItem.time.durationHourMinutesPart
            routeArrivalDepartureTime.text = routeStopItem.arrivalDepartureTime
            // A null result from convertFromMetersDouble is formatted as 0.0 rather than failing.
            routeDistance.text = itemView.context.getString(R.string.irp_route_distance_wrapper, convertFromMetersDouble(routeStopItem.miles) ?: 0.0)
            chargeTime.text = itemView.context.getString(
                    R.string.irp_route_stop_charge_time,
                    routeStopItem.timeCharge.durationHourMinutesPart
            )
            // Marker types other than these four fall into the empty branch and keep the icon and
            // visibilities left by whatever the holder last bound.
            when (routeStopItem.markerType) {
                IrpMarkerType.CURRENT_LOCATION -> {
                    routeIcon.setImageResource(R.drawable.ev_departure_marker)
                    routeArrivalDepartureTime.visibility = View.VISIBLE
                    distanceGroup.visibility = View.GONE
                    chargingTime.visibility = View.GONE
                    // Expanded departure rows show the route group with the detail dots; collapsed
                    // ones hide the group and show the preview dots, so exactly one dot image is
                    // visible.
                    if (item.isExpanded) {
                        routeGroup.visibility = View.VISIBLE
                        dotsDetail.visibility = View.VISIBLE
                        dotsPreview.visibility = View.GONE
                    } else {
                        routeGroup.visibility = View.GONE
                        dotsDetail.visibility = View.GONE
                        dotsPreview.visibility = View.VISIBLE
                    }
                }
                IrpMarkerType.ARRIVAL_LOCATION -> {
                    routeIcon.setImageResource(R.drawable.ev_arrival_marker)
                    routeArrivalDepartureTime.visibility = View.VISIBLE
                    distanceGroup.visibility = View.GONE
                    chargingTime.visibility = View.GONE
                    // Arrival rows never show either dot image, so isExpanded only toggles the
                    // route group.
                    if (item.isExpanded) {
                        routeGroup.visibility = View.VISIBLE
                        dotsDetail.visibility = View.GONE
                        dotsPreview.visibility = View.GONE
                    } else {
                        routeGroup.visibility = View.GONE
                        dotsDetail.visibility = View.GONE
                        dotsPreview.visibility = View.GONE
                    }
                }
                // Waypoint rows ignore isExpanded: the route and distance groups are always shown
                // and the arrival/departure time is hidden.
                IrpMarkerType.POI_MARKER -> {
                    routeIcon.setImageResource(R.drawable.irp_marker_waypoint_icon)
                    routeGroup.visibility = View.VISIBLE
                    distanceGroup.visibility = View.VISIBLE
                    chargingTime.visibility = View.GONE
                    dotsDetail.visibility = View.VISIBLE
                    dotsPreview.visibility = View.GONE
                    routeArrivalDepartureTime.visibility = View.GONE
                }
                IrpMarkerType.GAS_STATION -> {
                    routeIcon.setImageResource(R.drawable.irp_marker_charge_icon)
                    routeGroup.visibility = View.VISIBLE
                    distanceGroup.visibility = View.VISIBLE
                    // Only this branch shows chargingTime, so the charge time appears only on
                    // GAS_STATION stops.
                    chargingTime.visibility = View.VISIBLE
                    dotsDetail.visibility = View.VISIBLE
                    dotsPreview.visibility = View.GONE
                    routeArrivalDepartureTime.visibility = View.GONE
                }
                else -> {
                }
            }
        }
    }
}
