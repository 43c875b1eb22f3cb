/*
 * Fills a timestamp row with an updating message or a formatted last-updated text, and shows or
 * hides the refresh icon from the item's flag; both views are looked up once at construction.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TimestampItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.RequestStatus
import com.renlevia.infiniti.connect.R

class EvTimeStampViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val timestamp: TextView = itemView.findViewById<TextView>(R.id.timestamp_message)
    private val refreshIcon: ImageView = itemView.findViewById(R.id.ev_refresh_icon)

    fun inflateLayout(item: TimestampItem) {
        timestamp.apply {
            // item.timestamp also carries a status: when it equals the UPDATING status string, the
            // updating text replaces the date; otherwise the raw value is inserted into the
            // ev_updated_date_time format.
            text = if (item.timestamp == RequestStatus.UPDATING.stringValue) {
                itemView.context.getString(R.string.sv_updating_ui)
            } else {
                itemView.context.getString(R.string.ev_updated_date_time,
                        item.timestamp)
            }
        }
        // GONE rather than INVISIBLE, so a hidden icon takes up no space in the row.
        refreshIcon.visibility = if (item.showIcon) View.VISIBLE else View.GONE
    }
}
