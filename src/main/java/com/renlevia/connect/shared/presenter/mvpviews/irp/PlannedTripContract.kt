/*
 * Declares the planned trip presenter and its view, which extends IrpView.JourneyView and so also
 * IrpView.
 */
package com.renlevia.connect.shared.presenter.mvpviews.irp

import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.presenter.SXMPresenter

interface PlannedTripContract {

    interface PlannedTripPresenter : SXMPresenter {
        fun getPlannedTrips()
        fun requestRouteObject(index: Int)
        fun validateEditTrip(index: Int)
        fun deleteTripById(id: String)
        /**
         * Trips can be deleted by String id or by Int index, and the interface puts no bound on
         * the index.
         */
        fun deleteTripByIndex(index: Int)
    }

    interface PlannedTripView : IrpView.JourneyView {
        fun dispatchRouteObject(routeObject: Route)
    }
}
