/*
 * Gives the background service entry points that start one EV remote action for the account's
 * current vehicle. Each method builds a new background view around the service it is given, reads
 * the VIN from the SXMAccount singleton at call time and creates a new presenter from the two. It
 * then makes a single request, and results come back through that view to the service. The class
 * holds no fields, so calls need no set order and share no state.
 */
package com.renlevia.infiniti.connect.wear.service

import android.util.Log
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.electricvehicle.EvCarFinderPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.EvRemoteChargeWearablePresenter
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.EvHvacWearablePresenter
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.EvHvacBatteryWearablePresenter
import com.renlevia.infiniti.connect.wear.backgroundview.carfinder.BackgroundCarFinderView
import com.renlevia.infiniti.connect.wear.backgroundview.charge.BackgroundChargeOnOffView
import com.renlevia.infiniti.connect.wear.backgroundview.hvac.BackgroundHvacOnOffView
import com.renlevia.infiniti.connect.wear.backgroundview.remoteevservices.BackgroundEvHvacChargeView

class MobileEVBackgroundService {

    /**
     * The path is passed unchanged to getHvacBatteryStatus. The view it receives turns the HVAC
     * and battery results into a DataMap and sends it through sendEvHvacStatusCharge.
     */
    fun updateBatteryHvacStatus(mobileBackgroundService: MobileBackgroundService, path: String) {
        Log.d("MobileEVBackgroundService", "updateBatteryHvacStatus: ")
        val backgroundEvHvacChargeView = BackgroundEvHvacChargeView(mobileBackgroundService)
        // The VIN is read on each call instead of being cached, so the request targets whichever
        // vehicle is current at that moment.
        val vin = SXMAccount.getInstance().currentVehicle.vin
        EvHvacBatteryWearablePresenter(backgroundEvHvacChargeView, vin).getHvacBatteryStatus(path)
    }

    /**
     * Start and stop HVAC use the same presenter type and differ only in the RemoteServiceType
     * passed, START_EV_SERVICE here.
     */
    fun startHvac(mobileBackgroundService: MobileBackgroundService) {
        Log.d("MobileEVBackgroundService", "startHvac: ")
        val backgroundHvacOnOffView = BackgroundHvacOnOffView(mobileBackgroundService)
        val vin = SXMAccount.getInstance().currentVehicle.vin
        EvHvacWearablePresenter(backgroundHvacOnOffView, vin).onSwitchHvacStatus(RemoteServiceType.START_EV_SERVICE)
    }

    fun stopHvac(mobileBackgroundService: MobileBackgroundService) {
        Log.d("MobileEVBackgroundService", "stopHvac: ")
        val backgroundHvacOnOffView = BackgroundHvacOnOffView(mobileBackgroundService)
        val vin = SXMAccount.getInstance().currentVehicle.vin
        EvHvacWearablePresenter(backgroundHvacOnOffView, vin).onSwitchHvacStatus(RemoteServiceType.STOP_EV_SERVICE)
    }

    /**
     * Charging follows the HVAC pattern, with a charge view and presenter, and START_EV_SERVICE or
     * STOP_EV_SERVICE picks the action.
     */
    fun startCharge(mobileBackgroundService: MobileBackgroundService) {
        Log.d("MobileEVBackgroundService", "Start Charge: ")
        val backgroundChargeOnOffView = BackgroundChargeOnOffView(mobileBackgroundService)
        val vin = SXMAccount.getInstance().currentVehicle.vin
        EvRemoteChargeWearablePresenter(backgroundChargeOnOffView, vin).onSwitchChargeStatus(RemoteServiceType.START_EV_SERVICE)
    }

    fun stopCharge(mobileBackgroundService: MobileBackgroundService) {
        Log.d("MobileEVBackgroundService", "Stop Charge: ")
        val backgroundChargeOnOffView = BackgroundChargeOnOffView(mobileBackgroundService)
        val vin = SXMAccount.getInstance().currentVehicle.vin
        EvRemoteChargeWearablePresenter(backgroundChargeOnOffView, vin).onSwitchChargeStatus(RemoteServiceType.STOP_EV_SERVICE)
    }

    /**
     * Unlike the other entry points, this method logs nothing. The location request needs only the
     * VIN given to the presenter.
     */
    fun lastKnownLocation(mobileBackgroundService: MobileBackgroundService){
    val backgroundCarFinderView = BackgroundCarFinderView(mobileBackgroundService)
    val vin = SXMAccount.getInstance().currentVehicle.vin
    EvCarFinderPresenter(backgroundCarFinderView, vin).getLastKnownLocation()
}

}
