/*
 * Presents the driving analysis summary for the current vehicle through an
 * EvDrivingAnalysisPresenter on the shared EV summary screen. Adapter taps and the overlay's next
 * and previous arrows all become presenter calls: navigate moves in a direction and
 * updateNavigationType changes the filter view. The presenter pushes results back through
 * updateItem for a single row and through displayError for failures. start() kicks off loading
 * once the view and its listeners exist.
 */
package com.renlevia.infiniti.connect.fragments

import android.os.Bundle
import android.view.View

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.electricvehicle.summary.EvDrivingAnalysisPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType
import com.renlevia.infiniti.connect.util.SxmDialogUtil

class EvDrivingAnalysisFragment : EvSummaryFragment(), DrivingAnalysisContract.DrivingAnalysisView {

    /**
     * The VIN is captured at fragment construction, so this instance stays bound to whichever
     * vehicle was current then.
     */
    private var drivingAnalysisPresenter: EvDrivingAnalysisPresenter =
        EvDrivingAnalysisPresenter(this, SXMAccount.getInstance().currentVehicle.vin)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        evAdapter.setNavigationClickListener { setNavigationClickListener(it) }
        evAdapter.setFilterButtonClickListener { setFilterViewClickListener(it) }
        // Called last, so the click listeners above are in place before the presenter begins
        // delivering items.
        drivingAnalysisPresenter.start()
    }

    override fun setupNavigatorOverlay() {
        // The arrows send fixed directions, RIGHT for next and LEFT for previous. A null navigator
        // or a null button leaves that arrow inert.
        navigator?.toNext?.setOnClickListener {
            drivingAnalysisPresenter.navigate(NavigationType.RIGHT)
        }
        navigator?.toPrev?.setOnClickListener {
            drivingAnalysisPresenter.navigate(NavigationType.LEFT)
        }
    }

    override fun displayError(error: String) {
        // When the fragment is not resumed, the error message is discarded without any retry.
        if (isResumed) {
            SxmDialogUtil.showSimpleOkDialog(context, "", error)
        }
    }

    override fun updateItem(item: ElectricVehicleItem, position: Int) {
        // Argument order flips here: the adapter expects the position before the item.
        evAdapter.updateAdapterByPosition(position, item)
    }

    private fun setNavigationClickListener(navigationType: NavigationType) {
        drivingAnalysisPresenter.navigate(navigationType)
    }

    private fun setFilterViewClickListener(navigationType: NavigationViewType) {
        drivingAnalysisPresenter.updateNavigationType(navigationType)
    }

    companion object {
        @JvmStatic
        fun newInstance(): EvDrivingAnalysisFragment = EvDrivingAnalysisFragment()
    }
}
