/*
 * Shows the charge history of the current vehicle in a RecyclerView, filled through
 * EvChargeHistoryPresenter. The presenter is built in onCreate. Each time the view is created,
 * onViewCreated wires the list, the pull-to-refresh control and the load-more button, then starts
 * the first load. Results arrive through inflateEvHistoryAdapter. Failures arrive through
 * printErrorMessage, whose Retry button loads the list again.
 */
package com.renlevia.infiniti.connect.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.electricvehicle.EvChargeHistoryPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvChargeHistoryContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ButtonViewHolder

class EvChargeHistoryFragment : AppFragment(),
        EvChargeHistoryContract.EvChargeHistorySetupView {
    companion object {
        @JvmStatic
        fun newInstance(): EvChargeHistoryFragment = EvChargeHistoryFragment()
    }

    /**
     * The analytics name is always empty and default tracking is always on, whatever the arguments
     * are.
     */
    override fun getAnalyticName(): String = ""

    override fun isDefaultTrackingEnabled(): Boolean = true

    /**
     * Kept on the fragment, so loaded items and the button listener survive the view being
     * recreated.
     */
    private val evAdapter = ElectricVehicleAdapter()
    private lateinit var remoteChargeHistoryPresenter: EvChargeHistoryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws when no current vehicle is selected, so this screen needs one before it
        // opens.
        val currentVehicle = SXMAccount.getInstance().currentVehicle!!
        remoteChargeHistoryPresenter = EvChargeHistoryPresenter(this, currentVehicle.vin)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_ev_charge_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = evAdapter
        }
        // The progress background color is set only while a context is attached. The white spinner
        // color is set in every case.
        context?.let {
            val color = ContextCompat.getColor(it, R.color.swipe_refresh_background)
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_fragment_layout)
                    .setProgressBackgroundColorSchemeColor(color)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_fragment_layout)
                .setColorSchemeColors(Color.WHITE)
        // The spinner is cleared before the request is sent, so it does not reflect how long
        // loading takes.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_fragment_layout).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_fragment_layout).isRefreshing = false
            getChargeHistory()
        }
        // Runs on every view creation, so returning to this fragment after its view was destroyed
        // loads the list again.
        getChargeHistory()

        evAdapter.setButtonClickListener(object : ButtonViewHolder.OnButtonClickListener {
            override fun onButtonClicked() {
                // In demo mode, a close-only dialog is shown and no request is sent.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    SXMDialog
                            .Builder(getString(R.string.not_available_in_demo))
                            .positiveButtonText(getString(R.string.label_close))
                            .build(activity, "tag_not_available_in_demo")
                } else {
                    // Which page to load next is left to the presenter. This fragment only
                    // receives the resulting list.
                    remoteChargeHistoryPresenter.loadMoreData()
                }
            }
        })
    }

    override fun inflateEvHistoryAdapter(items: List<ElectricVehicleItem>) {
        // The whole list the presenter gives is handed to the adapter each time, including after
        // load-more.
        evAdapter.populateList(items)
    }

    override fun printErrorMessage() {
        // The dialog is shown only while the fragment is resumed. Otherwise nothing is shown and
        // nothing is recorded for later.
        if (isResumed) {
            SxmDialogUtil.showTwoButtonDialog(activity,
                    object : DialogActionListener {
                        override fun onPositiveButtonClicked() {
                            getChargeHistory()
                        }

                        override fun onNegativeButtonClicked() {
                        }
                    }, getString(R.string.ev_charge_history_failure), getString(R.string.ok),
                    getString(R.string.cancel))
        }
    }

    /**
     * The single entry point for loading, shared by the first load, pull-to-refresh and the Retry
     * button.
     */
    private fun getChargeHistory() {
        remoteChargeHistoryPresenter.getChargeHistoryList()
    }
}
