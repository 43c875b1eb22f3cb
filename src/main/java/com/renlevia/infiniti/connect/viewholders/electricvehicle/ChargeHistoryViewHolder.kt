/*
 * Fills one charge-history row with its date and start time. When the status matches the localized
 * ok string, it shows duration, energy and the default start status. Otherwise it hides those
 * fields and shows a warning text and icon. Defaults are read from the layout at construction so
 * that a recycled row can be restored after a failure.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ChargeHistoryDetailItem
import com.renlevia.infiniti.connect.R

class ChargeHistoryViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val dayDate: TextView = itemView.findViewById(R.id.tv_day_date)
    private val chargeDuration: TextView = itemView.findViewById(R.id.tv_charge_duration_value)
    private val addedEnergyVal: TextView = itemView.findViewById(R.id.tv_added_energy_charge_value)
    private val startTime: TextView = itemView.findViewById(R.id.tv_start_time)
    private val chargeItemsWhenCorrect: Group = itemView.findViewById(R.id.charge_items_when_correct)
    private val ivChargeStartStatus: ImageView = itemView.findViewById(R.id.ic_charge_start_status)
    private val statusStart: TextView = itemView.findViewById(R.id.tv_charge_start_status)
    /**
     * Taken from the inflated layout before any bind, so the ok branch can undo the failure text
     * on a recycled holder.
     */
    private val defaultStatusStartText: CharSequence? = statusStart.text
    private val defaultChargeStartStatusIcon: Drawable? = ivChargeStartStatus.drawable

    fun inflateLayout(item : ChargeHistoryDetailItem) {
        startTime.text = item.startTime
        dayDate.text = item.dayDateString
        val status: String? = item.status
        // Case-sensitive comparison against a localized resource string. A null status compares
        // false and takes the failure branch.
        if (status.equals(itemView.resources.getString(R.string.ev_ok), ignoreCase = false)) {
            chargeDuration.text = item.duration
            addedEnergyVal.text = item.recoveredEnergy
            statusStart.text = defaultStatusStartText
            ivChargeStartStatus.setImageDrawable(defaultChargeStartStatusIcon)
            chargeItemsWhenCorrect.visibility = View.VISIBLE
        } else {
            // Duration and energy are only hidden, not cleared; the ok branch always rewrites them
            // before showing them again.
            chargeItemsWhenCorrect.visibility = View.GONE
            statusStart.setText(R.string.ev_failed_to_complete_schedule)
            ivChargeStartStatus.setImageResource(R.drawable.ic_status_warning)
        }
    }
}
