/*
 * Defines the contracts between the destination screens and their presenter: views that show
 * per-action status, a journey callback and the operations the presenter offers.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.channels

import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.irp.IrpView
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpChannelType

interface EvDestinationsContract : IrpView {

    interface EvSendToCarView : IrpView {
        /**
         * Receives the action type together with its status, so that the matching destination icon
         * can be updated.
         */
        fun onDestinationUpdateStatusIcon(
            irpActionType: IrpActionType,
            actionStatus: ActionStatus
        )

    }

    interface EvSendJourney {
        /**
         * Reports the outcome of sending a journey as an action type and a status.
         */
        fun onJourneySentResult(
            result: IrpActionType,
            irpActionStatus: ActionStatus
        )

        fun deleteRoute(id: String)
    }

    interface GetChannelListPresenter : SXMPresenter {
        fun sendJourneyToVehicle(route: Route)
        fun sendPoiToVehicle(poiAddress: POIAddress)
        fun sendPoiFavorite(poiAddress: POIAddress)
        /**
         * Tells whether a request of the given channel type is still pending.
         */
        fun isRequestOngoing(irpChannel: IrpChannelType): Boolean
        fun getChannelList(irpChannelType: IrpChannelType)
        /**
         * This overload takes no channel type, unlike the one above.
         */
        fun getChannelList()
    }
}
