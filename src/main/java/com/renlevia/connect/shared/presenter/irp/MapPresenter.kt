/*
 * Shows vehicle location results on a map view, reacting to callbacks from the VehicleLocation
 * base class for a vin. A successful lookup is sent to the view as a door-to-door, car-location or
 * last-location geocode object, chosen by the remote service type. A failure shows the matching
 * messages. The inherited flag justInCaseSimultaneousCallsAreMade lets one finder response serve
 * both the directions and the car-location displays. updateVehicle switches to the account's
 * current vehicle and reloads its stored location.
 */
package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.carfinder.VehicleLocation
import com.renlevia.connect.shared.presenter.mvpviews.irp.VehicleLocationContract
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.LocatingMsgType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ShowLocationType

class MapPresenter(val view: VehicleLocationContract.MapsSearchView, vin: String) : VehicleLocation(vin),
        VehicleLocationContract.OnChangeVehicleListener {

    override fun start() {}

    override fun stop() {}
    /**
     * Response obtained from the Geocode service.
     *
     * @param reverseGeocodeData
     */
    override fun onVehicleLocationSuccess(reverseGeocodeData: ReverseGeocodeData,
                                          remoteServiceType: RemoteServiceType, vin: String) {
        view.updateLocationInHomeScreen()
        view.showLocationMessage(LocatingMsgType.FOUND_YOUR_CAR)

        // Matches on the type's value. Any type not listed here dispatches nothing, but it still
        // reaches the event call below.
        when (remoteServiceType.value) {
            RemoteServiceType.CAR_FINDER_DIRECTIONS.value -> {
                view.dispatchGeoCodeObject(reverseGeocodeData, ShowLocationType.DOOR_TO_DOOR)
                if (justInCaseSimultaneousCallsAreMade) {
                    view.dispatchGeoCodeObject(reverseGeocodeData, ShowLocationType.CAR_LOCATION)
                }
                // Cleared whether or not it was set, whereas the CAR_FINDER branch clears it only
                // when it was set. After a directions response the flag is therefore always false.
                justInCaseSimultaneousCallsAreMade = false
            }

            RemoteServiceType.CAR_FINDER.value -> {
                view.dispatchGeoCodeObject(reverseGeocodeData, ShowLocationType.CAR_LOCATION)
                if (justInCaseSimultaneousCallsAreMade) {
                    view.dispatchGeoCodeObject(reverseGeocodeData, ShowLocationType.DOOR_TO_DOOR)
                    justInCaseSimultaneousCallsAreMade = false
                }
            }

            RemoteServiceType.CAR_LAST_LOCATION.value -> {
                view.dispatchGeoCodeObject(reverseGeocodeData, ShowLocationType.LAST_LOCATION)
            }
        }
        // Every successful lookup except last location fires the event, for example CAR_FINDER and
        // CAR_FINDER_DIRECTIONS.
        if (remoteServiceType != RemoteServiceType.CAR_LAST_LOCATION) {
            view.triggerApptentiveEvent()
        }
    }

    /**
     * Shows the stored location of the vehicle.
     *
     * @param reverseGeocodeData
     */
    override fun showStoredLocation(reverseGeocodeData: ReverseGeocodeData, vin: String) {
        // Passes false as the second argument, while the live lookup above uses the one-argument
        // call.
        view.showLocationMessage(LocatingMsgType.FOUND_YOUR_CAR, false)

        view.dispatchGeoCodeObject(reverseGeocodeData, ShowLocationType.LAST_LOCATION)
    }

    override fun carLocationInitiated(remoteServiceType: RemoteServiceType) {
        when (remoteServiceType) {
            // Only CAR_FINDER shows the finding message; every other type shows nothing when a
            // lookup starts.
            RemoteServiceType.CAR_FINDER -> view.showLocationMessage(LocatingMsgType.FINDING_CAR)
            else -> {}
        }
    }

    override fun updateVehicle() {
        val account = SXMAccount.getInstance()
        // Replaces the vin given at construction with the account's current vehicle before the
        // stored location is reloaded.
        vin = account.getCurrentVehicle().getVin()
        getStoredLocation()
    }

    override fun onFindCarFailure(remoteServiceType: RemoteServiceType, showServiceError: Boolean) {
        // Hides the loader and prints UNABLE_TO_PROCESS before the type-specific messages below.
        if (showServiceError) {
            onServiceError()
        }

        // For either finder type, a set flag also shows the other type's error and is then
        // cleared. Other types show only the location error.
        when (remoteServiceType) {
            RemoteServiceType.CAR_FINDER_DIRECTIONS -> {
                view.showLocationMessage(LocatingMsgType.CANT_FIND_CAR)
                view.showDirectionsError()
                if (justInCaseSimultaneousCallsAreMade) {
                    view.showLocationError()
                    justInCaseSimultaneousCallsAreMade = false
                }
            }
            RemoteServiceType.CAR_FINDER -> {
                view.showLocationMessage(LocatingMsgType.CANT_FIND_CAR)
                view.showLocationError()
                if (justInCaseSimultaneousCallsAreMade) {
                    view.showDirectionsError()
                    justInCaseSimultaneousCallsAreMade = false
                }
            }
            else -> {
                view.showLocationMessage(LocatingMsgType.CANT_FIND_CAR)
                view.showLocationError()
            }
        }
    }

    override fun onServiceError() {
        view.showLoading(false)
        view.printErrorMessage(PlannedTripErrors.UNABLE_TO_PROCESS)
    }

    override fun onCarLastStatusFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // Only the message changes; the error and the conversation id are not used.
        view.showLocationMessage(LocatingMsgType.CANT_FIND_CAR)
    }
}
