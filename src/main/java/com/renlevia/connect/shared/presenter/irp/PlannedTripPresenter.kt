/*
 * Loads the planned trips of one VIN, turns each route into a list row, and handles edit, send,
 * view and delete requests on those rows. getPlannedTrips and every successful delete call
 * getTripsFromApi. Its callback, onRouteSuccess, rebuilds two parallel lists: itemsResponse holds
 * the raw routes and items holds the rows the view shows, in the same order, so an adapter
 * position passed to an index method picks the matching route. Loading is shown before a request
 * and hidden by processResponse or a failure callback. Edit, send and delete by index go ahead
 * only when the route's validateEditTrip flag is set; otherwise the view gets ALREADY_SENT.
 */
package com.renlevia.connect.shared.presenter.irp

import android.text.format.DateUtils
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.model.entities.response.irp.RouteGeoAddress
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint
import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.internal.service.irp.RouteServiceDeleteImpl
import com.renlevia.connect.shared.model.internal.service.irp.RouteServiceGetImpl
import com.renlevia.connect.shared.model.service.irp.RouteServiceDelete
import com.renlevia.connect.shared.model.service.irp.RouteServiceGet
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.irp.IrpView
import com.renlevia.connect.shared.presenter.mvpviews.irp.PlannedTripContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertFromOffsetToDateFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatBackendToViewFull
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpSingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class PlannedTripPresenter(val view: PlannedTripContract.PlannedTripView, var vin:String)
    : PlannedTripContract.PlannedTripPresenter, RouteServiceGet.RouteServiceGetCallback,
        IrpView.SendToCar, RouteServiceDelete.RouteServiceDeleteCallback {

    private val routeService = RouteServiceGetImpl()
    /**
     * Built on first use, so the delete service is only created once a delete is requested.
     */
    private val routeDeleteService by lazy { RouteServiceDeleteImpl() }
    /**
     * Rows handed to the view. This list is cleared and refilled on every successful load.
     */
    private val items = mutableListOf<IrpItem>()
    /**
     * Raw routes in the same order as the address rows in items. The index-based methods read from
     * this list, so an index must come from the current rows.
     */
    private val itemsResponse = mutableListOf<Route>()

    /**
     * Loading was turned on when the delete started and stays on here; the reload's
     * processResponse or onRouteFailure turns it off.
     */
    override fun onDeleteRouteSuccess(response: RouteResponse?, conversationId: String?) {
        getTripsFromApi()
    }

    /**
     * The list is not reloaded on failure, so the rows still show the trip that could not be
     * deleted.
     */
    override fun onDeleteRouteFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        this.view.showLoading(false)
        this.view.printErrorMessage(PlannedTripErrors.ERROR_DELETING_TRIP)
    }

    override fun getPlannedTrips() {
        view.showLoading(true)
        getTripsFromApi()
    }

    private fun getTripsFromApi() {
        // Every request gets a fresh conversation id. The callbacks in this class do not compare
        // it, so replies are handled in whatever order they arrive.
        val myConversationId = Utils.generateConversationId()
        routeService.getRoutes(myConversationId, vin, this)
    }

    override fun deleteTripByIndex(index: Int) {
        // A route whose validateEditTrip flag is false is not deleted, and the loading indicator
        // is never shown.
        if (itemsResponse[index].route.validateEditTrip) {
            this.view.showLoading(true)
            val myConversationId = Utils.generateConversationId()
            // The route id comes from itemsResponse at the same index as the tapped row.
            routeDeleteService.deleteRoute(myConversationId,itemsResponse[index].id, this)
        } else {
            this.view.printErrorMessage(PlannedTripErrors.ALREADY_SENT)
        }
    }

    override fun deleteTripById(id: String) {
        try {
            // An empty id sends nothing and leaves the loading state unchanged.
            if (id.isNotEmpty()) {
                this.view.showLoading(true)
                val myConversationId = Utils.generateConversationId()
                routeDeleteService.deleteRoute(myConversationId, id, this)
            }
        } catch (e: NoSuchElementException) {
        }
    }

    override fun start() {
    }

    override fun stop() {
    }
    //--------------------------------------------------------------------------------------------
    // ROUTE OBJECT RETRIEVAL
    //--------------------------------------------------------------------------------------------

    /**
     * Process Route Response
     * - Clear list of destinations
     * - Add new destinations from the list of routes retrieved
     * - Add Single Line Item if the result comes with zero routes (Empty List)
     * @param routeResponse : RouteResponse
     */
    override fun onRouteSuccess(routeResponse: RouteResponse, conversationId: String?) {
        processResponse(routeResponse)
    }

    override fun validateEditTrip(index:Int){
        // Editing is guarded by the same validateEditTrip flag as delete and send.
        if (itemsResponse[index].route.validateEditTrip){
            this.view.dispatchRouteObject(itemsResponse[index])
        }else{
            this.view.printErrorMessage(PlannedTripErrors.ALREADY_SENT)
        }
    }

    private fun processResponse(routeResponse: RouteResponse){
        val myItems = routeResponse.routes
        // A null routes list is reported as NO_PLANNED_TRIPS and leaves both lists as they were.
        // An empty list takes the normal path and ends in a placeholder row.
        if (myItems != null) {
            items.clear()
            itemsResponse.clear()
            itemsResponse.addAll(myItems)
            // Rows are built by walking itemsResponse, so row i and route i always describe the
            // same trip. The title is the last destination's name, the second line is departure
            // and arrival joined by " - ", and detail3 is the countdown from getSentToCarDetail.
            for (myItemResult in itemsResponse) {
                val addressItem = AddressItem(
                        IrpItemType.ADDRESS_OPTIONS,
                        myItemResult.route.destinations?.lastOrNull()?.name,
                        "${myItemResult.route.estimatedTimeOfDeparture?.let { it.dateFormatBackendToViewFull }} - ${myItemResult.route.estimatedTimeOfArrival?.let { it.dateFormatBackendToViewFull }}",
                         detail3 = getSentToCarDetail(myItemResult.route.estimatedTimeOfDeparture?.let { it.convertFromOffsetToDateFormat }),
                        distance = myItemResult.route.distance,
                        actions = mutableListOf(IrpActionType.MODIFY_TRIP, IrpActionType.SEND_TO_CAR, IrpActionType.VIEW_ROUTE)
                )
                items.add(addressItem)
            }
            this.view.showLoading(false)
            // The placeholder is added only after the loop, so itemsResponse stays empty while
            // items holds this single row.
            if (items.size == 0) {
                items.add(
                        IrpSingleLineItem(
                                SingleLineMessageType.NO_PLANNED_TRIPS
                        )
                )
            }
            // Loading is hidden before the adapter is inflated, on both the empty and the
            // non-empty path.
            this.view.inflateAdapter(items)
        } else {
            this.view.showLoading(false)
            this.view.printErrorMessage(PlannedTripErrors.NO_PLANNED_TRIPS)
        }
    }

    override fun onRouteFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        this.view.showLoading(false)
        this.view.printErrorMessage(PlannedTripErrors.ROUTE_FAILURE)
    }

    //--------------------------------------------------------------------------------------------
    //  ROUTE OBJECT CREATION
    //--------------------------------------------------------------------------------------------
    /**
     * Here we are updating the operation status of a recycler view item
     * @param index Corresponds the adapter item position selected
     * @param newStatus corresponds to the status, in case we need to update the status
     * @param actionResult corresponds the selected option
     */
    override fun updateOperationStatus(index: Int, actionResult: IrpActionType, newStatus: ActionStatus) {
        // Index is an adapter position in items, not in itemsResponse; the two match for route
        // rows.
        this.view.updateStatusRequest(items[index], actionResult, newStatus)
    }

    override fun requestPayloadObject(index:Int) {
        if (itemsResponse[index].route.validateEditTrip){
            // The row is switched to LOADING for SEND_TO_CAR before the view starts processing the
            // journey, so the view must later reset the status through updateOperationStatus.
            updateOperationStatus(index, IrpActionType.SEND_TO_CAR, ActionStatus.LOADING)
            view.processJourneyDetails(itemsResponse[index])
        }else{
            this.view.printErrorMessage(PlannedTripErrors.ALREADY_SENT)
        }
    }

    private fun getRoutePoint(destination: MutableList<RoutePoint>?): RoutePoint {
        val aux = RouteGeoAddress(null,null)

        aux.coordinate = destination?.get(0)?.geoAddress?.coordinate


        val origin = RoutePoint()
        origin.name = destination?.get(0)?.name?: "--"
        origin.category = destination?.get(0)?.category?: "--"

        origin.geoAddress = aux
        return origin
    }

    override fun requestRouteObject(index:Int) {
        // Unlike edit and send, viewing a route does not check validateEditTrip, so routes that
        // have already been sent can still be opened.
        view.dispatchRouteObject(itemsResponse[index])
    }

    /**
     * Builds a countdown to departure, or "Sent to car" when the departure is not in the future.
     * The input is run through convertFromOffsetToDateFormat first and must then match the UTC
     * pattern below, or parsing fails.
     */
    private fun getSentToCarDetail(estimatedTimeOfDeparture: String?): String {
        val backendSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.getDefault())
        // The backend time carries a literal Z, so it is read as UTC rather than in the device
        // zone.
        backendSdf.setTimeZone(TimeZone.getTimeZone("UTC"))

        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", java.util.Locale.getDefault())
        // Formatting to a local-zone string and parsing it back in the same zone returns the same
        // instant, so departTime ends up as epoch milliseconds of the UTC departure.
        formatter.setTimeZone(TimeZone.getDefault())
        // Fallback used when the departure date can't be resolved
        var departTime: Long = -(15 * DateUtils.MINUTE_IN_MILLIS)

        //getting current date
        val calDate = Calendar.getInstance()
        val currentTime = calDate.timeInMillis

        try {
            // A null departure becomes an empty string, which throws ParseException and falls
            // through to "Sent to car".
            val convertedDate = backendSdf.parse(estimatedTimeOfDeparture ?: "")
            val convertedResponseStartDate = formatter.format(convertedDate)

            val depart = formatter.parse(convertedResponseStartDate)
            if (depart != null) {
                departTime = depart.time
            }

            // Seconds left over after the minutes are dropped, not rounded.
            var diff = departTime - currentTime

            // Example: a diff of 1 day, 2 hours, 30 minutes and 40 seconds gives days 1, hours 2,
            // minutes 30, and the text "Sends to car in 1 day 2 hours 30 minutes ". A unit whose
            // count is zero is left out, and each unit adds a trailing space.
            if (diff > 0) {
                val days = (diff / DateUtils.DAY_IN_MILLIS).toInt()
                diff -= days * DateUtils.DAY_IN_MILLIS
                val hours = (diff / DateUtils.HOUR_IN_MILLIS).toInt()
                diff -= hours * DateUtils.HOUR_IN_MILLIS
                val minutes = (diff / DateUtils.MINUTE_IN_MILLIS).toInt()
                val diffCounter = "Sends to car in "

                var counterFieldText = diffCounter
                when {
                    days == 1 -> counterFieldText = diffCounter + days.toString() + " day "
                    days > 1 -> counterFieldText = counterFieldText + days.toString() + " days "
                }
                when {
                    hours == 1 -> counterFieldText += hours.toString() + " hour "
                    hours > 1 -> counterFieldText = counterFieldText + hours.toString() + " hours "
                }
                when {
                    minutes == 1 -> counterFieldText += minutes.toString() + " minute "
                    minutes > 1 -> counterFieldText = counterFieldText + minutes.toString() + " minutes "
                }
                return  counterFieldText
            }
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        // Reached when the departure is now or in the past (diff <= 0), or when parsing threw.
        return "Sent to car"
    }
}
