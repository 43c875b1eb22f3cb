/*
 * Declares IrpView, the base view that POIView, JourneyView and other views in this package
 * extend, along with smaller interfaces nested inside it. Favorite and SendToCar extend
 * SXMPresenter, and EvIconStatus stands alone. Being nested here does not make an IrpView
 * implementer implement any of them.
 */
package com.renlevia.connect.shared.presenter.mvpviews.irp

import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import java.io.IOException

interface IrpView : SXMMVPView {

    fun inflateAdapter(items: List<IrpItem>)
    fun updateElement(item: AddressItem)
    /**
     * Errors arrive as a PlannedTripErrors value rather than as text.
     */
    fun printErrorMessage(message: PlannedTripErrors)
    /**
     * Reports an IrpActionType with an ActionStatus for one item. EvIconStatus.updateIconStatus
     * takes the same three values in a different order.
     */
    fun updateStatusRequest(item: IrpItem, currentAction: IrpActionType, status: ActionStatus)

    interface POIView : IrpView {
        fun processPoiDetails(result: RouteTripDetailItem)
    }

    interface JourneyView : IrpView {
        fun processJourneyDetails(result: Route)
    }

    interface Favorite : SXMPresenter {
        /**
         * The coordinates are nullable, so implementations must cope with a missing latitude or
         * longitude.
         */
        fun requestDeleteFavorite(lat: Double?, lng: Double?)
        fun favoriteExist(index: Int, lat: Double?, lng: Double?)
    }

    interface SendToCar : SXMPresenter {
        /**
         * The annotation only matters to Java callers, who must catch or declare IOException.
         * Kotlin callers are not forced to.
         */
        @Throws(IOException::class)
        fun requestPayloadObject(index: Int)
        /**
         * Takes the same action type and status as the view's updateStatusRequest, but picks the
         * item by Int index.
         */
        fun updateOperationStatus(index: Int, actionResult: IrpActionType, status: ActionStatus)
    }

    interface EvIconStatus {
        fun updateIconStatus(item: IrpItem, status: ActionStatus, currentActionType: IrpActionType)
    }

}
