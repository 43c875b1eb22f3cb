/*
 * Runs point-of-interest searches for the route planner screen and turns the replies into rows,
 * markers and route points for the SearchView. Requests go out through a lazily built
 * MapSearchManager that gets this presenter as its callback, so every reply comes back through the
 * on...Success and onMapSearchFailure overrides. Replies are kept in two lists, TomTom Results and
 * Google POIAddress, and the tomtomSource flag picks which one the index-based requests read.
 * searchType and flowType are set before a request and decide how its reply is rendered. A search
 * must have completed before any index-based call, and indexes must follow the order of the list
 * stored last.
 */
package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.commons.constants.DefinedPoiCategories
import com.renlevia.connect.shared.commons.entities.response.irp.FavoritePoi
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.irp.AlongRoutePoints
import com.renlevia.connect.shared.model.entities.requests.irp.AlongRouteSearchRequest
import com.renlevia.connect.shared.model.entities.requests.irp.GeometryList
import com.renlevia.connect.shared.model.entities.requests.irp.GeometrySearchRequest
import com.renlevia.connect.shared.model.entities.requests.irp.Route
import com.renlevia.connect.shared.model.entities.response.irp.CalculateReachableRangeResponse
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.entities.response.irp.Results
import com.renlevia.connect.shared.model.entities.response.irp.toVertex
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.irp.IrpView
import com.renlevia.connect.shared.presenter.mvpviews.irp.SearchContract
import com.renlevia.connect.shared.presenter.utils.isLeafVehicle
import com.renlevia.connect.shared.presenter.utils.verifyValidPoi
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToKm
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToMiles
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.SearchSettings
import com.renlevia.connect.shared.presenter.viewitem.irp.SearchSuggestionsItem
import com.renlevia.connect.shared.presenter.viewitem.irp.toPOIAddress
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpMarkerType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.SearchType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.VehicleType

import java.io.IOException
import java.util.Locale

/**
 * The flowType parameter is copied into the mutable field of the same name in init, and locale is
 * only captured by the lazy search manager.
 */
class SearchPresenter(val view: SearchContract.SearchView, val vin: String, flowType: RoutePlannerType? = null, locale: Locale, private val countryCode: String): SearchContract.SearchPresenter, MapSearchCallback, IrpView.SendToCar {

    /**
     * Built on first use, so countryCode and the locale's language tag are fixed at that moment;
     * passing this makes the presenter receive every reply of the manager.
     */
    private val mapSearchManager: MapSearchManager by lazy {
        MapSearchManager(
            "YOUR_APP_ID",
            countryCode,
            locale.toLanguageTag(),
            this
        )
    }

    /**
     * Evaluated once at construction and never reassigned in this class, so only EV_VEHICLE or
     * GAS_VEHICLE occur here.
     */
    private var vehicleType = if (SXMAccount.getInstance().currentVehicle.isPZ1A()) VehicleType.EV_VEHICLE else VehicleType.GAS_VEHICLE
    /**
     * Holds the rows last handed to view.inflateAdapter; positions sent back by the view
     * (displayResultOnMap, updateOperationStatus) index into this list.
     */
    private val items = mutableListOf<IrpItem>()
    /**
     * Set to null by searchPoi until a TomTom reply arrives; while null, index lookups yield null
     * and coordinates fall back to 0.0.
     */
    private var resultsTomTom: List<Results>? = ArrayList()
    /**
     * Cleared in place by searchPoi and onNearbyRouteSearchSuccess but replaced outright by
     * onGooglePoiSearchSuccess, so it becomes null if that reply carries null.
     */
    private var resultsGoogle: MutableList<POIAddress>? = ArrayList()
    private var flowType: RoutePlannerType? = null
    /**
     * POI is set by searchPoi and CHARGING_STATIONS by callElectricStationsApi; the value stays
     * until the other one overwrites it.
     */
    private var searchType: SearchType = SearchType.POI
    /**
     * True makes index lookups read resultsTomTom, false makes them read resultsGoogle; the gas
     * branch of searchPoi and nearbyRouteSearchGoogle leave it unchanged.
     */
    private var tomtomSource = false
    /**
     * searchPoi compares the query with this text ignoring case and swaps in the charging station
     * query on a match.
     */
    private val queryAux: String by lazy {
        "charging stations"
    }
    /**
     * These three fields carry a range-limited search across the asynchronous reachable-range
     * step, because onTomTomSearchRangeSuccess receives only the range polygon.
     */
    private var geometryQuery: String = ""
    private var geometryCategory: String? = ""
    private var geometryConnector: String? = ""
    /**
     * Set only by displayPoiOnMap with a non-null route; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var poiDetail: RouteTripDetailItem
    /**
     * Stored by displayEventOnMap and read by continueCalendarEventProcess to decide whether to
     * search for charging stations.
     */
    private var searchSettings = SearchSettings()
    /**
     * Set by displayPoiFromSearch and cleared by each TomTom reply; while set, payload, phone and
     * validity requests use it instead of indexing the result lists.
     */
    private var resultItem: ResultSearchItem? = null

