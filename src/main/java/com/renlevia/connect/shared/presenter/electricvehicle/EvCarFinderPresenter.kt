package com.renlevia.connect.shared.presenter.electricvehicle

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.presenter.carfinder.VehicleLocation
import com.renlevia.connect.shared.presenter.mvpviews.irp.VehicleLocationContract

/**
 * Presenter for EV CarFinder card on Single screen layout
 *
 * This class manages display of last know location from the vehicle.
 *
 */
class EvCarFinderPresenter( val view: VehicleLocationContract.VehicleLocationHomeView, vin: String ) : VehicleLocation(vin) {

    /**
     * Initiate request to show last Known location on start
     */
    override fun start() {
        // Loading is shown before the request so the card stays pending until a success, stored
        // location or failure clears it.
        view.showLoading(true)
        getLastKnownLocation()
    }

    override fun stop() {

    }

    /**
     * Nothing to do when a locate request begins, because start() has already shown loading.
     */
    override fun carLocationInitiated(remoteServiceType: RemoteServiceType) {}

    /**
     * Method to stop loading and redraw location in recyclerview
     */
    override fun onVehicleLocationSuccess(reverseGeocodeData: ReverseGeocodeData, remoteServiceType: RemoteServiceType, vin: String) {
        view.showLoading(false)
        view.updateLocationInMap()
        view.showLocationInCard(reverseGeocodeData.location.latitude, reverseGeocodeData.location.longitude, reverseGeocodeData.address, vin)

    }

    /**
     * Show stored Location in CarFinder section
     *
     * @param reverseGeocodeData Address and Latlng information about the Location.
     * @param vin Vin number of vehicle
     */
    override fun showStoredLocation(reverseGeocodeData: ReverseGeocodeData, vin: String) {
        // Unlike a fresh success, a stored location is shown in the card without calling
        // updateLocationInMap.
        view.showLoading(false)
        view.showLocationInCard(reverseGeocodeData.location.latitude, reverseGeocodeData.location.longitude, reverseGeocodeData.address, vin)
    }

    /**
     * Method to stop loading
     */
    override fun onFindCarFailure(remoteServiceType: RemoteServiceType, showServiceError: Boolean) {
        // Failure only clears loading. No error is shown, and the card keeps whatever it already
        // displayed.
        onServiceError()
    }

    override fun onServiceError() {
        view.showLoading(false)
    }

}
