/*
 * Pairs a view that shows ElectricVehicleItem rows, an error or an empty state with a presenter
 * that loads breach history by breach type or remote services history, each with its own load-more
 * call.
 */
package com.renlevia.connect.shared.presenter.mvpviews

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem

class ActivityHistoryDetailContract {

    interface ActivityHistoryDetailView : SXMMVPView {

        fun inflateAdapter(items: List<ElectricVehicleItem>)

        fun showErrorMessage()

        fun showEmptyState()
    }

    interface ActivityHistoryDetailPresenter : SXMPresenter {

        fun getBreachHistoryDetail(breachType: String)

        fun loadMoreBreachHistory(breachType: String)

        fun getRemoteServicesHistoryDetail()

        fun loadMoreRemoteHistory()
    }
}
