/*
 * Defines the remote charge contracts: a presenter, extending the EV remote services presenter,
 * that switches charging for a BatteryObject or shows a charge error; a view that is told, per vin
 * and RemoteServiceType, when polling starts, succeeds or fails; and a polling callback whose
 * success and failure take no arguments.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject

interface RemoteChargeContract {

    interface RemoteChargePresenterView {
        fun onChargePollingInitiated(vin: String, serviceType: RemoteServiceType)

        fun onChargeStatusChangeSuccess(vin: String, serviceType: RemoteServiceType)

        fun onChargeStatusChargeFailure(vin: String, serviceType: RemoteServiceType)
    }

    interface RemoteChargePresenter : EvRemoteServicesContract.Presenter {
        fun switchChargingStatus(batteryObj:BatteryObject)

        fun displayChargeError()
    }

    interface RemoteChargePollingCallback {
        fun onChargePollingSuccess()
        fun onChargePollingFailure()
    }
}
