/*
 * Binds one activity-history row in today's list. Like the dated row, it shows the time, the title
 * and a detail chosen by status: remote service text with an ok or warning icon, or alert text
 * when the status is null. It has no date header. Instead, it picks a card background from the
 * row's adapter position, so consecutive rows form one card with a distinct top and bottom.
 */
package com.renlevia.infiniti.connect.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryTodayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.hourMinuteFormat
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.getAlertDetail
import com.renlevia.infiniti.connect.util.getItemTitle
import com.renlevia.infiniti.connect.util.getRemoteServiceDetail
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ElectricVehicleViewHolder

class ActivityHistoryTodayHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val itemTime = itemView.findViewById<TextView>(R.id.txt_history_time)
    private val itemTitle = itemView.findViewById<TextView>(R.id.txt_history_title)
    private val itemDetail = itemView.findViewById<TextView>(R.id.txt_history_detail)
    private val itemStatus = itemView.findViewById<ImageView>(R.id.iv_history_status)
    private val itemContainer = itemView.findViewById<ConstraintLayout>(R.id.item_container)

    /**
     * itemCount must be the total the adapter position is counted against, or the bottom card
     * shape lands on the wrong row.
     */
    fun inflateLayout(
        itemActivityHistoryTodayItem: ActivityHistoryTodayItem,
        itemCount: Int
    ) {
        itemTime.text = itemActivityHistoryTodayItem.time.hourMinuteFormat

        itemTitle.text = getItemTitle(
            itemActivityHistoryTodayItem.remoteServiceType,
            itemActivityHistoryTodayItem.serviceTypeName
        )

        getItemDetail(itemActivityHistoryTodayItem)

        itemContainer.setBackgroundResource(getBackground(itemCount)
        )
    }

    // First and last rows get the rounded top/bottom card backgrounds
    private fun getBackground(
        itemCount: Int
    ) = when {
        // Position 0 is checked first. With itemCount 3, rows 0, 1 and 2 get the top, middle and
        // bottom backgrounds. With itemCount 1, the only row gets the top background, not the
        // bottom one.
        adapterPosition == 0 -> R.drawable.history_top_card_background
        adapterPosition == itemCount - 1 -> R.drawable.history_bottom_card_background
        else -> R.drawable.history_middle_card_background
    }

    private fun getItemDetail(itemActivityHistoryTodayItem: ActivityHistoryTodayItem) {
        // A null status sends the row down the alert path, and any other status goes to the remote
        // service path.
        val remoteServiceStatus = itemActivityHistoryTodayItem.status
        if (remoteServiceStatus != null)
            showRemoteServicesDetail(remoteServiceStatus)
        else
            showAlertsDetail(itemActivityHistoryTodayItem)
    }

    private fun showRemoteServicesDetail(
        remoteServiceStatus: RemoteServiceStatusType
    ) {
        itemDetail.text = getRemoteServiceDetail(remoteServiceStatus)
        // Only SUCCESS and FAILED show an icon. Other statuses hide it, so a row bound again does
        // not keep an old icon.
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
        itemActivityHistoryTodayItem: ActivityHistoryTodayItem
    ) {
        // Alert rows never show a status icon, so it is hidden before the alert text is set.
        itemStatus.visibility = View.GONE
        itemDetail.text = getAlertDetail(
            itemActivityHistoryTodayItem.remoteServiceType,
            itemActivityHistoryTodayItem.alertName
        )
    }

}
