/*
 * Plans an electric-vehicle route for a trip item, asks a routing service where to stop for
 * charging, looks up the address of each charging stop, then draws the route on the map and fills
 * a bottom sheet. requestRoute sends the request. onTomTomLongEvRouteServiceSuccess passes the
 * first returned route to processTomTomRoute, which resets the per-route state, builds marker and
 * summary lists from the legs and starts one reverse-geocode request per charging stop. Each
 * geocode callback counts remainingStations down; at zero, processChargingStations builds the
 * bottom sheet and redraws the map. Adding or removing a waypoint edits inputRoute.destinations
 * and calls requestRoute again, so the whole pipeline reruns.
 */
package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.commons.constants.SXMConstants
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.poi.Location
import com.renlevia.connect.shared.model.entities.response.irp.CalculateReachableRangeResponse
import com.renlevia.connect.shared.model.entities.response.irp.Legs
import com.renlevia.connect.shared.model.entities.response.irp.LongDistanceEvRoutingResponse
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.entities.response.irp.Routes
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.model.internal.service.geofence.ReverseGeocodeServiceImpl
import com.renlevia.connect.shared.model.internal.service.irp.TomTomLongEvRouteImpl
import com.renlevia.connect.shared.model.service.geofence.ReverseGeocodeService
import com.renlevia.connect.shared.model.service.irp.TomTomLongEvRouteService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.irp.RoutePlannerContract
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getHourMinuteDateFormat
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteActionsItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteOverviewItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteStopItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteStopSummary
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.ScheduleSaveInputItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpMarkerType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Upper bound on inputRoute.destinations, counting the final destination, checked before a
 * waypoint is added.
 */
const val MAX_ROUTE_DESTINATIONS = 5
/**
 * Battery capacity in kWh used when the vehicle reports none.
 */
const val DEFAULT_BATTERY_CAPACITY = 87.0
/**
 * Fraction of total capacity sent as the minimum charge; with the default capacity this is 87.0 *
 * 0.2 = 17.4 kWh.
 */
const val MINIMUM_BATTERY_PERCENTAGE = 0.2

/**
 * Converts a percent of charge to kWh of the given capacity, e.g. 50.toPercentage(87.0) = 0.5 *
 * 87.0 = 43.5.
 */
fun Int.toPercentage(totalCapacity: Double):Double{
    return (this/100.0)*totalCapacity
}

/**
 * Joins points as "lat,lon" pairs separated by colons, e.g. (1.0,2.0) and (3.0,4.0) give
 * "1.0,2.0:3.0,4.0", the form appended after the origin in requestRoute.
 */
val MutableList<PointLocation>.toCoordinateStringList: String
    get() = this.joinToString(separator = ":") { "${it.lat},${it.lon}" }

/**
 * Running total of leg lengths, recorded only at legs that do not end in a charging stop, so each
 * entry is the distance from the origin to a user destination. Example: legs of 1000 m (charge),
 * 2000 m and 500 m give [3000, 3500]. A null list gives an empty list.
 */
val List<Legs>?.toDestinationSummary: MutableList<Int>
    get() {
        var auxDistance = 0
        val distanceList = mutableListOf<Int>()

        this?.forEach {
                // A leg without a length adds nothing to the running total.
                it.summary?.lengthInMeters?.let { distance ->
                    auxDistance+=distance
                }
                if (it.summary?.chargingInformationAtEndOfLeg == null) {
                    distanceList.add(auxDistance)
                }
        }
        return distanceList
    }

fun MutableList<PointLocation>.addDistanceToDestination(distance: MutableList<Int>): MutableList<PointLocation> {
    // zip stops at the shorter list, so extra points keep their old distance. The points are
    // changed in place; only the returned list is new.
    this.zip(distance).forEach {(point, km) -> point.distance = km}
    return this.toMutableList()
}

