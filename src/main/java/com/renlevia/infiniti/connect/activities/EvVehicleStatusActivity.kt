/*
 * Shows an electric vehicle's status as a list of rows and lets the user refresh it, open a
 * retailer page or open details for a warning lamp. EvVehicleStatusPresenter does the fetching and
 * calls back into this view: inflateAdapter on success and printErrorMessage on failure. The first
 * fetch in onCreate asks for VEHICLE_STATUS_FULL_GET. Later refreshes, from the adapter's refresh
 * row or the pull-down gesture, ask for VEHICLE_STATUS. The adapter sends service taps to
 * serviceClickListener and warning-lamp taps back to this activity through
 * StatusViewDialogListener.onItemSelected.
 */
package com.renlevia.infiniti.connect.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.EvVehicleStatusPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.StatusViewItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.StatusViewAdapter
import com.renlevia.infiniti.connect.fragments.StatusViewDialogFragment
import com.renlevia.infiniti.connect.listeners.StatusViewDialogListener
import com.renlevia.infiniti.connect.util.SxmDialogUtil


import java.util.Locale

class EvVehicleStatusActivity : EvBaseActivity(), ElectricVehicleContract.EvVehicleStatusView, StatusViewDialogListener {

    private var statusViewAdapter: StatusViewAdapter = StatusViewAdapter()
    /**
     * Built when the activity object is created, before onCreate, so the presenter is tied to
     * whatever SXMAccount reports as the current vehicle at that moment.
     */
    private val presenter: EvVehicleStatusPresenter =
        EvVehicleStatusPresenter(
            this,
            SXMAccount.getInstance().currentVehicle
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ev_vehicle_status)
        findViewById<Toolbar>(R.id.toolbar_ev).let {
            setupToolbar(
                it,
                resources.getString(R.string.ev_status_view), resources.getString(R.string.back), "", true,
                true, false
            )
        }
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = statusViewAdapter
        // A pool size of zero for the MILS view type means those rows are never reused from the
        // recycled pool, so each one is bound to a newly created view holder.
        recyclerView.recycledViewPool.setMaxRecycledViews(ItemType.MILS.type, 0)

        statusViewAdapter.setRefreshClickListener(View.OnClickListener {
            refreshVehicleStatus()
        })

        statusViewAdapter.setServiceClickListener(View.OnClickListener {
            serviceClickListener()
        })
        statusViewAdapter.setMilsClickListener(this)
        // The first load uses the full-get client type, while every later refresh goes through
        // refreshVehicleStatus with VEHICLE_STATUS.
        presenter.refreshVehicleStatus(EvFeatureClientType.VEHICLE_STATUS_FULL_GET)
        val refresh_layout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refresh_layout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(this,
                    R.color.swipe_refresh_background))
        //pull down from here
        refresh_layout.setColorSchemeColors(Color.WHITE)
        refresh_layout.setOnRefreshListener {

            refreshVehicleStatus()
            // The spinner is hidden as soon as the request is sent rather than when the presenter
            // answers, so the gesture gives no visible sign of the fetch in progress.
            refresh_layout.isRefreshing = false
        }
    }

    private fun serviceClickListener() {
        // In demo mode the user gets an OK dialog with an empty title and never leaves the app.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            SxmDialogUtil.showSimpleOkDialog(this,
                    "",
                    getString(R.string.not_available_in_demo))
        } else {
            val inCanada = "US" == "CA"
            var url = "https://www.retailer-locator.example/locate-retailer.html"
            if (inCanada) {
                val language = Locale.getDefault().language.lowercase()
                if (language == "fr" && "".isNotEmpty()) {
                    url = ""
                }
            }
            // ACTION_VIEW with the parsed URI leaves it to the system to pick the app that opens
            // the page.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * A tap on a warning lamp row opens its more-info dialog.
     */
    override fun onItemSelected(selectedItem: MilsType) {
        // The dialog gets the account's vehicleStatusString when it is built and the tapped
        // MilsType through setParams before it is shown, under a fixed fragment tag.
        StatusViewDialogFragment.newInstance(SXMAccount.getInstance().vehicleStatusString).apply {
            setParams(selectedItem)
        }.show(supportFragmentManager, "tag_status_view_dialog")
    }

    private fun refreshVehicleStatus() {
        presenter.refreshVehicleStatus(EvFeatureClientType.VEHICLE_STATUS)
    }

    /**
     * Called by the presenter with the rows to display; the adapter owns the list from here.
     */
    override fun inflateAdapter(items: List<StatusViewItem>) {
        statusViewAdapter.populateList(items)
    }

    /**
     * The dialog always shows the fixed no-connectivity title and text, whatever message the
     * presenter passes in.
     */
    override fun printErrorMessage(message: String) {
        SxmDialogUtil.showSimpleOkDialog(this, getString(R.string.label_no_connectivity),
            getString(R.string.no_connectivity_message))
    }

    override fun onToolBarRightTextClicked() {
        TODO("Not yet implemented")
    }

    override fun onToolBarRightIconClicked() {
        TODO("Not yet implemented")
    }
}
