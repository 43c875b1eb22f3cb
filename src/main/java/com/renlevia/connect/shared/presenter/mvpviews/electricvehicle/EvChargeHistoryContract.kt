/*
 * Pairs a view that shows charge history as ElectricVehicleItem rows, or an argument-free error,
 * with a presenter that loads the list and has a separate loadMoreData call.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem

interface EvChargeHistoryContract {

    interface EvChargeHistorySetupView : SXMMVPView {

        fun inflateEvHistoryAdapter(items: List<ElectricVehicleItem>)

        fun printErrorMessage()
    }

    interface EvChargeHistorySetupPresenter : SXMPresenter {

        fun getChargeHistoryList()

        fun loadMoreData()
    }
}
