/*
 * Binds a day/month/year filter row in an electric-vehicle list: it marks the button matching the
 * item's selected period, then wires each button so a tap moves the selection and reports the
 * matching NavigationViewType to the listener.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.Button
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FilterButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType
import com.renlevia.infiniti.connect.R

class FilterButtonViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val dailyBtn = itemView.findViewById<Button>(R.id.ev_daily_btn)
    private val monthlyBtn = itemView.findViewById<Button>(R.id.ev_monthly_btn)
    private val yearlyBtn = itemView.findViewById<Button>(R.id.ev_yearly_btn)
    private val buttonList: List<Button> = listOf(dailyBtn, monthlyBtn, yearlyBtn)

    fun inflateLayout(item: FilterButtonItem, action: OnFilterClickedListener) {
        // A null selection, or any other type, leaves each button's selected state untouched, so a
        // recycled view may still show an earlier choice.
        item.filterSelected?.let {
            when (it) {
                NavigationViewType.DAY -> updateFilter(dailyBtn)
                NavigationViewType.MONTH -> updateFilter(monthlyBtn)
                NavigationViewType.YEAR -> updateFilter(yearlyBtn)
                else -> {}
            }
        }

        buttonList.forEach { button ->
            button.setOnClickListener {
                // The highlight is updated before the callback runs, so the listener is called
                // with the new selection already shown.
                updateFilter(it as Button)
                setView(it,action)
            }
        }
    }

    /**
     * Leaves exactly one button selected: passing monthlyBtn sets daily false, monthly true,
     * yearly false.
     */
    private fun updateFilter(button: Button) =
        buttonList.forEach { it.isSelected = it == button }

    private fun setView(button: Button, action: OnFilterClickedListener) {
        when (button) {
            dailyBtn -> action.onItemClicked(NavigationViewType.DAY)
            monthlyBtn -> action.onItemClicked(NavigationViewType.MONTH)
            yearlyBtn -> action.onItemClicked(NavigationViewType.YEAR)
        }
    }

    /**
     * Defines a callback for responding to user actions
     */
    fun interface OnFilterClickedListener {
        fun onItemClicked(navigationType: NavigationViewType)
    }

}