    init {
        this.flowType = flowType
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun openSearchSuggestions() {
        // The waypoint add/edit flow always gets the EV_VEHICLE_NO_STATIONS suggestions; every
        // other flow gets the suggestions for the vehicle's own type.
        when (flowType) {
            RoutePlannerType.WAYPOINT_ADD_EDIT -> {
                view.inflateAdapter(listOf(SearchSuggestionsItem(VehicleType.EV_VEHICLE_NO_STATIONS)))
            }
            else -> {
                view.inflateAdapter(listOf(SearchSuggestionsItem(vehicleType)))
            }
        }
    }

    override fun searchPoi(query: String, lat: Double, lon: Double, settings: SearchSettings, useTomTom: Boolean) {
        // Both result lists are reset before the request, so a reply is never merged with the
        // previous query's results.
        searchType = SearchType.POI
        resultsGoogle?.clear()
        resultsTomTom = null
        when {
            // Demo mode always searches TomTom with no category, connector or position.
            SXMTelematicsApplication.isApplicationInDemoMode() -> {
                tomtomSource = true
                mapSearchManager.getPoiSearch(query, null, null, null, null)
            }
            else -> {
                when (vehicleType) {
                    VehicleType.EV_VEHICLE -> {
                        // Example: "Charging Stations" matches queryAux ignoring case and becomes
                        // "Electric Vehicle Charging Station", which getCategory maps to the
                        // CHARGING category set.
                        val queryParam = if (query.equals(queryAux, true)) "Electric Vehicle Charging Station" else query
                        // Connectors ["A", "B"] become "A,B"; an empty list is passed as null.
                        val connectorParam = if (settings.connectors.isNotEmpty()) settings.connectors.joinToString(",") else null
                        initEvSearch(queryParam, lat, lon, settings, connectorParam, useTomTom)
                    }
                    VehicleType.GAS_VEHICLE -> {
                        // Each Google search gets a fresh conversation id, and onMapSearchFailure
                        // receives that id back.
                        val conversationId = Utils.generateConversationId()
                        mapSearchManager.getGooglePoiSearch(conversationId, query, lat, lon)
                    }
                    else -> {}
                }
            }
        }
        // The spinner is turned on after the request starts; the success and failure callbacks
        // turn it off, except the range callback, which instead starts the geometry search.
        view.showLoading(true)
    }

    /**
     * A TomTom search limited to the range first calculates the reachable range of the vehicle,
     * otherwise a plain TomTom or Google search is made
     * */
    private fun initEvSearch(query: String, lat: Double, lon: Double, settings: SearchSettings, connector:String?, useTomTom: Boolean) {
        // tomtomSource mirrors useTomTom, so the Google branch below resets it to false.
        tomtomSource = useTomTom
        // The range path stores query, category and connector, asks for the reachable range from
        // the vehicle's energy budget in kWh, and finishes in onTomTomSearchRangeSuccess.
        if (useTomTom && settings.range) {
            geometryQuery = query
            geometryCategory = getCategory(query)
            geometryConnector = connector
            val budgetInKwh = SXMAccount.getInstance().currentVehicle.energyBudgetInkWh
            mapSearchManager.calculateReachableRange(lat, lon, budgetInKwh)
        } else if (useTomTom && !settings.range) {
            mapSearchManager.getPoiSearch(query, getCategory(query), connector, lat, lon)
        } else {
            val conversationId = Utils.generateConversationId()
            mapSearchManager.getGooglePoiSearch(conversationId, query, lat, lon)
        }
    }


    override fun searchElectricStations(index: Int, settings: SearchSettings) {
        view.showLoading(true)
        callElectricStationsApi(index, settings)
    }

    /**
     * Centres a charging station search on the result at index of the active list. A missing list
     * or position gives 0.0, and an index past the list's end throws IndexOutOfBoundsException.
     */
    private fun callElectricStationsApi(index: Int = 0, settings: SearchSettings) {
        var lat = 0.0
        var lon = 0.0
        if(tomtomSource) {
            // Example: with tomtomSource true and resultsTomTom[2] at 48.1, 11.5, the search is
            // centred there; with resultsTomTom null it is centred at 0.0, 0.0.
            lat = resultsTomTom?.get(index)?.position?.lat ?: 0.0
            lon = resultsTomTom?.get(index)?.position?.lon ?: 0.0
        } else {
            lat = resultsGoogle?.get(index)?.geoAddress?.coordinate?.latitude ?: 0.0
            lon = resultsGoogle?.get(index)?.geoAddress?.coordinate?.longitude ?: 0.0
        }
        val connector = if (settings.connectors.isNotEmpty()) settings.connectors.joinToString(",") else null
        // Set before the request so the TomTom reply is drawn as markers and does not replace
        // resultsTomTom.
        searchType = SearchType.CHARGING_STATIONS
        mapSearchManager.getElectricStationsAroundPOI(connector, lat, lon)
    }

    override fun nearbyRouteSearchGoogle(query: String, lat: Double, lon: Double) {
        // Leaves searchType, tomtomSource and the spinner as they are; the reply arrives in
        // onNearbyRouteSearchSuccess.
        mapSearchManager.getNearbyRouteSearch(query, lat, lon)
    }

    private fun getCategory (query: String): String? {
        // Uppercases with the default locale, then compares with the uppercased charging label and
        // with toString() of five DefinedPoiCategories constants; any other query yields null, so
        // no category is passed.
        val qUpper = query.uppercase(Locale.getDefault())
        return when {
            qUpper == "Electric Vehicle Charging Station".uppercase(Locale.getDefault()) -> {
                DefinedPoiCategories.CHARGING.categorySet
            }
            qUpper == DefinedPoiCategories.PHARMACY.toString() -> {
                DefinedPoiCategories.PHARMACY.categorySet
            }
            qUpper == DefinedPoiCategories.SHOPPING.toString() -> {
                DefinedPoiCategories.SHOPPING.categorySet
            }
            qUpper == DefinedPoiCategories.RESTAURANT.toString() -> {
                DefinedPoiCategories.RESTAURANT.categorySet
            }
            qUpper == DefinedPoiCategories.ATM.toString() -> {
                DefinedPoiCategories.ATM.categorySet
            }
            qUpper == DefinedPoiCategories.GAS.toString() -> {
                DefinedPoiCategories.GAS.categorySet
            }
            else -> {
                null
            }
        }
    }

    /**
     * Dispatches the selected search result to the view as a route point
     * */
    override fun requestSearchResult(index: Int) {
        // The list chosen by tomtomSource must hold a result at index: a null list fails on !!,
        // and a short list throws IndexOutOfBoundsException.
        if (tomtomSource) {
            val data = resultsTomTom?.get(index)!!
            view.dispatchRoutePoint(data.toResultSearch)
        } else {
            val data = resultsGoogle?.get(index)!!
            view.dispatchRoutePoint(data.toResultSearch)
        }
    }

    override fun displayEventOnMap(location: String, settings: SearchSettings, routePlannerType: RoutePlannerType) {
        // flowType is stored before the Google search because onGooglePoiSearchSuccess continues
        // with the calendar steps only when it equals CALENDAR_EVENT.
        view.showLoading(true)
        flowType = routePlannerType
        searchSettings = settings
        mapSearchManager.getGoogleSinglePoiSearch(Utils.generateConversationId(), location)
    }

    override fun displayPoiOnMap(routeObj: RouteTripDetailItem?, actionType: RoutePlannerType) {
        // Rebuilds items as one options row for the route's last destination; last() throws
        // NoSuchElementException when destinations is empty.
        items.clear()
        routeObj?.let { poiDetail = it }

        val itemOptions = AddressItem (
            IrpItemType.SEARCH_RESULT_OPTIONS,
            routeObj?.destinations?.last()?.addressLabel,
            "${routeObj?.destinations?.last()?.addressLine2} ${routeObj?.destinations?.last()?.addressLine}"
        )
        // Only POI_RESULT and POI_FAVORITE_RESULT pass coordinates, which the favourite check and
        // the route action need; other types pass no address and showRoute false.
        val actionsList = when (actionType) {
            RoutePlannerType.POI_RESULT, RoutePlannerType.POI_FAVORITE_RESULT -> {
                generatePoiActions(
                    actionType = actionType,
                    phoneNumber = routeObj?.destinations?.last()?.phoneNumber,
                    address = FavoritePoi().apply {
                        this.latitude = (routeObj?.destinations?.last()?.lat ?: 0.0)
                        this.longitude = (routeObj?.destinations?.last()?.lon ?: 0.0)
                    }
                )
            }
            else -> {
                generatePoiActions(
                    actionType = actionType,
                    phoneNumber = routeObj?.destinations?.last()?.phoneNumber,
                    showRoute = false
                )
            }
        }

        itemOptions.actions = actionsList
        items.add(itemOptions)

        // Marks the destination on the map, falling back to 0.0 for a missing coordinate.
        view.addMarker(Marker(
            routeObj?.destinations?.last()?.lat ?: 0.0,
            routeObj?.destinations?.last()?.lon ?: 0.0,
            IrpMarkerType.POI_MARKER))
        view.inflateAdapter(items)
    }

    override fun displayResultOnMap(position: Int, type: RoutePlannerType) {
        // The same position indexes items and the active result list, so items must have been
        // built from that list in the same order, as processPoiSearchResponse and
        // onGooglePoiSearchSuccess do; a row that is not an AddressItem throws ClassCastException.
        val addressItem: AddressItem = items[position] as AddressItem

        val actionItem = AddressItem(
            IrpItemType.SEARCH_RESULT_OPTIONS,
            addressItem.address,
            addressItem.detail1,
            distance = addressItem.distance
        )

        val coordinates = FavoritePoi()
        if (tomtomSource) {
            coordinates.latitude = resultsTomTom?.get(position)?.position?.lat ?: 0.0
            coordinates.longitude = resultsTomTom?.get(position)?.position?.lon ?: 0.0
        } else {
            coordinates.latitude = resultsGoogle?.get(position)?.geoAddress?.coordinate?.latitude ?: 0.0
            coordinates.longitude = resultsGoogle?.get(position)?.geoAddress?.coordinate?.longitude ?: 0.0
        }

        // CALENDAR_EVENT gets coordinates like POI_RESULT, but generatePoiActions leaves out CALL
        // for it.
        val actionsList = when (type) {
            RoutePlannerType.POI_RESULT, RoutePlannerType.CALENDAR_EVENT -> {
                generatePoiActions(
                    actionType = type,
                    phoneNumber = addressItem.phoneNumber,
                    address = coordinates
                )
            }
            else -> {
                generatePoiActions(
                    actionType = type,
                    phoneNumber = addressItem.phoneNumber,
                    showRoute = false
                )
            }
        }
        actionItem.actions = actionsList

        // items is replaced by the single options row, but the result lists stay intact, so later
        // index-based requests still read the original results.
        items.clear()
        items.add(actionItem)
        view.inflateAdapter(items)
    }

    override fun displayPoiFromSearch(result: ResultSearchItem) {
        // Builds one options row from the chosen result, using "- -" for each missing address
        // part, and stores the result so later requests use it instead of an index.
        items.clear()
        resultItem = result
        val phone = result.phoneNumber
        val street = result.addressLine1 ?: "- -"
        val address = result.addressLabel ?: "- -"
        val state = result.addressLine2 ?: "- -"
        val itemOptions = AddressItem(
            IrpItemType.SEARCH_RESULT_OPTIONS,
            address,
            "$street $state",
            phoneNumber = phone
        )
        // Actions are built here rather than by generatePoiActions: CALL when a phone exists, then
        // ADD_TO_ROUTE for waypoint editing or SEND_TO_CAR and REMOVE for viewing a route.
        val actionsList: MutableList<IrpActionType> = ArrayList()

        if (!phone.isNullOrEmpty()) {
            actionsList.add(IrpActionType.CALL)
        }

        when (flowType) {
            RoutePlannerType.WAYPOINT_ADD_EDIT -> {
                actionsList.add(IrpActionType.ADD_TO_ROUTE)
            }
            RoutePlannerType.VIEW_ROUTE -> {
                actionsList.addAll(listOf(IrpActionType.SEND_TO_CAR, IrpActionType.REMOVE))
            }
            else -> {}
        }

        itemOptions.actions = actionsList
        items.add(itemOptions)
        view.inflateAdapter(items)
    }

    override fun onTomTomSearchSuccess(poiSearchResponse: PoiSearchResponse) {
        resultItem = null
        // Charging station replies leave resultsTomTom alone, so POI results stay indexable after
        // markers are drawn.
        if (searchType != SearchType.CHARGING_STATIONS) {
            resultsTomTom = poiSearchResponse.results
        }
        view.showLoading(false)
        when (flowType) {
            // The waypoint add/edit flow sends the stored POI results as ResultSearchItems and
            // skips rendering; after a charging station search this is still the earlier POI list.
            RoutePlannerType.WAYPOINT_ADD_EDIT -> {
                retrieveFullResultList()
                return
            }
            else -> {}
        }
        processPoiSearchResponse(poiSearchResponse)
    }

    override fun onNearbyRouteSearchSuccess(poiAddressList: List<POIAddress>) {
        view.showLoading(false)
        // If resultsGoogle is null, these calls do nothing, but the reply is still sent to the
        // view.
        resultsGoogle?.clear()
        resultsGoogle?.addAll(poiAddressList)
        retrieveFullResultListFromNearbySearch(poiAddressList)
    }

    private fun retrieveFullResultList() {
        val result = resultsTomTom?.map { it.toResultSearch }.orEmpty()
        view.dispatchResultSearchList(result)
    }

    private fun retrieveFullResultListFromNearbySearch(poiAddressList: List<POIAddress>) {
        val result = poiAddressList.map { it.toResultSearch }
        view.dispatchResultSearchList(result)
    }

    private fun processPoiSearchResponse(poiSearchResponse: PoiSearchResponse) {
        // POI replies become result rows; CHARGING_STATIONS replies become map markers; any other
        // type is ignored.
        when (searchType) {
            SearchType.POI -> {
                items.clear()
                // Rows come from the stored list, not the parameter; that list is the same list
                // here because POI replies were just stored. The name falls back to the freeform
                // address.
                resultsTomTom?.forEach {
                    items.add(
                        AddressItem(
                            IrpItemType.SEARCH_RESULT,
                            it.poi?.name ?: it.address?.freeformAddress,
                            it.address?.freeformAddress,
                            it.dist?.let { dist ->
                                "${String.format("%.2f", if (SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES) {
                                    dist.metersToMiles
                                } else dist.metersToKm)} ${
                                    if(SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES) "miles" else "km"
                                }"
                            },
                            phoneNumber = it.poi?.phone
                        )
                    )
                }
                view.inflateAdapter(items)
            }
            SearchType.CHARGING_STATIONS -> {
                // The first marker is the response's geoBias point as POI_MARKER, followed by one
                // GAS_STATION marker per result, placed after the map is cleared.
                val lat = poiSearchResponse.summary?.geoBias?.lat ?: 0.0
                val lon = poiSearchResponse.summary?.geoBias?.lon ?: 0.0
                val listMarker = ArrayList<Marker>()
                listMarker.add(Marker(lat, lon, IrpMarkerType.POI_MARKER))
                poiSearchResponse.results?.forEach {
                    listMarker.add(Marker(it.position?.lat ?: 0.0, it.position?.lon ?: 0.0, IrpMarkerType.GAS_STATION, it.poi?.name))
                }
                view.clearMap()
                view.addMarkers(listMarker)
            }
            else -> {}
        }
    }

    private fun continueCalendarEventProcess() {
        // An empty or null Google result stops the calendar flow with SEARCH_ERROR.
        if (resultsGoogle.isNullOrEmpty()) {
            view.printErrorMessage(PlannedTripErrors.SEARCH_ERROR)
            return
        }
        // The charging search centres on result 0 of the list chosen by tomtomSource, and its
        // reply arrives asynchronously after the steps below.
        if (searchSettings.chargingNear) {
            view.showLoading(true)
            callElectricStationsApi(settings = searchSettings)
        }
        // Result 0 is sent as the route point and shown as the single options row.
        requestSearchResult(0)
        view.hideSearchComponent()
        displayResultOnMap(0, RoutePlannerType.CALENDAR_EVENT)
    }

    override fun onTomTomSearchRangeSuccess(calculateReachableRange: CalculateReachableRangeResponse) {
        // Boundary points become vertices, or an empty polygon when the range has none, and are
        // sent as one POLYGON geometry with the fields stored by initEvSearch.
        val polygon = calculateReachableRange.reachableRange?.boundary?.map { it.toVertex }.orEmpty()
        val body = GeometrySearchRequest(
            arrayListOf(
                GeometryList("POLYGON", polygon)
            )
        )
        mapSearchManager.geometrySearch(geometryQuery, geometryCategory, geometryConnector, body)
    }

    override fun onMapSearchFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        view.printErrorMessage(PlannedTripErrors.SEARCH_ERROR)
        view.showLoading(false)
    }

    override fun onGooglePoiSearchSuccess(poiAddresses: MutableList<POIAddress>?, conversationId: String?) {
        view.showLoading(false)
        items.clear()
        // Replaces the list reference; a null reply leaves items empty.
        resultsGoogle = poiAddresses

        resultsGoogle?.forEach {
            items.add(
                AddressItem(
                    IrpItemType.SEARCH_RESULT,
                    it.name,
                    it.geoAddress?.address?.let {
                        // Example: "1 Main St", "Springfield", state "IL", postal code "62701"
                        // gives "1 Main St, Springfield, IL 62701"; with no state or postal code
                        // the last part is dropped.
                        listOfNotNull(
                            it.street,
                            it.city,
                            listOfNotNull(it.state, it.postalCode).joinToString(" ").ifEmpty { null }
                        ).joinToString(", ")
                    },
                    it.distance?.let {
                        // For "US" the distance is shown as received; elsewhere a unit containing
                        // "mi" (any case) is converted by getMilesToKm and labelled km.
                        if (countryCode == "US") {
                            "${it.value} ${it.unit}"
                        } else {
                            if (it.unit?.contains("mi", true) == true) {
                                "${it.value.getMilesToKm()} km"
                            } else {
                                "${it.value} ${it.unit}"
                            }
                        }
                    },
                    phoneNumber = it.phoneNumber
                )
            )
        }
        when (flowType) {
            // The calendar flow does not inflate this list, because continueCalendarEventProcess
            // replaces items through displayResultOnMap.
            RoutePlannerType.CALENDAR_EVENT -> {
                continueCalendarEventProcess()
                return
            }
            else -> {}
        }

        view.inflateAdapter(items)
    }

    /**
     * Notifies the view about a status change of an action of the item.
     * */
    override fun updateOperationStatus(index: Int, actionResult: IrpActionType, newStatus: ActionStatus) {
        // Only an empty list is guarded; an index past the end still throws.
        if (items.isNotEmpty()) {
            view.updateStatusRequest(items[index],actionResult,newStatus)
        }
    }

    /**
     * Sends the selected poi detail to the view for further processing.
     * */
    @Throws(IOException::class)
    override fun requestPayloadObject(index: Int) {
        when (flowType) {
            // A stored resultItem takes priority, and return leaves the function even when its
            // conversion yields null; Google results are converted through toResultSearch first.
            RoutePlannerType.WAYPOINT_ADD_EDIT, RoutePlannerType.VIEW_ROUTE -> {
                resultItem?.run {
                    toRouteTripDetailItem?.let {view.processPoiDetails(it) }
                    return
                }
                if (tomtomSource) {
                    resultsTomTom?.get(index)?.toRouteTripDetailItem?.let { view.processPoiDetails(it) }
                } else {
                    resultsGoogle?.get(index)?.toResultSearch?.toRouteTripDetailItem?.let { view.processPoiDetails(it) }
                }
            }
            else -> view.processPoiDetails(poiDetail)
        }
    }

    override fun requestPoiPhoneNumber(index: Int) {
        when (flowType) {
            // Favourite and result flows read the phone of poiDetail's last destination, then
            // resultItem, then the indexed result, and the number sent may be null.
            RoutePlannerType.POI_RESULT, RoutePlannerType.POI_FAVORITE_RESULT -> {
                view.dispatchPoiPhoneNumber(poiDetail.destinations.last().phoneNumber)
                return
            }
            else -> {}
        }
        resultItem?.let {
            view.dispatchPoiPhoneNumber(it.phoneNumber)
            return
        }

        val phone = if (tomtomSource) {
            resultsTomTom?.get(index)?.poi?.phone
        } else {
            resultsGoogle?.get(index)?.phoneNumber
        }
        view.dispatchPoiPhoneNumber(phone)
    }

    /**
     * Whether the selected poi is valid
     * */
    @Throws(IOException::class)
    override fun isValidPoiFromSearch(index: Int): Boolean {
        // Uses the same priority as requestPoiPhoneNumber and returns false when no candidate is
        // found.
        when (flowType) {
            RoutePlannerType.POI_RESULT, RoutePlannerType.POI_FAVORITE_RESULT -> {
                return poiDetail.toPOIAddress.verifyValidPoi
            }
            else -> {}
        }
        return resultItem?.toPOIAddress?.verifyValidPoi ?: run {
            if (tomtomSource) {
                resultsTomTom?.get(index)?.verifyValidPoi
            } else {
                resultsGoogle?.get(index)?.verifyValidPoi
            }
        } ?: false
    }

    /**
     * Dispatches the current poi detail with the requested action
     * */
    override fun requestPoi(index: Int, type: IrpActionType) {
        // Uses poiDetail set by displayPoiOnMap, not the result lists.
        view.dispatchPoi(poiDetail,type)
    }

    override fun isValidPoi(): Boolean {
        return poiDetail.toPOIAddress.verifyValidPoi
    }

    private fun getToAlongRouteSearchRequest(markers: List<Marker>): AlongRouteSearchRequest {
        val auxList = markers.map { AlongRoutePoints(it.lat, it.lng) }
        return AlongRouteSearchRequest(Route(auxList))
    }

    /**
     * Builds the list of actions available for a poi
     * */
    private fun generatePoiActions(
        actionType: RoutePlannerType,
        phoneNumber: String?="",
        showRoute: Boolean = true,
        address: FavoritePoi? = null
    ): MutableList<IrpActionType> {
        // Actions come in a fixed order: CALL when a phone exists (except for calendar events),
        // then favourite and send-to-car actions unless isLeafVehicle, then ROUTE for PZ1A
        // vehicles when showRoute is set. Example: POI_RESULT with a phone and coordinates equal
        // to a stored favourite, on a non-Leaf PZ1A vehicle, gives [CALL, REMOVE_FAVORITE,
        // SEND_TO_CAR, ROUTE].
        val currentActions = mutableListOf<IrpActionType>()
        var isFavorite = false
        SXMAccount.getInstance().currentVehicle?.run {
            favoriteCoordinateList?.forEach {
                // A favourite matches only on exact Double equality of both coordinates.
                if (it.latitude == address?.latitude && it.longitude == address?.longitude) {
                    isFavorite = true
                }
            }
        }

        if (!phoneNumber.isNullOrEmpty()) {
            when (actionType) {
                RoutePlannerType.CALENDAR_EVENT -> {
                }
                else -> {
                    currentActions.add(IrpActionType.CALL)
                }
            }
        }

        if (!isLeafVehicle()) {
            when (actionType) {
                RoutePlannerType.POI_FAVORITE_RESULT -> {
                    currentActions.addAll(mutableListOf(IrpActionType.REMOVE_FAVORITE, IrpActionType.SEND_TO_CAR))
                }
                RoutePlannerType.VIEW_ROUTE -> {
                    currentActions.addAll(mutableListOf(IrpActionType.SEND_TO_CAR, IrpActionType.ADD_TO_MAP))
                }
                else -> {
                    currentActions.addAll(mutableListOf(if (isFavorite) IrpActionType.REMOVE_FAVORITE else IrpActionType.FAVORITE, IrpActionType.SEND_TO_CAR))
                }

            }
        }

        if (SXMAccount.getInstance().currentVehicle.isPZ1A() && showRoute) {
            currentActions.add(IrpActionType.ROUTE)
        }
        return currentActions
    }

}
