/*
 * Builds the "More" menu and handles its clicks: category rows, then a sign-out button and a
 * version line, fed to a RecyclerView through ElectricVehicleAdapter. populateAdapter takes title
 * and description string arrays from resources and pairs them by position with MoreItemCategory
 * values. The current vehicle's isPZ1A flag picks the EV or non-EV set. Category clicks go to
 * setCategoryListener, which logs analytics for most entries and opens screens through Navigator
 * or the launch helpers. Sign-out and account settings go to the host through
 * MoreFragmentCallback, which is held only between onAttach and onDetach.
 */
package com.renlevia.infiniti.connect.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CategoryItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.CategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.MoreItemCategory
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.activities.launchFAQMenuActivity
import com.renlevia.infiniti.connect.activities.launchNotificationSettingsActivity
import com.renlevia.infiniti.connect.activities.launchSubscriptionMenuActivity
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.listeners.RemoteBrandLogoChangedListener
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ButtonViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCategoryClickListener
import java.util.EnumSet

class MoreFragment : AppFragment() {

    /**
     * One adapter serves the whole fragment lifetime; each populateAdapter call hands it a newly
     * built list and new click listeners.
     */
    private val evAdapter = ElectricVehicleAdapter()
    /**
     * Null until onAttach finds the host implements it, and again after onDetach; each use is
     * null-checked, so clicks while detached do nothing.
     */
    private var moreFragmentCallback: MoreFragmentCallback? = null
    private var remoteActivityCallback: RemoteBrandLogoChangedListener? = null

    override fun getAnalyticName(): String {
        return ""
    }

    override fun isDefaultTrackingEnabled(): Boolean {
        return true
    }

    /**
     * The host must implement RemoteBrandLogoChangedListener or attaching throws, while
     * MoreFragmentCallback is optional and stays null if the host lacks it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MoreFragmentCallback) {
            moreFragmentCallback = context
        }
        if (context is RemoteBrandLogoChangedListener) {
            remoteActivityCallback = context
        } else {
            throw RuntimeException("$context must implement RemoteActivityUpdateUICallback")
        }
    }

    override fun onDetach() {
        super.onDetach()
        moreFragmentCallback = null
        remoteActivityCallback = null
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt here as well as in onViewCreated, and populateAdapter rereads the
        // current vehicle, so a vehicle switched elsewhere shows on return.
        if (isVisible) {
            showAppLogo(false)
            remoteActivityCallback?.showRemoteBrandLogo(false)
            setFragmentTitle(resources.getString(com.renlevia.infiniti.connect.R.string.sv_more))
            populateAdapter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = evAdapter
        populateAdapter()
    }

    /**
     * Runs from both onViewCreated and onResume, so each call starts from a fresh list and
     * reassigns both click listeners.
     */
    private fun populateAdapter() {
        val adapterArrayList = ArrayList<ElectricVehicleItem>()
        var titles = resources.getStringArray(R.array.more_items_array_ev)
        var descriptions = resources.getStringArray(R.array.more_items_description_ev)
        // EnumSet iterates in declaration order, and that order pairs each category with the title
        // and description at the same index, so the string arrays must follow the enum's order.
        var categories: Set<MoreItemCategory> = EnumSet.allOf(MoreItemCategory::class.java)
        val currentVehicle = SXMAccount.getInstance().currentVehicle
        // Vehicles that are not PZ1A get the non-EV menu without the "My EV" entry
        if (!currentVehicle.isPZ1A) {
            titles = resources.getStringArray(R.array.more_items_array)
            descriptions = resources.getStringArray(R.array.more_items_description)
            // Subtracting from a Set keeps the remaining order, so each category after MY_EV
            // shifts one index lower to line up with the shorter non-EV arrays.
            categories = (categories - MoreItemCategory.MY_EV)
        }

        // The title count drives the loop: descriptions and categories need at least as many
        // entries or indexing throws; with three titles, rows 0 to 2 take the first three
        // categories.
        for (i in titles.indices) {
            adapterArrayList.add(CategoryItem(titles[i],
                    descriptions[i],
                    CategoryType.MoreCategory(categories.elementAt(i))))
        }
        // These two rows always follow the categories, sign-out first.
        adapterArrayList.add(ButtonItem(ButtonType.SIGN_OUT))
        adapterArrayList.add(SingleLineItem(SingleLineMessageType.VERSION_NUMBER))
        evAdapter.populateList(adapterArrayList)

        evAdapter.setButtonClickListener(object : ButtonViewHolder.OnButtonClickListener {
            override fun onButtonClicked() {
                moreFragmentCallback?.logoutClicked()
            }
        })

        evAdapter.setCategoryClickListener(object : OnCategoryClickListener {
            override fun onCategoryClicked(it: CategoryType) {
                setCategoryListener(it)
            }
        })
    }


