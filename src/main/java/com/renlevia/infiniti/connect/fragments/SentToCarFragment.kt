/*
 * Shows the destinations sent to the car and lets the user open one as a route. The fragment
 * builds a RecyclerView backed by IrpAdapter and asks the presenter for the channel list when the
 * view is created, on swipe-to-refresh and through refreshList. The presenter answers through the
 * view callbacks: inflateAdapter replaces the rows, updateElement rewrites one row,
 * processPoiDetails opens the route planner and printErrorMessage shows a failure dialog. A row
 * tap records its index in auxPosition before the presenter is asked about that row, so later row
 * updates land on the tapped position.
 */
package com.renlevia.infiniti.connect.fragments

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renlevia.connect.shared.presenter.mvpviews.irp.IrpView
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpChannelType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.activities.launchRoutePlannerScreenViewMode
import com.renlevia.infiniti.connect.adapters.irp.IrpAdapter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.EvDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.InfinitiDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.NissanDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.EvDestinationsContract
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.irp.AddressViewHolder

class SentToCarFragment : AppFragment(), EvDestinationsContract, IrpView.POIView, EvDestinationsContract.EvSendToCarView {

    /**
     * Index of the last tapped row. updateElement writes the presenter's updated item back at this
     * position, so it must be set before any request whose answer updates a row.
     */
    private var auxPosition = 0
    private val irpAdapter = IrpAdapter()
    // Brand-specific presenter selection
    private val presenter: EvDestinationsPresenter = if ("infiniti".equals("infiniti", ignoreCase = true)) {
        InfinitiDestinationsPresenter(this, destinationsLimit = 6)
    } else {
        NissanDestinationsPresenter(this, destinationsLimit = 6)
    }

    override fun getAnalyticName(): String = ""
    override fun isDefaultTrackingEnabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_irp_planned_trip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = irpAdapter
        // Row taps arrive with the action type and the row index and are routed through
        // executeAction.
        irpAdapter.setAddressClickListener(object : AddressViewHolder.OnAddressClickListener {
            override fun onAddressClicked(type: IrpActionType?, index: Int) {
                executeAction(index, type)
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(R.id.irp_trip_refresh_layout).apply {
            setProgressBackgroundColorSchemeColor(ContextCompat.getColor(requireContext(), R.color.swipe_refresh_background))
            setColorSchemeColors(Color.WHITE)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    presenter.getChannelList()
                    // The spinner is hidden straight after the request is issued, not when the
                    // list arrives.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.irp_trip_refresh_layout).isRefreshing = false
                }
            })
        }
        presenter.getChannelList()
    }

    private fun executeAction(index: Int, type: IrpActionType?) {
        // The index is stored for every tap, even for action types that start no request.
        auxPosition = index
        when (type) {
            IrpActionType.VIEW_ROUTE -> {
                // Only VIEW_ROUTE asks the presenter for anything; every other action type is
                // ignored.
                presenter.requestPayloadObject(index)
            }
            else -> {
            }
        }
    }

    override fun updateStatusRequest(item: IrpItem, current: IrpActionType, newStatus: ActionStatus) {
        // Forwards to the presenter with the new status and the action type in swapped argument
        // order.
        presenter.updateIconStatus(item, newStatus, current)
    }

    override fun processPoiDetails(routeTripDetailItem: RouteTripDetailItem) {
        // Opens the route planner in view mode for the returned trip. The cast needs the fragment
        // to be attached to an activity.
        launchRoutePlannerScreenViewMode(activity as Activity, RoutePlannerType.POI_RESULT, routeTripDetailItem)
    }

    override fun inflateAdapter(items: List<IrpItem>) {
        irpAdapter.populateList(items)
    }

    override fun updateElement(item: AddressItem) {
        // Replaces the row at the last tapped index, as set by executeAction.
        irpAdapter.updateItemByPosition(item, auxPosition)
    }

    override fun onDestinationUpdateStatusIcon(irpActionType: IrpActionType, actionStatus: ActionStatus) {
    }

    override fun printErrorMessage(message: PlannedTripErrors) {
        // Errors that arrive while the fragment is paused or hidden show no dialog and are
        // dropped.
        if (isResumed && isVisible) {
            SxmDialogUtil.showSimpleOkDialog(context, "", activity?.getString(R.string.irp_request_failed) ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        irpAdapter.clearList()
    }

    fun refreshList() {
        // Skip while a send-to-car request is still in flight
        if (presenter.isRequestOngoing(IrpChannelType.CH_SEND_TO_CAR)) return
        presenter.getChannelList()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SentToCarFragment {
            return SentToCarFragment()
        }
    }
}
