/*
 * Declares the view and presenter for adding, editing and deleting a planned trip. The view is
 * seeded with origin and destination RoutePoints and gets the outcome of each change as a string.
 */
package com.renlevia.connect.shared.presenter.mvpviews.irp

import com.renlevia.connect.shared.model.entities.requests.poi.Location
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView

interface PlannedTripAddEditDelete {

    interface PlannedTripAddEditSetupView : SXMMVPView {
        fun initOrigin(origin: RoutePoint)
        fun initDestination(destination: RoutePoint)
        fun addEditDeleteSuccess(message: String)
        /**
         * Both success and failure reach the view as plain strings.
         */
        fun APIFailure(error: String)
    }

    interface PlannedTripAddEditDeletePresenterSetup : SXMPresenter {
        fun addPlannedTrip(routeObj: RouteObj)
        /**
         * The route object is nullable here, unlike in addPlannedTrip and editPlannedTrip.
         */
        fun getCurrentLocation(currentLocation: Location, routeObj: RouteObj?)
        /**
         * Edit and delete identify the trip by a String id, while add takes only the route object.
         */
        fun editPlannedTrip(routeObj: RouteObj, routeId: String)
        fun deletePlannedTrip(routeId: String)
    }
}
