/*
 * Adds, edits and deletes planned routes, and fills a route's origin from the vehicle's current
 * location. An add numbers the destinations and sends a PUT; once the PUT is accepted, a
 * RouteStatusPresenter polls its status and calls back onPollingRouteSuccess or onServiceError. An
 * edit deletes the old route and then adds the new one: editPlannedTrip clears the shared isDelete
 * flag, so onDeleteRouteSuccess runs the add instead of reporting a deletion. isEdit picks the
 * success and error texts, and routeObj must be set by addPlannedTrip, editPlannedTrip or
 * getCurrentLocation before any PUT is sent.
 */
package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.poi.Location
import com.renlevia.connect.shared.model.entities.response.irp.RouteAddress
import com.renlevia.connect.shared.model.entities.response.irp.RouteCoordinate
import com.renlevia.connect.shared.model.entities.response.irp.RouteGeoAddress
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint
import com.renlevia.connect.shared.model.entities.response.irp.RoutePutResponse
import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.model.internal.service.geofence.ReverseGeocodeServiceImpl
import com.renlevia.connect.shared.model.internal.service.irp.RouteServiceDeleteImpl
import com.renlevia.connect.shared.model.internal.service.irp.RouteServicePutImpl
import com.renlevia.connect.shared.model.service.geofence.ReverseGeocodeService
import com.renlevia.connect.shared.model.service.irp.RouteServiceDelete
import com.renlevia.connect.shared.model.service.irp.RouteServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.irp.PlannedTripAddEditDelete

/**
 * Presenter will handle:
 *
 *
 * - Add Planned Trip
 * - Edit Planned Trip
 * - Delete Planned Trip
 * - Calling route & DELETE service to execute respective functionality to server
 * - Receive Planned Trip Set Up View to process data received from presenter
 */
class PlannedRouteSetUpPresenter(val view: PlannedTripAddEditDelete.PlannedTripAddEditSetupView) : PlannedTripAddEditDelete.PlannedTripAddEditDeletePresenterSetup, RouteServicePut.RoutePutCallback, RouteServiceDelete.RouteServiceDeleteCallback, ReverseGeocodeService.ReverseGeocodeCallback {
    override fun start() {

    }

    override fun stop() {

    }

    /**
     * Being lateinit, this throws if the private addPlannedTrip reads it before any public entry
     * point has stored a route.
     */
    private lateinit var routeObj: RouteObj
    private var isEdit: Boolean = false
    private val routeServiceDelete: RouteServiceDelete = RouteServiceDeleteImpl()
    private val routeServicePut: RouteServicePut = RouteServicePutImpl()
    private val reverseGeocodeService: ReverseGeocodeServiceImpl = ReverseGeocodeServiceImpl()
    var serviceRequestId: String? = ""

    override fun addPlannedTrip(routeObj: RouteObj) {
        this.isEdit = false
        this.routeObj = routeObj
        view.showLoading(true)
        addPlannedTrip()
    }

    private fun addPlannedTrip() {
        // Destination ids are 1-based in list order, so three destinations get "1", "2" and "3".
        // If destinations is null, nothing is renumbered and the route is sent as it is.
        var counter = 1
        routeObj.destinations?.forEach { destination ->
            destination.id = counter.toString()
            destination.calculationCondition = "FASTEST"
            counter++
        }
        // Each PUT gets a new conversation id, so one request is not confused with the delete that
        // runs before it in an edit.
        val conversationId = Utils.generateConversationId()
        routeServicePut.routePut(conversationId, routeObj, this)
    }

    override fun editPlannedTrip(route: RouteObj, id: String) {
        this.routeObj = route
        isEdit = true
        // routeObj is stored and isDelete is cleared before the delete starts, so a later delete
        // success sends this new route instead of reporting a deletion.
        isDelete = false
        deletePlannedTrip(id)
    }

    override fun deletePlannedTrip(id: String) {
        view.showLoading(true)
        val conversationId = Utils.generateConversationId()
        routeServiceDelete.deleteRoute(conversationId, id, this)
    }

    override fun onRouteServiceInitiated(responseEntity: RoutePutResponse, conversationId: String?, ServiceTypePost: String) {
        val vin = SXMAccount.getInstance().currentVehicle.vin
        // A new poller is made for each accepted PUT. It gets this presenter for its callbacks and
        // the service type from the PUT callback, then polls with the server's service request id.
        val routeStatusPresenter = RouteStatusPresenter(vin, ServiceTypePost, this, conversationId)
        routeStatusPresenter.startPolling(responseEntity.svcReqId)
    }

