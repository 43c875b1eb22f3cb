/*
 * Binds the driving energy analysis card. Each inflateLayout call writes the item's average energy
 * figures straight into text views, updates the EvNavigator date and arrow states, and rebuilds
 * the nested detail list through one ElectricVehicleAdapter. It also declares
 * OnFilterClickedListener, through which navigator clicks leave this holder; EvCO2ViewHolder uses
 * the same interface.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvSummaryDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.customviews.electricvehicle.EvNavigator

class EvDrivingAnalysisViewHolder
/**
 * This class is the holder of the driving energy analysis information
 *
 * @param itemView the row layout
 */
(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val navigator: EvNavigator
    private var infoAdapter: ElectricVehicleAdapter = ElectricVehicleAdapter()
    private val infoItems: MutableList<EvSummaryDescriptionItem> = mutableListOf()

    init {
        navigator = itemView.findViewById(R.id.ev_navigator)
    }

    fun inflateLayout(item: DrivingAnalysisItem, action: OnFilterClickedListener) {
        // Cleared first because the holder is rebound; without this, details from earlier binds
        // would pile up in the nested list.
        infoItems.clear()
        val txtTitle = itemView.findViewById<TextView>(R.id.txtCardTitle)
        txtTitle.text = itemView.context.getString(R.string.my_ev_tab_1)

        val avgEnergyEconomy = itemView.findViewById<TextView>(R.id.avg_energy)
        avgEnergyEconomy.text = item.avgEnergyEconomy

        val avgEnergyConsumption = itemView.findViewById<TextView>(R.id.avg_energy_consumption)
        avgEnergyConsumption.text = item.avgEnergyConsumption

        val avgEnergySaved = itemView.findViewById<TextView>(R.id.energy_energy_saved)
        avgEnergySaved.text = item.avgEnergySaved

        val consumptionType = itemView.findViewById<TextView>(R.id.avg_energy_consumption_unit)
        // The unit text is shown as given, whereas EvCO2ViewHolder resolves the same kind of field
        // as a string resource name.
        consumptionType.text = item.avgEnergyConsumptionType

        // Skipped when currentView is null, so the navigator keeps the state from the last bind
        // that had a date.
        item.currentView?.let {
            // end disables previous and start disables next; when both are false, both arrows stay
            // enabled.
            navigator.toPrev.isEnabled = !item.end
            navigator.toNext.isEnabled = !item.start

            navigator.displayDate(it)
        }

        // Each detail becomes a DRIVING_ANALYSIS summary entry with its infoType and text, and the
        // false argument is the same for every entry. A null details list gives the nested list no
        // entries.
        item.details?.forEach {
            infoItems.add(EvSummaryDescriptionItem(EvSummaryType.DRIVING_ANALYSIS, it.infoType, false, it.detail))
        }

        inflateAdapter()
        setListeners(action)
    }

    /**
     * This method sets up the adapter
     */
    private fun inflateAdapter() {
        // The adapter is refilled and reattached with a new LinearLayoutManager on each bind.
        infoAdapter.populateList(infoItems)
        val layoutManager = LinearLayoutManager(itemView.context)
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = infoAdapter
    }

    /**
     * Sets the interaction listener for the scroll buttons
     */
    private fun setListeners(onFilterClickedListener: OnFilterClickedListener) {
        // Replacing the listeners each time means a recycled holder reports only to the newest
        // callback.
        navigator.toNext.setOnClickListener { onFilterClickedListener.onItemClicked(NavigationType.RIGHT) }
        navigator.toPrev.setOnClickListener { onFilterClickedListener.onItemClicked(NavigationType.LEFT) }
    }

    /**
     * This interface handles the click on the navigator
     */
    fun interface OnFilterClickedListener {
        /**
         * As a fun interface, it can be passed as a lambda. It receives RIGHT from next and LEFT
         * from previous.
         */
        fun onItemClicked(navigationType: NavigationType)
    }
}
