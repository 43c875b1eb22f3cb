/*
 * Defines the garage screen contracts for electric vehicle features, layered by inheritance.
 * ElectricVehiclePresenter extends GaragePresenter and ElectricVehicleView extends GarageView, so
 * any class implementing an EV interface must also provide the garage members. The presenter side
 * sets up the garage, resets the feature list, fills items per EvFeatureClientType, and reacts to
 * action button, temperature and target changes. The view side renders ElectricVehicleItem lists,
 * single item updates and refresh progress. ElectricVehicleStatus and EvVehicleStatusView form a
 * separate pair for a vehicle status list of StatusViewItem.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActionButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.StatusViewItem

interface ElectricVehicleContract {

    interface ElectricVehiclePresenter : GaragePresenter {
        fun updateStatus(item: ActionButtonItem)

        fun onNextTemperatureUpdated()
        fun updateTarget(newTarget: Float)
        fun displayItems(featureClientType: EvFeatureClientType)
        fun getItemList(evFeatureClientType: EvFeatureClientType)
        fun requestData(actionType: EvActionType)
    }

    interface ElectricVehicleView : GarageView {
        fun launchScreen(actionType: EvActionType, evObjc: EvObject)
        /**
         * Mirrors GaragePresenter.updateEvItemValue, using the same EvFeatureClientType and
         * EvObject pair, one on each side of the contract.
         */
        fun updateVehicleStatusObj(evFeatureClientType: EvFeatureClientType, item: EvObject)

        fun printErrorMessage(message: String)

        fun getDefaultTemperature(): String
    }

    interface GarageView : SXMMVPView {
        fun inflateAdapter(data: List<ElectricVehicleItem>)

        fun updateItem(item: ElectricVehicleItem)
        fun dispatchObject(actionType: EvActionType, evObjc: EvObject)

        fun onRefreshStarted()
        fun onRefreshFinished()
    }

    interface GaragePresenter : SXMPresenter {
        fun resetFeatureList(items: List<EvFeatureClientType>)
        fun initGarageViews(isSvlInProgress: Boolean, isReEnrollmentOverlayAdded: Boolean, vehicleCount: Int, vehiclePosition: Int)
        fun updateEvItemValue(evFeatureClientType: EvFeatureClientType, item: EvObject)
    }

    interface ElectricVehicleStatus : SXMPresenter {
        fun refreshVehicleStatus(evFeatureClientType: EvFeatureClientType)
        fun getVehicleStatus()
    }

    interface EvVehicleStatusView: SXMMVPView {
        fun inflateAdapter(items: List<StatusViewItem>)

        fun printErrorMessage(message: String)
    }
}
