/*
 * Pairs a presenter that has one request method with a view that adds no members to IrpView.
 */
package com.renlevia.connect.shared.presenter.mvpviews.sendtocar

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.irp.IrpView

interface SentToCarContract {


    interface PlannedTripPresenter:SXMPresenter {
        fun getSentToCarPoi()
    }

    interface SentToCarView:IrpView {

    }
}
