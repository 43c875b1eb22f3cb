/*
 * Shows the charge history screen: onCreate sets up the toolbar without a right icon and places an
 * EvChargeHistoryFragment into the container, and the fragment supplies the content.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle

import com.renlevia.connect.shared.presenter.electricvehicle.EvChargeHistoryPresenter
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.fragments.EvChargeHistoryFragment

class EvChargeHistoryActivity : EvBaseActivity() {

    private var remoteChargeHistoryPresenter: EvChargeHistoryPresenter? = null
    private val evAdapter = ElectricVehicleAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ev_charge_history)
        setupToolbar(findViewById(R.id.toolbar_ev), resources.getString(R.string.ev_title_charge_history),
                resources.getString(R.string.back), showLeftIcon = true, showLeftText = true, showRightIcon = false)
        loadChargeHistoryFragment()
    }

    /**
     * replace puts a fresh fragment under "tag_ev_charge_history" on every onCreate, including
     * after recreation, so the container never holds two copies.
     */
    private fun loadChargeHistoryFragment() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.ev_charge_history_container, EvChargeHistoryFragment.newInstance(), "tag_ev_charge_history")
                .commit()
    }

    /**
     * The right icon is hidden by setupToolbar in onCreate, so these required handlers do nothing.
     */
    override fun onToolBarRightIconClicked() {

    }

    override fun onToolBarRightTextClicked() {

    }
}
