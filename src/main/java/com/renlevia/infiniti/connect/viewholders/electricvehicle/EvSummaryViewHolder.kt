/*
 * Sets the title of an electric vehicle summary card from the item's summary type, choosing one
 * string for the electric rate simulation card and another for the CO2 savings card.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SummaryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.infiniti.connect.R

class EvSummaryViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    fun inflateLayout(item: SummaryItem) {
        // Any other summary type falls into the empty else branch, which writes nothing, so
        // txtCardTitle keeps whatever text the view already held.
        when (item.type) {
            EvSummaryType.ELECTRIC_RATE_SIMULATION -> {
                itemView.findViewById<TextView>(R.id.txtCardTitle).text =
                        itemView.context.getString(R.string.my_ev_tab_2)
            }
            EvSummaryType.CO2_SAVINGS -> {
                itemView.findViewById<TextView>(R.id.txtCardTitle).text =
                        itemView.context.getString(R.string.my_ev_tab_3)
            }
            else -> {
            }
        }
    }
}
