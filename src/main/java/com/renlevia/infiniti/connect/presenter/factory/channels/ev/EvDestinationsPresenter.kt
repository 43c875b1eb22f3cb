/*
 * Loads a vehicle's destination folders and channels, turns the returned destinations into list
 * items for a weakly held view, and sends planned journeys to the car. A refresh goes from
 * getChannelList to onGetChannelListSuccess, which records journey channel ids and the MY
 * DESTINATIONS folder id and then hands off to the subclass's validateChannelList. That method is
 * expected to call getDestinationsListRequest, whose results flow through processJourneys or
 * processPoiList into the parallel lists destinationsMerged and destinationList. Sending a journey
 * reverse-geocodes the route's origin and last destination, joins both results in createPayload,
 * and then posts a new journey channel or puts over the last existing one. onGoingRequests maps
 * each conversation id to a channel type, so a callback can tell which kind of request has
 * finished.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels.ev

import com.renlevia.connect.shared.commons.entities.response.irp.FavoritePoi
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.poi.Location
import com.renlevia.connect.shared.model.entities.response.EmptyResponse
import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.model.internal.service.geofence.ReverseGeocodeServiceImpl
import com.renlevia.connect.shared.model.service.geofence.ReverseGeocodeService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.irp.IrpView
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpChannelType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.VehicleType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.toRoutePayload
import com.renlevia.infiniti.connect.commons.enums.AppType
import com.renlevia.infiniti.connect.model.entities.request.destinations.JourneyPayload
import com.renlevia.infiniti.connect.model.entities.request.destinations.RouteAddressJourney
import com.renlevia.infiniti.connect.model.entities.request.destinations.RouteCoordinateJouney
import com.renlevia.infiniti.connect.model.entities.request.destinations.RouteGeoAddressJourney
import com.renlevia.infiniti.connect.model.entities.request.destinations.Waypoint
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse
import com.renlevia.infiniti.connect.model.internal.service.channels.DeleteChannelServiceImpl
import com.renlevia.infiniti.connect.model.internal.service.channels.GetChannelListServiceImpl
import com.renlevia.infiniti.connect.model.internal.service.destinations.GetDestinationsListServiceImpl
import com.renlevia.infiniti.connect.model.internal.service.destinations.PutJourneyServiceImpl
import com.renlevia.infiniti.connect.model.internal.service.destinations.SendJourneyToVehicleImpl
import com.renlevia.infiniti.connect.model.internal.service.destinations.SendPOIToVehicleImpl
import com.renlevia.infiniti.connect.model.service.channels.DeleteChannelService
import com.renlevia.infiniti.connect.model.service.channels.GetChannelListService
import com.renlevia.infiniti.connect.model.service.destinations.GetDestinationsListService
import com.renlevia.infiniti.connect.model.service.destinations.PutJourneyService
import com.renlevia.infiniti.connect.model.service.destinations.SendJourneyToVehicleService
import com.renlevia.infiniti.connect.model.service.destinations.SendPOIToVehicleService
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory
import com.renlevia.infiniti.connect.model.util.DestinationsRequestModel
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.EvDestinationsContract
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Subclasses supply sendPoiToVehicle, sendPoiFavorite, deleteFavorite, validateChannelList and
 * onChannelListSuccess. appType chooses between the INFINITI and the other folder and favorite
 * rules. destinationsLimit caps how many entries of one POI response become list items.
 * journeyCallBack receives every journey outcome.
 */
