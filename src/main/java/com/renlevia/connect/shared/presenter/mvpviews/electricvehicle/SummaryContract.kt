/*
 * Declares a summary view that renders ElectricVehicleItem rows and updates its header from a
 * currentView string.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem

interface SummaryContract {

    interface SummaryView : SXMMVPView {
        fun inflateAdapter(data: List<ElectricVehicleItem>)

        fun updateHeader(currentView: String)
    }
}
