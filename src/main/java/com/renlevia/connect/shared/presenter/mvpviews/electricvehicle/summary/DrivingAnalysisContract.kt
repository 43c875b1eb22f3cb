/*
 * Declares the driving analysis view and presenter. The presenter fetches trip summaries, moves by
 * a NavigationType and switches the NavigationViewType. The view can take a full item list,
 * single-item updates by position, a header string and error text.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType

/**
 * [DrivingAnalysisContract] is responsible for declaring the contract between the [DrivingAnalysisView]
 * and the [DrivingPresenter].
 */
interface DrivingAnalysisContract {
    interface DrivingAnalysisView : SXMMVPView {
        fun inflateAdapter(data: List<ElectricVehicleItem>)
        /**
         * The position is an Int index into the list given to inflateAdapter, and the interface
         * puts no bound on it.
         */
        fun updateItem(item: ElectricVehicleItem, position:Int)
        fun updateHeader(header:String)
        fun displayError(message:String)
        fun setupNavigatorOverlay()
    }
    interface DrivingPresenter : SXMPresenter {
        fun getTripsSummary()
        /**
         * navigate takes a direction while updateNavigationType changes the view type, and the
         * contract fixes no call order between them.
         */
        fun navigate(direction: NavigationType)
        fun updateNavigationType(type: NavigationViewType)
    }
}
