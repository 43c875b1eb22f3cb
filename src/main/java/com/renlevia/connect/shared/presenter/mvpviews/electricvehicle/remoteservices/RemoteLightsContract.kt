/*
 * Declares the remote lights view and presenter, and the enclosing class has no members of its own
 * and only groups them.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem

/**
 * [RemoteLightsContract] is responsible for declaring the contract between the [EvVehicleStatusView]
 * and the [EvVehicleStatusPresenter].
 */
class RemoteLightsContract {

    interface EvVehicleStatusView : SXMMVPView {
        /**
         * Both updateItem and enableButtons take a single ElectricVehicleItem with no position,
         * unlike the list-based views elsewhere.
         */
        fun updateItem(item: ElectricVehicleItem)
        fun enableButtons(item: ElectricVehicleItem)
        fun triggerApptentive(eventName: String)
    }

    interface EvVehicleStatusPresenter : SXMPresenter {
        /**
         * Both commands take no arguments, so the vehicle they act on must come from the
         * implementation's own state.
         */
        fun executeRemoteLightsOnlyService()
        fun executeRemoteLightsAndHornService()
    }
}
