/*
 * Shows one trip as a card whose title is numbered with the trip's position. The divider,
 * navigator and cards layout are hidden, and each trip detail becomes a row in a nested list.
 * inflateLayout rebuilds infoItems, then inflateAdapter passes them to this holder's own adapter.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvSummaryDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.customviews.electricvehicle.EvNavigator

class EvTripViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    /**
     * One adapter per holder, created with the holder and reused on every bind.
     */
    private var infoAdapter = ElectricVehicleAdapter()
    /**
     * Shared by inflateLayout and inflateAdapter, and cleared at the start of each bind so rows
     * from the trip bound before don't pile up.
     */
    private val infoItems: MutableList<EvSummaryDescriptionItem> = mutableListOf()

    fun inflateLayout(item: TripItem) {
        infoItems.clear()
        itemView.findViewById<TextView>(R.id.txtCardTitle).text =
            itemView.context.getString(R.string.ev_summary_trip, item.position)
        // Hidden on every bind; nothing in this holder makes these views visible again.
        itemView.findViewById<View>(R.id.ev_divider).visibility = View.GONE
        itemView.findViewById<EvNavigator>(R.id.ev_navigator).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(R.id.cards_layout).visibility = View.GONE

        // Each detail yields one row tagged with the trip's type and that detail's info type, so
        // three details give three rows and no details give an empty list.
        item.details.forEach {
            infoItems.add(
                EvSummaryDescriptionItem(
                    item.tripType,
                    it.infoType,
                    true,
                    detail = it.detail
                )
            )
        }

        inflateAdapter()
    }

    private fun inflateAdapter() {
        infoAdapter.populateList(infoItems)
        // A new vertical LinearLayoutManager is created and attached on each bind, together with
        // the same adapter instance.
        val layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = infoAdapter
        }
    }
}
