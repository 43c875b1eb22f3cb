/*
 * Abstract car-finder presenter with three ways to get a vehicle's location: a live find that
 * starts polling once initiated, the last known location from a status service, and a locally
 * stored address. The live path and the last-status path both end in reverse geocoding. The first
 * geocoded address is saved with its timestamp and then passed to the subclass. remoteServiceType
 * and dateRequest are shared state that is set when a request starts and read by later callbacks,
 * so overlapping requests read whichever values were written last. Subclasses supply the abstract
 * hooks that present success, failure, initiation and service errors.
 */
package com.renlevia.connect.shared.presenter.carfinder

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.requests.Pin
import com.renlevia.connect.shared.model.entities.requests.poi.Location
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.model.internal.service.carfinder.CarFinderLastStatusServiceImpl
import com.renlevia.connect.shared.model.internal.service.carfinder.CarFinderServiceImpl
import com.renlevia.connect.shared.model.internal.service.geofence.ReverseGeocodeServiceImpl
import com.renlevia.connect.shared.model.service.carfinder.CarFinderLastStatusService
import com.renlevia.connect.shared.model.service.carfinder.CarFinderService
import com.renlevia.connect.shared.model.service.geofence.ReverseGeocodeService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.irp.MapStatusPollingManager
import com.renlevia.connect.shared.presenter.mvpviews.irp.VehicleLocationContract
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils

abstract class VehicleLocation(var vin: String) : VehicleLocationContract.VehicleLocationPresenter, CarFinderService.CarFinderServiceCallback, CarFinderLastStatusService.CarFinderLastStatusCallback, ReverseGeocodeService.ReverseGeocodeCallback {

    /**
     * Starts as CAR_LAST_LOCATION, so a getStoredLocation miss before any request reports that
     * type.
     */
    private var remoteServiceType: RemoteServiceType = RemoteServiceType.CAR_LAST_LOCATION
    /**
     * Holds the status-change time of the location currently being geocoded. It is saved alongside
     * the address in onReverseGeocodeSuccess.
     */
    private var dateRequest: String? = null

    /**
     * Becomes true only for a CAR_FINDER_DIRECTIONS find. Nothing in this class resets it or reads
     * it.
     */
    var justInCaseSimultaneousCallsAreMade = false

    private val carFinderService = CarFinderServiceImpl()
    private val lastStatusService = CarFinderLastStatusServiceImpl()
    private val reverseGeocodeService = ReverseGeocodeServiceImpl()

    override fun start() {
    }

    override fun stop() {
    }

    /**
     * The type is stored before the call because the asynchronous callbacks report success or
     * failure under it.
     */
    override fun findMyCar(remoteServiceType: RemoteServiceType) {
        this.remoteServiceType = remoteServiceType
        if (remoteServiceType === RemoteServiceType.CAR_FINDER_DIRECTIONS) {
            justInCaseSimultaneousCallsAreMade = true
        }
        val pin = Pin()
        pin.pin = ""
        carFinderService.findCarLocation(vin, pin, Utils.generateConversationId(), this)
    }

    override fun getLastKnownLocation() {
        this.remoteServiceType = RemoteServiceType.CAR_LAST_LOCATION
        lastStatusService.executeCarFinderLastStatusService(vin, Utils.generateConversationId(), this)
    }

    /**
     * Reads the address cached per VIN by a previous successful geocode. If none is cached, it
     * reports a failure with showServiceError left at false.
     */
    override fun getStoredLocation() {
        val storedAddress = SharedPreferenceUtils.getVehicleLastAddress(vin)
        if (storedAddress != null) {
            this.showStoredLocation(storedAddress, vin)
        } else {
            onFindCarFailure(remoteServiceType)
        }
    }

    abstract fun onVehicleLocationSuccess(reverseGeocodeData: ReverseGeocodeData, remoteServiceType: RemoteServiceType, vin: String)

    abstract fun onFindCarFailure(remoteServiceType: RemoteServiceType, showServiceError: Boolean = false)

    abstract fun carLocationInitiated(remoteServiceType: RemoteServiceType)

    abstract fun showStoredLocation(reverseGeocodeData: ReverseGeocodeData, vin: String)

    abstract fun onServiceError()

    /**
     * The subclass is told about initiation before polling begins. If the response or its id is
     * null, polling still starts, with an empty request id.
     */
    override fun onCarFoundServiceInitiated(responseEntity: RemoteServiceResponse?, conversationId: String?) {
        var requestId: String = ""
        carLocationInitiated(remoteServiceType)
        if (responseEntity != null) {
            requestId = responseEntity.serviceRequestId ?: ""
        }
        val carFinderStatusService = MapStatusPollingManager(this, vin, remoteServiceType.value)
        carFinderStatusService.startPolling(requestId)
    }

    /**
     * This is the only path that passes true for showServiceError.
     */
    override fun onCarFoundServiceFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        onFindCarFailure(remoteServiceType, true)
    }

    /**
     * Both carLocation and its location must be non-null to reach geocoding. For example, a
     * non-null carLocation whose location is null falls through to onFindCarFailure.
     */
    override fun onCarLastStatusSuccess(carLocation: CarLocation?, conversationId: String?) {
        if (carLocation != null) {
            val locationLastStatusResponse = carLocation
            if (carLocation.location != null) {
                val locationResponse = locationLastStatusResponse.location
                val requestLocation = Location()
                requestLocation.latitude = locationResponse.latitude
                requestLocation.longitude = locationResponse.longitude
                this.dateRequest = locationLastStatusResponse.statusChangeDateTime
                reverseGeocodeService.reversrGeocodeAddress(this.vin, requestLocation, this)
                // Returning here keeps the failure call below from also firing after geocoding has
                // been requested.
                return
            }
            onFindCarFailure(remoteServiceType)
        } else {
            onFindCarFailure(remoteServiceType)
        }
    }

    override fun onCarLastStatusFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // A last-status service failure goes to onServiceError rather than onFindCarFailure.
        onServiceError()
    }

    override fun onReverseGeocodeSuccess(reverseGeocodeData: List<ReverseGeocodeData>?, conversationId: String?) {
        // Only the first result is used. A null list, an empty list or a null first element all
        // lead to failure. The address is cached before the subclass is notified.
        if (reverseGeocodeData != null && reverseGeocodeData.getOrNull(0) != null) {
            SharedPreferenceUtils.setVehicleLastAddress(vin, reverseGeocodeData[0], dateRequest)
            onVehicleLocationSuccess(reverseGeocodeData[0], remoteServiceType, this.vin)
        } else {
            onFindCarFailure(remoteServiceType)
        }
    }

    override fun onReverseGeocodeFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        onFindCarFailure(remoteServiceType)
    }

    /**
     * Follows the same route to geocoding as onCarLastStatusSuccess, but without null checks, so
     * carLocation.location must be non-null.
     */
    fun onFindCarSuccess(carLocation: CarLocation) {

        val requestLocation = Location()
        requestLocation.latitude = carLocation.location.latitude
        requestLocation.longitude = carLocation.location.longitude
        this.dateRequest = carLocation.statusChangeDateTime
        reverseGeocodeService.reversrGeocodeAddress(this.vin, requestLocation, this)

    }

    /**
     * Reports the failure under the type of the most recent request.
     */
    fun onPollingFailure() {
        onFindCarFailure(remoteServiceType)
    }
}
