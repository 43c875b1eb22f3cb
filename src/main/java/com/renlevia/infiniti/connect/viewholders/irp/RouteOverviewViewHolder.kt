/*
 * Shows a route summary row with the total time as hours and minutes, the distance converted from
 * metres to the account's unit and the number of stops. Its divider appears only when the item is
 * expanded.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.durationHourMinutesPart
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteOverviewItem
import com.renlevia.infiniti.connect.R

class RouteOverviewViewHolder(itemView: View) : IrpViewHolder(itemView) {
    private val routeTime = itemView.findViewById<TextView>(R.id.route_time)
    private val routeDistance = itemView.findViewById<TextView>(R.id.route_distance)
    private val routeStops = itemView.findViewById<TextView>(R.id.route_stops)
    private val overviewDivider = itemView.findViewById<View>(R.id.overview_divider)
    override fun bind(item: IrpItem) {
        // The cast throws ClassCastException if the adapter binds any IrpItem other than
        // RouteOverviewItem here.
        val routeOverviewItem = item as RouteOverviewItem
        routeTime.text = routeOverviewItem.time.durationHourMinutesPart

        // A null distance comes back as null, and the format then gets 0.0 instead of an empty
        // value.
        val distanceOfNum = convertFromMetersDouble(routeOverviewItem.distance)
        routeDistance.text = itemView.context.getString(R.string.irp_route_distance_wrapper, distanceOfNum ?: 0.0)
        routeStops.text = itemView.context.getString(R.string.irp_route_stops, routeOverviewItem.stopsNumber)

        // INVISIBLE rather than GONE keeps the divider's space, so the row keeps the same height
        // whether it is expanded or not.
        overviewDivider.visibility = if(item.isExpanded ) View.VISIBLE else View.INVISIBLE
    }
}
