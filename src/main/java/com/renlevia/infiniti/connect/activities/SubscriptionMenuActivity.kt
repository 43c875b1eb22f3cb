/*
 * Shows the subscription menu as a list of category rows and sends each tap to the matching
 * screen. onCreate sets up the toolbar, binds an ElectricVehicleAdapter to the recycler view,
 * registers the click listener and then fills the adapter with the rows built by
 * setMenuDetailItems. Each row carries a SubscriptionCategory, which the click handler reads back
 * to choose the analytics event and the navigation target. In demo mode the privacy row shows a
 * dialog instead of leaving the app.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CategoryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.CategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SubscriptionItemCategory
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCategoryClickListener

class SubscriptionMenuActivity : EvBaseActivity() {

    /**
     * One adapter instance serves both the recycler view binding and the listener registration in
     * onCreate.
     */
    private val evAdapter = ElectricVehicleAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_menu)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_ev)
        setupToolbar(toolbar, resources.getString(R.string.ev_subscription),
                resources.getString(R.string.back),
                "",
                true,
                true,
                false)
        val recyclerView = findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = evAdapter
        // The listener only forwards the tapped category to setCategoryListener.
        evAdapter.setCategoryClickListener(object : OnCategoryClickListener {
            override fun onCategoryClicked(category: CategoryType) {
                setCategoryListener(category)
            }
        })
        // Rows are supplied after the listener is registered, in the order setMenuDetailItems
        // returns them.
        evAdapter.populateList(setMenuDetailItems())
    }

    /**
     * The cast assumes every tapped category is a SubscriptionCategory, which holds for all rows
     * built here; any other CategoryType would throw ClassCastException. Subscription categories
     * without a branch fall into the empty else and do nothing.
     */
    private fun setCategoryListener(category: CategoryType) {
        when ((category as CategoryType.SubscriptionCategory).category) {
            SubscriptionItemCategory.PACKAGE_INFO -> {
                // The analytics action is recorded before navigating, so it is logged even if the
                // launch does not complete.
                AppAnalytics.trackAction(VEHICLE_INFORMATION_PACKAGE_INFORMATION_BUTTON_PRESSED)
                Navigator.launchPackageInfo(this)
            }
            SubscriptionItemCategory.TERMS_AND_CONDITIONS -> {
                AppAnalytics.trackAction(REMOTE_SCREEN_TERMS_CONDITIONS_MENU_PRESSED)
                Navigator.launchTermsAndConditionScreen(this)
            }
            SubscriptionItemCategory.DO_NOT_SELL_MY_PERSONAL_INFO -> {
                // In demo mode an OK dialog with an empty title is shown, and no analytics event
                // is tracked.
                if (SXMTelematicsApplication.isApplicationInDemoMode()){
                    SxmDialogUtil.showSimpleOkDialog(this,
                            "",getString(R.string.not_available_in_demo))
                } else {
                    AppAnalytics.trackAction(DATA_PRIVACY_LINK_PRESSED)
                    launchDataPrivacy(this)
                }
            }
            else -> {
            }
        }
    }

    override fun onToolBarRightTextClicked() {
        // no implementation
    }

    override fun onToolBarRightIconClicked() {
        // no implementation
    }

    private fun setMenuDetailItems(): List<ElectricVehicleItem> {

        // All three rows pass an empty string as the second argument and differ only in title text
        // and category.
        val packageInfoCategoryItem = CategoryItem(getString(R.string.package_info), "",
                CategoryType.SubscriptionCategory(SubscriptionItemCategory.PACKAGE_INFO))

        val tNCCategoryItem = CategoryItem(getString(R.string.title_terms_and_conditions), "",
                CategoryType.SubscriptionCategory(SubscriptionItemCategory.TERMS_AND_CONDITIONS))

        val doNotSellCategoryItem = CategoryItem(getString(R.string.do_not_sell_my_personal_info), "",
                CategoryType.SubscriptionCategory(SubscriptionItemCategory.DO_NOT_SELL_MY_PERSONAL_INFO))

        // The personal-info entry is only offered in the US region
        return if ("US" == "US") {
            // The list order sets the row order: package info, then terms and conditions, then the
            // personal-info entry.
            listOf(packageInfoCategoryItem,tNCCategoryItem, doNotSellCategoryItem)

        } else {
            listOf(packageInfoCategoryItem, tNCCategoryItem)
        }
    }
}
