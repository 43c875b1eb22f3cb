/*
 * Hosts a tabbed map screen: a ViewPager2 of child fragments tied to a TabLayout, where the set of
 * tabs depends on the current vehicle from SXMAccount. initAdapter builds the fragment list, the
 * positionFragment map from tab type to pager position and the tab titles, then attaches the
 * mediator and a page-change callback; it uses requireView, so it runs only once the view exists.
 * The public methods look up a tab's position in positionFragment, move the pager there, and call
 * into the child fragment only when that fragment has a view. handleOverlay hides the pager and
 * tabs behind an overlay while the vehicle reports isSVLInProgress.
 */
package com.renlevia.infiniti.connect.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.utils.isLeafVehicle
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpTabType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.SectionsPagerAdapter
import com.renlevia.infiniti.connect.util.InitiateCallUtil

class IrpFragment : AppFragment() {
    /**
     * The child fragments are created once per IrpFragment and put into the list again on every
     * initAdapter call, so these fields and the list handed to the adapter hold the same objects.
     */
    private val searchFragment = IrpMapSearchFragment.newInstance()

    private val plannedTripFragment = IrpPlannedTripFragment.newInstance()

    private val irpFavoritesFragment = IrpFavoritesFragment.newInstance()

    private val sentToCarFragment = SentToCarFragment.newInstance()

    private lateinit var pagerAdapter: SectionsPagerAdapter

    // Pager position of each tab that has been added to the adapter
    private val positionFragment = mutableMapOf(Pair(IrpTabType.MAP_TAB, 0))

    /**
     * Assigned only in initAdapter and read when unregistering in onDestroyView and onDestroy.
     */
    private lateinit var swipeListener: ViewPager2.OnPageChangeCallback

    /**
     * Read by pager position in the TabLayoutMediator callback, so titles must be added in the
     * same order as the fragments.
     */
    private lateinit var titlesList: MutableList<String>

    override fun getAnalyticName(): String = ""

