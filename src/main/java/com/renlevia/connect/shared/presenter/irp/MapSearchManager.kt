package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.commons.constants.DefinedPoiCategories
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate
import com.renlevia.connect.shared.model.entities.requests.irp.GeometrySearchRequest
import com.renlevia.connect.shared.model.entities.requests.poi.GeoNear
import com.renlevia.connect.shared.model.entities.requests.poi.POISearch
import com.renlevia.connect.shared.model.entities.response.irp.CalculateReachableRangeResponse
import com.renlevia.connect.shared.model.entities.response.irp.PoiSearchResponse
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.internal.service.geofence.SearchPOIServiceImpl
import com.renlevia.connect.shared.model.internal.service.irp.GoogleNearbyRouteSearchServiceImpl
import com.renlevia.connect.shared.model.internal.service.irp.TomTomCalculateReachableRangeImpl
import com.renlevia.connect.shared.model.internal.service.irp.TomTomGeocodeServiceImp
import com.renlevia.connect.shared.model.internal.service.irp.TomTomGeometrySearchServiceImpl
import com.renlevia.connect.shared.model.internal.service.irp.TomTomPoiSearchImpl
import com.renlevia.connect.shared.model.service.geofence.SearchPOIService
import com.renlevia.connect.shared.model.service.irp.GoogleNearbyRouteSearchService
import com.renlevia.connect.shared.model.service.irp.TomTomCalculateReachableRangeService
import com.renlevia.connect.shared.model.service.irp.TomTomGeocodeService
import com.renlevia.connect.shared.model.service.irp.TomTomGeometrySearchService
import com.renlevia.connect.shared.model.service.irp.TomTomPoiSearchService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.encodeQuery

/**
 * Location-based searches built by initSearchPOI ask for up to this many results. The query-only
 * search asks for SINGLE_POI_COUNT.
 */
const val MAX_POI_COUNT = 10
const val SINGLE_POI_COUNT = 1

/**
 * This will do call for search and handle response from IRP Api's.
 */
