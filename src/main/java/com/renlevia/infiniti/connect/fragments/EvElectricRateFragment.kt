/*
 * Shows and edits the electricity rate for the current vehicle through an EvElectricRatePresenter
 * on the shared EV summary screen. Outside demo mode, the adapter's navigation, filter and
 * rate-update taps are routed to the presenter, and getRate() loads the stored rate. In demo mode
 * none of this is wired and nothing is fetched; instead every resume shows a not-available dialog.
 * Results return through updateItem, and failures return through displayError.
 */
package com.renlevia.infiniti.connect.fragments

import android.os.Bundle
import android.view.View

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.electricvehicle.summary.EvElectricRatePresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.SxmDialogUtil

class EvElectricRateFragment : EvSummaryFragment(), DrivingAnalysisContract.DrivingAnalysisView {

    /**
     * Created at construction with the VIN of the vehicle that is current at that moment.
     */
    private var electricRatePresenter =
        EvElectricRatePresenter(this, SXMAccount.getInstance().currentVehicle.vin)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Demo mode skips all wiring and the rate fetch, so in demo mode the adapter rows do not
        // respond to navigation, filter or rate taps.
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            evAdapter.setNavigationClickListener { setNavigationClickListener(it) }
            evAdapter.setFilterButtonClickListener { setFilterViewClickListener(it) }
            evAdapter.setUpdateRateClickListener { setUpdateRateClickListener(it) }
            // The rate is loaded with getRate() here; unlike the other summary fragments, start()
            // is not called.
            electricRatePresenter.getRate()
        }
    }

    override fun setupNavigatorOverlay() {
        // Next sends RIGHT and previous sends LEFT, whatever the demo state, because this setup is
        // not guarded by the demo check.
        navigator?.toNext?.setOnClickListener {
            electricRatePresenter.navigate(NavigationType.RIGHT)
        }
        navigator?.toPrev?.setOnClickListener {
            electricRatePresenter.navigate(NavigationType.LEFT)
        }
    }

    override fun displayError(error: String) {
        // This dialog has no resume check, so it is shown whatever the lifecycle state when the
        // presenter reports an error.
        SxmDialogUtil.showSimpleOkDialog(context, "", error)
    }

    private fun setNavigationClickListener(navigationType: NavigationType) {
        electricRatePresenter.navigate(navigationType)
    }

    private fun setFilterViewClickListener(navigationType: NavigationViewType) {
        electricRatePresenter.updateNavigationType(navigationType)
    }

    private fun setUpdateRateClickListener(newRate: String) {
        // The entered rate reaches the presenter as the raw string from the adapter; this fragment
        // does not parse or validate it.
        electricRatePresenter.setRate(newRate)
    }

    override fun updateItem(item: ElectricVehicleItem, position: Int) {
        evAdapter.updateAdapterByPosition(position, item)
    }

    override fun onResume() {
        super.onResume()
        // Because the check runs in onResume, the demo notice reappears each time the fragment
        // comes back to the foreground.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            SxmDialogUtil.showSimpleOkDialog(
                context, "", getString(R.string.not_available_in_demo)
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): EvElectricRateFragment =
            EvElectricRateFragment()
    }
}