class RoutePlannerPresenter(val view: RoutePlannerContract.RoutePlannerView,
                            val flowType: RoutePlannerType) : RoutePlannerContract.RoutePlannerPresenter, TomTomLongEvRouteService.TomTomLongEvRouteServiceCallback,
    MapSearchCallback, ReverseGeocodeService.ReverseGeocodeCallback {

    /**
     * Routing service whose success or failure returns to this presenter's callbacks.
     */
    private val longRouteService: TomTomLongEvRouteImpl = TomTomLongEvRouteImpl()
    private val geocodeService: ReverseGeocodeServiceImpl = ReverseGeocodeServiceImpl()

    private val bottomSheetItems = mutableListOf<IrpItem>()
    /**
     * Geocode results keyed by conversation id. A failed request leaves no entry, so lookups for
     * that stop return null.
     */
    private val geocodeResponseMap = LinkedHashMap<String, ReverseGeocodeData>()
    /**
     * Conversation ids in the order stations were requested, which is leg order; an id's position
     * here is the index into chargeStopsSummaryList.
     */
    private val stationsRequestOrder = mutableListOf<String>()
    private val searchedPoiList = mutableListOf<ResultSearchItem>()

    /**
     * Number of geocode replies still expected; the bottom sheet is built only when it reaches
     * zero.
     */
    private var remainingStations = 0
    private lateinit var routeMarkerList: List<Marker>
    private var stationsMarkerList = mutableListOf<Marker>()
    /**
     * Markers for every destination except the final one, which gets the arrival marker instead.
     */
    private var wayPointMarkerList = listOf<Marker>()
    private lateinit var chargeStopsSummaryList: List<RouteStopSummary>
    private lateinit var fullRouteSummaryList: List<RouteStopSummary>
    private lateinit var routeLegList: List<Legs>
    /**
     * Set only when a search result marker is tapped; addWaypointToRoute reads it, so a tap must
     * come first.
     */
    private lateinit var lastFocusedMarker: ResultSearchItem
    /**
     * Set only when a destination marker is tapped; the remove, validity and phone methods read
     * it, so a tap must come first.
     */
    private lateinit var lastFocusedWaypoint: PointLocation
    private val batteryTotalCapacity: Double
    private lateinit var inputRoute: RouteTripDetailItem
    private lateinit var tomTomRoute: Routes

    init {
        val currentVehicle = SXMAccount.getInstance().getCurrentVehicle()
        // A null or empty reported capacity falls back to DEFAULT_BATTERY_CAPACITY.
        batteryTotalCapacity = if (currentVehicle.evBatteryTotalCapacity.isNullOrEmpty()){ DEFAULT_BATTERY_CAPACITY } else { SXMAccount.getInstance().getCurrentVehicle().evBatteryTotalCapacity.toDouble() }
    }

    /**
     * Request Route
     */
    override fun requestRoute(route: RouteTripDetailItem) {
        view.showLoading(true)
        // Kept so that the callbacks and later waypoint edits can read and modify the same route.
        inputRoute = route
        val minBatteryCharge = batteryTotalCapacity * MINIMUM_BATTERY_PERCENTAGE
        // Plug types are stored in shared preferences under keys that end with the current
        // vehicle's VIN.
        val plugTypeCss = SharedPreferenceUtils.getPlugTypeByVin("key_plug_type_css_${SXMAccount.getInstance().currentVehicle.vin}")
        val plugTypeJ1 = SharedPreferenceUtils.getPlugTypeByVin("key_plug_type_j1_${SXMAccount.getInstance().currentVehicle.vin}")

        longRouteService.postTomTomLongEvRoute(
            "CLIENT_ID_PLACEHOLDER",
            "${route.origin.lat},${route.origin.lon}:${route.destinations.toCoordinateStringList}",
            "electric",
            SXMAccount.getInstance().currentVehicle.evBatteryConsumptionCurve,
            route.batteryLevel?.toPercentage(batteryTotalCapacity) ?: 20.0,
            batteryTotalCapacity,
            minBatteryCharge,
            minBatteryCharge,
            route.departureTime,
            plugTypeCss,
            plugTypeJ1,
            this)
    }

    override fun onTomTomLongEvRouteServiceSuccess(response: LongDistanceEvRoutingResponse) {
        // Only the first returned route is used. A null or empty routes list is reported as REQUEST_FAILED.
        response.routes?.firstOrNull()?.let {
            tomTomRoute = it
            processTomTomRoute(it)
            // In the waypoint edit flow, each destination also gets its distance from the origin
            // before the view updates the waypoints.
            if(flowType == RoutePlannerType.WAYPOINT_ADD_EDIT) {
                it.legs?.let { legs ->
                    val distanceList = legs.toDestinationSummary
                    val destinations = inputRoute.destinations.addDistanceToDestination(distanceList)
                    view.updateWaypoints(destinations)
                }
            }
        } ?: view.printErrorMessage(PlannedTripErrors.REQUEST_FAILED)
    }

    private fun processTomTomRoute(route: Routes) {
        // Clears all lists from a previous route first, so that a rerun after a waypoint edit does
        // not mix markers, summaries or geocode replies from two routes.
        clearRouteVariables()
        routeMarkerList = getToMarkerList(route)
        wayPointMarkerList = getToWaypointMarkerList(inputRoute.destinations)
        // Station locations, chargeStopsSummaryList and the geocode requests below all follow leg
        // order, which keeps their indexes aligned.
        val stationsList = getToChargingStationList(route.legs)
        fullRouteSummaryList = getToStopSummaryList(route.legs)
        chargeStopsSummaryList = getToChargingSummaryList(route.legs)
        route.legs?.let { routeLegList = it }

        //Process legs and generate BottomSheet item list
        bottomSheetItems.clear()
        // The overview's stop count is the number of legs minus one; e.g. 3 legs give 2
        // intermediate stops.
        bottomSheetItems.add(RouteOverviewItem(route.summary?.travelTimeInSeconds ?: 0, route.summary?.lengthInMeters?.toDouble() ?: 0.toDouble(), routeLegList.size - 1))
        if (stationsList.isNotEmpty()) {
            // The counter is set before any request goes out, so an early reply cannot bring it to
            // zero while requests are still being sent.
            remainingStations = stationsList.size
            stationsList.forEach {
                val id = Utils.generateConversationId()
                stationsRequestOrder.add(id)
                geocodeService.reversrGeocodeAddress(id, it, this)
            }
        } else {
            // With no charging stops there are no replies to wait for, so the map and bottom sheet
            // are built at once.
            processChargingStations()
        }
    }

    private fun processChargingStations() {
        // Replies that arrive while the counter is still above zero only store data; the last
        // reply, successful or not, triggers the build.
        if (remainingStations == 0) {
            generateBottomSheetList()
            view.showLoading(false)
            // The first and last route points are retyped so that they draw as the departure and
            // arrival markers.
            routeMarkerList.first().markerType = IrpMarkerType.CURRENT_LOCATION
            routeMarkerList.last().markerType = IrpMarkerType.ARRIVAL_LOCATION

            view.clearMap()
            view.addDemoRoute(routeMarkerList)
            // Only the two endpoints of the route line are drawn as markers, together with the
            // charging stops and the intermediate destinations.
            view.addDemoMarkers(listOf(routeMarkerList.first(), routeMarkerList.last()) + stationsMarkerList + wayPointMarkerList)
        }
    }

    private fun generateBottomSheetList() {
        //Add current location item
        var stopItem = RouteStopItem(IrpMarkerType.CURRENT_LOCATION, inputRoute.origin.name ?: "", "%s, %s".format(inputRoute.origin.city, inputRoute.origin.state), 0, 0.0, inputRoute.batteryLevel?.toInt() ?: 80, 0, formatTime(tomTomRoute.summary?.departureTime))
        bottomSheetItems.add(stopItem)

        // Geocode replies can arrive in any order, so they are sorted back into request order.
        // Each reply is matched to chargeStopsSummaryList, which is built in leg order, by its request position.
        val sortedResponses = geocodeResponseMap.toList()
            .sortedWith(compareBy { stationsRequestOrder.indexOf(it.first) })

        //Add Location Markers
        sortedResponses.forEach { pair ->
            val index = stationsRequestOrder.indexOf(pair.first)
            // Markers exist only for geocodes that succeeded. The snippet is
            // "percent,seconds,plugType"; e.g. 43.5 kWh left of 87.0 gives percent 50.
            stationsMarkerList.add(
                Marker(
                    pair.second.location.latitude,
                    pair.second.location.longitude,
                    IrpMarkerType.GAS_STATION,
                    chargeStopsSummaryList[index].chargingParkName,
                    "${(100 * (chargeStopsSummaryList[index].remainingCharge / batteryTotalCapacity)).toInt()},${chargeStopsSummaryList[index].chargingTimeInSeconds},${chargeStopsSummaryList[index].plugType}")
            )
        }

        var chargeStopCounter = 0
        var poiCounter = 0

        //Add Charging Stations and POIs
        for (i in 0 until routeLegList.size - 1) {
            if(routeLegList[i].summary?.chargingInformationAtEndOfLeg == null){
                stopItem = RouteStopItem(IrpMarkerType.POI_MARKER, inputRoute.destinations[poiCounter].addressLabel ?: "",
                    "${inputRoute.destinations[poiCounter].city}, ${inputRoute.destinations[poiCounter].state}", fullRouteSummaryList[i].travelTimeInSeconds, fullRouteSummaryList[i].lengthInMeters.toDouble(), (100 * (fullRouteSummaryList[i].remainingCharge / batteryTotalCapacity)).toInt(), fullRouteSummaryList[i].chargingTimeInSeconds)
                poiCounter++
            }else{
                stopItem = RouteStopItem(IrpMarkerType.GAS_STATION, fullRouteSummaryList[i].chargingParkName,
                    geocodeResponseMap[stationsRequestOrder[chargeStopCounter]]?.let { "${it.address.city}, ${it.address.state}" } ?: "", fullRouteSummaryList[i].travelTimeInSeconds, fullRouteSummaryList[i].lengthInMeters.toDouble(), (fullRouteSummaryList[i].remainingCharge / batteryTotalCapacity * 100).toInt(), fullRouteSummaryList[i].chargingTimeInSeconds)
                chargeStopCounter++
            }
            bottomSheetItems.add(stopItem)
        }

        //Add last item
        stopItem = RouteStopItem(IrpMarkerType.ARRIVAL_LOCATION, inputRoute.destinations.last().addressLabel
            ?: "", "%s, %s".format(inputRoute.destinations.last().city, inputRoute.destinations.last().state), fullRouteSummaryList.last().travelTimeInSeconds, fullRouteSummaryList.last().lengthInMeters.toDouble(), (fullRouteSummaryList.last().remainingCharge / batteryTotalCapacity * 100).toInt(), fullRouteSummaryList.last().chargingTimeInSeconds,
            formatTime(tomTomRoute.summary?.arrivalTime))
        bottomSheetItems.add(stopItem)

        //Add Actions list
        if (flowType == RoutePlannerType.PREVIEW_ROUTE)
            bottomSheetItems.add(RouteActionsItem())

        //Inflate BS for the first time
        expandCollapseItems(false)
    }

    /**
     * The expanded view shows every item. The collapsed view shows the overview and origin rows
     * plus either the last item (the arrival row in the waypoint and view flows) or the last two
     * items (arrival and actions in the preview flow).
     */
    override fun expandCollapseItems(isExpanded: Boolean) {
        bottomSheetItems.forEach {  it.isExpanded = isExpanded }

        if (isExpanded) {
            view.inflateBottomSheet(bottomSheetItems)
        } else {
            when (flowType) {
                RoutePlannerType.WAYPOINT_ADD_EDIT, RoutePlannerType.VIEW_ROUTE -> {
                    view.inflateBottomSheet(bottomSheetItems.take(2) + bottomSheetItems.last())
                }
                else -> {
                    view.inflateBottomSheet(bottomSheetItems.take(2) + bottomSheetItems.takeLast(2))
                }
            }
        }
    }

    /**
     * Search POI Callbacks
     */
    override fun processResultSearchItem(item: ResultSearchItem) {
        searchedPoiList.add(item)
        // The item is kept in searchedPoiList so that findMarkerSelected can later match a tap on
        // this marker by its coordinates; missing coordinates become 0.0.
        val marker = Marker(item.latitude ?: 0.0, item.longitude ?: 0.0, IrpMarkerType.POI_MARKER, item.addressLabel)
        view.addMarker(marker)
        view.resetSearchBar()
    }

    override fun processResultSearchItemList(itemList: List<ResultSearchItem>) {
        searchedPoiList.addAll(itemList)
        val markerList = itemList.map {
            Marker(it.latitude ?: 0.0, it.longitude ?: 0.0, IrpMarkerType.POI_MARKER)
        }
        view.addMarkers(markerList)
        view.resetSearchBar()
    }

    override fun findMarkerSelected(lat: Double, lng: Double) {
        // Matching uses exact coordinate equality. When a point is both a search result and a
        // destination, it is treated as a destination.
        val itemFromSearch = searchedPoiList.firstOrNull { it.latitude == lat && it.longitude == lng }
        val itemFromDestinations = inputRoute.destinations.firstOrNull { it.lat == lat && it.lon == lng }

        if (itemFromSearch != null && itemFromDestinations != null) {
            lastFocusedWaypoint = itemFromDestinations
            displayWaypointDetail(itemFromDestinations)
        }else if (itemFromSearch != null) {
            lastFocusedMarker = itemFromSearch
            view.hideSearchComponent()
            view.dispatchPoiSelected(itemFromSearch)
        } else if (itemFromDestinations != null) {
            lastFocusedWaypoint = itemFromDestinations
            displayWaypointDetail(itemFromDestinations)
        }
    }

    private fun displayWaypointDetail(waypoint: PointLocation){
        val addressItem = AddressItem(IrpItemType.SEARCH_RESULT_OPTIONS, waypoint.addressLabel
            ?: "- -", phoneNumber = waypoint.phoneNumber, detail1 = "${waypoint.addressLine
            ?: "- -"} ${waypoint.addressLine2 ?: "- -"}")
        val actionList = ArrayList<IrpActionType>()

        // The call action is offered only when the waypoint has a phone number; the remove action
        // is always offered.
        if(!waypoint.phoneNumber.isNullOrEmpty())
            actionList.add(IrpActionType.CALL_WAYPOINT)
        actionList.add(IrpActionType.REMOVE_FROM_ROUTE)

        addressItem.actions = actionList
        view.hideSearchComponent()
        view.inflateAdapter(listOf(addressItem))
    }

    override fun removePoiFromMap() {
        view.clearMap()
        view.addDemoRoute(routeMarkerList)
        // Redraws the route without the intermediate destination markers, so only the endpoints
        // and charging stops remain.
        view.addDemoMarkers(listOf(routeMarkerList.first(), routeMarkerList.last()) + stationsMarkerList)
    }

    override fun addWaypointToRoute() {
        if (inputRoute.destinations.size < MAX_ROUTE_DESTINATIONS) {
            // The new waypoint is inserted before the final destination, so the arrival point
            // stays last; with 4 destinations it becomes the 4th, and a 5th destination blocks
            // further additions.
            inputRoute.destinations.add(inputRoute.destinations.size - 1, lastFocusedMarker.toPointLocation)
            view.initBottomSheet()
            requestRoute(inputRoute)
        } else {
            view.displayMaxWaypointsMessage()
        }
    }

    override fun removeWaypointFromRoute() {
        // Removal matches by equality against the list, then the route is requested again.
        inputRoute.destinations.remove(lastFocusedWaypoint)
        view.initBottomSheet()
        requestRoute(inputRoute)
    }

    override fun isValidPoi(): Boolean {
        // A POI is valid only when its country is non-empty and listed in VALID_REGIONS.
        return !lastFocusedWaypoint.country.isNullOrEmpty() && SXMConstants.VALID_REGIONS.contains(lastFocusedWaypoint.country)
    }

    override fun requestPoiPhoneNumber() {
        view.dispatchPoiPhoneNumber(lastFocusedWaypoint.phoneNumber)
    }

    /**
     * Callback Methods
     */
    override fun onTomTomLongEvRouteServiceFailure(sxmTelematicsError: SXMTelematicsError) {
        view.showLoading(false)
        view.displayRouteFailedMessage()
    }

    override fun onTomTomSearchSuccess(poiSearchResponse: PoiSearchResponse) {
        view.showLoading(false)
    }

    override fun onMapSearchFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        view.showLoading(false)
        view.printErrorMessage(PlannedTripErrors.REQUEST_FAILED)

    }

    override fun onTomTomSearchRangeSuccess(calculateReachableRange: CalculateReachableRangeResponse) {}
    override fun onGooglePoiSearchSuccess(poiAddresses: MutableList<POIAddress>?, conversationId: String?) {}
    override fun onNearbyRouteSearchSuccess(poiAddressList: List<POIAddress>) {}

    override fun onReverseGeocodeSuccess(reverseGeocodeData: MutableList<ReverseGeocodeData>, conversationId: String) {
        // The counter is decremented before processChargingStations runs, so the reply that brings
        // it to zero builds the sheet. Only the first geocode result is kept.
        remainingStations--
        geocodeResponseMap[conversationId] = reverseGeocodeData[0]
        processChargingStations()
    }

    override fun onReverseGeocodeFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // Failures also count down, so a failed lookup does not stop the route from being shown.
        remainingStations--
        processChargingStations()
    }

    override fun requestSaveInputItem() {
        // Reads the route from the last successful response, using empty strings and 0 for missing
        // summary fields.
        val scheduleInputItem = ScheduleSaveInputItem(inputRoute.destinations.last().addressLabel
            ?: "", tomTomRoute.summary?.departureTime
            ?: "", tomTomRoute.summary?.arrivalTime
            ?: "", tomTomRoute.summary?.lengthInMeters ?: 0)
        view.dispatchSaveInputItem(scheduleInputItem)
    }

    /**
     * Utils methods
     */
    private fun clearRouteVariables() {
        routeMarkerList = emptyList()
        fullRouteSummaryList = emptyList()
        chargeStopsSummaryList = emptyList()
        stationsMarkerList.clear()
        wayPointMarkerList = emptyList()
        bottomSheetItems.clear()
        geocodeResponseMap.clear()
        stationsRequestOrder.clear()
        // Clearing the search results also means markers from earlier searches can no longer be
        // matched after a new route arrives.
        searchedPoiList.clear()
    }

    private fun getToMarkerList(routes: Routes?): List<Marker> {
        val markerList = mutableListOf<Marker>()
        // Every point of every leg, in order, forms the route line; missing coordinates become
        // 0.0.
        routes?.legs?.forEach { leg ->
            leg.points?.forEach {
                markerList.add(Marker(it.latitude ?: 0.0, it.longitude ?: 0.0))
            }
        }
        return markerList
    }

    private fun getToChargingStationList(legs: List<Legs>?): List<Location> {
        val locationList = mutableListOf<Location>()
        legs?.forEach {
            if(it.summary?.chargingInformationAtEndOfLeg != null){
                // The last point of a leg that ends in charging is the station's location; a leg
                // with no points gives 0.0,0.0.
                val point = it.points?.last()
                locationList.add(Location(point?.latitude ?: 0.0, point?.longitude ?: 0.0))
            }
        }
        return locationList
    }

    private fun getToStopSummaryList(legs: List<Legs>?): List<RouteStopSummary> {
        val summaryList = mutableListOf<RouteStopSummary>()
        legs?.forEach {
            // One summary per leg. Legs without charging get charging time 0 and an empty park
            // name.
            summaryList.add(RouteStopSummary(it.summary?.lengthInMeters ?: 0, it.summary?.travelTimeInSeconds ?: 0,
                it.summary?.remainingChargeAtArrivalInkWh ?: 0.0, it.summary?.chargingInformationAtEndOfLeg?.chargingTimeInSeconds ?: 0, chargingParkName = it.summary?.chargingInformationAtEndOfLeg?.chargingParkName ?: ""))
        }
        return summaryList
    }

    private fun getToChargingSummaryList(legs: List<Legs>?): List<RouteStopSummary> {
        val summaryList = mutableListOf<RouteStopSummary>()
        legs?.forEach {
            // Only legs that end in charging are kept, in the same order as
            // getToChargingStationList, so index i here matches geocode request i.
            if(it.summary?.chargingInformationAtEndOfLeg != null)
                summaryList.add(RouteStopSummary(it.summary?.lengthInMeters ?: 0, it.summary?.travelTimeInSeconds ?: 0,
                    it.summary?.remainingChargeAtArrivalInkWh ?: 0.0, it.summary?.chargingInformationAtEndOfLeg?.chargingTimeInSeconds
                        ?: 0, it.summary?.chargingInformationAtEndOfLeg?.chargingConnectionInfo?.chargingPlugType ?: "", it.summary?.chargingInformationAtEndOfLeg?.chargingParkName ?: ""))
        }
        return summaryList
    }

    private fun getToWaypointMarkerList(points: List<PointLocation>): List<Marker> {
        val waypointList = mutableListOf<Marker>()
        // Skips the last destination; an empty or single-item list gives no markers.
        for (i in 0 until points.size - 1) {
            val marker = Marker(points[i].lat ?: 0.0, points[i].lon
                    ?: 0.0, IrpMarkerType.POI_MARKER)
            waypointList.add(marker)
        }
        return waypointList
    }

    private fun getValidateTime(validateTime: String): Boolean{
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        try {
            format.timeZone = TimeZone.getDefault()
            val date = format.parse(validateTime)?.time
            if (date != null) {
                val calDate: Calendar = Calendar.getInstance()
                val currentDate = calDate.timeInMillis
                return date - currentDate - 960000 > 0
            }
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return false
    }

    /**
     * Converts an ISO time with an offset, such as "...+02:00" or "...Z", to hours and minutes in
     * the device zone. Null, empty or unparseable input gives "".
     */
    private fun formatTime(time: String?): String {
        time?.let {
            if (time.isEmpty())
                return ""

            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
            try {
                val outputFormat = getHourMinuteDateFormat()
                outputFormat.timeZone = TimeZone.getDefault()
                return outputFormat.format(format.parse(time)).toString()
            } catch (pe: ParseException) {
                pe.printStackTrace()
            }
        }
        return ""
    }

    override fun start() {

    }

    override fun stop() {
    }
}
