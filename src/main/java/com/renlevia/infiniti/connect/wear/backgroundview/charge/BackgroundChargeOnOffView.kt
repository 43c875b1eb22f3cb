/*
 * Reports the progress of remote charge start and stop requests to the background service as
 * RemoteOperationEvent objects. Each callback picks a path from the service type, pairs it with
 * the status success, failure or connected, and hands the event to updateRemoteOperationEvent. The
 * first and last event fields are always 0 and an empty string.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.charge

import android.util.Log

import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.RemoteChargeContract
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService

class BackgroundChargeOnOffView(val mMobileBackgroundService: MobileBackgroundService) : RemoteChargeContract.RemoteChargePresenterView {

    override fun onChargeStatusChangeSuccess(vin: String, serviceType: RemoteServiceType) {
        Log.d("BackgroundChargeOnOffView", "onChargeStatusChangeSuccess: ")

        var path: String? = null
        // Only START_EV_SERVICE maps to /charge_start, and every other service type yields
        // /charge_stop. The if expression always yields a non-null string, so the !! below cannot
        // throw.
        path = if (serviceType == RemoteServiceType.START_EV_SERVICE)
            "/charge_start"
        else
            "/charge_stop"

        mMobileBackgroundService.updateRemoteOperationEvent(RemoteOperationEvent(0, path!!, vin, "success", ""))

    }

    override fun onChargeStatusChargeFailure(vin: String, serviceType: RemoteServiceType) {

        Log.d("BackgroundChargeOnOffView", "onChargeStatusChangeSuccess: ")

        var path: String? = null
        path = if (serviceType == RemoteServiceType.START_EV_SERVICE)
            "/charge_start"
        else
            "/charge_stop"

        // The same path choice as the success case, but with the status failure, so the receiver
        // tells the outcomes apart by that string alone.
        mMobileBackgroundService.updateRemoteOperationEvent(RemoteOperationEvent(0, path!!, vin, "failure", ""))

    }

    /**
     * Reports the polling stage with the status connected, separate from the success and failure
     * results.
     */
    override fun onChargePollingInitiated(vin: String, serviceType: RemoteServiceType) {

        Log.d("BackgroundChargeOnOffView", "onChargeStatusChangeSuccess: ")

        var path: String? = null
        path = if (serviceType == RemoteServiceType.START_EV_SERVICE)
            "/charge_start"
        else
            "/charge_stop"

        mMobileBackgroundService.updateRemoteOperationEvent(RemoteOperationEvent(0, path!!, vin, "connected", ""))
    }

}
