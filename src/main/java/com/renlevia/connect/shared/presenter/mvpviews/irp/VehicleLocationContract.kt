/*
 * Declares the vehicle location presenter, a map view, a home view and a listener for vehicle
 * changes. The presenter methods return Unit, so results cannot come back as return values and
 * have to reach a view through its methods. MapsSearchView extends IrpView, while the home view
 * extends only SXMMVPView.
 */
package com.renlevia.connect.shared.presenter.mvpviews.irp

import com.renlevia.connect.shared.commons.entities.response.geofence.Address
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.LocatingMsgType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ShowLocationType

/**
 * [VehicleLocationContract] is responsible for declaring the contract between the [MapsSearchView]
 * and the [VehicleLocationPresenter].
 *
 * @see VehicleLocationPresenter
 */
interface VehicleLocationContract {

    interface VehicleLocationPresenter : SXMPresenter {
        fun getLastKnownLocation()
        fun getStoredLocation()
        /**
         * Takes a RemoteServiceType, unlike the two location getters, which take no arguments.
         */
        fun findMyCar(remoteServiceType: RemoteServiceType)
    }

    interface MapsSearchView : IrpView {
        fun dispatchGeoCodeObject(reverseGeocodeData: ReverseGeocodeData, type: ShowLocationType)
        fun showLocationError()
        /**
         * shouldTriggerGaAnalytics defaults to true. Overrides inherit that default, so a call
         * that omits it passes true.
         */
        fun showLocationMessage(locatingMsg: LocatingMsgType,shouldTriggerGaAnalytics: Boolean = true)
        fun showDirectionsError()
        fun updateLocationInHomeScreen()
        fun triggerApptentiveEvent()
    }

    interface VehicleLocationHomeView : SXMMVPView {
        /**
         * The address may be null, while the coordinates and vin are required.
         */
        fun showLocationInCard(latitude: Double, longitude: Double,
                               address: Address?, vin: String)
        fun updateLocationInMap()
    }

    /**
     * [OnChangeVehicleListener] it's in charge of updating the views as per a new selected vehicle.
     */
    interface OnChangeVehicleListener {
        /**
         * Takes no argument, so the newly selected vehicle has to be read from state outside the
         * call.
         */
        fun updateVehicle()
    }
}
