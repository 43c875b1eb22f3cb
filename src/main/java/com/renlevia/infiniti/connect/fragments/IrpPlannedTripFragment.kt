/*
 * Lists the user's planned trips and lets them view, edit, delete or send a trip to the vehicle.
 * PlannedTripPresenter loads the trips and fills irpAdapter through inflateAdapter. Action taps
 * store actionType and, for sends, indexSelected, and the presenter's later callbacks read those
 * fields to choose what to do and which row to update. EvDestinationsPresenter performs the actual
 * journey send. Both presenters are created with the fragment, reading the current vehicle's VIN
 * at that moment.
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
import com.renlevia.connect.shared.commons.constants.RouteType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.presenter.irp.PlannedTripPresenter
import com.renlevia.connect.shared.presenter.mvpviews.irp.PlannedTripContract
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.toRouteTripItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.activities.AppActivity
import com.renlevia.infiniti.connect.activities.launchIrpAddEditTripActivity
import com.renlevia.infiniti.connect.activities.launchRoutePlannerScreenViewMode
import com.renlevia.infiniti.connect.adapters.irp.IrpAdapter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.EvDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.InfinitiDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.NissanDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.EvDestinationsContract
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.irp.OnActionClickListener
import com.renlevia.infiniti.connect.viewholders.irp.OnDeleteClickListener

class IrpPlannedTripFragment : AppFragment(), PlannedTripContract.PlannedTripView,
    EvDestinationsContract.EvSendToCarView, EvDestinationsContract.EvSendJourney {

    /**
     * The last action tapped. dispatchRouteObject switches on it, so a second tap before the first
     * reply arrives decides how both replies are handled.
     */
    private var actionType: IrpActionType? = null

    /**
     * Row of the last send-to-car tap. updateElement and onJourneySentResult both target this row.
     */
    private var indexSelected: Int = 0

    private val irpAdapter = IrpAdapter()

    /**
     * Built during construction, so SXMAccount must already have a current vehicle when the
     * fragment is instantiated.
     */
    private val presenter = PlannedTripPresenter(this, SXMAccount.getInstance().currentVehicle.vin)

    /**
     * Receives this fragment both as the send-to-car view and as the journey view, with a limit of
     * 6.
     */
    private val destinationsPresenter: EvDestinationsPresenter = when {

        "infiniti".equals("infiniti", ignoreCase = true) -> {
            InfinitiDestinationsPresenter(this, this, 6)
        }

        else -> {
            NissanDestinationsPresenter(this, this, 6)
        }
    }

    companion object {
        @JvmStatic

        fun newInstance(): IrpPlannedTripFragment {
            return IrpPlannedTripFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_irp_planned_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val layoutManager = LinearLayoutManager(context)


        view.findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = irpAdapter
        }

        // A swipe-delete passes the row index to the presenter, which deletes the trip at that
        // position.
        irpAdapter.setSwipeDeleteClickListener(object : OnDeleteClickListener {
            override fun onDeleteClicked(index: Int) {
                presenter.deleteTripByIndex(index)
            }
        })

        irpAdapter.setOnActionClickListener(object : OnActionClickListener {
            // In demo mode every action shows the not-available error. Otherwise the type is
            // recorded first. VIEW_ROUTE and MODIFY_TRIP request the route, which returns through
            // dispatchRouteObject. SEND_TO_CAR stores the row and asks the presenter for its
            // payload.
            override fun onActionClicked(type: IrpActionType?, index: Int) {

                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    (activity as AppActivity).showFeatureNotAvailableInDemoError()
                } else {
                    actionType = type
                    when (type) {

                        IrpActionType.VIEW_ROUTE -> presenter.requestRouteObject(index)
                        IrpActionType.MODIFY_TRIP -> presenter.validateEditTrip(index)
                        IrpActionType.SEND_TO_CAR -> {
                            indexSelected = index
                            sendJourneyToVehicle(index)

                        }

                        else -> {
                        }

                    }
                }
            }

        })

        // Pull-to-refresh reloads the trips and stops the spinner right away, without waiting for
        // the reload to finish.
        val refreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.irp_trip_refresh_layout)

        refreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.swipe_refresh_background
            )
        )
        refreshLayout.setColorSchemeColors(Color.WHITE)

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getPlannedTrips()
                requireView().findViewById<SwipeRefreshLayout>(R.id.irp_trip_refresh_layout).setRefreshing(false)
            }
        })

        getPlannedTrips()

    }

    fun getPlannedTrips() {
        presenter.getPlannedTrips()

    }

    /**
     * For MODIFY_TRIP, the route is marked EDIT_TRIP before the editor opens. For VIEW_ROUTE, the
     * route is converted to a trip item and shown in the planner in view mode. Any other stored
     * action ignores the route.
     */
    override fun dispatchRouteObject(route: Route) {

        when (actionType) {

            IrpActionType.MODIFY_TRIP -> {
                route.route.routeType = RouteType.EDIT_TRIP
                launchIrpAddEditTripActivity(requireActivity(), route)
            }
            IrpActionType.VIEW_ROUTE -> launchRoutePlannerScreenViewMode(
                activity as Activity,
                RoutePlannerType.VIEW_ROUTE,
                route.route.toRouteTripItem(),

                )
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Forwards the row status change to the destinations presenter, which updates the icon for
     * that action.
     */
    override fun updateStatusRequest(item: IrpItem, current: IrpActionType, newStatus: ActionStatus) {
        destinationsPresenter.updateIconStatus(item, newStatus, current)
    }

    /**
     * Hands the journey payload to the destinations presenter, which sends it to the vehicle.
     */
    override fun processJourneyDetails(route: Route) {
        destinationsPresenter.sendJourneyToVehicle(route)
    }

    override fun onDestinationUpdateStatusIcon(irpActionType: IrpActionType, actionStatus: ActionStatus) {
    }

    override fun inflateAdapter(items: List<IrpItem>) {
        irpAdapter.populateList(items)
    }

    /**
     * Replaces the row at indexSelected, the row of the last send-to-car tap.
     */
    override fun updateElement(item: AddressItem) {
        irpAdapter.updateItemByPosition(item, indexSelected)
    }

    /**
     * Three known errors get their own text and no title. Any other error gets the route-failure
     * text with an information title. A missing activity turns the text into "". Nothing is shown
     * when detached, and the dialog appears only while resumed, so errors that arrive in the
     * background are dropped.
     */
    override fun printErrorMessage(message: PlannedTripErrors) {

        if (context!=null) {
            val messageText: String
            val title: String

            when (message) {
                PlannedTripErrors.ALREADY_SENT -> {
                    messageText = activity?.getString(R.string.unable_modify_trip) ?: ""
                    title = ""
                }
                PlannedTripErrors.NO_PLANNED_TRIPS -> {
                    messageText = activity?.getString(R.string.irp_no_planned_trips) ?: ""
                    title = ""
                }
                PlannedTripErrors.ERROR_DELETING_TRIP -> {
                    messageText = activity?.getString(R.string.irp_error_deleting_trips) ?: ""
                    title = ""
                }
                else -> {
                    messageText = activity?.getString(R.string.irp_route_failure) ?: ""
                    title = activity?.getString(R.string.irp_information) ?: ""
                }
            }

            if(isResumed) {
                SxmDialogUtil.showSimpleOkDialog(context, title, messageText)
            }
        }

    }

    override fun getAnalyticName(): String {
        return ""
    }

    override fun isDefaultTrackingEnabled(): Boolean {
        return false
    }

    private fun sendJourneyToVehicle(index: Int) {
        presenter.requestPayloadObject(index)
    }

    /**
     * Passes the send result to the presenter for the row recorded in indexSelected.
     */
    override fun onJourneySentResult(result: IrpActionType, irpActionStatus: ActionStatus) {
        presenter.updateOperationStatus(indexSelected, result, irpActionStatus)
    }

    /**
     * Deletes a trip by its id; deleteTripByIndex above deletes by row position.
     */
    override fun deleteRoute(id: String) {
        presenter.deleteTripById(id)
    }

    /**
     * Empties the adapter when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        irpAdapter.clearList()
    }
}
