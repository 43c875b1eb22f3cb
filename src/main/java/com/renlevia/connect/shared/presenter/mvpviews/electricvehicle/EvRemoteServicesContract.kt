/*
 * Declares the EV remote services contracts: a presenter that refreshes EV features, a garage view
 * that updates items and status objects or shows an EV error, a subtype of that view, and an
 * ActionButton callback that takes an ActionButtonItem with a type string.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActionButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem

interface EvRemoteServicesContract {

    interface Presenter : SXMPresenter {
        fun refreshEvFeature()
    }

    interface GarageRemoteServicesView : SXMMVPView {
        fun updateItem(item: ElectricVehicleItem)
        fun updateVehicleStatusObj(evFeatureClientType: EvFeatureClientType, item: EvObject)

        fun displayEvError()
    }

    /**
     * Extends the garage view with one call that takes a type string and one that refreshes status
     * for a single feature.
     */
    interface EvRemoteServicesView: GarageRemoteServicesView {
        fun triggerApptentive(type: String)
        fun refreshEvStatus(feature: EvFeatureClientType)
    }

    interface ActionButton {
        fun updateActionButton(item: ActionButtonItem, type: String)
    }
}
