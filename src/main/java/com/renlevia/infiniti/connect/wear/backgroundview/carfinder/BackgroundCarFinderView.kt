/*
 * Acts as the vehicle-location view for a background service, turning presenter callbacks into
 * DataMaps that go to the service under /vehicle_locator_path. Only the one-argument showLoading
 * and showLocationInCard forward anything, and the other callbacks do nothing.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.carfinder

import android.content.Context

import com.google.android.gms.wearable.DataMap
import com.renlevia.connect.shared.commons.entities.response.geofence.Address
import com.renlevia.connect.shared.presenter.mvpviews.irp.VehicleLocationContract
import com.renlevia.infiniti.connect.util.ApplicationUtil
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService

class BackgroundCarFinderView(val mMobileBackgroundService: MobileBackgroundService) : VehicleLocationContract.VehicleLocationHomeView {

    override fun updateLocationInMap() {

    }

    /**
     * The service itself is handed out as the Context the presenter asks for.
     */
    override fun getViewContext(): Context = mMobileBackgroundService

    override fun showLoading(show: Boolean) {
        // An empty map is forwarded every time this callback fires, whether show is true or false.
        val vehiclelocation = DataMap()
        mMobileBackgroundService.updateVehicleLocation("/vehicle_locator_path", vehiclelocation)
    }


    override fun showLoading(show: Boolean, msg: String?) {
    }

    /**
     * address may be null and is passed as is to ApplicationUtil.getVehicleAddress. For example,
     * latitude 35.6 and longitude 139.7 become entries lat 35.6 and lon 139.7.
     */
    override fun showLocationInCard(latitude: Double, longitude: Double, address: Address?, vin: String) {
        val vehiclelocation = DataMap()
        vehiclelocation.putDouble("lat", latitude)
        vehiclelocation.putDouble("lon", longitude)
        vehiclelocation.putString("address", ApplicationUtil.getVehicleAddress(address))
        vehiclelocation.putString("vin", vin)

        mMobileBackgroundService.updateVehicleLocation("/vehicle_locator_path", vehiclelocation)
    }

}
