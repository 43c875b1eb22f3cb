/*
 * Declares the door remote-service view and presenter. Each extends the shared
 * EvRemoteServicesContract type, so it inherits that type's members.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.evvehiclestatus.VehicleStatusObject
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract

/**
 * [EvDoorsContract] is responsible for declaring the contract between the [EvRemoteDoorsView]
 * and the [EvRemoteDoorsPresenter].
 */
interface EvDoorsContract {
    interface EvRemoteDoorsView : EvRemoteServicesContract.EvRemoteServicesView {
        /**
         * The command type may be null, and the message is passed as an Int rather than as text.
         */
        fun launchCommand(cmdType: RemoteServiceType?, message: Int)
    }

    interface EvRemoteDoorsPresenter : EvRemoteServicesContract.Presenter {
        fun executeRemoteService()
        /**
         * The service type is set from a VehicleStatusObject. executeRemoteService takes no
         * arguments, so whatever it runs must come from state the implementation holds.
         */
        fun setRemoteServiceType(vehicleStatusObject: VehicleStatusObject)
    }
}
