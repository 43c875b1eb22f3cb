/*
 * Pairs a presenter that has a single deleteVehicle action with a view that can refresh the
 * vehicle list, log out, or show an error.
 */
package com.renlevia.connect.shared.presenter.mvpviews.deletevehicle

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView

interface DeleteVehicleContract {

    interface DeleteVehicleView : SXMMVPView {
        fun refreshVehicles()

        fun logout()

        fun showError()
    }

    interface DeleteVehiclePresenter : SXMPresenter {
        fun deleteVehicle()
    }
}
