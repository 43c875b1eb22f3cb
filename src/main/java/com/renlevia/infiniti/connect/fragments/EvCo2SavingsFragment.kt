/*
 * Shows the CO2 savings summary for the current vehicle on the shared EV summary screen by
 * connecting the adapter's rows and the navigator arrows to a Co2SavingsPresenter. Taps flow into
 * the presenter as navigate or updateNavigationType calls. The presenter answers through
 * updateItem, which refreshes one adapter row, or through displayError.
 */
package com.renlevia.infiniti.connect.fragments

import android.os.Bundle
import android.view.View

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.electricvehicle.summary.Co2SavingsPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType
import com.renlevia.infiniti.connect.util.SxmDialogUtil

class EvCo2SavingsFragment : EvSummaryFragment(), DrivingAnalysisContract.DrivingAnalysisView {
    /**
     * Built when the fragment is constructed, so the current vehicle's VIN is read once at that
     * moment, not when the view is created.
     */
    private var co2SavingsPresenter: Co2SavingsPresenter =
        Co2SavingsPresenter(this, SXMAccount.getInstance().currentVehicle.vin)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are attached after the base view setup and before start(), so any rows the
        // presenter pushes can already send taps back to it.
        evAdapter.setNavigationClickListener { setNavigationClickListener(it) }
        evAdapter.setFilterButtonClickListener { setFilterViewClickListener(it) }
        co2SavingsPresenter.start()
    }

    override fun setupNavigatorOverlay() {
        // Next maps to RIGHT and previous to LEFT. If the navigator or a button is null, that
        // arrow simply stays unbound.
        navigator?.toNext?.setOnClickListener {
            co2SavingsPresenter.navigate(NavigationType.RIGHT)
        }
        navigator?.toPrev?.setOnClickListener {
            co2SavingsPresenter.navigate(NavigationType.LEFT)
        }
    }

    override fun displayError(error: String) {
        // Errors that arrive while the fragment is not resumed are dropped, not queued, so no
        // dialog appears over a paused screen.
        if (isResumed) {
            SxmDialogUtil.showSimpleOkDialog(context, "", error)
        }
    }

    private fun setNavigationClickListener(navigationType: NavigationType) {
        co2SavingsPresenter.navigate(navigationType)
    }

    private fun setFilterViewClickListener(navigationType: NavigationViewType) {
        co2SavingsPresenter.updateNavigationType(navigationType)
    }

    override fun updateItem(item: ElectricVehicleItem, position: Int) {
        // The adapter takes the position first, which is the reverse of this callback's argument
        // order.
        evAdapter.updateAdapterByPosition(position, item)
    }

    companion object {
        @JvmStatic
        fun newInstance(): EvCo2SavingsFragment = EvCo2SavingsFragment()
    }
}