abstract class EvDestinationsPresenter(val view: EvDestinationsContract.EvSendToCarView? = null, private val journeyCallBack: EvDestinationsContract.EvSendJourney? = null, private val appType: Int, private val destinationsLimit: Int) : GetChannelListService.GetChannelListCallback, EvDestinationsContract.GetChannelListPresenter, GetDestinationsListService.DestinationsListCallback,
        SendPOIToVehicleService.POICallback, SendJourneyToVehicleService.JourneyCallback, PutJourneyService.PutJourneyCallback, IrpView.EvIconStatus, IrpView.SendToCar, IrpView.Favorite, DeleteChannelService.DeleteChannelCallback, ReverseGeocodeService.ReverseGeocodeCallback {

    companion object {
        /**
         * These are compared with DestinationsRequestModel.folderId and
         * DestinationResponse.folderId. JOURNEYS_FOLDER_ID also becomes the folder of every
         * journey payload.
         */
        const val JOURNEYS_FOLDER_ID = "9"
        const val FAVORITES_FOLDER_ID = "3"
        const val RECENTS_FOLDER_ID = "4"
        /**
         * createPayload writes these as the two waypoint ids. processJourneys uses them to split a
         * journey response into departure and arrival entries.
         */
        private const val DEPARTURE_POINT_ID = "1"
        private const val DESTINATION_POINT_ID = "2"
        const val maxDestinations = 5
    }

    /**
     * createPayload sets each flag when its reverse-geocode result arrives and sends the journey
     * only once both are true. sendJourneyPostCall clears them for each new journey.
     */
    private var originReady = false
    private var destinationReady = false
    /**
     * This flag is true from sendJourneyToVehicle until a journey result arrives. While it is set,
     * a channel-list success goes to sendJourneyPostCall instead of validateChannelList, and a
     * geocode failure is reported to journeyCallBack.
     */
    private var isPostJourneyCall = false

    /**
     * This is the conversation id of the JOURNEY channel-list request.
     * onGetDestinationsListSuccess matches it to pick processJourneys. It is lateinit, so reads
     * are guarded with isInitialized.
     */
    lateinit var journeyCallId: String
    /**
     * Set from the folder whose name matches MY DESTINATIONS, case-insensitively.
     */
    var folderId: String? = null
    /**
     * Stored only on non-journey channel-list successes, before validateChannelList runs.
     */
    var mChannelResponse: List<ChannelResponse>? = null
    var isRecentPresent = false

    private val getChannelListService = GetChannelListServiceImpl()
    val deleteChannelService = DeleteChannelServiceImpl()

    private var getDestinationList = GetDestinationsListServiceImpl()
    val service: SendPOIToVehicleService = SendPOIToVehicleImpl()
    private val journeyService: SendJourneyToVehicleService = SendJourneyToVehicleImpl()
    private val putJourneyService: PutJourneyService = PutJourneyServiceImpl()
    /**
     * Calls made through wrView are skipped once the view is gone. The status-icon callbacks use
     * the constructor property view instead.
     */
    var wrView: WeakReference<EvDestinationsContract.EvSendToCarView?> = WeakReference(view)
    /**
     * sendJourneyToVehicle sets both before any reverse-geocode or journey callback reads them.
     */
    private lateinit var mRouteObj: RouteObj
    private lateinit var routeId: String

    var isEvVehicle = VehicleType.EV_VEHICLE
    /**
     * processJourneys and processPoiList append to destinationList and destinationsMerged in step.
     * destinationList holds view items and destinationsMerged holds the matching raw responses,
     * and requestPayloadObject maps between them by index.
     */
    val destinationList = mutableListOf<AddressItem>()
    /**
     * Holds the whole last POI response, not just the entries that became items. favoriteExist
     * searches it.
     */
    private var poiList = mutableListOf<DestinationResponse>()
    val destinationsMerged = mutableListOf<DestinationResponse>()

    private val reverseGeocodeService = ReverseGeocodeServiceImpl()
    /**
     * These ids tell the two concurrent reverse-geocode callbacks apart in createPayload.
     */
    private lateinit var originConversationId: String
    private lateinit var destinationConversationId: String

    /**
     * Both waypoints are reused across journeys, and createPayload overwrites their fields each
     * time.
     */
    private val departureWaypoint = Waypoint()
    private val destinationWaypoint = Waypoint()

    /**
     * When true, a finished destinations fetch re-inflates the adapter with destinationList. A
     * hidden favorite refresh, a journey send and a successful POI send turn it off.
     */
    var isRequestFromRefresh = true

    // Ongoing requests keyed by conversation id
    var onGoingRequests = mutableMapOf<String, IrpChannelType>()

    /**
     * This checks the map's values, so it reports whether any request of that type is pending,
     * whatever its conversation id.
     */
    override fun isRequestOngoing(irpChannel: IrpChannelType): Boolean {
        return onGoingRequests.containsValue(irpChannel)
    }

    /**
     * The refresh is registered as CH_SEND_TO_CAR under a fresh id. INFINITI restricts the request
     * to the DESTINATIONS filter, and other apps pass null.
     */
    override fun getChannelList() {
        isRequestFromRefresh = true
        wrView.get()?.showLoading(true)
        val callId = Utils.generateConversationId()
        onGoingRequests.putIfAbsent(callId, IrpChannelType.CH_SEND_TO_CAR)
        getChannelListService.getChannelList(callId, this, if (appType == AppType.INFINITI) "DESTINATIONS" else null)
    }

    /**
     * A CH_FAVORITE_HIDE refresh shows no spinner, keeps the favorite coordinate list and later
     * skips re-inflating the list. Any other type clears the favorite coordinates first, so
     * processPoiList rebuilds them from the new response.
     */
    override fun getChannelList(irpChannelType: IrpChannelType) {
        when (irpChannelType) {
            IrpChannelType.CH_FAVORITE_HIDE -> {
                isRequestFromRefresh = false
            }
            else -> {
                wrView.get()?.showLoading(true)
                initFavoritePoiList()
                isRequestFromRefresh = true
            }
        }
        val favoriteCallId = Utils.generateConversationId()
        onGoingRequests.putIfAbsent(favoriteCallId, irpChannelType)
        getChannelListService.getChannelList(favoriteCallId, this, if (appType == AppType.INFINITI) "DESTINATIONS" else null)
    }

    abstract override fun sendPoiToVehicle(poiAddress: POIAddress)

    abstract override fun sendPoiFavorite(poiAddress: POIAddress)

    /**
     * If no request model belongs to JOURNEYS_FOLDER_ID, geocoding starts at once. Otherwise the
     * JOURNEY channel list is refreshed first, so journeysChannelsList is current. Because
     * isPostJourneyCall is set, that refresh ends in sendJourneyPostCall rather than
     * validateChannelList.
     */
    override fun sendJourneyToVehicle(route: Route) {
        isPostJourneyCall = true
        isRequestFromRefresh = false

        mRouteObj = route.toRoutePayload
        routeId = route.id
        val destinationsRequestModels = ChannelResponseHolderFactory.buildChannelResponseHolder(appType).destinationsRequestModels

        if (destinationsRequestModels.filter { destinationsRequestModel -> destinationsRequestModel.folderId.equals(JOURNEYS_FOLDER_ID) }.isNullOrEmpty()) {
            sendJourneyPostCall()
        } else {
            // Clearing destinationList lets journey items be rebuilt from the fresh results.
            destinationList.clear()
            wrView.get()?.showLoading(true)
            journeyCallId = Utils.generateConversationId()
            getChannelListService.getChannelList(journeyCallId, this, "JOURNEY")
        }
    }

    /**
     * Runs once per reverse-geocode success, and the conversation id decides which waypoint it
     * fills. Coordinates come from the route, while the address text comes from the first geocode
     * result only. Any missing address field becomes an empty string.
     */
    private fun createPayload(conversationId: String?, reverseGeocodeData: MutableList<ReverseGeocodeData>?) {
        if (conversationId == originConversationId) {
            departureWaypoint.id = DEPARTURE_POINT_ID
            departureWaypoint.name = mRouteObj.origin?.addressLabel

            val originRouteAddress = RouteAddressJourney()
            val originCoordinateAddress = RouteCoordinateJouney(latlongUOM = "°", latitude = mRouteObj.origin?.geoAddress?.coordinate?.latitude, longitude = mRouteObj.origin?.geoAddress?.coordinate?.longitude)

            originRouteAddress.street = reverseGeocodeData?.firstOrNull()?.address?.street ?: ""
            originRouteAddress.addressLine2 = reverseGeocodeData?.firstOrNull()?.address?.addressLine2 ?: ""
            originRouteAddress.city = reverseGeocodeData?.firstOrNull()?.address?.city ?: ""
            originRouteAddress.country = reverseGeocodeData?.firstOrNull()?.address?.country ?: ""
            originRouteAddress.postalCode = reverseGeocodeData?.firstOrNull()?.address?.postalCode ?: ""
            originRouteAddress.state = reverseGeocodeData?.firstOrNull()?.address?.state ?: ""

            departureWaypoint.geoAddress = RouteGeoAddressJourney(originRouteAddress, originCoordinateAddress)
            originReady = true
        }

        if (conversationId == destinationConversationId) {
            destinationWaypoint.id = DESTINATION_POINT_ID
            // Only the last entry of destinations becomes the arrival waypoint, so intermediate
            // stops are not sent.
            destinationWaypoint.name = mRouteObj.destinations?.lastOrNull()?.name
            val destinationCoordinateAddress = RouteCoordinateJouney(latlongUOM = "°", latitude = mRouteObj.destinations?.lastOrNull()?.geoAddress?.coordinate?.latitude, longitude = mRouteObj.destinations?.lastOrNull()?.geoAddress?.coordinate?.longitude)

            val arrivalRouteAddress = RouteAddressJourney()
            arrivalRouteAddress.street = reverseGeocodeData?.firstOrNull()?.address?.street ?: ""
            arrivalRouteAddress.addressLine2 = reverseGeocodeData?.firstOrNull()?.address?.addressLine2 ?: ""
            arrivalRouteAddress.city = reverseGeocodeData?.firstOrNull()?.address?.city ?: ""
            arrivalRouteAddress.country = reverseGeocodeData?.firstOrNull()?.address?.country ?: ""
            arrivalRouteAddress.postalCode = reverseGeocodeData?.firstOrNull()?.address?.postalCode ?: ""
            arrivalRouteAddress.state = reverseGeocodeData?.firstOrNull()?.address?.state ?: ""

            destinationWaypoint.geoAddress = RouteGeoAddressJourney(arrivalRouteAddress, destinationCoordinateAddress)
            destinationReady = true
        }

        // Say the origin result arrives first: originReady turns true and nothing is sent. When
        // the destination result arrives, both flags are true and the payload goes out.
        if (originReady && destinationReady) {
            val request = JourneyPayload().apply {
                folderName = "Journey Planner"
                channelName = "Mobile Journey Channel"
                folderId = JOURNEYS_FOLDER_ID
                paramChannelContentType = "Journey Planner"
                waypoints = listOf(departureWaypoint, destinationWaypoint)
            }
            // With no stored journey channels or fewer than five, a new channel is posted with a
            // null channelId. With five or more, the request reuses the last id and is sent as a
            // put. For example, a list of five ids puts over the fifth.
            if (SXMAccount.getInstance().currentVehicle.journeysChannelsList.isNullOrEmpty() || SXMAccount.getInstance().currentVehicle.journeysChannelsList.size < 5) {
                request.channelId = null
                journeyService.sendJourneyToCar(request, this)
            } else {
                val channel = SXMAccount.getInstance().currentVehicle.journeysChannelsList.last()
                request.channelId = channel
                putJourneyService.sendPutJourneyService(request, this)
            }
        }
    }

    /**
     * Indices past the end of destinationsMerged are shifted back by the count of ROUTE_ADDRESS
     * items. For example, with three merged entries and two route items, index 4 becomes 2 and
     * opens destinationsMerged[2]. Indices still out of range are ignored. The held view must
     * implement IrpView.POIView.
     */
    override fun requestPayloadObject(index: Int) {
        var iterator = index
        if (iterator >= destinationsMerged.size) {
            iterator -= destinationList.count { item -> item.type == IrpItemType.ROUTE_ADDRESS }
        }

        if (iterator >= 0 && destinationsMerged.size > iterator) {
            (wrView.get() as IrpView.POIView).processPoiDetails(getToRouteTripItem(destinationsMerged[iterator]))
        }
    }

    /**
     * Coordinates are compared with exact Double equality. The return leaves the whole method, so
     * only the first matching favorite is deleted, and a null channelId is passed as an empty
     * string. If nothing matches, no call is made.
     */
    override fun requestDeleteFavorite(lat: Double?, lon: Double?) {
        SXMAccount.getInstance().currentVehicle.favoriteCoordinateList.forEach { favoritePoi ->
            if (lat == favoritePoi.latitude && lon == favoritePoi.longitude) {
                deleteFavorite(favoritePoi.channelId ?: "")
                return
            }
        }
    }

    abstract fun deleteFavorite(channelId: String)

    /**
     * Scans every entry of the last POI response for an exact latitude and longitude match. Each
     * match marks destinationList[index] as favorited, so duplicates send repeated updates. index
     * must be valid in destinationList.
     */
    override fun favoriteExist(index: Int, lat: Double?, lon: Double?) {
        poiList.forEach { destinationResponse ->
            if (lat == destinationResponse.geoAddress.coordinate?.latitude) {
                if (lon == destinationResponse.geoAddress.coordinate?.longitude) {
                    wrView.get()?.updateStatusRequest(destinationList[index], IrpActionType.FAVORITE, ActionStatus.FAVORITE_SUCCESSFULLY)
                }
            }
        }
    }

    /**
     * Folder names are matched by lowercasing both sides with the default locale. The Journey
     * Planner folder replaces journeysChannelsList with its channel ids in response order, and
     * processJourneys later sorts departures by that order.
     */
    override fun onGetChannelListSuccess(channelResponse: MutableList<ChannelResponse>?, conversationId: String?) {
        wrView.get()?.showLoading(false)
        channelResponse?.forEach {
            when (it.folderName.lowercase(Locale.getDefault())) {
                "Journey Planner".lowercase(Locale.getDefault())
                -> it.channels?.let {
                    SXMAccount.getInstance().currentVehicle.journeysChannelsList = it.map { channel -> channel.channelId }
                }
                "MY DESTINATIONS".lowercase(Locale.getDefault())
                -> this.folderId = it.folderId
            }
        }

        if (isPostJourneyCall) {
            sendJourneyPostCall()
        } else {
            this.mChannelResponse = channelResponse
            validateChannelList(conversationId ?: "")
        }
    }

    abstract fun validateChannelList(conversationId: String)
    abstract fun onChannelListSuccess(conversationId: String)

    /**
     * Hides the spinner and drops this request's entry so isRequestOngoing no longer counts it.
     */
    override fun onGetChannelListFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        wrView.get()?.showLoading(false)
        this.removeOngoingRegister(conversationId)
    }

    /**
     * Starts each session with an empty favorite coordinate list.
     */
    override fun start() {
        initFavoritePoiList()
    }

    override fun stop() {
        // not implemented
    }

    /**
     * The result comes back in onGetDestinationsListSuccess under the same conversation id, which
     * decides how it is processed.
     */
    fun getDestinationsListRequest(destinationsRequestModel: DestinationsRequestModel, conversationId: String?) {
        getDestinationList.getDestinationsList(destinationsRequestModel.folderId, destinationsRequestModel.channelId, conversationId, this)
    }

    /**
     * A null list is treated as empty. After processing, the request's registered type decides the
     * view update. A hidden favorite refresh only hides the spinner, while any other type also
     * re-inflates the list when isRequestFromRefresh is set.
     */
    override fun onGetDestinationsListSuccess(destinationResponseList: MutableList<DestinationResponse>?, conversationId: String?) {
        ChannelResponseHolderFactory.buildChannelResponseHolder(appType)?.cacheDestinationResponse(destinationResponseList)

        if (this::journeyCallId.isInitialized && conversationId == journeyCallId) {
            processJourneys(destinationResponseList ?: mutableListOf())
        } else {
            processPoiList(destinationResponseList ?: mutableListOf())
        }
        when (this.removeOngoingRegister(conversationId)) {
            IrpChannelType.CH_FAVORITE_HIDE -> {
                wrView.get()?.showLoading(false)
            }
            else -> {
                wrView.get()?.showLoading(false)
                if (isRequestFromRefresh) {
                    wrView.get()?.inflateAdapter(destinationList)
                }
            }
        }

    }

    /**
     * An unknown id resolves to the only pending type if exactly one request is pending, and to
     * CH_SEND_TO_CAR otherwise. A null or empty id removes every entry of that type, and a real id
     * removes only its own entry. For example, with {a: CH_FAVORITE} and a null id, the method
     * returns CH_FAVORITE and removes a.
     */
    fun removeOngoingRegister(conversationId: String?): IrpChannelType {
        // Keeps parallel request to manage views information
        var requestType = onGoingRequests[conversationId]
        if (requestType == null) {
            requestType = if (onGoingRequests.size == 1) {
                onGoingRequests.values.elementAt(0)
            } else {
                IrpChannelType.CH_SEND_TO_CAR
            }
        }
        if (conversationId.isNullOrEmpty()) {
            val iterator = onGoingRequests.iterator()
            while (iterator.hasNext()) {
                val provider = iterator.next()
                if (provider.value == requestType) {
                    iterator.remove()
                }
            }
        } else {
            onGoingRequests.remove(conversationId)
        }

        return requestType
    }

    /**
     * A departure and its arrival are paired by a shared channelId.
     */
    private fun processJourneys(journeyListResponse: List<DestinationResponse>) {
        val departureLocations = mutableListOf<DestinationResponse>()
        val arrivalLocations = mutableListOf<DestinationResponse>()
        val orderedList = SXMAccount.getInstance().currentVehicle.journeysChannelsList
        journeyListResponse.forEach { addressItem ->
            if (addressItem.id == DEPARTURE_POINT_ID) departureLocations.add(addressItem)
            if (addressItem.id == DESTINATION_POINT_ID) arrivalLocations.add(addressItem)
        }

        // Orders the departures by the stored journey channel order

        val departureLocationList = if (orderedList?.size == departureLocations.size) {
            departureLocations.sortedBy { orderedList.indexOf(it.channelId) }
        } else {
            departureLocations
        }

        // At most five departures are used. A departure without a matching arrival is skipped, and
        // each paired arrival adds one merged entry and one ROUTE_ADDRESS item carrying its name
        // and phone.
        departureLocationList.take(5).forEach { departure ->
            val correspondingArrival = arrivalLocations.find { (departure.channelId == it.channelId) }
            if (correspondingArrival != null) {
                destinationsMerged.add(correspondingArrival)
                destinationList.add(AddressItem(IrpItemType.ROUTE_ADDRESS, correspondingArrival.name, "", "", null, null, correspondingArrival.phoneNumber, null))
            }
        }

    }

    /**
     * Missing coordinates default to 0.0. Both ids are generated before either request, so each
     * callback can be matched. The ready flags are cleared so createPayload waits for both new
     * results.
     */
    private fun sendJourneyPostCall() {
        val originCoordinates = Location().apply {
            latitude = mRouteObj.origin?.geoAddress?.coordinate?.latitude ?: 0.0
            longitude = mRouteObj.origin?.geoAddress?.coordinate?.longitude ?: 0.0
            latlongUOM = "°"
        }
        val destinationCoordinates = Location().apply {
            latitude = mRouteObj.destinations?.lastOrNull()?.geoAddress?.coordinate?.latitude ?: 0.0
            longitude = mRouteObj.destinations?.lastOrNull()?.geoAddress?.coordinate?.longitude ?: 0.0
            latlongUOM = "°"
        }
        originConversationId = Utils.generateConversationId()
        destinationConversationId = Utils.generateConversationId()
        reverseGeocodeService.reversrGeocodeAddress(originConversationId, originCoordinates, this)
        reverseGeocodeService.reversrGeocodeAddress(destinationConversationId, destinationCoordinates, this)

        originReady = false
        destinationReady = false

    }


    /**
     * poiList becomes the response list itself, after the old list is cleared. Only the first
     * destinationsLimit entries become items. Any favorite among them must carry a coordinate, and
     * it is recorded with its id under INFINITI or its channelId otherwise.
     */
    private fun processPoiList(poiListResponse: MutableList<DestinationResponse>) {

        poiList.clear()
        poiList = poiListResponse
        poiListResponse.take(destinationsLimit).forEach { destinationResponse ->

            if (validateFavorites(destinationResponse)) {
                val poi = FavoritePoi().apply {
                    channelId = if(appType == AppType.INFINITI) {destinationResponse.id} else {destinationResponse.channelId}
                    latitude = destinationResponse.geoAddress.coordinate!!.latitude
                    longitude = destinationResponse.geoAddress.coordinate!!.longitude
                }

                // An empty or null list is replaced with a fresh one, so the add below always has
                // a list to write to.
                if (SXMAccount.getInstance().currentVehicle.favoriteCoordinateList.isNullOrEmpty()) {
                    initFavoritePoiList()
                }
                SXMAccount.getInstance().currentVehicle.favoriteCoordinateList.add(poi)
            }
            destinationsMerged.add(destinationResponse)
            // For example, a null addressLine2 with street "Main St" gives " Main St". City
            // "Austin", state "TX", country "US" and postal code "78701" give "Austin, TX, US -
            // 78701".
            destinationList.add(AddressItem(
                    IrpItemType.ADDRESS,
                    destinationResponse.name,
                    "${destinationResponse.geoAddress.address?.addressLine2 ?: ""} ${destinationResponse.geoAddress.address?.street ?: ""}",
                    (destinationResponse.geoAddress.address?.city?.let { "$it, " } ?: "") +
                            (destinationResponse.geoAddress.address?.state?.let { "$it, " } ?: "") +
                            (destinationResponse.geoAddress.address?.country?.let { "$it " } ?: "") +
                            (destinationResponse.geoAddress.address?.postalCode?.let { "- $it" } ?: ""),
                    null,
                    destinationResponse.distance?.unit,
                    destinationResponse.phoneNumber, null
            ))
        }
    }

    /**
     * INFINITI favorites are recognized by channel name and NISSAN favorites by folder id. Any
     * other app type never has favorites.
     */
    private fun validateFavorites(destinationResponse: DestinationResponse): Boolean {
        when (appType) {
            AppType.INFINITI -> {
                if (destinationResponse.channelName == "FAVORITES") return true
            }
            AppType.NISSAN -> {
                if (destinationResponse.folderId == FAVORITES_FOLDER_ID) return true
            }
        }
        return false
    }

    /**
     * Shows REQUEST_FAILED and frees the request's registration.
     */
    override fun onGetDestinationsListFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        wrView.get()?.showLoading(false)
        wrView.get()?.printErrorMessage(PlannedTripErrors.REQUEST_FAILED)
        this.removeOngoingRegister(conversationId)
    }

    /**
     * A successful favorite request turns the icon to favorited and starts a hidden refresh, so
     * the favorite coordinates are re-read. Any other request type marks the send as finished.
     */
    override fun onSendPOIToVehicleSuccess(response: EmptyResponse?, conversationId: String?) {
        isRequestFromRefresh = false
        when (this.removeOngoingRegister(conversationId)) {
            IrpChannelType.CH_FAVORITE -> {
                this.view?.onDestinationUpdateStatusIcon(IrpActionType.FAVORITE_LOADING, ActionStatus.FAVORITE_SUCCESSFULLY)
                this.getChannelList(IrpChannelType.CH_FAVORITE_HIDE)
            }
            else -> {
                this.view?.onDestinationUpdateStatusIcon(IrpActionType.LOADING, ActionStatus.FINISHED_SUCCESSFULLY)
            }
        }
    }

    /**
     * Favorite failures reset the favorite icon, and other failures reset the send icon.
     */
    override fun onSendPOIToVehicleFailure(error: SXMTelematicsError?, conversationId: String?) {
        wrView.get()?.printErrorMessage(PlannedTripErrors.REQUEST_FAILED)
        when (this.removeOngoingRegister(conversationId)) {
            IrpChannelType.CH_FAVORITE -> {
                this.view?.onDestinationUpdateStatusIcon(IrpActionType.FAVORITE_LOADING, ActionStatus.FAVORITE_ERROR)
            }
            else -> {
                this.view?.onDestinationUpdateStatusIcon(IrpActionType.LOADING, ActionStatus.FINISHED_WITH_ERROR)
            }
        }
    }

    /**
     * The post path and the put path share onJourneySuccess.
     */
    override fun onSendJourneyToVehicleSuccess(response: EmptyResponse?, conversationId: String?) {
        onJourneySuccess()
    }

    /**
     * Clearing the flag sends later channel-list results back to validateChannelList.
     */
    override fun onSendJourneyToVehicleFailure(error: SXMTelematicsError?) {
        isPostJourneyCall = false
        journeyCallBack?.onJourneySentResult(IrpActionType.LOADING, ActionStatus.FINISHED_WITH_ERROR)
    }

    override fun onSendPutJourneySuccess(response: EmptyResponse?, conversationId: String?) {
        onJourneySuccess()
    }

    override fun onSendPutJourneyFailure(error: SXMTelematicsError?) {
        isPostJourneyCall = false
        journeyCallBack?.onJourneySentResult(IrpActionType.LOADING, ActionStatus.FINISHED_WITH_ERROR)
    }

    /**
     * Asks the callback to delete the sent route by routeId and deregisters the journey list
     * request. journeyCallId is then set to an empty string, so later destination results with
     * real ids go to processPoiList.
     */
    private fun onJourneySuccess() {
        this.journeyCallBack?.onJourneySentResult(IrpActionType.LOADING, ActionStatus.FINISHED_SUCCESSFULLY)
        isPostJourneyCall = false
        this.journeyCallBack?.deleteRoute(routeId)
        if (this::journeyCallId.isInitialized) onGoingRequests.remove(journeyCallId)
        journeyCallId = ""
        routeId = ""
    }

    /**
     * Replaces the first occurrence of currentActionType in the item's actions with the icon for
     * the new status. For example, [SEND_TO_CAR, FAVORITE] with FAVORITE and FAVORITE_SUCCESSFULLY
     * becomes [SEND_TO_CAR, REMOVE_FAVORITE]. If the action is absent, the view is still
     * refreshed. item must be an AddressItem.
     */
    override fun updateIconStatus(item: IrpItem, status: ActionStatus, currentActionType: IrpActionType) {
        val addressItem = item as AddressItem
        val position = addressItem.actions?.indexOf(currentActionType)
        if (position != null && position != -1) {
            addressItem.actions?.set(position, when (status) {
                ActionStatus.LOADING -> IrpActionType.LOADING
                ActionStatus.FINISHED_SUCCESSFULLY -> IrpActionType.ACTION_SUCCESS
                ActionStatus.FINISHED_WITH_ERROR -> IrpActionType.SEND_TO_CAR
                ActionStatus.FAVORITE_SUCCESSFULLY -> IrpActionType.REMOVE_FAVORITE
                ActionStatus.FAVORITE_ERROR -> IrpActionType.FAVORITE
                ActionStatus.REMOVE_SUCCESSFULLY -> IrpActionType.FAVORITE
                ActionStatus.REMOVE_ERROR -> IrpActionType.REMOVE_FAVORITE
                ActionStatus.FAVORITE_LOADING -> IrpActionType.FAVORITE_LOADING
                ActionStatus.REMOVE_LOADING -> IrpActionType.REMOVE_LOADING
            })
        }
        wrView.get()?.updateElement(addressItem)
    }

    /**
     * index must be valid in destinationList.
     */
    override fun updateOperationStatus(index: Int, actionResult: IrpActionType, newStatus: ActionStatus) {
        wrView.get()?.updateStatusRequest(destinationList[index], actionResult, newStatus)
    }

    /**
     * The result goes to the constructor view directly, not through wrView.
     */
    override fun onChannelDeleteFailed(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        this.view?.onDestinationUpdateStatusIcon(IrpActionType.REMOVE_LOADING, ActionStatus.REMOVE_ERROR)
    }

    override fun onChannelDeletedSuccess(emptyResponse: EmptyResponse?, conversationId: String?) {
        this.view?.onDestinationUpdateStatusIcon(IrpActionType.REMOVE_LOADING, ActionStatus.REMOVE_SUCCESSFULLY)
    }

    /**
     * Each of the two geocode results passes through here, and the spinner is hidden after each
     * one.
     */
    override fun onReverseGeocodeSuccess(reverseGeocodeData: MutableList<ReverseGeocodeData>?, conversationId: String?) {
        createPayload(conversationId, reverseGeocodeData)
        wrView.get()?.showLoading(false)
    }

    /**
     * Ends the journey attempt with an error only if one is in progress. Other geocode failures
     * just hide the spinner.
     */
    override fun onReverseGeocodeFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        wrView.get()?.showLoading(false)
        if (isPostJourneyCall) {
            isPostJourneyCall = false
            journeyCallBack?.onJourneySentResult(IrpActionType.LOADING, ActionStatus.FINISHED_WITH_ERROR)
        }
    }

    /**
     * Installs a new empty list on the current vehicle.
     */
    private fun initFavoritePoiList() {
        SXMAccount.getInstance().currentVehicle.favoriteCoordinateList = mutableListOf()
    }

    /**
     * Builds a trip whose origin is made of empty strings at 0.0, 0.0, with the response as its
     * only destination.
     */
    private fun getToRouteTripItem(destinationResponse: DestinationResponse): RouteTripDetailItem {
        val destinationList = mutableListOf<PointLocation>()

        val poiItem = PointLocation(
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0.0,
                0.0,
                ""
        )

        // Non-INFINITI entries outside the journeys folder show channelName, and everything else
        // shows name. A null value becomes an empty string.
        destinationList.add(PointLocation(
                name = if (appType != AppType.INFINITI && destinationResponse.folderId!= JOURNEYS_FOLDER_ID) destinationResponse.channelName ?:"" else destinationResponse.name ?: "",
                addressLabel = if (appType != AppType.INFINITI && destinationResponse.folderId!= JOURNEYS_FOLDER_ID) destinationResponse.channelName ?:"" else destinationResponse.name ?: "",
                addressLine = destinationResponse.geoAddress.address?.street ?: "",
                addressLine2 = destinationResponse.geoAddress.address?.addressLine2 ?: "",
                country = destinationResponse.geoAddress.address?.country ?: "",
                city = destinationResponse.geoAddress?.address?.city ?: "",
                postalCode = destinationResponse.geoAddress?.address?.postalCode ?: "",
                state = destinationResponse.geoAddress?.address?.state ?: "",
                uoM = destinationResponse.geoAddress?.coordinate?.latlongUOM ?: "",
                lat = destinationResponse.geoAddress?.coordinate?.latitude ?: 0.0,
                lon = destinationResponse.geoAddress?.coordinate?.longitude ?: 0.0,
                phoneNumber = destinationResponse.phoneNumber

        ))

        return RouteTripDetailItem(
                "",
                0,
                poiItem,
                destinationList
        )
    }


}