    /**
     * The cast holds for every row built in populateAdapter, since each carries a MoreCategory;
     * any other CategoryType would throw ClassCastException.
     */
    private fun setCategoryListener(categoryType: CategoryType) {
        val category = (categoryType as CategoryType.MoreCategory).category
        when (category) {
            MoreItemCategory.MY_EV -> {
                Navigator.launchMyEvAv(activity)
            }

            MoreItemCategory.PROFILE -> {
                AppAnalytics.trackAction(REMOTE_SCREEN_ACCOUNT_SETTING_MENU_PRESSED)
                if (null != moreFragmentCallback) {
                    moreFragmentCallback!!.onAccountSettingsClicked()
                }
            }

            MoreItemCategory.VEHICLE_INFO -> {
                AppAnalytics.trackAction(REMOTE_SCREEN_VEHICLE_INFO_HISTORY_MENU_PRESSED)
                Navigator.launchVehicleInfo(activity)
            }

            MoreItemCategory.SUBSCRIPTION -> {
                // requireActivity throws if the fragment is detached, whereas the Navigator calls
                // receive the nullable activity.
                launchSubscriptionMenuActivity(requireActivity())
            }

            MoreItemCategory.NOTIFICATION_SETTINGS -> {
                AppAnalytics.trackAction(NOTIFICATION_SETTINGS_BUTTON_PRESSED)
                launchNotificationSettingsActivity(requireActivity())
            }

            MoreItemCategory.FAQS -> {
                AppAnalytics.trackAction(REMOTE_SCREEN_FAQ_MENU_PRESSED)
                launchFAQMenuActivity(requireActivity())
            }
            MoreItemCategory.ACTIVITY_HISTORY -> {
                AppAnalytics.trackAction(REMOTE_SCREEN_BREACH_HISTORY_MENU_PRESSED)
                Navigator.launchActivityHistoryScreen(activity)
            }
        }
    }

    /**
     * Implemented by the host activity: the sign-out button calls logoutClicked and the PROFILE
     * row calls onAccountSettingsClicked.
     */
    interface MoreFragmentCallback {
        fun logoutClicked()

        fun onAccountSettingsClicked()

        fun deleteVehicle()
    }

    companion object {
        private val REMOTE_SCREEN_ACCOUNT_SETTING_MENU_PRESSED = "remotescreenaccountsettingmenupressed"
        private val REMOTE_SCREEN_SIGN_OUT_MENU_PRESSED = "remotescreensignoutmenupressed"
        private val REMOTE_SCREEN_VEHICLE_INFO_HISTORY_MENU_PRESSED = "remotescreenvehicleinfomenupressed"
        private val REMOTE_SCREEN_BREACH_HISTORY_MENU_PRESSED = "remotescreenbreachhistorymenupressed"
        private val REMOTE_SCREEN_FAQ_MENU_PRESSED = "remotescreenfaqmenupressed"
        private val NOTIFICATION_SETTINGS_BUTTON_PRESSED = "vehicleinformationnotificationsettingsbuttonpressed"

        @JvmStatic
        fun newInstance(): MoreFragment {
            return MoreFragment()
        }
    }
}