    override fun onRouteServiceFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        setAddEditErrorMessage()
    }

    private fun setAddEditErrorMessage() {
        view.showLoading(false)
        // isEdit is true only after editPlannedTrip; getCurrentLocation and addPlannedTrip set it
        // back to false.
        val errorMessage = if (isEdit) "Route Edit Error" else "Route Add Error"
        view.APIFailure(errorMessage)
    }

    fun onPollingRouteSuccess() {
        view.showLoading(false)
        val successMessage = if (isEdit) "Route Successfully Edited" else "Route Successfully Added"
        view.addEditDeleteSuccess(successMessage)
    }

    /**
     * The status poller calls this when polling fails. It uses the same add or edit error text as
     * a failed PUT.
     */
    fun onServiceError() {
        view.showLoading(false)
        setAddEditErrorMessage()
    }

    /**
     * @param response Route response
     * @param conversationId         Conversation Id across services
     */
    override fun onDeleteRouteSuccess(response: RouteResponse?, conversationId: String?) {
        // True means this was a plain delete. False means it is the first half of an edit, so the
        // new route is sent next.
        if (isDelete) {
            view.showLoading(false)
            view.addEditDeleteSuccess("Route Successfully deleted")
            view.showLoading(false)
            isDelete = true
        } else {
            // An edit deletes the old route first and then adds the new one
            isDelete = true
            addPlannedTrip()
        }
    }

    /**
     * The default is true, and every delete outcome sets it back to true, so later calls to
     * deletePlannedTrip report a deletion.
     */
    private var isDelete = true

    /**
     * If the delete fails during an edit, the new route is never sent and the error names the
     * delete.
     */
    override fun onDeleteRouteFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        view.showLoading(false)
        isDelete = true
        view.APIFailure("Failure on route delete")
    }

    /**
     * Fetch geocode address of current location
     *
     * @param currentLocation current location
     */
    override fun getCurrentLocation(currentLocation: Location, routeObj: RouteObj?) {
        // A null route keeps any route stored earlier.
        if (routeObj != null) {
            this.routeObj = routeObj
        }
        isEdit = false
        reverseGeocodeService.reversrGeocodeAddress(SXMAccount.getInstance().currentVehicle.vin, currentLocation, this)
    }

    /**
     * @param reverseGeocodeData geocode data
     * @param conversationId     Conversation ID
     */
    override fun onReverseGeocodeSuccess(reverseGeocodeData: List<ReverseGeocodeData>?, conversationId: String?) {
        // Only the first geocode result is used. A null or empty list leaves the origin unset and
        // shows no error.
        reverseGeocodeData?.firstOrNull()?.let {
            view.initOrigin(convertToRoutePoint(it))
        }
    }

    private fun convertToRoutePoint(reverseGeoCodeData: ReverseGeocodeData): RoutePoint
    {
        val routeAddress = RouteAddress(reverseGeoCodeData.address.street, null, reverseGeoCodeData.address.city, reverseGeoCodeData.address.state,
                reverseGeoCodeData.address.country, reverseGeoCodeData.address.postalCode, null)
        // Coordinates are marked as DEGREES. The origin's id is left empty because numbering in
        // addPlannedTrip applies only to destinations.
        val coordinate = RouteCoordinate("DEGREES", null, reverseGeoCodeData.location.latitude, reverseGeoCodeData.location.longitude)
        val geoAddress = RouteGeoAddress(routeAddress, coordinate)
        val poiAddress = getPoiAddress(reverseGeoCodeData)
        return RoutePoint(poiAddress, geoAddress = geoAddress, id = "")
    }

    /**
     * Extracting POI address from geo code data object
     *
     * @param reverseGeoCodeData geo code data object
     * @return POI Address
     */
    private fun getPoiAddress(reverseGeoCodeData: ReverseGeocodeData): String {
        // The fallback order is name, then a non-empty street, then a non-empty city, else an
        // empty string. For example, name null, street "" and city "Paris" gives "Paris".
        return reverseGeoCodeData.name ?: if (reverseGeoCodeData.address.street.isNullOrEmpty()) {
            if (reverseGeoCodeData.address.city.isNullOrEmpty())
                ""
            else
                reverseGeoCodeData.address.city
        } else {
            reverseGeoCodeData.address.street
        }
    }

    /**
     * @param sxmTelematicsError SXMTelematicsError Object
     * @param conversationId     Conversation ID
     */
    override fun onReverseGeocodeFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // This only reports a fixed message. The loading state is not changed, since
        // getCurrentLocation never turned it on.
        view.APIFailure("Error getting location")
    }

}
