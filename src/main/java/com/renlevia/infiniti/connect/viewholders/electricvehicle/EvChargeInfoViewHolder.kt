/*
 * Fills a two-text row with a label and a value from an EvChargeDescriptionItem, picking the label
 * by chargeInfoType.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvChargeDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.infiniti.connect.R

class EvChargeInfoViewHolder
/**
 * This class is the holder of the charging battery status message
 *
 * @param itemView the row layout
 */
(itemView: View) : ElectricVehicleViewHolder(itemView) {

    // Looked up once in init and reused for every bind.
    private val primaryMessage: TextView
    private val valueMessage: TextView

    init {
        primaryMessage = itemView.findViewById(R.id.ev_description_key)
        valueMessage = itemView.findViewById(R.id.ev_description_value)
    }


    fun inflateLayout(item: EvChargeDescriptionItem) {
        // Only CHARGE_STATUS and TIME_REMAINING_STATUS write text, and both use item.detail as the
        // value. Any other type leaves both views unchanged, so a reused holder keeps showing the
        // previous row's texts.
        when (item.chargeInfoType) {
            EvInfoType.CHARGE_STATUS -> {
                primaryMessage.text = Utils.getString(R.string.ev_cs_label)
                valueMessage.text = item.detail
            }

            EvInfoType.TIME_REMAINING_STATUS -> {
                primaryMessage.text = Utils.getString(R.string.ev_cs_timer_remaining_label)
                valueMessage.text = item.detail
            }
            else -> {
                // do nothing
            }
        }
    }
}
