/*
 * Declares a reduced route planner contract with one presenter method and a view that takes either
 * a destination list or a failure.
 */
package com.renlevia.connect.shared.presenter.mvpviews.irp

import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem

interface RoutePlannerContractLite {

    /**
     * Unlike RoutePlannerPresenter, this presenter does not extend SXMPresenter.
     */
    interface RoutePlannerPresenterLite {
        fun requestRoute(origin: RouteTripDetailItem)
    }

    interface RoutePlannerViewLite : SXMMVPView {
        fun dispatchDestinationList(destinationList: List<PointLocation>)
        fun routeRequestFailed()
    }
}
