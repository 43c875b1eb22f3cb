/*
 * Binds the CO2 savings card of a recycler row. Each inflateLayout call sets the title, switches
 * which section is visible, formats the saved CO2 figure, updates the EvNavigator date and arrow
 * states, then rebuilds the detail list in a nested RecyclerView. Details flow from CO2SavingsItem
 * into infoItems, which the holder's single infoAdapter shows. Arrow clicks leave through the
 * OnFilterClickedListener declared by EvDrivingAnalysisViewHolder.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CO2SavingsItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvSummaryDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.customviews.electricvehicle.EvNavigator

class EvCO2ViewHolder
/**
 * This class is the holder of the CO2 savings information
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

    fun inflateLayout(item: CO2SavingsItem, action: EvDrivingAnalysisViewHolder.OnFilterClickedListener) {
        // The holder is rebound for new items, so the list is emptied first; otherwise details
        // from the previous bind would be added again.
        infoItems.clear()
        val txtTitle = itemView.findViewById<TextView>(R.id.txtCardTitle)
        txtTitle.text = itemView.context.getString(R.string.my_ev_tab_3)

        val cardsLayout = itemView.findViewById<ConstraintLayout>(R.id.cards_layout)
        cardsLayout.visibility = View.GONE

        val co2SavingsLayout = itemView.findViewById<ConstraintLayout>(R.id.co2_savings)
        co2SavingsLayout.visibility = View.VISIBLE

        val unitId = item.avgEnergyConsumptionType
        // avgEnergyConsumptionType is looked up by name as a string resource of this package. For
        // a name with no such resource, getIdentifier returns 0 and getString throws.
        val unitValueOfDetails: String = itemView.context.resources.getString(itemView.context.resources.getIdentifier(unitId, "string", itemView.context.packageName))

        val savedSoFar = itemView.findViewById<TextView>(R.id.ev_saved_so_far)
        savedSoFar.text = itemView.context.getString(R.string.ev_saved_so_far, unitValueOfDetails)

        val co2Saved = itemView.context.getString(R.string.ev_co2_saved, item.co2Saved)

        val str = SpannableString(co2Saved)
        // Doubles the size of the text up to the first line break. For 'A\nB' the span covers
        // index 0 until 1, which is 'A'.
        str.setSpan(RelativeSizeSpan(2f), 0, str.indexOf('\n', 0), 0)

        val co2SavedStr = itemView.findViewById<TextView>(R.id.co2_saved)
        co2SavedStr.text = str

        // Date and arrow states change only when currentView is set; otherwise they keep what the
        // previous bind left.
        item.currentView?.let {
            // end disables previous and start disables next. With start true and end false, only
            // previous stays clickable.
            navigator.toPrev.isEnabled = !item.end
            navigator.toNext.isEnabled = !item.start

            navigator.displayDate(it)
        }

        item.details?.forEach {
            infoItems.add(EvSummaryDescriptionItem(EvSummaryType.CO2_SAVINGS, it.infoType, false, it.detail))
        }

        inflateAdapter()
        setListeners(action)
    }

    /**
     * This method sets up the adapter
     */
    private fun inflateAdapter() {
        infoAdapter.populateList(infoItems)
        val layoutManager = LinearLayoutManager(itemView.context)
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = infoAdapter
    }

    /**
     * Sets the interaction listener for the scroll buttons
     */
    private fun setListeners(onFilterClickedListener: EvDrivingAnalysisViewHolder.OnFilterClickedListener) {
        // Listeners are replaced on every bind, so only the latest listener gets clicks. Next
        // reports RIGHT and previous reports LEFT.
        navigator.toNext.setOnClickListener { onFilterClickedListener.onItemClicked(NavigationType.RIGHT) }
        navigator.toPrev.setOnClickListener { onFilterClickedListener.onItemClicked(NavigationType.LEFT) }
    }
}