    override fun onResume() {
        super.onResume()
        // handleOverlay runs again on each visible resume, so the overlay follows any change in
        // the vehicle's SVL state since the last resume.
        if (isVisible) {
            showAppLogo(false)
            setFragmentTitle(getString(R.string.tab_maps))
            handleOverlay()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        inflater.inflate(R.layout.fragment_irp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initOverlay()
        // Called after initAdapter, so the pager and tabs it hides or shows already have their
        // adapter and mediator.
        handleOverlay()
    }

    private fun initOverlay() {
        requireView().findViewById<View>(R.id.maps_overlay).apply {
            findViewById<TextView>(com.nissan.infinitiintouchservice.R.id.txt_overlay_header).text = getString(R.string.overlay_header)
            findViewById<TextView>(com.nissan.infinitiintouchservice.R.id.txt_overlay_detail).text = getString(R.string.maps_svl_message)
            findViewById<TextView>(com.nissan.infinitiintouchservice.R.id.btn_overlay_call).text = getString(R.string.overlay_button)
            // If the fragment is no longer attached to an activity, the click does nothing.
            findViewById<TextView>(com.nissan.infinitiintouchservice.R.id.btn_overlay_call).setOnClickListener {
                activity?.let {
                    InitiateCallUtil.initiateCustomerCareCall(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        view?.findViewById<ViewPager2>(R.id.irp_view_pager)?.unregisterOnPageChangeCallback(swipeListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<ViewPager2>(R.id.irp_view_pager)?.unregisterOnPageChangeCallback(swipeListener)
    }

    override fun isDefaultTrackingEnabled(): Boolean = false

    private fun handleOverlay() {
        val sxmAccount = SXMAccount.getInstance()
        // With no current vehicle, no visibility is changed and the layout's defaults stay.
        sxmAccount.currentVehicle?.let {
            if (it.isSVLInProgress) {
                requireView().findViewById<ViewPager2>(R.id.irp_view_pager).visibility = View.GONE
                requireView().findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
                requireView().findViewById<View>(R.id.maps_overlay).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ViewPager2>(R.id.irp_view_pager).visibility = View.VISIBLE
                requireView().findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.maps_overlay).visibility = View.GONE
            }
        }
    }

    fun executeTaskOnTab(tab: IrpTabType) {
        val irpViewPager = requireView().findViewById<ViewPager2>(R.id.irp_view_pager) ?: return

        // Computed before the page changes. For a non-PZ1A, non-Leaf vehicle (map 0, favorites 1,
        // sent 2) with the pager already on 1, FAVORITE_TRIPS_TAB gives true and refreshList runs
        // here; coming from 0 gives false, and the refresh happens in swipeListener's
        // onPageSelected instead. A tab missing from the map compares the current item to null,
        // which is false, and the pager goes to 0.
        val isAlreadySelected = irpViewPager.currentItem == positionFragment[tab]
        irpViewPager.currentItem = positionFragment[tab] ?: 0
        when (tab) {
            // The map and planned-trips tabs are refreshed whether or not they were already
            // selected, since onPageSelected does not refresh them.
            IrpTabType.MAP_TAB -> {
                if (searchFragment.view != null) {
                    searchFragment.updateVehicleLocation()
                }
            }
            IrpTabType.PLANNED_TRIPS_TAB -> {
                if (plannedTripFragment.view != null) {
                    plannedTripFragment.getPlannedTrips()
                }
            }
            IrpTabType.FAVORITE_TRIPS_TAB -> if (isAlreadySelected && irpFavoritesFragment.view != null) {
                irpFavoritesFragment.refreshList()
            }
            IrpTabType.SENT_TO_CAR_TAB -> if (isAlreadySelected && sentToCarFragment.view != null) {
                sentToCarFragment.refreshList()
            }
            else -> {}
        }
    }

    fun openOnTab(tab: IrpTabType, openSearch: Boolean) {
        val irpViewPager = requireView().findViewById<ViewPager2>(R.id.irp_view_pager) ?: return
        irpViewPager.currentItem = positionFragment[tab] ?: 0
        // Takes the fragment the adapter holds at that position, not the field, and casts it to
        // the type expected for the tab.
        val fragment = pagerAdapter.getFragmentByPosition(positionFragment[tab] ?: 0)
        when (tab) {
            IrpTabType.MAP_TAB -> {
                (fragment as IrpMapSearchFragment).apply {
                    if (view != null) {
                        if (openSearch) {
                            displaySuggestions()
                        } else {
                            showVehicleLocation()
                        }
                    }
                }
            }
            IrpTabType.PLANNED_TRIPS_TAB -> {
                (fragment as IrpPlannedTripFragment).apply {
                    if (view != null) {
                        getPlannedTrips()
                    }
                }
            }

            else -> {}
        }
    }

    fun updateVehicleLocation() {
        val irpViewPager = requireView().findViewById<ViewPager2>(R.id.irp_view_pager) ?: return
        val currentPagerFragment = pagerAdapter.getFragmentByPosition(irpViewPager.currentItem)

        // Only acts when the map page is showing, and not while SVL is in progress, when the
        // overlay covers the map.
        if (currentPagerFragment is IrpMapSearchFragment) {
            val sxmAccount = SXMAccount.getInstance()
            if (!sxmAccount.currentVehicle.isSVLInProgress) {
                currentPagerFragment.showVehicleLocation()
            }
        }
    }

    fun reloadInitialFragment() {
        // initAdapter calls requireActivity, which needs the fragment to be attached.
        if (!isAdded) return
        initAdapter()
    }

    private fun initAdapter() {
        val sxmAccount = SXMAccount.getInstance()
        val vehicle = sxmAccount.currentVehicle
        val isPZ1A = vehicle.isPZ1A
        val fragments = mutableListOf<AppFragment>(searchFragment)
        // Positions are rebuilt from scratch so they match the new fragment list. Each tab gets
        // the map's size at insertion. PZ1A with navi, non-Leaf gives map 0, planned 1, favorites
        // 2, sent 3. Non-PZ1A, non-Leaf gives map 0, favorites 1, sent 2. A Leaf without PZ1A gets
        // only map 0.
        positionFragment.clear()
        positionFragment[IrpTabType.MAP_TAB] = 0

        // The first tab is always the map fragment; only its title depends on isPZ1A.
        titlesList = if (isPZ1A) {
            mutableListOf(getString(R.string.irp_create_trips))
        } else {
            mutableListOf(getString(R.string.search))
        }

        if (isPZ1A && SXMAccount.getInstance().currentVehicle.hasNavi()) {
            fragments.add(plannedTripFragment)
            positionFragment.putIfAbsent(IrpTabType.PLANNED_TRIPS_TAB, positionFragment.size)
            titlesList.add(getString(R.string.irp_planned_trip))
        }

        if (!isLeafVehicle()) {
            fragments.add(irpFavoritesFragment)
            positionFragment.putIfAbsent(IrpTabType.FAVORITE_TRIPS_TAB, positionFragment.size)
            titlesList.add(getString(R.string.label_favourites))

            fragments.add(sentToCarFragment)
            positionFragment.putIfAbsent(IrpTabType.SENT_TO_CAR_TAB, positionFragment.size)
            titlesList.add(getString(R.string.sent_to_car))
        }

        SectionsPagerAdapter(requireActivity()).apply {
            populateList(fragments)
            pagerAdapter = this
        }

        requireView().findViewById<ViewPager2>(R.id.irp_view_pager).apply {
            // At most four pages are built here, so with a limit of 4 every page stays within
            // range and keeps its fragment alive.
            offscreenPageLimit = 4
            adapter = pagerAdapter
        }

        // PZ1A vehicles can get up to four tabs, others at most three, so PZ1A uses scrollable
        // tabs.
        if (isPZ1A) {
            requireView().findViewById<TabLayout>(R.id.tabs).apply {
                tabMode = TabLayout.MODE_SCROLLABLE
            }
        } else {
            requireView().findViewById<TabLayout>(R.id.tabs).apply {
                tabMode = TabLayout.MODE_FIXED
            }
        }

        // Tab labels come from titlesList by position, so tab i shows the title added together
        // with fragment i.
        TabLayoutMediator(
            requireView().findViewById(R.id.tabs),
            requireView().findViewById(R.id.irp_view_pager)
        ) { tab, position ->
            tab.text = titlesList[position]
        }.attach()

        // On each selection, the map page resets its search bar through the searchFragment field,
        // while the favorites and sent-to-car pages refresh through the adapter's instance.
        swipeListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val fragment = pagerAdapter.getFragmentByPosition(position)
                super.onPageSelected(position)
                if (fragment is IrpMapSearchFragment) {
                    searchFragment.resetSearchBar()
                }
                if (fragment is IrpFavoritesFragment) {
                    fragment.refreshList()
                }
                if (fragment is SentToCarFragment) {
                    fragment.refreshList()
                }
            }
        }
        requireView().findViewById<ViewPager2>(R.id.irp_view_pager).registerOnPageChangeCallback(swipeListener)
    }

    fun showSearchSuggestions() {
        val irpViewPager = requireView().findViewById<ViewPager2>(R.id.irp_view_pager) ?: return
        // After initAdapter the map tab is always at position 0; the fallback gives the same
        // position.
        irpViewPager.currentItem = positionFragment[IrpTabType.MAP_TAB] ?: 0
        val fragment = pagerAdapter.getFragmentByPosition(positionFragment[IrpTabType.MAP_TAB] ?: 0)
        if (fragment is IrpMapSearchFragment && fragment.view != null) {
            fragment.displaySuggestions()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = IrpFragment()
    }
}
