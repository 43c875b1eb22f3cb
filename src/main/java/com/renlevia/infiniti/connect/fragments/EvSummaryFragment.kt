/*
 * Shows electric vehicle items in a RecyclerView, with a navigator header above the list that
 * starts hidden and is shown on demand. The presenter supplies the items through inflateAdapter,
 * and the adapter calls back through headerListener to draw or clear the header. When the header
 * is drawn, the item at adapter position 1 supplies its current view string, which goes through
 * updateHeader to the navigator. The navigator is only bound in onViewCreated, so every header
 * call goes through a safe call and does nothing before then.
 */
package com.renlevia.infiniti.connect.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.SummaryContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CO2SavingsItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.customviews.electricvehicle.EvNavigator
import com.renlevia.infiniti.connect.listeners.EvHeaderListener

open class EvSummaryFragment : AppFragment(), SummaryContract.SummaryView {

    companion object {
        @JvmStatic
        fun newInstance() = EvSummaryFragment()
    }

    /**
     * Stays null until onViewCreated binds it, so header callbacks that arrive earlier are
     * silently ignored.
     */
    var navigator: EvNavigator? = null
    var evAdapter = ElectricVehicleAdapter()

    private val headerListener = object : EvHeaderListener {
        // Shows the hidden header with the current view of the item at position 1
        override fun onDrawHeaderListener() {
            // Only a hidden header is refreshed, so repeated draw callbacks while it is visible
            // leave its text unchanged.
            if (navigator?.visibility == View.GONE) {
                // Only position 1 is checked; if it holds another item type, or currentView is
                // null, the header still becomes visible but keeps its old text.
                if (evAdapter.getItemByPosition(1) is DrivingAnalysisItem) {
                    val item = evAdapter.getItemByPosition(1) as DrivingAnalysisItem
                    item.currentView?.let { updateHeader(it) }
                } else if (evAdapter.getItemByPosition(1) is CO2SavingsItem) {
                    val item = evAdapter.getItemByPosition(1) as CO2SavingsItem
                    val climateItem = evAdapter.getItemByPosition(1) as CO2SavingsItem
                    item.currentView?.let { updateHeader(it) }
                }
                navigator?.visibility = View.VISIBLE
            }
        }

        override fun onClearHeaderListener() {
            navigator?.visibility = View.GONE
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = LinearLayoutManager(context)
        navigator = view.findViewById<View>(R.id.ev_navigator_header) as EvNavigator
        // The listener is registered before the adapter is attached, so it is ready before the
        // first rows bind.
        evAdapter.setDrawHeaderListener(headerListener)
        val recyclerView = view.findViewById<View>(R.id.ev_items_recycler_view) as RecyclerView
        recyclerView.layoutManager = manager
        recyclerView.adapter = evAdapter
    }


    /**
     * Reached both from the header listener and directly through the SummaryView contract.
     */
    override fun updateHeader(currentView: String) {
        navigator?.displayDate(currentView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_my_ev, container, false)!!

    /**
     * Presenter data goes straight to the adapter, which holds the item at position 1 that the
     * header reads.
     */
    override fun inflateAdapter(data: List<ElectricVehicleItem>) = evAdapter.populateList(data)

    override fun getAnalyticName() = ""

    override fun isDefaultTrackingEnabled() = true


}
