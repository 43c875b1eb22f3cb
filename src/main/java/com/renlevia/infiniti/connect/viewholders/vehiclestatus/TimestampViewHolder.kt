/*
 * Shows when the vehicle status was last refreshed, driven by item.status. Status 0 formats the
 * item's timestamp into the update-time label, 3 shows an updating message and hides the refresh
 * icon, and 4 formats the current time into the same label. The refresh click listener is attached
 * after the when on every call, whichever branch ran.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.TimestampItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.StatusViewUtil
import java.util.Date

class TimestampViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val timestampText: TextView = itemView.findViewById(R.id.sv_timestamp_item)
    private val dashboardRefresh: ImageView = itemView.findViewById(R.id.sv_dashboard_refresh)


    fun inflateLayout(item: TimestampItem, refreshClickListener: View.OnClickListener) {
        // 0: updated, 3: updating, 4: unavailable (shows the current time)
        when (item.status) {
            0 -> {
                val timestampLabel = Utils.getString(R.string.sv_update_time_label)
                // The first locale of the view's configuration is used to format the date.
                val time = StatusViewUtil.formatStatusViewDate(item.timestamp,
                        itemView.context.resources.configuration.locales[0])
                val timestampMessage = String.format(timestampLabel, time)
                timestampText.text = timestampMessage
                dashboardRefresh.visibility = View.VISIBLE
            }
            3 -> {
                timestampText.text = Utils.getString(R.string.sv_updating_ui)
                // The refresh icon is hidden while an update is under way.
                dashboardRefresh.visibility = View.GONE
            }
            4 -> {
                // For status 4 the current moment is passed as Date.toString text in place of
                // item.timestamp.
                val fetchingTime = StatusViewUtil.formatStatusViewDate(Date().toString(),
                        itemView.context.resources.configuration.locales[0])
                val timestampLabel = Utils.getString(R.string.sv_update_time_label)
                val timestampMessage = String.format(timestampLabel, fetchingTime)
                timestampText.text = timestampMessage
                dashboardRefresh.visibility = View.VISIBLE
            }
        }
        dashboardRefresh.setOnClickListener(refreshClickListener)
    }
}
