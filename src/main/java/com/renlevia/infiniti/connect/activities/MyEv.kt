/*
 * Builds a three-tab pager screen for the current electric vehicle. A SectionsPagerAdapter holds
 * the three fragments, and a TabLayoutMediator links the tabs to the ViewPager2. Each tab's title
 * is taken by position from a matching array of string resources.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.SectionsPagerAdapter
import com.renlevia.infiniti.connect.fragments.EvCo2SavingsFragment
import com.renlevia.infiniti.connect.fragments.EvDrivingAnalysisFragment
import com.renlevia.infiniti.connect.fragments.EvElectricRateFragment
import com.renlevia.infiniti.connect.util.reduceSwipeSensitivity

/**
 * "My EV" screen, opened from the More menu for EVs: three tabs with the driving analysis, the
 * electricity rate and the CO2 savings of the current vehicle.
 */
class MyEv : EvBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_ev)
        setupToolbar(findViewById(R.id.toolbar_ev), getString(R.string.my_ev_title),
                getString(R.string.back), showLeftIcon = true, showLeftText = true)
        // The order of the fragment list sets the page positions: 0 is the driving analysis, 1 the
        // rate and 2 the CO2 savings.
        val pagerAdapter = SectionsPagerAdapter(this)
        pagerAdapter.populateList(listOf(EvDrivingAnalysisFragment.newInstance(), EvElectricRateFragment.newInstance(), EvCo2SavingsFragment.newInstance()))
        val viewPager = findViewById<ViewPager2>(R.id.my_ev_view_pager)
        viewPager.adapter = pagerAdapter
        viewPager.reduceSwipeSensitivity()
        // Titles are read by page position, so this array must keep the same length and order as
        // the fragment list. A fourth page without a fourth title would go past the end of the
        // array.
        val titles = intArrayOf(R.string.my_ev_tab_1, R.string.my_ev_tab_2, R.string.my_ev_tab_3)
        TabLayoutMediator(findViewById<TabLayout>(R.id.my_ev_tabs), viewPager) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()
    }

    /**
     * Both toolbar right-side callbacks are required overrides and do nothing on this screen.
     */
    override fun onToolBarRightIconClicked() {
    }

    override fun onToolBarRightTextClicked() {
    }
}
