/*
 * Pairs a view that shows ElectricVehicleItem rows or errors with a presenter that loads activity
 * history between two date strings.
 */
package com.renlevia.connect.shared.presenter.mvpviews

import com.renlevia.connect.shared.commons.constants.ActivityHistoryRequests
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem

class RemoteServicesHistoryContract {

    interface RemoteServicesHistoryView : SXMMVPView {

        fun inflateAdapter(items: List<ElectricVehicleItem>)

        fun showErrorMessage()

        /**
         * Failed requests arrive as a Set, so each request kind appears at most once.
         */
        fun printError(failedRequests: Set<ActivityHistoryRequests>)
    }

    interface RemoteServicesHistoryPresenter : SXMPresenter {

        fun getTodayActivityHistory(isPZ1A: Boolean, startDate: String, endDate: String)
    }
}
