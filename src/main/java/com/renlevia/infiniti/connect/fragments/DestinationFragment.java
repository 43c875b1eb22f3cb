/*
 * Shows the destinations screen: a location search child fragment plus a two-tab pager of
 * destination pages, with tab 2's name depending on whether the current vehicle has navigation. In
 * onCreate it picks a Nissan or Infiniti channel presenter by appType. Each successful channel
 * load renames the tabs, hands this fragment to both pages as their click listener and fetches
 * destinations for every folder, and bus events other than the two refresh types start that load
 * again. Selecting a tab shows the pager, its indicator, the info button and a back arrow whose
 * handler hides them again. Clicking a search result or a destination swaps a POI detail screen
 * into the container, and a successful return from a destination detail shows the pager again.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.entities.response.Subscription;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.activities.RemoteActivity;
import com.renlevia.infiniti.connect.adapters.ViewPagerAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.customviews.HomeViewPager;
import com.renlevia.infiniti.connect.listeners.DestinationUIListener;
import com.renlevia.infiniti.connect.listeners.OnDestinationClickedListener;
import com.renlevia.infiniti.connect.listeners.RemoteBrandLogoChangedListener;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.model.util.DestinationsRequestModel;
import com.renlevia.infiniti.connect.presenter.factory.channels.GetChannelListPresenterFactory;
import com.renlevia.infiniti.connect.presenter.factory.channels.infiniti.InfinitiGetChannelListPresenterFactory;
import com.renlevia.infiniti.connect.presenter.factory.channels.nissan.NissanGetChannelListPresenterFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.GetDestinationListPresenterFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.ChannelListContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DestinationsListContract;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.DestinationUtils;
import com.renlevia.infiniti.connect.util.InfoDialog;

import java.util.List;

public class DestinationFragment extends AppFragment implements ChannelListContract.View,
		LocationServiceFragment.PoiAddressClick, OnDestinationClickedListener {
    /**
     * Cached isVisible() from the last onResume; onConfigurationChanged resets the toolbar title
     * only when it was true.
     */
    private boolean isVisibleToUser = false;
	/**
	 * Presenter chosen in onCreate; onCreateView, onResume, reloadInitialFragment and non-refresh
	 * bus events call getChannelList on it, and results arrive in onChannelListSuccess or
	 * onChannelListError.
	 */
	private ChannelListContract.UserActionListener channelGetter;
	private TextView tvTitleTab1;
	private TextView tvTitleTab2;
	private HomeViewPager viewPager;

	// Analytics actions
	private static final String DESTINATIONS_POI_ADDRESS_CLICKED = "DestinationsSearchResultPressed";
	private static final String DESTINATIONS_FAVORITES_INFO_BUTTON_PRESSED = "DestinationsFavoritesInfoButtonPressed";
	private static final String DESTINATIONS_SENT_TO_CAR_INFO_BUTTON_PRESSED = "DestinationsSentToCarInfoButtonPressed";
	private static final String DESTINATIONS_DESTINATION_ADDRESS_BUTTON_PRESSED= "DestinationsDestinationAddressButtonPressed";
	private static final String RECENTLY_SAVED_TAB_PRESSED= "DestinationsRecentlySavedTabPressed";
	private static final String MANAGE_FOLDERS_TAB_PRESSED= "DestinationsManageFoldersTabPressed";

	/**
	 * Read from the current vehicle in setupTab and reloadInitialFragment and passed to
	 * getNameOfTab2, so tab 2's title follows it.
	 */
	private boolean hasNavi;
	/**
	 * Page references kept so onChannelListSuccess can refresh both pages with this fragment as
	 * listener.
	 */
	private DestinationTab1 destinationTab1;
	private DestinationTab2 destinationTab2;
	/**
	 * Request code for details opened from a search result; onActivityResult does not re-show the
	 * pager for it.
	 */
	private static final int POI_REQUEST_FROM_SEARCH_CODE = 12;
	/**
	 * Request code for details opened from a destination in a page; a RESULT_OK for it re-shows
	 * the pager and the selected tab's indicator.
	 */
	private static final int POI_DETAIL_REQUEST_CODE = 11;
	private TabLayout tabLayout;
	/**
	 * Created in setupTab, so tab name lookups in onConfigurationChanged and updateTabNames need
	 * initView to have run first; the info button click builds its own instance.
	 */
	private DestinationUtils destinationUtils;

	public DestinationFragment() {
	}

	@NonNull
	public static DestinationFragment newInstance() {
		return new DestinationFragment();
	}

	/**
	 * The argument feeds isDefaultTrackingEnabled: passing false turns default tracking off, while
	 * the no-argument factory leaves arguments null and keeps it on.
	 */
	public static DestinationFragment newInstance(boolean isTrackingEnabled) {
		Bundle args = new Bundle();
		args.putBoolean("tracking_enabled", isTrackingEnabled);
		DestinationFragment fragment = new DestinationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appType is inherited from AppFragment; the value 1 selects the Nissan channel presenter
		// factory, and any other value selects the Infiniti one.
		if (appType == 1)
			channelGetter = GetChannelListPresenterFactory.getChannelListPresenter(
					new NissanGetChannelListPresenterFactory(this));
		else
			channelGetter = GetChannelListPresenterFactory.getChannelListPresenter(
					new InfinitiGetChannelListPresenterFactory(this));
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
	                         ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_destination,
				container, false);
		// Views and tabs must exist before the channel load starts, since onChannelListSuccess
		// renames tabs and refreshes both pages.
		initView(view);
		channelGetter.getChannelList();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// isVisible() is false while hidden or not added, and then the title, toolbar update and
		// channel reload are skipped.
		isVisibleToUser = isVisible();
		if(isAdded()&&isVisibleToUser) {
			setFragmentTitle(getString(R.string.label_destinations));
			showAppLogo(false);
			updateToolbarState();
			destinationUIListener.showRemoteBrandLogo(false);
			channelGetter.getChannelList();
		}
	}


	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Names are re-read from resources and title-cased so they match the new configuration.
		tvTitleTab1.setText(ApplicationUtil.toTitleCase(getContext(), destinationUtils.getNameOfTab1(getContext())));
		tvTitleTab2.setText(ApplicationUtil.toTitleCase(getContext(), destinationUtils.getNameOfTab2(getContext(), hasNavi)));
		if(isVisibleToUser)
			setFragmentTitle(getString(R.string.label_destinations));
	}

	/**
	 * Method to initialize all the views.
	 *
	 * @param view
	 */
	private void initView(View view) {
		viewPager = view.findViewById(R.id.channel_viewpager);
		// Swiping is off, so pages change only when a tab is selected.
		viewPager.setPagingEnabled(false);
		tabLayout = view.findViewById(R.id.channel_tab);
		// Links tabs to the pager; once setupTab sets the adapter, the two tabs exist for
		// setTabStyle to fill with custom views.
		tabLayout.setupWithViewPager(viewPager);
		setupTab();

		// The search child goes into container_destination through the child fragment manager.
		loadChildFragment();
	}

	/**
	 * This method is used to setup the view pager adapter for populating all the tabs
	 */
	private void setupTab() {
		// Pages are added in order, so position 0 is DestinationTab1 and position 1 is
		// DestinationTab2; the tab listener and changeToManageFolder rely on that order.
		ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
		destinationTab1 = DestinationTab1.newInstance();
		adapter.addFragment(destinationTab1);
		destinationTab2 = DestinationTab2.newInstance();
		adapter.addFragment(destinationTab2);
		viewPager.setAdapter(adapter);
		destinationUtils = new DestinationUtils();
		// hasNavi must be set before setTabStyle, which uses it for tab 2's name.
		this.hasNavi = SXMAccount.getInstance().getCurrentVehicle().hasNavi();
		setTabStyle();
		setTabListeners();
	}

	/**
	 * This method is used to set the tab view listeners for tab selected, unselected and reselected
	 */
	private void setTabListeners() {
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(final TabLayout.Tab tab) {
				// Only positions 0 and 1 exist; each sends its own analytics action before the tab
				// is shown as active.
				switch (tab.getPosition()) {
					case 0:
						AppAnalytics.trackAction(RECENTLY_SAVED_TAB_PRESSED);
						break;
					case 1:
						AppAnalytics.trackAction(MANAGE_FOLDERS_TAB_PRESSED);
						break;
				}
				// Activating the indicator also rewires the info button to this tab's position.
				setTabActiveState(tab, View.VISIBLE);
				setViewPagerVisibility(View.VISIBLE);
			}

			@Override
			public void onTabUnselected(final TabLayout.Tab tab) {
				// Only the indicator is hidden; the pager stays up because the newly selected tab
				// shows it.
				setTabActiveState(tab, View.GONE);
			}

			@Override
			public void onTabReselected(final TabLayout.Tab tab) {
				// Tapping the current tab again re-shows the pager after the back arrow has hidden
				// it.
				setTabActiveState(tab, View.VISIBLE);
				setViewPagerVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * This method is used to change to manage folder tab and update all the views.
	 */
	public void changeToManageFolder() {
		// Relies on the two-page adapter from setupTab; select fires the tab listener, and the
		// explicit calls also set the indicator, info button and pager.
		TabLayout.Tab manageFolderTab = tabLayout.getTabAt(1);
		manageFolderTab.select();
		setTabActiveState(manageFolderTab, View.VISIBLE);
		setViewPagerVisibility(View.VISIBLE);
	}

	/**
	 * This method is used to update info button
	 *
	 * @param position current tab position
	 */
	private void updateInfoButton(final int position) {
		((AppActivity) getActivity()).enableInfoOption();
		// Sets the activity's info icon handler through the instrumentation wrapper, replacing any
		// earlier one; position is captured, so the dialog mode follows the tab made active last.
		InstrumentationCallbacks.setOnClickListenerCalled(getActivity().findViewById(R.id.iv_info),new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int mode;
				// isRecents is read at click time from a fresh instance.
				destinationUtils = new DestinationUtils();
				if (position == 0) {
					AppAnalytics.trackAction(DESTINATIONS_FAVORITES_INFO_BUTTON_PRESSED);
					// Worked values: tab 0 gives mode 5 when isRecents is true and 3 otherwise,
					// and tab 1 gives 6 or 3.
					mode = destinationUtils.isRecents() ? 5 : 3;
				} else {
					AppAnalytics.trackAction(DESTINATIONS_SENT_TO_CAR_INFO_BUTTON_PRESSED);
					mode = destinationUtils.isRecents() ? 6 : 3;
				}
				InfoDialog dialogView = InfoDialog.newInstance(mode);
				dialogView.show(getFragmentManager(), "INFO_DIALOG");
			}
		});
	}

	/**
	 * This method is used to setup the custom views of both tabs, including their names.
	 */
	private void setTabStyle() {
		// Tab - 1
		View tab1 = LayoutInflater.from(getContext()).inflate(R.layout.channel_tab_view, null);
		tvTitleTab1 = tab1.findViewById(R.id.tv_tab_title);
		// Initial names are not title-cased; updateTabNames and onConfigurationChanged apply
		// toTitleCase later.
		tvTitleTab1.setText(destinationUtils.getNameOfTab1(getContext()));
		tabLayout.getTabAt(0).setCustomView(tab1);
		// Tab - 2
		View tab2 = LayoutInflater.from(getContext()).inflate(R.layout.channel_tab_view, null);
		tvTitleTab2 = tab2.findViewById(R.id.tv_tab_title);
		tvTitleTab2.setText(destinationUtils.getNameOfTab2(getContext(), hasNavi));
		View vwRightBar = tab2.findViewById(R.id.vw_right_bar);
		// The right divider is hidden on the last tab only.
		vwRightBar.setVisibility(View.GONE);

		// getTabAt(0) and getTabAt(1) are non-null only after the adapter is set, which is why
		// setupTab calls this after setAdapter.
		tabLayout.getTabAt(1).setCustomView(tab2);
	}

	/**
	 * This method is used to update the tab names
	 */
	private void updateTabNames() {
		Context context = getContext();
		tvTitleTab1.setText(ApplicationUtil.toTitleCase(context, destinationUtils.getNameOfTab1(context)));
		tvTitleTab2.setText(ApplicationUtil.toTitleCase(context, destinationUtils.getNameOfTab2(context, hasNavi)));
	}

	private void fetchDestinationsForAllFolders() {
		DestinationsListContract.UserActionListener destinationsList =
				GetDestinationListPresenterFactory.buildGetDestinationListPresenter(appType, null);

		for (DestinationsRequestModel requestModel :
				ChannelResponseHolderFactory.buildChannelResponseHolder(appType).getDestinationsRequestModels()) {
			SXMTelematicsApplication.isApplicationInDemoMode();
			// One fetch per folder and channel pair from the brand's holder; an empty list sends
			// no request.
			destinationsList.fetchDestinationsForChannel(requestModel.getFolderId(),
					requestModel.getChannelId());
		}
	}

	/**
	 * <P>This method is changes the viewPager visibility.</P>
	 *
	 * @param viewVisibility The visibility of viewPager to be set to
	 */
	private void setViewPagerVisibility(int viewVisibility) {
        // Guards calls made before initView has created the pager.
        if (viewPager == null) {
            return;
        }

        // Showing the pager shows the up arrow and installs a back handler that hides pager,
        // indicators and arrow and resets the toolbar, undoing this branch; the host must be both
        // an AppActivity and a RemoteActivity for these casts.
        if (viewVisibility == View.VISIBLE) {
            ((AppActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((RemoteActivity) getActivity()).setBackArrowPressListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideBackArrow();
                    viewPager.setVisibility(View.GONE);
                    hideTabIndicator();
					((RemoteActivity) getActivity()).resetToolbar();
                }
            });
        } else {
			((RemoteActivity)getActivity()).resetToolbar();
            hideBackArrow();
            hideTabIndicator();
        }
		viewPager.setVisibility(viewVisibility);
	}

	private void hideBackArrow() {
		((AppActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * This method is used to update the tab state like indicator visibility.
	 *
	 */
	private void setTabActiveState(@Nullable final TabLayout.Tab tab, int tabIndicatorState) {
		// Tabs without a custom view are ignored; the indicator is the vw_tab_indicator view
		// inside it.
		if (tab != null && tab.getCustomView() != null) {
			View indicator = tab.getCustomView().findViewById(R.id.vw_tab_indicator);
			indicator.setVisibility(tabIndicatorState);
			// Only activation rewires the info button; hiding an indicator leaves the button as it
			// is.
			if (tabIndicatorState == View.VISIBLE) {
				updateInfoButton(tab.getPosition());
			}
		}
	}

	private void hideTabIndicator() {
		if (tabLayout != null) {
			// Clears every tab's indicator; used when the pager is hidden and when the view is
			// destroyed.
			for (int i = 0; i < tabLayout.getTabCount(); i++) {
				setTabActiveState(tabLayout.getTabAt(i), View.GONE);
			}
		}
	}

	// We reset the tab indicator state whenever the fragment view is destroyed
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideTabIndicator();
		// The up arrow belongs to the host's action bar, so it is cleared here as well.
		hideBackArrow();
	}

	/**
	 * Loads child fragment LocationServiceFragment
	 */
	private void loadChildFragment() {
		FragmentTransaction childFragment = getChildFragmentManager().beginTransaction();
		// This fragment registers for POI clicks before the commit, and the fixed tag lets
		// onFragmentVisible and onActivityResult find the child.
		LocationServiceFragment locationServiceFragment = LocationServiceFragment.newInstance("", false, true);
		locationServiceFragment.setOnPoiAddressClickListener(this);
		childFragment.replace(R.id.container_destination, locationServiceFragment, "location_service_fragment");
		// replace drops any earlier search fragment, so reloadInitialFragment starts with a fresh
		// one.
		childFragment.commit();
	}

	private void updateToolbarState() {
		// The indicator's visibility stands for whether the pager is shown; setTabStyle gives both
		// tabs a custom view.
		TabLayout.Tab tabSelected = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
		if (tabSelected != null) {
			View view = tabSelected.getCustomView().findViewById(R.id.vw_tab_indicator);

			// With the pager shown, restores the info button, up arrow and the same back handler
			// that setViewPagerVisibility installs; otherwise only the arrow is hidden.
			if (view != null && view.getVisibility() == View.VISIBLE) {
				updateInfoButton(tabLayout.getSelectedTabPosition());
				((AppActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				((RemoteActivity) getActivity()).setBackArrowPressListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideBackArrow();
						viewPager.setVisibility(View.GONE);
						hideTabIndicator();
						((RemoteActivity) getActivity()).resetToolbar();
					}
				});
			} else {
				((AppActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			}
		}
	}

	/**
	 * Shows or hides the tab layout depending on the current vehicle and its package
	 *
	 * @param isVisible
	 */
	public void showTabLayout(boolean isVisible) {
		SXMConnectedVehicle vehicle = SXMAccount.getInstance().getCurrentVehicle();
		String modelName = vehicle.getModelName();
		// The first valid Nissan package decides; a product line containing NSNSELECT hides the
		// tabs, and the list must hold at least one entry.
		boolean isFMOD = ((Subscription) Utils.getValidNissanPackageList(vehicle).get(0)).getProduct().getProductLine().contains("NSNSELECT");
		// Both tests must hold, so only a model name equal to leaf ignoring case counts; for
		// example "Leaf Plus" still counts as not leaf and keeps the tabs.
		boolean isNotLeaf = !(modelName.toLowerCase().contains("leaf")
				&& modelName.equalsIgnoreCase("leaf"));

		// Tabs show only when requested, not a leaf by that test and not that package; any other
		// case hides them.
		if (isVisible && isNotLeaf && !isFMOD) {
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
		}
	}

	public void onFragmentVisible() {
		Fragment fragment = this.getChildFragmentManager().findFragmentByTag("location_service_fragment");
		// Runs the location lookup only when the search child is attached; the toolbar state and
		// tab layout are refreshed either way.
		if (fragment != null && fragment instanceof LocationServiceFragment) {
			LocationServiceFragment locationServiceFragment = (LocationServiceFragment) fragment;
			if(fragment.isAdded())
				locationServiceFragment.locationFinderFunctionality();
		}
		updateToolbarState();
		showTabLayout(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go first to the search child, which handles its own requests.
		Fragment fragment = getChildFragmentManager().findFragmentByTag("location_service_fragment");
		if (fragment != null && fragment instanceof LocationServiceFragment) {
		    if(fragment.isAdded())
			fragment.onActivityResult(requestCode, resultCode, data);
		}

		// Only a successful return from a destination detail reopens the pager and reactivates the
		// selected tab; search-result details with code 12 leave the pager as it is.
		if(resultCode==Activity.RESULT_OK && requestCode == POI_DETAIL_REQUEST_CODE) {
			setViewPagerVisibility(View.VISIBLE);
			TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
			setTabActiveState(tab, View.VISIBLE);
		}
	}

	/****
	 * Called when user selects a POI search result
	 *
	 * @param poiAddress POI address model selected
	 * @param address_id Address ID
	 */
	@Override
	public void onPoiAddressClick(POIAddress poiAddress, int address_id) {
		AppAnalytics.trackActionWithAdditional(DESTINATIONS_POI_ADDRESS_CLICKED, poiAddress.getName());
		Utils.hideKeyboard(getActivity().getCurrentFocus());

		// The detail replaces container_destination in the activity's fragment manager and goes on
		// the back stack, so back returns to the search view.
		Fragment poiDetailFragment = POIDetailFragment.newInstance(poiAddress, 2);
		poiDetailFragment.setTargetFragment(this, POI_REQUEST_FROM_SEARCH_CODE);
		getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.container_destination,poiDetailFragment,"poi_detail_fragment").commit();

	}

	@Override
	public void onChannelListSuccess(List<ChannelResponse> channelList, String message) {
		// Ignores results that arrive after detach, since renaming tabs needs a context.
		if (!isAdded()) return;

		updateTabNames();
		// Passing this fragment makes clicks in either page reach onDestinationClicked.
		destinationTab1.refreshData(this);
		destinationTab2.refreshData(this);
		// Destinations for every folder are fetched after each successful channel load.
		fetchDestinationsForAllFolders();
	}

	@Override
	public void onChannelListError(SXMTelematicsError sxmErrorResponse, String message) {
		// REFRESH_FINISH is ignored by onDestinationsUpdatedEvent, so an error does not trigger another
		// fetch.
		BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.REFRESH_FINISH));
	}

	@Override
	public void onDestinationClicked(final DestinationResponse destination, final int position) {

		AppAnalytics.trackActionWithAdditional(DESTINATIONS_DESTINATION_ADDRESS_BUTTON_PRESSED, destination.getName());

		// Hides the pager first; a RESULT_OK for code 11 in onActivityResult shows it again.
		setViewPagerVisibility(View.GONE);

		Fragment poiDetailFragment = POIDetailFragment.newInstance(destination, position);
		poiDetailFragment.setTargetFragment(this, POI_DETAIL_REQUEST_CODE);
		getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
				.replace(R.id.container_destination, poiDetailFragment, "poi_detail_fragment").commit();
	}

	@Override
	String getAnalyticName(){
		// Returns null when detached, since getString needs a context.
		if(isAdded()) {
			return getString(R.string.analytics_destinations);
		}
		return null;
	}

	@Override
	boolean isDefaultTrackingEnabled() {
		// Examples: newInstance() leaves arguments null, giving true once added;
		// newInstance(false) gives false; a missing key defaults to true.
		return isAdded()&&(getArguments()==null||getArguments().getBoolean("tracking_enabled", true));
	}

	private DestinationUIListener destinationUIListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement DestinationUIListener.
		if (context instanceof DestinationUIListener)
			destinationUIListener = (DestinationUIListener) context;
		else {
			throw new RuntimeException(context.toString()
					+ " must implement " + DestinationUIListener.class.getSimpleName());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the detached host is no longer held.
		destinationUIListener = null;
	}

	public void reloadInitialFragment() {
		if (!isAdded()) return;

		// Re-read from the account's current vehicle; tab 2's name uses it once
		// onChannelListSuccess calls updateTabNames.
		this.hasNavi = SXMAccount.getInstance().getCurrentVehicle().hasNavi();

		channelGetter.getChannelList();
		// Returns to the search view: pager hidden, indicators cleared and a new location fragment
		// loaded.
		setViewPagerVisibility(View.GONE);
		loadChildFragment();
	}

	@Subscribe
	public void onDestinationsUpdatedEvent(DestinationsUpdatedEvent event) {
		// REFRESH_START and REFRESH_FINISH are ignored; any other type fetches the channel list again.
		switch (event.getDestinationType()) {
			case DestinationEventType.REFRESH_FINISH:
			case DestinationEventType.REFRESH_START:
				break;
			default:
				channelGetter.getChannelList();
		}
	}

	/**
	 * This method is used to display the back button in the action bar
	 */
	public void showBackButton() {
		((AppActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public int getMaxDestinationLimit() {
		// Fixed at 6 for every vehicle and tab.
		return 6;
	}
}