class MapSearchManager(
    private val appId: String,
    val countryCode: String,
    var language: String,
    private val mapSearchCallback: MapSearchCallback
) : TomTomPoiSearchService.TomTomPoiSearchServiceCallback,
    TomTomGeometrySearchService.TomTomGeometrySearchServiceCallback,
    SearchPOIService.SearchPOICallback,
    TomTomCalculateReachableRangeService.TomTomCalculateReachableRangeCallback,
    GoogleNearbyRouteSearchService.GoogleNearbyRouteSearchServiceCallback {

        /**
         * Overwrites the constructor's language. Only Canada consults the value passed in; US and
         * any unknown country get en-US, and MX gets es-419. Every search below sends this mapped
         * value.
         */
        init {
            language = when (countryCode) {
                "US" -> TOM_TOM_SUPPORTED_LANGUAGE_EN
                "MX" -> TOM_TOM_SUPPORTED_LANGUAGE_ES
                "CA" -> {
                    // This is a case-sensitive substring test, so "fr" and "fr-CA" select French
                    // but "FR" falls through to English.
                    if (language.contains("fr")) {
                        TOM_TOM_SUPPORTED_LANGUAGE_FR
                    } else {
                        TOM_TOM_SUPPORTED_LANGUAGE_EN
                    }
                }
                else -> TOM_TOM_SUPPORTED_LANGUAGE_EN
            }
        }

    /**
     * Each manager owns its own service instances and registers itself as their callback. All
     * results therefore flow back through this object into mapSearchCallback.
     */
    private val tomTomPoiSearchService: TomTomPoiSearchService = TomTomPoiSearchImpl()
    private val tomTomGeocodeService: TomTomGeocodeService = TomTomGeocodeServiceImp()
    private val tomTomGeometrySearchService: TomTomGeometrySearchService =
        TomTomGeometrySearchServiceImpl()
    private val googleNearbyRouteSearchService: GoogleNearbyRouteSearchService =
        GoogleNearbyRouteSearchServiceImpl()
    private val tomTomCalculateReachableRangeService = TomTomCalculateReachableRangeImpl()
    private val searchPOIService: SearchPOIService = SearchPOIServiceImpl()

    /**
     * Searches the point of interest (POI) based on
     * query, categorySet and connectorSet.
     *
     * @param querySearch search query.
     * @param categorySet search category set.
     * @param connectorSet connector code.
     */
    fun getPoiSearch(
        querySearch: String,
        categorySet: String?,
        connectorSet: String?,
        lat: Double?,
        lon: Double?
    ) {
        // The raw query is encoded here before it reaches the service. Callers pass unencoded
        // text.
        val query = querySearch.encodeQuery
        tomTomPoiSearchService.getTomTomPoiSearch(
            appId,
            query,
            language,
            categorySet,
            connectorSet,
            lat,
            lon,
            this
        )
    }

    /**
     * Searches nearest electric charging station
     * based on connectorSet, latitude and longitude value.
     *
     * @param connectorSet electric connector set value.
     */
    fun getElectricStationsAroundPOI(connectorSet: String?, lat: Double?, lon: Double?) {
        // The query text and category are fixed to charging stations, so only the connector set
        // and position vary per call.
        tomTomPoiSearchService.getTomTomPoiSearch(
            appId,
            "Electric Vehicle Charging Station".encodeQuery,
            language,
            DefinedPoiCategories.CHARGING.categorySet.toString(),
            connectorSet,
            lat,
            lon,
            this
        )
    }

    /**
     * In case of any success TomTom Poi Search.
     *
     * @param poiSearchResponse TomTom POI response.
     */
    override fun onTomTomPoiSearchSuccess(poiSearchResponse: PoiSearchResponse) {
        // POI search and geometry search both report to onTomTomSearchSuccess. The callback cannot
        // tell which request produced the response.
        mapSearchCallback.onTomTomSearchSuccess(poiSearchResponse)
    }

    /**
     * In case of any failure TomTom Poi Search.
     *
     * @param sxmTelematicsError error received.
     */
    override fun onTomTomPoiSearchFailure(sxmTelematicsError: SXMTelematicsError) {
        mapSearchCallback.onMapSearchFailure(sxmTelematicsError)
    }

    /**
     * Searches the point of interest (POI) based on
     * query, categorySet, connectorSet and route.
     *
     * @param querySearch search query.
     * @param categorySet search category set.
     * @param connectorSet connector code.
     * @param geometryList latitude and longitude value.
     */
    fun geometrySearch(
        querySearch: String,
        categorySet: String?,
        connectorSet: String?,
        geometryList: GeometrySearchRequest
    ) {
        val query = querySearch.encodeQuery
        tomTomGeometrySearchService.getGeometrySearch(
            appId,
            query,
            language,
            categorySet,
            connectorSet,
            geometryList,
            this
        )
    }

    /**
     * In case of any success geometry Search.
     *
     * @param poiSearchResponse TomTom POI response.
     */
    override fun onTomTomGeometrySearchSuccess(poiSearchResponse: PoiSearchResponse) {
        mapSearchCallback.onTomTomSearchSuccess(poiSearchResponse)
    }

    /**
     * In case of any failure TomTom Geometry Search.
     *
     * @param sxmTelematicsError error received.
     */
    override fun onTomTomGeometrySearchFailure(sxmTelematicsError: SXMTelematicsError) {
        mapSearchCallback.onMapSearchFailure(sxmTelematicsError)
    }

    /**
     * Searches the point of interest (POI) based on
     * the current location and radius.
     *
     * @param searchKeyword search query.
     * @param lat latitude value.
     * @param lon longitude value.
     */
    fun getNearbyRouteSearch(searchKeyword: String, lat: Double, lon: Double) {
        // The request carries up to MAX_POI_COUNT results near the given coordinate.
        val poiSearchRequest: POISearch =
            initSearchPOI(searchKeyword, lat, lon)

        googleNearbyRouteSearchService.getGoogleNearbyRouteSearch(
            appId,
            poiSearchRequest,
            this
        )
    }

    /**
     * In case of any success nearby route search.
     *
     * @param poiSearchResponse POI Address response.
     */
    override fun onGoogleNearbyRouteSearchSuccess(poiSearchResponse: List<POIAddress>) {
        mapSearchCallback.onNearbyRouteSearchSuccess(poiSearchResponse)
    }

    /**
     * In case of any failure nearby route Search.
     *
     * @param sxmTelematicsError error received.
     */
    override fun onGoogleNearbyRouteSearchFailure(sxmTelematicsError: SXMTelematicsError) {
        mapSearchCallback.onMapSearchFailure(sxmTelematicsError)
    }

    /**
     * Searches the point of interest (POI) based on
     * the current location and radius.
     *
     * @param conversationId request conversation id.
     * @param querySearch search query.
     * @param lat latitude value.
     * @param lon longitude value.
     */
    fun getGooglePoiSearch(
        conversationId: String,
        querySearch: String,
        lat: Double,
        lon: Double
    ) {
        val poiSearchRequest: POISearch =
            initSearchPOI(querySearch, lat, lon)

        // Results return through onSearchPOISuccess or onSearchPOIFailure together with this
        // conversationId, so callers can match replies to requests.
        searchPOIService.searchPOI(
            conversationId,
            poiSearchRequest,
            this
        )
    }

    /**
     * Searches the point of interest (POI) based on
     * the query, returning a single result.
     *
     * @param conversationId request conversation id.
     * @param querySearch search query.
     *
     */
    fun getGoogleSinglePoiSearch(
        conversationId: String,
        querySearch: String
    ) {
        // No geoNear is set, so this request has no location bias. It is limited to a single
        // result.
        val poiSearchRequest = POISearch()
        poiSearchRequest.setMaxReturned(SINGLE_POI_COUNT)
        poiSearchRequest.setSearchString(querySearch)

        searchPOIService.searchPOI(
            conversationId,
            poiSearchRequest,
            this
        )
    }

    /**
     * Callback for POI Address and list of POI Address along with conversation ID.
     *
     * @param poiAddresses POI Address response.
     * @param conversationId request conversation id.
     */
    override fun onSearchPOISuccess(poiAddresses: MutableList<POIAddress>?, conversationId: String?) {
        mapSearchCallback.onGooglePoiSearchSuccess(poiAddresses, conversationId)
    }

    /**
     * Callback for failure POI Address and list of POI Address along with conversation ID.
     *
     * @param sxmTelematicsError POI error response (if applicable).
     * @param conversationId request conversation id.
     */
    override fun onSearchPOIFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // A null error is replaced with SXMTelematicsError(500), so the callback always receives a
        // non-null error. Only this failure path forwards a conversationId.
        mapSearchCallback.onMapSearchFailure(
            sxmTelematicsError ?: SXMTelematicsError(500),
            conversationId
        )
    }

    /**
     * initializes POI request.
     *
     * @param query POI search query.
     * @param lat latitude value
     * @param lon longitude value.
     */
    private fun initSearchPOI(query: String, lat: Double, lon: Double): POISearch {
        // Builds a location-anchored request: the coordinate goes under geoNear and the result
        // count is capped at MAX_POI_COUNT.
        val searchPOI = POISearch()
        val coordinate = Coordinate()
        coordinate.latitude = lat
        coordinate.longitude = lon
        val geoNear = GeoNear()
        geoNear.setCoordinates(coordinate)
        searchPOI.setGeoNear(geoNear)
        searchPOI.setMaxReturned(MAX_POI_COUNT)
        searchPOI.setSearchString(query)
        return searchPOI
    }

    /**
     * Calculates Calculate Reachable Range based on its
     * location and energyBudgetInKWH.
     *
     * @param lat latitude value.
     * @param lon longitude value.
     * @param energyBudgetInkWh energy budget in kwh.
     */
    fun calculateReachableRange(lat: Double?, lon: Double?, energyBudgetInkWh: Double) {
        // The origin is sent as one "lat,lon" string, for example 40.5 and -74.2 become
        // "40.5,-74.2".
        val param = "$lat,$lon"

        // The fourth argument is passed as a fixed value on every call. It does not depend on the
        // position or the energy budget.
        tomTomCalculateReachableRangeService.calculateReachableRange(
            appId,
            param,
            energyBudgetInkWh,
            "32,10.87:77,18.01",
            this
        )
    }

    /**
     * In case of any success Calculate Reachable Range.
     *
     * @param calculateReachableRange Calculate Reachable Range response.
     */
    override fun onTomTomCalculateReachableRangeSuccess(
        calculateReachableRange: CalculateReachableRangeResponse
    ) {
        mapSearchCallback.onTomTomSearchRangeSuccess(calculateReachableRange)
    }

    /**
     * In case of any failure TomTom Calculate Reachable Range Search.
     *
     * @param sxmTelematicsError error received.
     */
    override fun onTomTomCalculateReachableRangeFailure(sxmTelematicsError: SXMTelematicsError) {
        mapSearchCallback.onMapSearchFailure(sxmTelematicsError)
    }

    /**
     * These are the only language tags this manager ever sends, and init picks one of them.
     */
    companion object {
        const val TOM_TOM_SUPPORTED_LANGUAGE_EN = "en-US"
        const val TOM_TOM_SUPPORTED_LANGUAGE_ES = "es-419"
        const val TOM_TOM_SUPPORTED_LANGUAGE_FR = "fr-CA"
    }
}
