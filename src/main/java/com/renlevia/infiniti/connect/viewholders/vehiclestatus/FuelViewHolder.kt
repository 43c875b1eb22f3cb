/*
 * Shows a FuelItem's remaining range in two text views. The value -3 shows an updating message,
 * and null or -4 shows an unavailable one. Any other value is converted with
 * StatusViewUtil.kmToMiles and written into a template, and the second view then shows the
 * left-to-empty caption.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View
import android.widget.TextView
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.FuelItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.StatusViewUtil

class FuelViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val milesLeft: TextView = itemView.findViewById(R.id.sv_miles_left)
    private val emptyTankText: TextView = itemView.findViewById(R.id.sv_empty_tank_text)


    fun inflateLayout(fuelItem: FuelItem) {
        val autonomy = fuelItem.fuelAutonomy
        // -3: value is still updating, -4: value is unavailable
        if (autonomy == -3) {
            // In both status cases the distance view is hidden and emptyTankText carries the
            // status text instead of its caption.
            milesLeft.visibility = View.GONE
            emptyTankText.visibility = View.VISIBLE
            emptyTankText.text = Utils.getString(R.string.sv_updating_ui)
        } else if (autonomy == null || autonomy == -4) {
            milesLeft.visibility = View.GONE
            emptyTankText.visibility = View.VISIBLE
            emptyTankText.text = Utils.getString(R.string.sv_currently_unavailable_ui)
        } else {
            // Both views are made visible again because an earlier call on this holder may have
            // hidden milesLeft.
            emptyTankText.visibility = View.VISIBLE
            milesLeft.visibility = View.VISIBLE
            val miles: Int? = StatusViewUtil.kmToMiles(autonomy)
            var milesLeftMessage = Utils.getString(R.string.sv_miles_left_item)
            // For a converted value of exactly 1, the case-sensitive replaces turn the plural
            // words in the template singular before formatting, e.g. miles becomes mile.
            if (miles == 1) {
                milesLeftMessage = milesLeftMessage.replace("Kilomètres", "Kilomètre")
                milesLeftMessage = milesLeftMessage.replace("miles", "mile")
            }
            milesLeftMessage = String.format(milesLeftMessage, miles)
            milesLeft.text = milesLeftMessage
            emptyTankText.text = Utils.getString(R.string.sv_left_to_empty)
        }
    }
}
