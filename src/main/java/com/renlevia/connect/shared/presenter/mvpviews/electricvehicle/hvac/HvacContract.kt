/*
 * Declares the HVAC contract, which extends EvRemoteServicesContract.EvRemoteServicesView, so any
 * implementer must provide that view's members. Its three nested interfaces are only grouped here.
 * Implementing HvacContract does not implement them, and each must be implemented on its own.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.hvacvehicle.HvacObject
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract

/**
 * [HvacContract] is responsible for declaring the contract between the [HvacPresenterView]
 * and the [HvacPresenter].
 */
interface HvacContract :
        EvRemoteServicesContract.EvRemoteServicesView {

    interface HvacPresenterView {
        /**
         * The success, failure and polling-started callbacks all carry the same vin and service
         * type, so one listener can tell which vehicle and command each result belongs to.
         */
        fun onHvacChangeStatusSuccess(vin: String, remoteServiceType: RemoteServiceType)
        fun onHvacChangeStatusFailure(vin: String, remoteServiceType: RemoteServiceType)
        fun onHvacPollingInitiated(vin: String, remoteServiceType: RemoteServiceType)
    }

    interface HvacPollingCallback {
        /**
         * Unlike HvacPresenterView, these callbacks take no arguments.
         */
        fun onHvacPollingSuccess()
        fun onHvacPollingFailure()
    }

    interface HvacPresenter : EvRemoteServicesContract.Presenter {
        /**
         * Both methods take a whole HvacObject rather than separate fields.
         */
        fun onOffHvacStatus(hvacObject: HvacObject)
        fun onNextTemperatureUpdated(hvacObject: HvacObject)
        fun displayHvacError()
    }
}
