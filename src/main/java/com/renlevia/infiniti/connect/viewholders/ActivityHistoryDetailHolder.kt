/*
 * Binds one dated activity-history row. inflateLayout fills the optional date header, the
 * hour-minute time and the title, then picks a detail path by status. A non-null remote service
 * status shows its status text and possibly an icon, while a null status shows alert text with the
 * icon hidden. Each path sets the icon's visibility itself, so a row bound again keeps nothing
 * from its earlier data.
 */
package com.renlevia.infiniti.connect.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.hourMinuteFormat
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.getAlertDetail
import com.renlevia.infiniti.connect.util.getItemTitle
import com.renlevia.infiniti.connect.util.getRemoteServiceDetail
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ElectricVehicleViewHolder

class ActivityHistoryDetailHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val itemHeaderDay = itemView.findViewById<TextView>(R.id.txt_header_date)
    private val itemTime = itemView.findViewById<TextView>(R.id.txt_history_time)
    private val itemTitle = itemView.findViewById<TextView>(R.id.txt_history_title)
    private val itemDetail = itemView.findViewById<TextView>(R.id.txt_history_detail)
    private val itemStatus = itemView.findViewById<ImageView>(R.id.iv_history_status)

    fun inflateLayout(
        activityHistoryDetailItem: ActivityHistoryDetailItem
    ) {
        // An empty header string hides the date view, so only items that carry header text show a
        // date above the row.
        setHeaderDate(activityHistoryDetailItem.timeHeader)

        itemTime.text = activityHistoryDetailItem.time.hourMinuteFormat

        itemTitle.text = getItemTitle(
            activityHistoryDetailItem.remoteServiceType,
            activityHistoryDetailItem.serviceTypeName
        )
        getItemDetail(activityHistoryDetailItem)
    }

    private fun setHeaderDate(timeHeader: String) {
        if (timeHeader.isEmpty()) {
            itemHeaderDay.visibility = View.GONE
        } else {
            itemHeaderDay.text = timeHeader
            itemHeaderDay.visibility = View.VISIBLE
        }
    }

    /**
     * A null status is treated as an alert row, and any non-null status as a remote service
     * result.
     */
    private fun getItemDetail(activityHistoryDetailItem: ActivityHistoryDetailItem) {
        val remoteServiceStatus = activityHistoryDetailItem.status
        if (remoteServiceStatus != null)
            showRemoteServicesDetail(remoteServiceStatus)
        else
            showAlertsDetail(activityHistoryDetailItem)
    }

    private fun showRemoteServicesDetail(
        remoteServiceStatus: RemoteServiceStatusType
    ) {
        itemDetail.text = getRemoteServiceDetail(remoteServiceStatus)
        // Only SUCCESS shows an icon (ok) and only FAILED shows one (warning). Every other status
        // hides the icon, while the detail text above is set in all cases.
        when (remoteServiceStatus) {
            RemoteServiceStatusType.SUCCESS -> {
                itemStatus.visibility = View.VISIBLE
                itemStatus.setImageResource(R.drawable.ic_status_ok)
            }
            RemoteServiceStatusType.FAILED -> {
                itemStatus.visibility = View.VISIBLE
                itemStatus.setImageResource(R.drawable.ic_status_warning)
            }
            else -> {
                itemStatus.visibility = View.GONE
            }
        }
    }

    private fun showAlertsDetail(
        activityHistoryDetailItem: ActivityHistoryDetailItem
    ) {
        // Hidden explicitly because alert rows have no status icon, and the view may still show
        // one from an earlier bind.
        itemStatus.visibility = View.GONE
        itemDetail.text = getAlertDetail(
            activityHistoryDetailItem.remoteServiceType,
            activityHistoryDetailItem.alertName
        )
    }

}
