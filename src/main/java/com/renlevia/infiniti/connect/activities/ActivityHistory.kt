/*
 * Shows a two-page activity history screen: a ViewPager2 holds the Today and Past fragments, and a
 * TabLayout above it is tied to the pager by TabLayoutMediator. Each tab's label comes from a
 * string array, indexed by the page position. The same tabs report each selection to analytics as
 * a Today or Past event, chosen by position. The order in which fragments are added therefore
 * fixes which label and which analytics event each page gets.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.SectionsPagerAdapter
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.fragments.ActivityHistoryPastFragment
import com.renlevia.infiniti.connect.fragments.ActivityHistoryTodayFragment

/**
 * Analytics action names sent when the user selects the Today or the Past tab.
 */
private const val ACTIVITY_HISTORY_TODAY_BUTTON_PRESSED = "activityhistorytodaybuttonpressed"
private const val ACTIVITY_HISTORY_PAST_BUTTON_PRESSED = "activityhistorypastbuttonpressed"

class ActivityHistory : EvBaseActivity() {

    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        initUI()
    }


    private fun initUI() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar_ev)
        setupToolbar(
            childToolbar = toolBar,
            title = resources.getString(R.string.activity_history),
            leftButtonText = resources.getString(R.string.back),
            showLeftText = true,
            showLeftIcon = true
        )

        viewPager = findViewById(R.id.vp_activity_history)


        // The order of addFragment sets the positions: Today is 0 and Past is 1, and both the tab
        // labels and the analytics events depend on those positions.
        val sectionsPagerAdapter = SectionsPagerAdapter(this)
        with(sectionsPagerAdapter) {
            addFragment(ActivityHistoryTodayFragment.newInstance())
            addFragment(ActivityHistoryPastFragment.newInstance())
        }
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)

        // Each tab label is indexed by position, so the activity_history_tabs array needs at least
        // two entries or this lookup throws.
        val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = resources.getStringArray(R.array.activity_history_tabs)[position]
        }

        TabLayoutMediator(tabs, viewPager, tabConfigurationStrategy).attach()

        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
            // Only a change of selection is tracked, not a reselect: position 0 sends the Today
            // event and any other position sends the Past event.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    AppAnalytics.trackAction(
                        if (it.position == 0) {
                            ACTIVITY_HISTORY_TODAY_BUTTON_PRESSED
                        } else {
                            ACTIVITY_HISTORY_PAST_BUTTON_PRESSED
                        })

                }
            }
        })
    }


    /**
     * Both empty overrides mean this screen has no action on the right side of the toolbar.
     */
    override fun onToolBarRightIconClicked() {
    }

    override fun onToolBarRightTextClicked() {
    }
}
