/*
 * Lists favorite destinations in a RecyclerView with pull-to-refresh, using the presenter as its
 * data source. Loading starts in onViewCreated with a CH_FAVORITE channel request, and the
 * presenter answers through inflateAdapter, updateElement, processPoiDetails and
 * printErrorMessage. A tapped address goes to executeAction, which stores its row in auxPosition
 * and, for VIEW_ROUTE, asks the presenter for the route payload. The resulting RouteTripDetailItem
 * opens the route planner in view mode. updateElement writes back to auxPosition, so an update is
 * tied to the most recently tapped row. The adapter list is cleared in onDestroy.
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

class IrpFavoritesFragment : AppFragment(), EvDestinationsContract.EvSendToCarView, IrpView.POIView {

    companion object {
        @JvmStatic
        fun newInstance() = IrpFavoritesFragment()
    }

    private val irpAdapter = IrpAdapter()
    /**
     * Index of the last tapped row, 0 before any tap; if another row is tapped before a response
     * comes back, updateElement replaces that newer row.
     */
    private var auxPosition = 0

    // Picks the brand specific presenter
    private val presenter: EvDestinationsPresenter =
        if ("infiniti".equals("infiniti", ignoreCase = true))
            InfinitiDestinationsPresenter(this, destinationsLimit = 6)
        else
            NissanDestinationsPresenter(this, destinationsLimit = 6)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_irp_planned_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<View>(R.id.ev_items_recycler_view) as RecyclerView
        recyclerView.layoutManager = manager
        recyclerView.adapter = irpAdapter

        irpAdapter.setAddressClickListener(object : AddressViewHolder.OnAddressClickListener {
            override fun onAddressClicked(itemAction: IrpActionType?, itemPosition: Int) {
                executeAction(itemPosition, itemAction)
            }
        })

        // requireView is safe to call here because onViewCreated runs only after the view exists.
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.irp_trip_refresh_layout)
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(requireContext(), R.color.swipe_refresh_background))
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE)

        swipeRefreshLayout.setOnRefreshListener {
            presenter.getChannelList(IrpChannelType.CH_FAVORITE)
            // The spinner is cleared right after the request is sent, not when data arrives.
            requireView().findViewById<SwipeRefreshLayout>(R.id.irp_trip_refresh_layout).isRefreshing = false
        }

        // Initial load; results come back through inflateAdapter.
        presenter.getChannelList(IrpChannelType.CH_FAVORITE)
    }

    private fun executeAction(position: Int, action: IrpActionType?) {
        auxPosition = position
        // The position is recorded for every action, but only VIEW_ROUTE starts a request; null
        // and any other action do nothing further.
        when (action) {
            IrpActionType.VIEW_ROUTE -> presenter.requestPayloadObject(position)
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        irpAdapter.clearList()
    }

    override fun getAnalyticName(): String {
        return ""
    }

    override fun isDefaultTrackingEnabled() = false

    override fun onDestinationUpdateStatusIcon(irpActionType: IrpActionType, actionStatus: ActionStatus) {
    }

    override fun updateStatusRequest(item: IrpItem, current: IrpActionType, newStatus: ActionStatus) {
        // The presenter takes the new status before the current action, the reverse of this
        // callback's order.
        presenter.updateIconStatus(item, newStatus, current)
    }

    fun refreshList() {
        // Skips the request while one for the same channel is still pending, which avoids
        // duplicates; swipe refresh does not check this.
        if (presenter.isRequestOngoing(IrpChannelType.CH_FAVORITE)) return
        presenter.getChannelList(IrpChannelType.CH_FAVORITE)
    }

    override fun processPoiDetails(routeTripDetailItem: RouteTripDetailItem) {
        // The cast fails if the fragment is detached and activity is null.
        launchRoutePlannerScreenViewMode(activity as Activity, RoutePlannerType.POI_FAVORITE_RESULT, routeTripDetailItem)
    }

    override fun inflateAdapter(items: List<IrpItem>) = irpAdapter.populateList(items)

    override fun updateElement(item: AddressItem) = irpAdapter.updateItemByPosition(item, auxPosition)

    override fun printErrorMessage(message: PlannedTripErrors) {
        // Shows one generic OK dialog with an empty title whatever the error value is, with empty
        // text when the fragment is detached.
        SxmDialogUtil.showSimpleOkDialog(context, "", activity?.getString(R.string.irp_request_failed) ?: "")
    }

}
