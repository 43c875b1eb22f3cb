/*
 * Reports the progress of remote HVAC on and off requests to the background service as
 * RemoteOperationEvent objects. Each of the three callbacks picks /hvac_on or /hvac_off from the
 * service type and tags the event success, failure or connected before passing it to
 * updateRemoteOperationEvent.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.hvac

import android.util.Log

import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac.HvacContract
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService

class BackgroundHvacOnOffView(val mMobileBackgroundService: MobileBackgroundService) : HvacContract.HvacPresenterView {

    override fun onHvacChangeStatusSuccess(vin: String, serviceType: RemoteServiceType) {

        Log.d("BackgroundHvacOnOffView", "onHvacChangeStatusSuccess: ")

        var path: String? = null
        // The test is against START_EV_SERVICE, which gives /hvac_on; any other type gives
        // /hvac_off. The expression is never null, so the !! below cannot fail.
        path = if (serviceType == RemoteServiceType.START_EV_SERVICE)
            "/hvac_on"
        else
            "/hvac_off"

        mMobileBackgroundService.updateRemoteOperationEvent(RemoteOperationEvent(0, path!!, vin, "success", ""))
    }

    override fun onHvacChangeStatusFailure(vin: String, serviceType: RemoteServiceType) {
        Log.d("BackgroundHvacOnOffView", "onHvacChangeStatusFailure: ")

        var path: String? = null
        path = if (serviceType == RemoteServiceType.START_EV_SERVICE)
            "/hvac_on"
        else
            "/hvac_off"

        // The event id is always 0 and the last field always empty, so only the path, VIN and
        // status vary between events.
        mMobileBackgroundService.updateRemoteOperationEvent(RemoteOperationEvent(0, path!!, vin, "failure", ""))

    }

    override fun onHvacPollingInitiated(vin: String, serviceType: RemoteServiceType) {
        Log.d("BackgroundHvacOnOffView", "onHvacPollingInitiated: ")

        var path: String? = null
        path = if (serviceType == RemoteServiceType.START_EV_SERVICE)
            "/hvac_on"
        else
            "/hvac_off"

        // The connected status marks that polling has begun, as distinct from the final success or
        // failure events sent by the other two callbacks.
        mMobileBackgroundService.updateRemoteOperationEvent(RemoteOperationEvent(0, path!!, vin, "connected", ""))
    }

}
