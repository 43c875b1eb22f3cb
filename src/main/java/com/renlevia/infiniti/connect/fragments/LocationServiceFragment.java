/*
 * Drives a map screen that combines point-of-interest search, locating the current vehicle, and
 * picking an address for a geofence alert. A typed keyword or a tapped category goes to the map
 * wrapper's searchByZoom; onZoomLocationForPOISearch, a GoogleMapsListener callback, takes the map
 * center and keyword and asks the search presenter for nearby addresses, which come back as a
 * resizable list and as map markers. Car finder requests go through the car finder presenter,
 * whose callbacks feed updateVehicleFinderState; that method holds the current
 * VehicleLocationState and drives the buttons, progress rings and message banner. When requestFrom
 * equals REQUEST_FROM_GEOFENCE, a secondary toolbar and instruction text appear, a long press
 * reverse geocodes a dropped pin, and chosen addresses go to the registered PoiAddressClick
 * listener. Device location needs granted permissions, an enabled GPS provider and the host
 * RemoteActivity's location client.
 */
package com.renlevia.infiniti.connect.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.apptentive.android.sdk.Apptentive;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.VehicleLocationState;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.poi.Distance;
import com.renlevia.connect.shared.model.entities.response.notification.preferences.NotificationData;
import com.renlevia.connect.shared.model.entities.response.poi.GeoAddress;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeLocation;
import com.renlevia.connect.shared.model.util.CarFinderInstance;
import com.renlevia.connect.shared.model.util.CarFinderStateHolder;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.carfinder.CarFinderLastLocationPresenter;
import com.renlevia.connect.shared.presenter.carfinder.CarFinderPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CarFinderContract;
import com.renlevia.connect.shared.presenter.mvpviews.CarFinderLastLocationContract;
import com.renlevia.connect.shared.presenter.mvpviews.ReverseGeocodeContract;
import com.renlevia.connect.shared.presenter.mvpviews.SearchPoiPresenterContract;
import com.renlevia.connect.shared.presenter.poi.ReverseGeocodePresenter;
import com.renlevia.connect.shared.presenter.poi.SearchPoiPresenterContractImpl;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.activities.RemoteActivity;
import com.renlevia.infiniti.connect.adapters.PoiBingCategoryAdapter;
import com.renlevia.infiniti.connect.adapters.PoiSearchAddressAdapter;
import com.renlevia.infiniti.connect.adapters.PoiSearchAddressNoResultAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.customviews.ProgressCircleLayout;
import com.renlevia.infiniti.connect.entities.VehicleChangedEvent;
import com.renlevia.infiniti.connect.entity.SuggestedPoi;
import com.renlevia.infiniti.connect.glide.GlideApp;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.GoogleApiLocationUpdateListener;
import com.renlevia.infiniti.connect.listeners.GoogleMapsListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.map.CarFinderCustomInfoWindow;
import com.renlevia.infiniti.connect.map.SXMGoogleMap;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.SendPOIToVehicleContract;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.CurrentLocation;
import com.renlevia.infiniti.connect.util.DividerItemDecoration;
import com.renlevia.infiniti.connect.util.InfoDialog;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.util.VehicleUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements several presenter view contracts, so presenters report results by calling methods on
 * this fragment. Most of those callbacks first check isAdded, because the views they touch may
 * already be gone.
 */
public class LocationServiceFragment extends AppFragment
		implements View.OnClickListener, GoogleMapsListener, PoiBingCategoryAdapter.OnItemClick,
		SearchPoiPresenterContract.View, PoiSearchAddressAdapter.OnPoiAddressClick, CarFinderContract.View,
		ReverseGeocodeContract.View, SendPOIToVehicleContract.View, View.OnTouchListener, CreateOrUpdateAlertCallback,
		GoogleApiLocationUpdateListener, CarFinderLastLocationContract.View {

	/**
	 * One request code serves both the runtime permission request and onActivityResult, so both
	 * results are recognized by this value.
	 */
	public static final int LOCATION_REQUEST_CODE = 201;

	/**
	 * Argument key for the request origin; onCreate copies it into requestFrom.
	 */
	public static final String PARAM = "param";

	public static final String TAG = LocationServiceFragment.class.getSimpleName();

	/**
	 * requestFrom is compared case-insensitively against this value to switch on geofence mode:
	 * secondary toolbar, instruction text, long-press pins and no send-to-car option.
	 */
	public static final String REQUEST_FROM_GEOFENCE = "request_from_geofence";

	/**
	 * Argument key read into startLastLocationRequest; onMapLoaded uses it to choose between a
	 * vehicle last-location status request and centering on the device.
	 */
	private static final String LAST_LOCATION_REQUEST = "LAST_LOCATION_REQUEST";

	/**
	 * Zoom level used whenever the camera moves to the device location or to defaultLocation.
	 */
	private static final int DEFAULT_ZOOM = 15;

	private static final String CAR_FOUND_SUCCESS = "car_found_success";

	private static final String CONFIRM_DIRECTIONS_DIALOG = "tag_directions_intent";

	/**
	 * 10 * 1000 = 10000 ms. It is both the interval of the location request and the wait before a
	 * found car's banner switches to the refresh label.
	 */
	private static final long DELAY_SET_REFRESH = 10 * 1000;

	private static final String POI_SENT_FAILED_DIALOG = "tag_poi_sent_failed_fragment";

	/**
	 * This and the following strings are action names sent to AppAnalytics when the matching
	 * control is used or map event happens.
	 */
	private static final String SEARCH_PRESSED = "DestinationsSearchButtonPressed";

	private static final String SHOPPING_PRESSED = "DestinationsShoppingCategoryPressed";

	private static final String GAS_PRESSED = "DestinationsGasCategoryPressed";

	private static final String RESTAURANT_PRESSED = "DestinationsRestaurantCategoryPressed";

	private static final String ATM_PRESSED = "DestinationsATMCategoryPressed";

	private static final String PHARMACY_PRESSED = "DestinationsPharmacyCategoryPressed";

	private static final String DESTINATIONS_USER_LOCATION_BUTTON_PRESSED = "DestinationsUserLocationButtonPressed";

	private static final String DESTINATIONS_CAR_LOCATION_BUTTON_PRESSED = "DestinationsCarLocationButtonPressed";

	private static final String DESTINATIONS_SEARCH_FIELD_CLEAR_BUTTON_PRESSED =
			"DestinationsSearchTextRemoved";

	private static final String DESTINATIONS_SEARCH_FIELD_CANCEL_BUTTON_PRESSED =
			"DestinationsSearchFieldCancelButtonPressed";

	private static final String SEARCH_LIST_MAXIMISED = "DestinationsListMaximize";

	private static final String SEARCH_LIST_MINIMISED = "DestinationsListMinimized";

	private static final String DESTINATIONS_MAP_VIEW_PRESSED = "DestinationsMapViewPressed";

	private static final String DESTINATIONS_POI_ADDRESS_SELECTED = "DestinationsSearchResultPressed";

	private static final String DESTINATIONS_CAR_FINDER_INFO_BUTTON_PRESSED =
			"DestinationsCarFinderInfoButtonPressed";

	private static final String DESTINATIONS_MAP_MOVED = "DestinationsMapMoved";

	private static final String ON_MAP_PIN_SELECTED = "DestinationsPinPressed";

	private static final String FIRST_MILE_BUTTON_PUSH = "FirstMileButtonPush";

	private static final String FIRST_MILE_SEND_LOCATION_TO_MAPS =
			"FirstMileSendLocationToMaps";

	private static final String FIRST_MILE_CANCEL_LOCATION_TO_MAPS =
			"FirstMileCancelLocationToMaps";


	/**
	 * Leaves out the tracking flag, so isDefaultTrackingEnabled falls back to true for fragments
	 * built here.
	 */
	public static LocationServiceFragment newInstance(String requestFrom, boolean isSearchActive) {
		LocationServiceFragment locationServiceFragment = new LocationServiceFragment();
		Bundle arguments = new Bundle();
		arguments.putString(PARAM, requestFrom);
		arguments.putBoolean(LAST_LOCATION_REQUEST, isSearchActive);
		locationServiceFragment.setArguments(arguments);
		return locationServiceFragment;
	}

	/**
	 * Stores trackingEnabled under the literal key that isDefaultTrackingEnabled reads with a
	 * default of true; false makes setUserVisibleHint call trackState itself.
	 */
	public static LocationServiceFragment newInstance(String requestFrom, boolean trackingEnabled,
			boolean isSearchActive) {
		LocationServiceFragment locationServiceFragment = new LocationServiceFragment();
		Bundle arguments = new Bundle();
		arguments.putString(PARAM, requestFrom);
		arguments.putBoolean("tracking_enabled", trackingEnabled);
		arguments.putBoolean(LAST_LOCATION_REQUEST, isSearchActive);
		locationServiceFragment.setArguments(arguments);
		return locationServiceFragment;
	}

	/**
	 * Cached across onCreateView calls so a returning fragment reuses its inflated views;
	 * onDestroyView clears it only when it had a parent.
	 */
	protected View rootView;

	/**
	 * Height of one result row; computeListHeight uses at most three rows, so the list is at most
	 * 270 dp tall.
	 */
	private static final int LIST_CELL_HEIGHT_DP = 90;

	/**
	 * Null until createLocationRequest runs; while null, startLocationUpdates still centers the
	 * camera but does not request periodic updates.
	 */
	private LocationRequest mLocationRequest;

	/**
	 * Whether the vehicle's last known location is requested once the map is loaded
	 */
	private boolean startLastLocationRequest;

	/**
	 * Origin of the request, e.g. geofence creation
	 */
	private String requestFrom;

	private ImageView btnCarLocation;

	private RelativeLayout floatingLayout;

	private TextView tvInsruction;

	private ProgressCircleLayout fabProgress;

	private ProgressCircleLayout progressFindDirections;

	/**
	 * Set when FINDING_DIRECTIONS is applied; cleared when ERROR paints the error background or
	 * when the directions dialog is shown.
	 */
	private boolean findDirectionsTriggered;

	// Google Map
	private SXMGoogleMap mSXMGoogleMap;

	private RemoteActivityUpdateUICallback remoteActivityCallback;

	/**
	 * Camera target used when the last-location task fails.
	 */
	private LatLng defaultLocation = new LatLng(35.94674, -86.85188);

	/**
	 * Taken from getActivity in onCreateView; most methods that need the host check it for null
	 * first.
	 */
	private RemoteActivity mActivity;

	/**
	 * Built once from mActivity in onCreateView; it serves both the last-location lookup and
	 * periodic updates.
	 */
	FusedLocationProviderClient mFusedLocationProviderClient;

	/**
	 * Map center set by onZoomLocationForPOISearch; performSearch returns without searching while
	 * it is null.
	 */
	private Location mCenterLocation;

	private RecyclerView rvSuggestedPoi;

	private ImageView ivClear;

	private EditText etPoiName;

	private TextView tvCancel;

	private LinearLayout llCarFinderMessageContainer;

	private TextView tvCarFinderMessage;

	private ImageView ivUp;

	private View vSlider;

	private ImageView ivDown;

	private RelativeLayout rlCarLocator;

	private ImageView btnCarDirections;

	private RelativeLayout rlCarDirections;

	private ImageView ivDemoCurrentLocation;

	private ImageView ivDemoMap;

	/**
	 * Becomes true after KNOWN or KNOWN_NOT_VISIBLE and false after ERROR or UNKNOWN. It is passed
	 * to the presenter on each find, and lets onMapViewChanged report KNOWN_NOT_VISIBLE only after
	 * a car has been found.
	 */
	private boolean isRefreshCarFinder = false;

	// Presenter
	private SearchPoiPresenterContractImpl searchPoiPresenter;

	private CarFinderPresenter carFinderPresenter;

	private CarFinderLastLocationPresenter lastLocationPresenter;

	private PoiSearchAddressAdapter poiSearchAddressAdapter;

	/**
	 *  POI Address which comes as a response from search POI call
	 */
	private final List<POIAddress> poiAddressList = new ArrayList<>();

	/**
	 * Last state applied by updateVehicleFinderState; onConfigurationChanged uses it to re-set the
	 * banner text in the new locale.
	 */
	private VehicleLocationState vehicleLocationState;

	private PoiBingCategoryAdapter poiBingCategoryAdapter;

	/**
	 * Index into search_category_values_array of the tapped category; -1 means none, so
	 * onConfigurationChanged leaves the search text alone.
	 */
	private int selectedPoiPosition = -1;

	/**
	 * Taken from the map wrapper so the same instance is used when requesting and removing
	 * updates.
	 */
	private LocationCallback mLocationCallback;

	/**
	 * When true, a KNOWN state waits DELAY_SET_REFRESH before showing the refresh label and
	 * re-enabling buttons. The delayed task sets it false; a new locate while refresh is shown
	 * sets it true again.
	 */
	private boolean addFoundCarDelay = true;

	private PoiAddressClick onPoiAddressClickListener;

	private POIAddress selectedPOIAddress;


	/**
	 * Rebuilds the location request before starting updates, so periodic updates run as well as
	 * the one-shot camera move.
	 */
	@Override
	public void loadDeviceLocation() {
		getCurrentLocation();
	}

	/**
	 * Arguments are read before initPresenter, but presenter setup does not use them; views are
	 * not built yet.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			requestFrom = getArguments().getString(PARAM);
			startLastLocationRequest = getArguments().getBoolean(LAST_LOCATION_REQUEST);
		}
		initPresenter();
	}

	/**
	 * Initializes the POI search, car finder and last location presenters
	 */
	private void initPresenter() {
		// The search presenter needs no vehicle. The two car finder presenters are keyed by the
		// current vehicle's VIN; without a vehicle they keep their previous values, which are null
		// on the first call.
		searchPoiPresenter = new SearchPoiPresenterContractImpl(this);
		if (SXMAccount.getInstance().getCurrentVehicle() != null) {
			carFinderPresenter =
					new CarFinderPresenter(this, this,
							SXMAccount.getInstance().getCurrentVehicle().getVin());
			lastLocationPresenter =
					new CarFinderLastLocationPresenter(this,
							SXMAccount.getInstance().getCurrentVehicle().getVin(), this);
		} else {
			Log.e(TAG, "Failed to initialise Car finder presenter");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// On the first call everything is built. On later calls the cached view is returned, and
		// only the category click listener is set again because onDestroyView removed it.
		if (rootView == null) {
			// Inflate the layout for this fragment
			rootView = inflateRootView(inflater, container);
			// Demo views are looked up before initUI, which ends with loadDemoMap and uses them;
			// initListeners comes after initUI because it needs etPoiName, ivClear and tvCancel.
			initDemoModeMap(rootView);
			initUI(rootView);
			initListeners();
			// The host is cast to RemoteActivity; its location API client and listener are needed
			// later by getApiClient and getLocationListener.
			if (mActivity == null) {
				mActivity = (RemoteActivity) getActivity();
				if (mActivity != null) {
					mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
				}
			}
		} else {
			poiBingCategoryAdapter.setOnItemClick(this);
		}
		return rootView;
	}

	private void initDemoModeMap(View rootView) {
		ivDemoCurrentLocation = rootView.findViewById(R.id.iv_static_current_location);
		ivDemoMap = rootView.findViewById(R.id.iv_static_map);
	}

	protected View inflateRootView(final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.fragment_location, container, false);
	}

	@Override
	public void onDestroyView() {
		// rootView is nulled only after it is removed from a parent, which makes the next
		// onCreateView build a fresh view; both drag flags are reset so the list maximise and
		// minimise events can fire again.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
			rootView = null;
		}
		poiBingCategoryAdapter.removeOnItemClick();
		isDragMinimiseEventFired = false;
		isDragMaximiseEventFired = false;
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement RemoteActivityUpdateUICallback; initToolbar calls it in geofence
		// mode, and a host that does not implement it fails here with a message naming the
		// interface.
		try {
			this.remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() +
					" must implement " + RemoteActivityUpdateUICallback.class.getSimpleName());
		}
	}

	/**
	 * Callbacks are dropped and location updates removed so nothing reaches a detached fragment.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		remoteActivityCallback = null;
		onPoiAddressClickListener = null;
		stopLocationUpdates();
	}

	/**
	 * Views are reused across configuration changes, so every localized string is set again here
	 * from the current resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		tvCancel.setText(R.string.label_cancel);
		etPoiName.setHint(getString(R.string.search));
		// The category label comes back from the array by its stored index, for example position 2
		// gives keys[2] in the new language.
		String[] keys = getResources().getStringArray(R.array.search_category_values_array);
		if (selectedPoiPosition >= 0) {
			etPoiName.setText(keys[selectedPoiPosition]);
		}
		poiBingCategoryAdapter.setSuggestedPoiList();
		if (vehicleLocationState != null) {
			switch (vehicleLocationState) {
				case FINDING:
					tvCarFinderMessage.setText(getString(R.string.finding_car));
					break;
				case CONNECTING:
					tvCarFinderMessage.setText(getString(R.string.js_please_wait));
					break;
				case KNOWN:
					// While the found-car delay is pending the banner still reads found_your_car;
					// after it, it reads refresh.
					if (addFoundCarDelay) {
						tvCarFinderMessage.setText(getString(R.string.found_your_car));
					} else {
						tvCarFinderMessage.setText(getString(R.string.refresh));
					}
					break;
				case ERROR:
					tvCarFinderMessage.setText(getString(R.string.cant_find_car));
					break;
				default:
					tvCarFinderMessage.setText(getString(R.string.parked_car_finder_info_label));
					break;
			}
		} else {
			tvCarFinderMessage.setText(getString(R.string.parked_car_finder_info_label));
		}
		// In geofence mode the secondary toolbar is shown again and its title re-read, and the
		// instruction switches to the select-address text.
		if (requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE)) {
			if (rootView != null) {
				View view = rootView.findViewById(R.id.create_geofence_alert_secondary_toolbar);
				view.setVisibility(View.VISIBLE);
				initToolbar(rootView);
			}
			setInstruction(getString(R.string.poi_insruction_to_select_address));
		}

		Resources resources = getResources();
		// Category rows are redrawn only when Utility.isValidLocale accepts the resources.
		if (poiBingCategoryAdapter != null && Utility.isValidLocale(resources)) {
			poiBingCategoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Initialize UI elements
	 */
	protected void initUI(final View rootView) {

		// The secondary toolbar is in the layout for every caller but shown only in geofence mode.
		View secondaryToolbar = rootView.findViewById(R.id.create_geofence_alert_secondary_toolbar);
		if (requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE)) {
			secondaryToolbar.setVisibility(View.VISIBLE);
			initToolbar(rootView);
		}

		View btnInfo = rootView.findViewById(com.nissan.infinitiintouchservice.R.id.iv_info_btn_car_finder);
		// Info, user location, car location and door-to-door buttons all share onClick, which
		// tells them apart by view id.
		InstrumentationCallbacks.setOnClickListenerCalled(btnInfo, this);

		ImageView btnCurrentLocation = rootView.findViewById(com.nissan.infinitiintouchservice.R.id.btn_user_location);
		btnCarLocation = rootView.findViewById(R.id.btn_car_location);

		InstrumentationCallbacks.setOnClickListenerCalled(btnCurrentLocation, this);
		InstrumentationCallbacks.setOnClickListenerCalled(btnCarLocation, this);

		btnCarDirections = rootView.findViewById(com.nissan.infinitiintouchservice.R.id.btn_door_to_door);
		InstrumentationCallbacks.setOnClickListenerCalled(btnCarDirections, this);

		floatingLayout = rootView.findViewById(R.id.progress_fab);
		tvInsruction = rootView.findViewById(R.id.tv_search_instruction);
		// The tap-and-search instruction is set first; outside geofence mode the instruction view
		// is collapsed to zero height, and setInstruction only shows text in geofence mode.
		setInstruction(getString(R.string.poi_instruction_to_tap_and_search));
		if (!this.requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE)) {

			tvInsruction.setHeight(0);
		}
		fabProgress = rootView.findViewById(com.nissan.infinitiintouchservice.R.id.fabProgressCircle);
		progressFindDirections = rootView.findViewById(com.nissan.infinitiintouchservice.R.id.btn_door_to_door_progress);
		findDirectionsTriggered = false;

		// SET UP GOOGLE MAPS
		SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().
				findFragmentById(R.id.new_map_view);

		// The wrapper is given this fragment as its GoogleMapsListener, so map events come back
		// through onMapLoaded, onMapClick, onLongPressed and the other overrides.
		mSXMGoogleMap = new SXMGoogleMap(supportMapFragment, this);

		mSXMGoogleMap.setCustomInfoWindow(new CarFinderCustomInfoWindow(getContext()));

		// The callback comes from the wrapper so periodic location results go to the map rather
		// than to this fragment.
		mLocationCallback = mSXMGoogleMap.getLocationCallback();

		// get recycler view ref
		rvSuggestedPoi = rootView.findViewById(R.id.rv_pre_suggested_poi);
		// The list starts with the category adapter; search results later swap in
		// PoiSearchAddressAdapter or the no-result adapter, and resetSuggestedLocation swaps the
		// categories back.
		rvSuggestedPoi.setLayoutManager(new LinearLayoutManager(getContext()));
		rvSuggestedPoi.addItemDecoration(new DividerItemDecoration(ContextCompat.
				getDrawable(getContext(), R.drawable.line_divider), false,
				false));

		// on loading of the screen suggested list will be shown
		poiBingCategoryAdapter = new PoiBingCategoryAdapter(getContext());
		poiBingCategoryAdapter.setSuggestedPoiList();
		poiBingCategoryAdapter.setOnItemClick(this);
		rvSuggestedPoi.setAdapter(poiBingCategoryAdapter);

		etPoiName = rootView.findViewById(R.id.et_poi_name);

		InputFilter filter = (source, start, end, dest, dstart, dend) ->
				SetLocaleUtil.filterForMexico(source, start, end, dest,
						dstart, dend, "US");

		ivClear = rootView.findViewById(R.id.iv_clear);
		tvCancel = rootView.findViewById(R.id.tv_cancel);

		tvCarFinderMessage = rootView.findViewById(com.nissan.infinitiintouchservice.R.id.tv_car_finder_msg);
		llCarFinderMessageContainer =
				rootView.findViewById(R.id.ll_car_finder_message_container);

		ivDown = rootView.findViewById(R.id.iv_down);
		ivUp = rootView.findViewById(R.id.iv_up);
		vSlider = rootView.findViewById(R.id.rl_slider);

		// Drags on the slider reach onTouch, which resizes the result list.
		vSlider.setOnTouchListener(this);

		rlCarLocator = rootView.findViewById(com.nissan.infinitiintouchservice.R.id.parent_car_locator);
		rlCarDirections = rootView.findViewById(
				com.nissan.infinitiintouchservice.R.id.btn_door_to_door_location_progress_container);

		// The parked banner text is set before loadDemoMap so demo mode starts with the default
		// message.
		setParkCarFinderMessage();
		loadDemoMap();
	}


	/**
	 * Shows the car finder controls when the current vehicle supports vehicle location
	 */
	public void locationFinderFunctionality() {
		// Returns quietly when there is no account instance or no current vehicle.
		SXMAccount instance = SXMAccount.getInstance();
		if (instance == null) {
			return;
		}

		if (instance.getCurrentVehicle() == null) {
			return;
		}

		// Only a vehicle with an active locator restores its saved finder state and shows the
		// locator controls; others hide them with GONE.
		boolean isVehicleFinderCapable =
				SXMAccount.getInstance().getCurrentVehicle().isVehicleLocatorActive();
		if (isVehicleFinderCapable) {
			setupCarFinderState();
		}
		rlCarLocator.setVisibility(isVehicleFinderCapable ? View.VISIBLE : View.GONE);

		// Long press on the map is turned off once this runs, whatever the vehicle supports.
		disableLongPressOnMap();
	}

	private void disableLongPressOnMap() {
		mSXMGoogleMap.disableLongPressOnMap();
	}

	/**
	 * Sets proper message on car finder parked state
	 */
	public void setParkCarFinderMessage() {
		// The banner is shown and given the parked text, then hidden again in geofence mode.
		llCarFinderMessageContainer.setVisibility(View.VISIBLE);
		tvCarFinderMessage.setText(getContext().
				getString(R.string.parked_car_finder_info_label));
		if (requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE)) {
			llCarFinderMessageContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * handles the listener event
	 */
	protected void initListeners() {
		// On focus, demo mode fills in the demo search text. List and cancel button follow focus
		// only while the category adapter is in the list, so losing focus does not hide search
		// results; the floating buttons hide while the field has focus.
		InstrumentationCallbacks.setOnFocusChangeListenerCalled(etPoiName, new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocused) {
				if (hasFocused && SXMTelematicsApplication.isApplicationInDemoMode()) {
					etPoiName.setText(getString(R.string.demo_search_string));
				}
				if (rvSuggestedPoi.getAdapter() instanceof PoiBingCategoryAdapter) {
					handleListVisibility(hasFocused ? View.VISIBLE : View.GONE);
					handleCancelVisibility(hasFocused ? View.VISIBLE : View.GONE);
				}

				setFobVisibility(hasFocused);
			}

		});

		this.etPoiName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
				// The clear icon follows whether there is text; any text shows the list and cancel
				// button, but emptying the field does not hide them.
				ivClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
				if (editable.length() > 0) {
					handleListVisibility(View.VISIBLE);
					handleCancelVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
				// Not applicable
			}

			@Override
			public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
				// Not applicable
			}
		});

		this.etPoiName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
				// The analytics event is sent for every editor action. A connectivity status of 0
				// shows the settings dialog and returns false so the system handles the key.
				AppAnalytics.trackAction(SEARCH_PRESSED);
				if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
					// No Wifi/data connection attempt
					SxmDialogUtil.showSettingsDialog(getActivity(),
							getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
					return false;
				}
				// Only IME_ACTION_SEARCH is consumed. In demo mode it just shows the not-available
				// error; otherwise empty trimmed text acts like cancel and any other text starts a
				// zoom search, with list and slider hidden first.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					if (SXMTelematicsApplication.isApplicationInDemoMode()) {
						if (mActivity != null) {
							mActivity.showFeatureNotAvailableInDemoError();
						}
					} else {
						String poiName = etPoiName.getText().toString().trim();
						handleListVisibility(View.GONE);
						handleSliderVisibility(View.GONE);
						if (TextUtils.isEmpty(poiName)) {
							handleCancel();
						} else {
							searchByZoomLocation(poiName);
						}
					}
					return true;
				}
				return false;
			}
		});

		InstrumentationCallbacks.setOnClickListenerCalled(ivClear, this);
		InstrumentationCallbacks.setOnClickListenerCalled(tvCancel, this);
	}

	/**
	 * Reached through onZoomLocationForPOISearch. Results come back to onPOISearchSuccess,
	 * onPOISearchFailure or showEmptyPoiSearchError.
	 */
	private void performSearch(String query) {
		AppAnalytics.trackActionWithAdditional(SEARCH_PRESSED, query);

		// Without a map center there is nothing to search around, so it returns before validating
		// the text.
		if (null == mCenterLocation) {
			return;
		}
		String poiName = query;

		if (TextUtils.isEmpty(poiName)) {
			showPoiNameError();
			return;
		}

		if (mActivity != null) {
			Utils.hideKeyboard(mActivity.getCurrentFocus());
		}

		searchPoiPresenter.getAddress(mCenterLocation, poiName);
	}

	/**
	 * Every button wired in initUI and initListeners ends here and is told apart by view id; each
	 * branch sends its analytics event before acting.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case com.nissan.infinitiintouchservice.R.id.btn_user_location:
				if (SXMTelematicsApplication.isApplicationInDemoMode()) {
					if (mActivity != null) {
						mActivity.showFeatureNotAvailableInDemoError();
					}
				} else {
					AppAnalytics.trackAction(DESTINATIONS_USER_LOCATION_BUTTON_PRESSED);
					// isLocationsEnabled may start a permission request or show the GPS dialog and
					// return false; updates start only when both permission and GPS are in place.
					if (isLocationsEnabled()) {
						startLocationUpdates();
					}
				}
				break;
			case R.id.btn_car_location:
				AppAnalytics.trackAction(DESTINATIONS_CAR_LOCATION_BUTTON_PRESSED);
				getCarLocation();
				break;
			case R.id.iv_clear:
				AppAnalytics.trackAction(DESTINATIONS_SEARCH_FIELD_CLEAR_BUTTON_PRESSED);
				// Clearing resets the remembered category and puts the category list back; demo
				// mode also makes the list visible.
				etPoiName.setText("");
				selectedPoiPosition = -1;
				resetSuggestedLocation();

				if (SXMTelematicsApplication.isApplicationInDemoMode()) {
					handleListVisibility(View.VISIBLE);
				}
				break;
			case com.nissan.infinitiintouchservice.R.id.btn_door_to_door:
				AppAnalytics.trackAction(FIRST_MILE_BUTTON_PUSH);
				getDirectionsCarLocation();
				break;
			case com.nissan.infinitiintouchservice.R.id.iv_info_btn_car_finder:
				AppAnalytics.trackAction(DESTINATIONS_CAR_FINDER_INFO_BUTTON_PRESSED);
				launchInfoDialog();
				break;
			case R.id.tv_cancel:
				AppAnalytics.trackAction(DESTINATIONS_SEARCH_FIELD_CANCEL_BUTTON_PRESSED);
				handleCancel();
				break;
			// A click on the map view closes the list the same way a map tap does.
			case R.id.map_view:
				AppAnalytics.trackAction(DESTINATIONS_MAP_VIEW_PRESSED);
				closeAddressList();
				break;
			default:
				break;
		}
	}

	/**
	 * Called for a CAR_FINDER_DIRECTIONS reverse geocode. It hides the directions progress,
	 * re-enables both buttons, places the car marker, moves to KNOWN and asks whether to open
	 * walking directions.
	 */
	public void showDirectionsDoorToDoor(final ReverseGeocodeData dataDirections) {
		progressFindDirections.hide();
		btnCarDirections.setEnabled(true);
		btnCarLocation.setEnabled(true);
		loadCarLocationWithGeoCode(dataDirections);
		updateVehicleFinderState(VehicleLocationState.KNOWN);
		findDirectionsTriggered = false;
		SXMDialog.Builder dialogBuilder = new SXMDialog.Builder(getString(R.string.door_to_door_text), true);
		dialogBuilder.positiveButtonText(getString(android.R.string.ok));
		dialogBuilder.negativeButtonText(getString(R.string.label_cancel));
		dialogBuilder.dialogActionListener(new DialogActionListener() {
			@Override
			public void onPositiveButtonClicked() {
				AppAnalytics.trackAction(FIRST_MILE_SEND_LOCATION_TO_MAPS);

				// The car's latitude and longitude, joined by a comma, become the destination of a
				// maps URI in walking mode, which is opened with ACTION_VIEW.
				String nativeMapUri = "http://maps.google.com/maps?daddr="
						+ dataDirections.getLocation().getLatitude()
						+ ',' + dataDirections.getLocation().getLongitude()
						+ "&mode=walking&dirflg=w";

				Intent directionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeMapUri));
				startActivity(directionsIntent);
			}

			@Override
			public void onNegativeButtonClicked() {
				AppAnalytics.trackAction(FIRST_MILE_CANCEL_LOCATION_TO_MAPS);
			}
		});

		dialogBuilder.build(getActivity(), CONFIRM_DIRECTIONS_DIALOG);
	}


	/**
	 * Y of the last ACTION_DOWN inside the slider; each move measures its change from this point.
	 */
	private float lastYPos;

	@Override
	public boolean onTouch(final View v, final MotionEvent motionEvent) {
		// Only the slider is handled; touches on other views return false.
		if (v.getId() == R.id.rl_slider) {
			return handleSlideAnimation(v, motionEvent);
		}
		return false;
	}

	private void launchInfoDialog() {
		InfoDialog.newInstance(4).show(getFragmentManager(), "INFO_DIALOG");
	}

	/**
	 * Resizes the result list by dragging the slider. ACTION_MOVE takes the slider's Y plus the
	 * change since the down event as the new list height, bounded by maxYSlide = map height -
	 * slider height - 50. For a 1000 px map and a 60 px slider the bound is 890: a height of 5 or
	 * less pins the list at 5 and hides the up arrow, 890 or more pins it at 890 and hides the
	 * down arrow, and anything between is used as is with both arrows shown. Every action returns
	 * true, so the slider consumes all its touches.
	 */
	private boolean handleSlideAnimation(View v, MotionEvent motionEvent) {
		switch (motionEvent.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:
				lastYPos = motionEvent.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float changedY = motionEvent.getY();
				float newYPosition = v.getY() + (changedY - lastYPos);
				float maxYSlide = mSXMGoogleMap.getSupportMapFragment().getView().getHeight() - v.getHeight() - 50;
				boolean isCloseRequest = newYPosition >= maxYSlide;
				boolean isInvalidRequest = newYPosition <= 5f;
				if (isInvalidRequest) {
					// the slider is taken to the minimum it can go up
					ViewGroup.LayoutParams layoutParams = rvSuggestedPoi.getLayoutParams();
					layoutParams.height = (int)5f;
					rvSuggestedPoi.setLayoutParams(layoutParams);
					handleUpArrowVisibility(View.INVISIBLE);
				} else if (isCloseRequest) {
					// the slider is taken to the maximum it can go down
					ViewGroup.LayoutParams layoutParams = rvSuggestedPoi.getLayoutParams();
					layoutParams.height = (int)maxYSlide;
					rvSuggestedPoi.setLayoutParams(layoutParams);
					handleDownArrowVisibility(View.INVISIBLE);
				} else {
					ViewGroup.LayoutParams layoutParams = rvSuggestedPoi.getLayoutParams();
					layoutParams.height = (int)newYPosition;
					rvSuggestedPoi.setLayoutParams(layoutParams);
					handleUpArrowVisibility(View.VISIBLE);
					handleDownArrowVisibility(View.VISIBLE);
				}
				break;
			default: return true;
		}

		return true;
	}


	/**
	 * Demo mode skips the network check. If the banner shows refresh, the found-car delay is armed
	 * again, the state moves to CONNECTING and the presenter is asked to find the car with the
	 * refresh flag and an empty string argument.
	 */
	private void getCarLocation() {
		if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
			SxmDialogUtil.showSettingsDialog(getActivity(),
					getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
			return;
		}

		if (tvCarFinderMessage.getText().toString().equalsIgnoreCase(getString(R.string.refresh)) &&
				llCarFinderMessageContainer.getVisibility() == View.VISIBLE) {
			addFoundCarDelay = true;
		}
		if (carFinderPresenter != null) {
			// Car finder is triggered.
			updateVehicleFinderState(VehicleLocationState.CONNECTING);
			carFinderPresenter.findCarWithPIN(isRefreshCarFinder, "");
		} else {
			Log.e(TAG, "Failed to initialise Car finder presenter");
		}
	}


	/**
	 * Same guards as getCarLocation, but the state moves to FIND_DIRECTIONS and the presenter's
	 * directions request is used; its reverse geocode ends in showDirectionsDoorToDoor.
	 */
	private void getDirectionsCarLocation() {
		if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
			SxmDialogUtil.showSettingsDialog(getActivity(),
					getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
			return;
		}

		if (tvCarFinderMessage.getText().toString().equalsIgnoreCase(getString(R.string.refresh)) &&
				llCarFinderMessageContainer.getVisibility() == View.VISIBLE) {
			addFoundCarDelay = true;
		}
		if (carFinderPresenter != null) {
			// Car finder is triggered.
			updateVehicleFinderState(VehicleLocationState.FIND_DIRECTIONS);
			carFinderPresenter.findCarWithPINDirections(isRefreshCarFinder, "");
		} else {
			Log.e(TAG, "Failed to initialise Car finder presenter");
		}
	}

	/**
	 * Method to handle cancel action on search box
	 * Clears any stored text and hides POI list
	 */
	private void handleCancel() {
		// Resets the whole search: text, category index and field error, hides cancel and list,
		// restores the category adapter, drops focus and keyboard, shows the floating buttons,
		// clears markers and restarts location updates. onVehicleChangedEvent reaches this through
		// a cancel click.
		etPoiName.setText("");
		selectedPoiPosition = -1;
		etPoiName.setError(null);
		handleCancelVisibility(View.GONE);
		handleListVisibility(View.GONE);
		resetSuggestedLocation();
		resetSearchBarFocus();
		setFobVisibility(true);
		removeMarkers();
		startLocationUpdates();

	}

	/**
	 * Resets the instruction and clears every overlay on the map, including the car marker, not
	 * only search markers.
	 */
	private void removeMarkers() {
		setInstruction(getString(R.string.poi_instruction_to_tap_and_search));
		if (mSXMGoogleMap.getGoogleMap() != null) {
			mSXMGoogleMap.getGoogleMap().clear();
		}
	}

	/**
	 * With results shown, the list collapses to a 1 px strip. With categories shown and visible,
	 * the search state is reset without clearing markers or restarting location.
	 */
	private void closeAddressList() {
		setMarginToSlider(0, 0, 0, 0);
		RecyclerView.Adapter adapter = rvSuggestedPoi.getAdapter();
		if (adapter instanceof PoiSearchAddressAdapter) {
			handleSlide(SliderStatus.CLOSE);
		} else if (adapter instanceof PoiBingCategoryAdapter) {
			if (rvSuggestedPoi.getVisibility() == View.VISIBLE) {
				handleCancelVisibility(View.GONE);
				handleListVisibility(View.GONE);
				resetSuggestedLocation();
				resetSearchBarFocus();
				setFobVisibility(true);
			}
		}
	}

	/**
	 * True only when fine location is granted and GPS is on, or on systems below API 23; see
	 * requestLocationPermissions.
	 */
	public boolean isLocationsEnabled() {
		return requestLocationPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Method to get current location of device
	 */
	private void getCurrentLocation() {
		// The request must exist before startLocationUpdates, otherwise only the one-shot camera
		// move happens.
		createLocationRequest();
		startLocationUpdates();
	}

	/**
	 * Returns until the map is ready, clears markers, then asks asynchronously for the last known
	 * location with the listener tied to the activity. A successful null result leaves the camera
	 * where it is; a failed task moves it to defaultLocation at DEFAULT_ZOOM.
	 */
	private void getDeviceLocation() {
		/*
		 * Get the best and most recent location of the device, which may be null in rare
		 * cases when a location is not available.
		 */
		if (mSXMGoogleMap.getGoogleMap() == null) {
			return;
		}
		try {
			removeMarkers();
			Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
			locationResult.addOnCompleteListener(mActivity, task -> {
				if (task.isSuccessful()) {
					// Set the map's camera position to the current location of the device.
					Location location = task.getResult();
					if (location != null) {
						mSXMGoogleMap.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()),
								DEFAULT_ZOOM);
					}
				} else {
					mSXMGoogleMap.moveCamera(defaultLocation, DEFAULT_ZOOM);
				}
			});
		} catch (SecurityException e) {
			Log.e("Exception: %s", e.getMessage());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Demo mode's static map is applied again each time the fragment resumes.
		loadDemoMap();
	}

	private void createLocationRequest() {
		// High accuracy, updates only after 50 m of movement, every 10 s and at most every 5 s.
		mLocationRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
				.setSmallestDisplacement(50)
				.setInterval(DELAY_SET_REFRESH)
				.setFastestInterval(5000);
	}

	private void startLocationUpdates() {

		// Needs an added fragment, a host activity and a loaded map.
		if (!isAdded() || mActivity == null || mSXMGoogleMap.getGoogleMap() == null) {
			return;
		}

		// From API 23 both location permissions and an enabled GPS provider are required
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				(ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED ||
						ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
								!= PackageManager.PERMISSION_GRANTED || !checkIfGPSEnabled())) {
			return;
		}
		// The blue device dot is shown but the map's built-in location button is hidden; the
		// fragment's own button starts updates.
		mSXMGoogleMap.getGoogleMap().setMyLocationEnabled(true);
		mSXMGoogleMap.getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);
		getDeviceLocation();


		// Periodic updates need the request plus the host's API client and listener. A connected
		// client requests them at once; otherwise the client reconnects, and onConnected, when
		// delivered here, calls this method again.
		if (mLocationRequest != null && getApiClient() != null && getLocationListener() != null) {
			if (getApiClient().isConnected()) {
				mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
			} else {
				getApiClient().reconnect();
			}
		}
	}

	/**
	 * Any exception from removing updates is logged and swallowed, so onDetach carries on.
	 */
	private void stopLocationUpdates() {
		try {
			if (getApiClient() != null && getLocationListener() != null) {
				mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
			}
		} catch (Exception e) {
			Log.i(TAG, "stopLocationUpdates: exception");
		}

	}

	/**
	 * False when the host activity or the location manager is missing.
	 */
	private boolean checkIfGPSEnabled() {
		boolean isEnabled = false;
		LocationManager locationManager;
		if (mActivity != null) {
			locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {
				isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
		}
		return isEnabled;
	}

	@Override
	public void onMapLoaded(GoogleMap googleMap) {
		// With a last-location request the vehicle's last location status is asked for, except in
		// demo mode, and the camera is not moved to the device; otherwise device location starts.
		if (startLastLocationRequest) {
			if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
				lastLocationPresenter.requestLastLocationStatus();
			}
		} else {
			getCurrentLocation();
		}
	}

	@Override
	public void onMapSelectedLocationDetail(LatLng latLng) {
		AppAnalytics.trackAction(ON_MAP_PIN_SELECTED);
		try {
			// Matches the tapped marker to a result by comparing coordinates as strings. Each
			// match, duplicates included, is handled like a list click at position 0; exceptions
			// are printed.
			if (CollectionUtil.isNotEmpty(poiAddressList)) {
				for (POIAddress address : poiAddressList) {
					String lat = String.valueOf(address.getGeoAddress().getCoordinate().getLatitude());
					String longr = String.valueOf(address.getGeoAddress().getCoordinate().getLongitude());
					if (latLng != null && lat.equalsIgnoreCase(String.valueOf(latLng.latitude)) &&
							longr.equalsIgnoreCase(String.valueOf(latLng.longitude))) {
						onPoiAddressClick(address, 0);
					}
				}
			}
		} catch (Exception e) {
			Print.printStackTrace(e);
		}
	}

	@Override
	public void onZoomLocationForPOISearch(LatLng latLng, String searchStringKeyword) {
		// Demo mode skips the network check. The supplied point becomes mCenterLocation before
		// performSearch, which needs it.
		if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
			SxmDialogUtil.showSettingsDialog(getActivity(),
					getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
			return;
		}

		Location location = new Location("");
		location.setLatitude(latLng.latitude);
		location.setLongitude(latLng.longitude);
		mCenterLocation = location;
		performSearch(searchStringKeyword);
	}

	@Override
	public void onLongPressed(LatLng latLng) {
		// Only geofence mode handles long presses: it starts a reverse geocode for the point and
		// draws the pin at once, without waiting for the address.
		if (this.requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE)) {
			if (latLng != null) {
				mapDropPinAddressToPOIAddress(latLng);
				List<LatLng> locations = new ArrayList<>(1);
				locations.add(latLng);
				Drawable currentLocationSelectedDrawable = getResources().
						getDrawable(R.drawable.ic_location_detail_selected);
				mSXMGoogleMap.addCustomMarkers(locations, currentLocationSelectedDrawable);
			}
		}
	}

	@Override
	public void onMapViewChanged(boolean isVisible) {
		// Camera moved
		AppAnalytics.trackAction(DESTINATIONS_MAP_MOVED);

		// A visible camera result sets KNOWN. A hidden one sets KNOWN_NOT_VISIBLE only once a car
		// has been found, shown by isRefreshCarFinder.
		if (mActivity != null) {
			if (isAdded() && (isRefreshCarFinder || isVisible)) {
				updateVehicleFinderState(isVisible ?
						VehicleLocationState.KNOWN : VehicleLocationState.KNOWN_NOT_VISIBLE);
			}
		}
	}

	@Override
	public void onMapClick() {
		// A map tap closes or collapses the list through closeAddressList.
		closeAddressList();
	}

	/**
	 * Starts a reverse geocode for the dropped pin location
	 *
	 * @param latLng latitude and longitude value of drop pin
	 */
	private void mapDropPinAddressToPOIAddress(LatLng latLng) {
		// A new presenter is created per drop with type DROP_PIN, so its success returns through
		// onReverseGeocodeSuccess to handleDropPinReverseGeoResponse. The request location uses
		// the degree sign as its unit and is keyed by the current VIN; exceptions are printed.
		try {
			if (latLng != null) {
				com.renlevia.connect.shared.model.entities.requests.poi.Location location = new
						com.renlevia.connect.shared.model.entities.requests.poi.Location();
				location.setLatitude(latLng.latitude);
				location.setLongitude(latLng.longitude);
				location.setLatlongUOM("\u00b0");
				ReverseGeocodePresenter reverseGeocodePresenter = new
						ReverseGeocodePresenter(this, RemoteServiceType.DROP_PIN);
				reverseGeocodePresenter.
						initiateReverseGeocode(SXMAccount.getInstance().getCurrentVehicle().
						getVin(), location, null);
			} else {
				emptyCoordinateError(RemoteServiceType.DROP_PIN);
			}
		} catch (Exception e) {
			Print.printStackTrace(e);
		}
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// Restarts updates once the location client connects, which completes the reconnect branch
		// of startLocationUpdates.
		startLocationUpdates();
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Each location the client reports is stored in the CurrentLocation singleton.
		CurrentLocation.getInstance().setLocation(location);
	}


	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// After returning from location settings, an enabled GPS disables the car button and
		// restarts device location; otherwise a toast reports that location is off.
		if (requestCode == LOCATION_REQUEST_CODE) {
			if (checkIfGPSEnabled()) {
				btnCarLocation.setEnabled(false);
				getCurrentLocation();
			} else {
				if (mActivity != null) {
					Toast.makeText(mActivity,
							getString(R.string.location_not_enabled), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public Context getViewContext() {
		return getContext();
	}

	@Override
	public void onPOISearchSuccess(List<POIAddress> poiAddresses, String zoomingPinText) {
		// Earlier results, the selected address and all markers are cleared before the new list is
		// read, so an empty response leaves an empty list and no markers.
		if (!this.isAdded()) {
			return;
		}

		poiAddressList.clear();
		setSelectedPOIAddress(null);
		removeMarkers();
		if (CollectionUtil.isNotEmpty(poiAddresses)) {
			setFobVisibility(false);
			setInstruction(getString(R.string.poi_insruction_to_select_address));
			// setDistances fills poiAddressList, which the adapter below shows; the list height is
			// set from the result count.
			setDistances(poiAddresses);
			handleSliderVisibility(View.VISIBLE);
			handleListVisibility(View.VISIBLE);
			handleDownArrowVisibility(View.VISIBLE);
			handleUpArrowVisibility(View.VISIBLE);
			computeListHeight(poiAddresses);
			// The send-to-car option is offered outside geofence mode only.
			boolean showSendToCar = !requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE);
			poiSearchAddressAdapter = new PoiSearchAddressAdapter(poiAddressList, showSendToCar);
			poiSearchAddressAdapter.setOnPoiAddressClick(this);
			rvSuggestedPoi.setAdapter(poiSearchAddressAdapter);
			// One marker per result, placed at its coordinate with the selected-location icon.
			List<LatLng> locations = new ArrayList<>(poiAddresses.size());
			for (POIAddress poiAddress : poiAddresses) {
				locations.add(new LatLng(poiAddress.getGeoAddress().getCoordinate()
						.getLatitude(), poiAddress.getGeoAddress().getCoordinate().getLongitude()));
			}
			Drawable currentLocationSelectedDrawable = getResources().
					getDrawable(R.drawable.ic_location_detail_selected);
			mSXMGoogleMap.addCustomMarkers(locations, currentLocationSelectedDrawable);
		}

	}

	private void setDistances(List<POIAddress> poiAddresses) {
		// Each address gets its distance from the device. A result equal to the undefined string
		// leaves the distance unchanged; null entries are still added to poiAddressList.
		for (POIAddress poiAddress : poiAddresses) {
			if (poiAddress != null) {
				String distance = ApplicationUtil.getDistanceFromDeviceLocation(getContext(),
						poiAddress.getGeoAddress().getCoordinate().getLatitude(),
						poiAddress.getGeoAddress().getCoordinate().getLongitude());
				if (!distance.
						equalsIgnoreCase(getContext().getString(R.string.undefined))) {
					if (poiAddress.getDistance() == null) {
						Distance poiDistance = new Distance();
						poiAddress.setDistance(poiDistance);
					}
					// Commas become dots before and after formatting so parsing works in locales
					// with a decimal comma. For example "-3,456" becomes -3.456, then 3.456, then
					// "3,46" or "3.46", stored as 3.46.
					String updatedValue = String.format(Locale.getDefault(), "%.2f",
							Math.abs(Double.valueOf(distance.replace(',', '.'))));
					poiAddress.getDistance().setValue(Double.parseDouble(updatedValue.replace(',', '.')));
				}
			}
			poiAddressList.add(poiAddress);
		}
	}

	/**
	 * CLOSE shrinks the list to 1 px with only the down arrow; REVEAL fills the parent with only
	 * the up arrow; INVALID keeps the current height but still re-applies the params.
	 */
	private void handleSlide(@SliderStatus int status) {
		ViewGroup.LayoutParams layoutParams = rvSuggestedPoi.getLayoutParams();
		switch (status) {
			case SliderStatus.CLOSE:
				layoutParams.height = 1;
				handleUpArrowVisibility(View.INVISIBLE);
				handleDownArrowVisibility(View.VISIBLE);
				break;
			case SliderStatus.REVEAL:
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				handleUpArrowVisibility(View.VISIBLE);
				handleDownArrowVisibility(View.INVISIBLE);
				break;
			default: break;
		}
		rvSuggestedPoi.setLayoutParams(layoutParams);
	}

	private void computeListHeight(List<POIAddress> poiAddresses) {
		if (!CollectionUtil.isNotEmpty(poiAddresses)) {
			return;
		}
		// Counts of 1, 2 or 3 use that many rows and any other count uses 3; seven results give 3
		// * 90 = 270 dp converted to pixels.
		List<Integer> containList = Arrays.asList(1, 2, 3);
		int rows = containList.contains(poiAddresses.size()) ? poiAddresses.size() : 3;
		ViewGroup.LayoutParams layoutParams = rvSuggestedPoi.getLayoutParams();
		layoutParams.height = Utils.getPixelFromDP(rows * LIST_CELL_HEIGHT_DP, getContext());
	}

	/**
	 * Room for one row, enough for the single no-result item.
	 */
	private void setListHeightNoResult() {
		ViewGroup.LayoutParams layoutParams = rvSuggestedPoi.getLayoutParams();
		layoutParams.height = Utils.getPixelFromDP(LIST_CELL_HEIGHT_DP, getContext());
	}

	/**
	 * Hides the slider, puts the category adapter back, and lets the list wrap its content again
	 * after drag or result sizing.
	 */
	private void resetSuggestedLocation() {
		handleSliderVisibility(View.GONE);
		rvSuggestedPoi.setAdapter(poiBingCategoryAdapter);

		ViewGroup.LayoutParams layoutParams = rvSuggestedPoi.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rvSuggestedPoi.setLayoutParams(layoutParams);
	}

	private void resetSearchBarFocus() {
		// Turning focusability off and on again removes focus from the field while keeping it
		// focusable for the next touch; the keyboard is hidden through the activity's current
		// focus, and the text is cleared once more.
		etPoiName.setFocusableInTouchMode(false);
		etPoiName.setFocusable(false);
		Utils.hideKeyboard(mActivity.getCurrentFocus());
		etPoiName.setFocusableInTouchMode(true);
		etPoiName.setFocusable(true);
		handleSliderVisibility(View.GONE);
		etPoiName.setText("");
	}

	@Override
	public void onPOISearchFailure(SXMTelematicsError sxmTelematicsError, String zoomingPinText) {
		// The failure is logged before the isAdded check, so it is recorded even after detach; on
		// screen it shows the one-row no-result list.
		Log.e(TAG, "Search POI failed - " + sxmTelematicsError.getMessage());
		if (!isAdded()) {
			return;
		}
		removeMarkers();
		setListHeightNoResult();
		handleListVisibility(View.VISIBLE);
		rvSuggestedPoi.setAdapter(new PoiSearchAddressNoResultAdapter());

	}

	@Override
	public void showNoLocationError() {
		if (this.isAdded()) {
			Toast.makeText(getContext(),
					getString(R.string.error_device_location_not_available), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method to show POI name validation error
	 */
	@Override
	public void showPoiNameError() {
		if (this.isAdded() && mActivity != null) {

			// The error is posted through runOnUiThread, so callers on any thread can use it; the
			// clear icon is hidden so the error icon has room.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ivClear.setVisibility(View.GONE);
					etPoiName.setError(getString(R.string.invalid_address));
				}
			});
		}
	}

	@Override
	public void showEmptyPoiSearchError() {
		// Same visible result as a failed search: markers cleared and the one-row no-result list.
		if (this.isAdded()) {
			removeMarkers();
			setListHeightNoResult();
			handleListVisibility(View.VISIBLE);
			rvSuggestedPoi.setAdapter(new PoiSearchAddressNoResultAdapter());
		}
	}

	@Override
	public void onItemClick(final int position, SuggestedPoi suggestedPoi) {

		// Demo mode shows the not-available error and hides the list instead of searching.
		if (SXMTelematicsApplication.isApplicationInDemoMode()) {
			((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
			handleListVisibility(View.GONE);
			return;
		}

		if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
			// No Wifi/data connection attempt
			SxmDialogUtil.showSettingsDialog(getActivity(),
					getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
			return;
		}

		if (suggestedPoi != null) {
			// The analytics event is picked by comparing the name with five option strings,
			// ignoring case; a name matching none sends no event but still searches.
			if (suggestedPoi.getPoiName().equalsIgnoreCase(getString(R.string.key_option_1))) {
				AppAnalytics.trackAction(GAS_PRESSED);
			} else if (suggestedPoi.getPoiName().equalsIgnoreCase(getString(R.string.key_option_2))) {
				AppAnalytics.trackAction(PHARMACY_PRESSED);
			} else if (suggestedPoi.getPoiName().equalsIgnoreCase(getString(R.string.key_option_3))) {
				AppAnalytics.trackAction(SHOPPING_PRESSED);
			} else if (suggestedPoi.getPoiName().equalsIgnoreCase(getString(R.string.key_option_4))) {
				AppAnalytics.trackAction(RESTAURANT_PRESSED);
			} else if (suggestedPoi.getPoiName().equalsIgnoreCase(getString(R.string.key_option_5))) {
				AppAnalytics.trackAction(ATM_PRESSED);
			}

			// The display name goes into the field and the index is kept for locale changes, while
			// getPoiValue is the keyword actually searched.
			selectedPoiPosition = position;
			etPoiName.setText(suggestedPoi.getPoiName());
			searchByZoomLocation(suggestedPoi.getPoiValue());
		}

	}

	/**
	 * Single quotes become the entity before the keyword reaches the map, for example "Men's"
	 * becomes "Men&apos;s".
	 */
	public void searchByZoomLocation(String suggestedPoi) {
		// Single quotes are sent as "&apos;" in the map search keyword.
		String poiName = suggestedPoi.replace("'", "&apos;");
		mSXMGoogleMap.searchByZoom(poiName);
	}

	/**
	 * Shows or hides the floating layout that holds the car finder and location buttons.
	 */
	private void setFobVisibility(boolean isVisible) {
		floatingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

	}

	@Override
	public void onPoiAddressClick(POIAddress poiAddress, int position) {
		AppAnalytics.trackAction(DESTINATIONS_POI_ADDRESS_SELECTED);

		// A missing country is filled in from the coordinates, on the passed object itself, before
		// the address is stored as selected and given to the optional listener.
		if (TextUtils.isEmpty(poiAddress.getGeoAddress().getAddress().getCountry())) {
			poiAddress.getGeoAddress().getAddress().setCountry(ApplicationUtil.getCountry(getContext(),
					poiAddress.getGeoAddress().getCoordinate().getLatitude(),
					poiAddress.getGeoAddress().getCoordinate().getLongitude()));
		}

		setSelectedPOIAddress(poiAddress);
		if (onPoiAddressClickListener != null) {
			onPoiAddressClickListener.onPoiAddressClick(poiAddress, position);
		}
	}


	private void setSelectedPOIAddress(POIAddress poiAddress) {
		this.selectedPOIAddress = poiAddress;
	}

	public POIAddress getSelectedPOIAddress() {
		return selectedPOIAddress;
	}

	/**
	 * Receives list selections, pin matches and drop-pin addresses; null turns forwarding off.
	 */
	public void setOnPoiAddressClickListener(PoiAddressClick onPoiAddressClickListener) {
		this.onPoiAddressClickListener = onPoiAddressClickListener;
	}

	private void handleSliderVisibility(@Visibility int visibility) {
		vSlider.setVisibility(visibility);
	}

	private void handleListVisibility(final @Visibility int visibility) {
		rvSuggestedPoi.setVisibility(visibility);
	}

	private void handleCancelVisibility(final @Visibility int viisbility) {
		tvCancel.setVisibility(viisbility);
	}

	/**
	 * Each drag event is sent once until onDestroyView resets these flags.
	 */
	boolean isDragMaximiseEventFired;

	boolean isDragMinimiseEventFired;

	/**
	 * Hiding the down arrow means the list reached its full height, so the maximise event fires
	 * the first time.
	 */
	private void handleDownArrowVisibility(final @Visibility int visibilty) {
		if (visibilty == View.INVISIBLE && !isDragMaximiseEventFired) {
			AppAnalytics.trackAction(SEARCH_LIST_MAXIMISED);
			isDragMaximiseEventFired = true;
		}
		ivDown.setVisibility(visibilty);
	}

	/**
	 * Hiding the up arrow means the list reached its smallest height, so the minimise event fires
	 * the first time.
	 */
	private void handleUpArrowVisibility(final @Visibility int visibility) {
		if (visibility == View.INVISIBLE && !isDragMinimiseEventFired) {
			AppAnalytics.trackAction(SEARCH_LIST_MINIMISED);
			isDragMinimiseEventFired = true;
		}
		ivUp.setVisibility(visibility);
	}


	private void setInstruction(String instructionText) {
		// Only geofence mode shows the instruction; each call also zeroes the margins of the alert
		// list layout.
		if (requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE)) {
			tvInsruction.setVisibility(View.VISIBLE);
			tvInsruction.setText(instructionText);
			LinearLayout alertsLayout =
					rootView.findViewById(R.id.alert_list_linear_layout);
			LinearLayout.MarginLayoutParams mlp =
					(LinearLayout.MarginLayoutParams) alertsLayout.getLayoutParams();
			mlp.setMargins(0, 0, 0, 0);
		}
	}


	@Override
	public void showCarFounderError(final SXMTelematicsError sxmTelematicsError, final String srid) {
		// The error details are not used; with the fragment added and a vehicle present the state
		// becomes ERROR. updatePushResult calls this with nulls.
		if (this.isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {
			updateVehicleFinderState(VehicleLocationState.ERROR);
		}
	}

	@Override
	public void carSearchInitiated(final String srid, final RemoteServiceType serviceType) {
		if (!isAdded()) {
			return;
		}

		// CAR_FINDER moves to FINDING and CAR_FINDER_DIRECTIONS to FINDING_DIRECTIONS; other types
		// change nothing.
		if (serviceType.equals(RemoteServiceType.CAR_FINDER)) {
			updateVehicleFinderState(VehicleLocationState.FINDING);
		} else if (serviceType.equals(RemoteServiceType.CAR_FINDER_DIRECTIONS)) {
			updateVehicleFinderState(VehicleLocationState.FINDING_DIRECTIONS);

		}


	}

	/**
	 * Loads vehicle last location current address on map based on reverse geocoding
	 *
	 * @param response {@link ReverseGeocodeData} response for reverse geocoding
	 */
	public void loadCarLocationWithGeoCode(final ReverseGeocodeData response) {
		// Needs a current vehicle. The wrapper is given the vehicle position, a car marker shows
		// the address and the saved finder time as a string, and the CAR_FOUND_SUCCESS engagement
		// event is sent.
		if (SXMAccount.getInstance().getCurrentVehicle() != null) {
			LatLng latLng = new LatLng(response.getLocation().getLatitude(),
					response.getLocation().getLongitude());
			List<LatLng> locations = new ArrayList<>(1);
			locations.add(latLng);
			String carFinderInTime = String.valueOf(SharedPreferenceUtils.
					getVehicleFinderInTime(SXMAccount.getInstance().getCurrentVehicle().getVin()));

			mSXMGoogleMap.setVehicleLocation(latLng, SXMAccount.getInstance().getCurrentVehicle().getVin());
			Drawable carFinderDrawable = getResources().getDrawable(R.drawable.ic_car_location_selected);
			mSXMGoogleMap.addCustomMarkerWithInfoBox(latLng, carFinderDrawable,
					ApplicationUtil.getVehicleAddress(response.getAddress()), carFinderInTime);
			Apptentive.engage(getActivity(), CAR_FOUND_SUCCESS);
		}
	}

	@Override
	public long getRequestTimedOut(String srid) {
		// Every service request uses the same timeout from VehicleUtil.
		return VehicleUtil.getRemoteServicesTimeOut();
	}

	@Override
	public void emptyCoordinateError(final RemoteServiceType serviceType) {
		if (this.isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {
			// Both finder types end in ERROR; DROP_PIN and any other type change no state.
			if (RemoteServiceType.CAR_FINDER.getValue().equalsIgnoreCase(serviceType.getValue())) {
				updateVehicleFinderState(VehicleLocationState.ERROR);
			} else if (RemoteServiceType.CAR_FINDER_DIRECTIONS.getValue().equalsIgnoreCase(serviceType.getValue())) {
				updateVehicleFinderState(VehicleLocationState.ERROR);
			}
		}
	}

	@Override
	public void onReverseGeocodeSuccess(final ReverseGeocodeData response,
										final RemoteServiceType serviceType,
										final com.renlevia.connect.shared.model.entities.requests.poi.Location location,
										String srid) {
		// Routes by service type: drop pins become addresses for the listener, car finder results
		// place the car, and directions results open the directions dialog.
		if (this.isAdded() && serviceType != null) {
			switch (serviceType) {
				case DROP_PIN:
					handleDropPinReverseGeoResponse(response, serviceType, location);
					break;
				case CAR_FINDER:
					handleCarFinderAddressResponse(response, serviceType, location);
					break;
				case CAR_FINDER_DIRECTIONS:
					showDirectionsDoorToDoor(response);
					break;
				default: break;
			}
		}

	}

	private void handleCarFinderAddressResponse(final ReverseGeocodeData response, final RemoteServiceType serviceType,
												final com.renlevia.connect.shared.model.entities.requests.poi.Location location) {
		// Places the car marker, then moves to KNOWN so the banner and buttons follow.
		if (this.isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {
			loadCarLocationWithGeoCode(response);
			updateVehicleFinderState(VehicleLocationState.KNOWN);
		}
	}

	private void handleDropPinReverseGeoResponse(final ReverseGeocodeData response, final RemoteServiceType serviceType,
												 final com.renlevia.connect.shared.model.entities.requests.poi.Location location) {
		if (!this.isAdded()) {
			return;
		}

		// Builds an address from the reverse geocode. The coordinate is set only when the response
		// has a location, and the geo address is attached only when it also has an address.
		POIAddress poiAddress = new POIAddress();
		GeoAddress geoAddress = new GeoAddress();
		Coordinate coordinate = new Coordinate();
		Distance distance = new Distance();

		if (response != null) {
			ReverseGeocodeLocation reverseGeocodeLocation = response.getLocation();
			if (reverseGeocodeLocation != null) {
				coordinate.setLatitude(reverseGeocodeLocation.getLatitude());
				coordinate.setLongitude(reverseGeocodeLocation.getLongitude());
				coordinate.setLatlongUOM(reverseGeocodeLocation.getLatlongUOM());
				geoAddress.setCoordinate(coordinate);
			}

			Address address = response.getAddress();
			if (address != null && reverseGeocodeLocation != null && TextUtils.isEmpty(address.getCountry())) {
				address.setCountry(ApplicationUtil.getCountry(getContext(), reverseGeocodeLocation.getLatitude(),
						reverseGeocodeLocation.getLongitude()));
			}

			if (address != null) {
				geoAddress.setAddress(address);
				poiAddress.setGeoAddress(geoAddress);
				poiAddress.setName(address.getStreet());
			}

			// Distance is measured from the dropped pin's request location, with the same
			// two-decimal formatting as setDistances; the unit comes from the account even when
			// the value stays unset.
			if (location != null) {

				String distanceResult = ApplicationUtil.getDistanceFromDeviceLocation(getContext(),
						location.getLatitude(),
						location.getLongitude());
				if (!distanceResult.
						equalsIgnoreCase(getContext().getString(R.string.undefined))) {
					String updatedValue = String.format(Locale.getDefault(), "%.2f",
							Math.abs(Double.valueOf(distanceResult.replace(',', '.'))));
					distance.setValue(Double.parseDouble(updatedValue.replace(',', '.')));
				}

				distance.setUnit(SXMAccount.getInstance().getUnitsOfMeasure().getValue());
				poiAddress.setDistance(distance);
			}

			// A drop pin is reported with position 0; a null response goes to emptyCoordinateError
			// with DROP_PIN instead.
			if (onPoiAddressClickListener != null) {
				onPoiAddressClickListener.onPoiAddressClick(poiAddress, 0);
			}

		} else {
			emptyCoordinateError(serviceType);
		}
	}

	@Override
	public void onReverseGeocodeFailure(SXMTelematicsError sxmTelematicsError, String srid) {
		// Only CAR_FINDER failures move to ERROR; other service types change no state.
		if (this.isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {

			if (sxmTelematicsError.getServiceType()
					.equalsIgnoreCase(RemoteServiceType.CAR_FINDER.getValue())) {
				updateVehicleFinderState(VehicleLocationState.ERROR);
			}
		}
	}


	public void updateVehicleFinderState(final VehicleLocationState state) {
		// States that arrive while the fragment is detached, without context or not visible are
		// dropped, and vehicleLocationState is not updated for them.
		if (this.isAdded()) {
			if (getContext() == null) {
				return;
			}
			if (!isVisible()) {
				// Not here anymore
				return;
			}

			// The state is stored before the views change so onConfigurationChanged can restore
			// the banner text.
			vehicleLocationState = state;

			updateCarFinderMessage(state);

			switch (state) {
				// CONNECTING falls through to FINDING: both disable the car and directions
				// buttons, grey the directions button and show the arc progress.
				case CONNECTING:

				case FINDING:
					btnCarLocation.setImageResource(R.drawable.ic_ev_car_location_button);
					btnCarLocation.setEnabled(false);
					btnCarDirections.setEnabled(false);
					fabProgress.changeArcColor(getResources().getColor(R.color.car_finder_progress_arc_color));
					btnCarDirections.setBackground(ContextCompat.getDrawable(getContext(),
							R.drawable.bg_circle_grey_location));
					fabProgress.show();
					break;
				case KNOWN:
					// With the delay armed, the spinner hides now but buttons come back and the
					// refresh label shows only after 10 s on a new Handler; the task checks
					// isAdded and context again because the fragment may be gone by then.
					if (addFoundCarDelay) {
						new Handler().postDelayed(() -> {
							//check getContext before setting image for button.
							if (isAdded() && getContext() != null) {
								btnCarLocation.setImageResource(R.drawable.ic_ev_car_location_button);
								btnCarLocation.setEnabled(true);
								btnCarDirections.setEnabled(true);
								tvCarFinderMessage.setText(getString(R.string.refresh));
								addFoundCarDelay = false;
							}
						}, DELAY_SET_REFRESH);
					} else {
						btnCarLocation.setImageResource(R.drawable.ic_ev_car_location_button);
						btnCarLocation.setEnabled(true);
						btnCarDirections.setEnabled(true);
						tvCarFinderMessage.setText(getString(R.string.refresh));
					}
					fabProgress.hide();
					isRefreshCarFinder = true;
					break;
				// ERROR re-enables both buttons; the directions button turns to the error
				// background only if a directions run was in progress.
				case ERROR:
					btnCarLocation.setImageResource(R.drawable.ic_ev_car_location_button);
					btnCarLocation.setEnabled(true);
					btnCarDirections.setEnabled(true);
					if (findDirectionsTriggered) {
						btnCarDirections.setBackground(ContextCompat.getDrawable(getContext(),
								R.drawable.bg_circle_location_error));
						findDirectionsTriggered = false;
					}

					fabProgress.hide();
					isRefreshCarFinder = false;
					break;
				case UNKNOWN:
					btnCarLocation.setImageResource(R.drawable.ic_ev_car_location_button);
					isRefreshCarFinder = false;
					break;
				// FINDING_DIRECTIONS greys and disables both buttons and marks the directions run
				// so a later ERROR can paint it.
				case FINDING_DIRECTIONS:
					btnCarDirections.setBackground(ContextCompat.getDrawable(getContext(),
							R.drawable.bg_circle_grey_location));
					findDirectionsTriggered = true;
					btnCarLocation.setEnabled(false);
					btnCarDirections.setEnabled(false);
					break;
				case KNOWN_NOT_VISIBLE:
					btnCarLocation.setImageResource(R.drawable.ic_ev_car_location_button);
					isRefreshCarFinder = true;
					break;
				// FIND_DIRECTIONS shows the directions progress and hides the main arc;
				// isFromDoorToDoor lets an ERROR message hide that progress again.
				case FIND_DIRECTIONS:
					progressFindDirections.changeArcColor(getResources().getColor(R.color.car_finder_progress_arc_color));
					progressFindDirections.show();
					isFromDoorToDoor = true;
					fabProgress.hide();
					btnCarLocation.setEnabled(false);
					break;
				default:
					break;
			}


		}

	}

	/**
	 * Sets banner text and background for KNOWN, FINDING, ERROR and CONNECTING; other states leave
	 * the banner as it is. ERROR uses the error background and hides the directions progress when
	 * it came from a door-to-door request.
	 */
	public void updateCarFinderMessage(final VehicleLocationState state) {
		switch (state) {
			case KNOWN:
				llCarFinderMessageContainer.setVisibility(View.VISIBLE);
				tvCarFinderMessage.setText(getString(R.string.found_your_car));
				llCarFinderMessageContainer.setBackground(ContextCompat.
						getDrawable(getContext(), R.drawable.rounded_car_finder_background));
				llCarFinderMessageContainer.invalidate();
				break;
			case FINDING:
				llCarFinderMessageContainer.setVisibility(View.VISIBLE);
				llCarFinderMessageContainer.setBackground(ContextCompat.
						getDrawable(getContext(), R.drawable.rounded_car_finder_background));
				tvCarFinderMessage.setText(getString(R.string.finding_car));
				llCarFinderMessageContainer.invalidate();
				break;
			case ERROR:
				llCarFinderMessageContainer.setVisibility(View.VISIBLE);
				tvCarFinderMessage.setText(getContext().getString(R.string.cant_find_car));
				llCarFinderMessageContainer.setBackground(ContextCompat.
						getDrawable(getContext(), R.drawable.rounded_car_finder_error_background));
				llCarFinderMessageContainer.invalidate();
				if (isFromDoorToDoor) {
					progressFindDirections.hide();
					isFromDoorToDoor = false;
				}
				break;
			case CONNECTING:
				llCarFinderMessageContainer.setVisibility(View.VISIBLE);
				llCarFinderMessageContainer.setBackground(ContextCompat.
						getDrawable(getContext(), R.drawable.rounded_car_finder_background));
				tvCarFinderMessage.setText(getString(R.string.js_please_wait));
				llCarFinderMessageContainer.invalidate();
				break;
			default:
				break;
		}
	}

	/**
	 * Set by FIND_DIRECTIONS and cleared when ERROR hides the directions progress.
	 */
	private boolean isFromDoorToDoor;

	public void setupCarFinderState() {
		// Finder state is kept per VIN in the shared CarFinderInstance map, so it outlives this
		// fragment. KNOWN with data is shown again, FINDING with a request id is given back to the
		// presenter through onCarFoundServiceInitiated with a built response, and any other saved
		// state shows ERROR; with no saved state nothing changes.
		String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
		CarFinderStateHolder stateHolder = CarFinderInstance.getInstance().getMap().get(vin);

		if (stateHolder != null && stateHolder.getState() != null) {
			VehicleLocationState vls = stateHolder.getState();
			if ((VehicleLocationState.KNOWN == vls) && stateHolder.getData() != null) {
				handleCarFinderAddressResponse(stateHolder.getData(), RemoteServiceType.CAR_FINDER, null);
			} else if (VehicleLocationState.FINDING == vls && !TextUtils.isEmpty(stateHolder.getSrid())) {
				RemoteServiceResponse response = new RemoteServiceResponse();
				response.setServiceRequestId(stateHolder.getSrid());
				carFinderPresenter.onCarFoundServiceInitiated(response, "");
			} else {
				updateVehicleFinderState(VehicleLocationState.ERROR);
			}
		}
	}

	public void setMarginToSlider(final int left, final int top, final int right, final int bottom) {
		// Geofence mode only: new slider params of full width and wrapped height, with the given
		// margins.
		if (requestFrom.equalsIgnoreCase(REQUEST_FROM_GEOFENCE)) {
			LinearLayout.LayoutParams lpSliderHolder = new LinearLayout.LayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lpSliderHolder.setMargins(left, top, right, bottom);
			vSlider.setLayoutParams(lpSliderHolder);
		}
	}

	@Override
	public void onSendPOIToVehicleSuccess(final String srid, final int position, final POIAddress poiAddress) {
		if (this.isAdded()) {
			// The address's state code is updated and its row refreshed in the result adapter.
			if (poiAddress != null) {
				poiAddress.setState(3);
				poiSearchAddressAdapter.refreshPoiAddress(poiAddress);

			}
		}
	}

	@Override
	public void onSendPOIToVehicleFailure(final SXMTelematicsError sxmTelematicsError,
			final String srid, final int position, final POIAddress poiAddress) {

		if (!this.isAdded()) {
			return;
		}

		// The row's state code is updated before the error popup is shown.
		if (poiAddress != null) {
			poiAddress.setState(1);
			poiSearchAddressAdapter.refreshPoiAddress(poiAddress);
		}

		showErrorPopup();
	}

	@Override
	public void showMaxLimitReachedError() {
		//Do nothing.

	}

	@Override
	public void updateChannelIcon(int channelIconResourceId, int stringResourceId) {
	}

	@Override
	public int getMaxFavoriteCount() {
		// The limit comes from an integer resource, so it can differ by configuration.
		return (getResources().getInteger(R.integer.favorite_max_count));
	}

	private void showErrorPopup() {
		// Without a host activity no dialog is built.
		if (mActivity == null) {
			return;
		}

		SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.unexpected_error));
		builder.positiveButtonText(getString(R.string.ok));
		builder.build(getActivity(), POI_SENT_FAILED_DIALOG);
	}


	/**
	 * Initializes Toolbar
	 *
	 * @param view Containing Toolbar
	 */
	private void initToolbar(final View view) {
		// Needs remoteActivityCallback, set in onAttach: it titles the secondary toolbar with the
		// drive-zone string and turns off the info save option.
		Toolbar toolbar = view.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
		remoteActivityCallback.initializeSecondaryToolbar(toolbar,
				getString(R.string.create_drive_zone));
		remoteActivityCallback.disableInfoSaveOption();
	}


	@Override
	public void onCreateOrUpdateBackPressed() {
		// Hides the keyboard from the root view's window before popping the back stack at once.
		if (mActivity != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
					getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

			mActivity.getSupportFragmentManager().popBackStackImmediate();

		}
	}

	/**
	 * Source-only IntDef for handleSlide arguments; REVEAL is 0, CLOSE 1 and INVALID 2.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({SliderStatus.CLOSE, SliderStatus.REVEAL, SliderStatus.INVALID})
	@interface SliderStatus {
		int CLOSE = 1;
		int REVEAL = 0;
		int INVALID = 2;
	}

	/**
	 * Source-only IntDef limiting the visibility helpers to View's GONE, VISIBLE and INVISIBLE.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({Visibility.HIDE, Visibility.SHOW, Visibility.INVISIBLE})
	@interface Visibility {
		int HIDE = View.GONE;
		int SHOW = View.VISIBLE;
		int INVISIBLE = View.INVISIBLE;
	}

	/**
	 * Callback for a chosen address, from the result list, a matching map pin or a reverse
	 * geocoded drop pin; the last two pass position 0.
	 */
	public interface PoiAddressClick {

		void onPoiAddressClick(POIAddress poiAddress, int position);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the fragment becomes visible and default tracking is off, it reports its screen
		// state through trackState.
		if (isVisibleToUser && !isDefaultTrackingEnabled()) {
			trackState();
		}
	}

	@Override
	String getAnalyticName() {
		// The class name is the screen name, and null is returned while the fragment is not added.
		if (isAdded()) {
			return this.getClass().getSimpleName();
		}
		return null;
	}

	@Override
	boolean isDefaultTrackingEnabled() {
		// True when added and either there are no arguments or tracking_enabled is missing or
		// true.
		return isAdded() && (getArguments() == null ||
				getArguments().getBoolean("tracking_enabled", true));
	}

	@Subscribe
	public void onVehicleChangedEvent(VehicleChangedEvent vehicleChangedEvent) {
		// Presenters are rebuilt for the new vehicle's VIN, then a cancel click resets the search
		// through onClick when the views exist.
		initPresenter();
		if (this.isAdded() && mSXMGoogleMap != null) {
			if (tvCancel != null) {
				// wipe all other additional settings like keyboard instantiated, and data
				tvCancel.performClick();
			}
		}
	}

	/**
	 * Registered for the notification broadcast action in onStart and removed in onStop.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	/**
	 * Push handling moves to the UI thread. SUCCESS stops the presenter's car search, FAIL shows
	 * ERROR through showCarFounderError; statuses are compared ignoring case and any other status
	 * is ignored.
	 */
	public void updatePushResult(final NotificationData notification) {
		if (!this.isAdded() || mActivity == null) {
			return;
		}

		mActivity.runOnUiThread(() -> {
			if (notification != null) {
				if (notification.getStatus().equalsIgnoreCase("SUCCESS")) {
					carFinderPresenter.stopCarSearching();
				} else if (notification.getStatus().equalsIgnoreCase("FAIL")) {
					showCarFounderError(null, null);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Bus and broadcast registration pair with onStop. mActivity is already set by
		// onCreateView, which the fragment lifecycle runs before onStart.
		BusProvider.getRestBusInstance().register(this);
		LocalBroadcastManager.getInstance(mActivity)
				.registerReceiver(mMessageReceiver, new IntentFilter("com.action.notification_broadcast"));
	}

	@Override
	public void onStop() {
		BusProvider.getRestBusInstance().unregister(this);
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMessageReceiver);
		super.onStop();
	}

	@Subscribe
	public void onPushReceivedEvent(NotificationData notification) {
		// Only VEHICLE_LOCATOR pushes are passed on to updatePushResult.
		if (notification != null && notification.getServiceType()
				.equalsIgnoreCase(RemoteServiceType.VEHICLE_LOCATOR.getValue())) {
			updatePushResult(notification);
		}
	}


	/**
	 * Null until mActivity is set, which makes startLocationUpdates skip periodic updates.
	 */
	public GoogleApiClient getApiClient() {
		if (mActivity != null) {
			return mActivity.getLocationApiClient();
		}
		return null;
	}

	public LocationListener getLocationListener() {
		if (mActivity != null) {
			return mActivity.getLocationListener();
		}
		return null;
	}

	/**
	 * Returns true only when the permission is granted and GPS is on, or when ungranted below API
	 * 23. From API 23 an ungranted permission is requested and false returned, with the answer in
	 * onRequestPermissionsResult; GPS off shows the enable dialog and returns false.
	 */
	protected boolean requestLocationPermissions(String permissionToBeChecked) {
		if (mActivity == null) {
			return false;
		}

		boolean isPermissionGranted = ActivityCompat.
				checkSelfPermission(mActivity, permissionToBeChecked) == PackageManager.PERMISSION_GRANTED;

		if (!isPermissionGranted) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return true;
			}
			ActivityCompat.requestPermissions(mActivity, new String[]{permissionToBeChecked},
					LOCATION_REQUEST_CODE);
			return false;
		}
		if (!checkIfGPSEnabled()) {
			((AppActivity) getActivity()).showEnableGPSDialog();
			return false;
		}
		return true;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A grant only checks GPS and may show its dialog; it does not start updates, so the user
		// presses the location button again. Denial or an empty result shows a toast.
		if (requestCode == LOCATION_REQUEST_CODE) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted, GPS must be enabled as well

				if (!checkIfGPSEnabled()) {
					((AppActivity) getActivity()).showEnableGPSDialog();
				}
			} else if (mActivity != null) {
				Toast.makeText(mActivity, getString(R.string.permission_denied_msg), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void loadDemoMap() {
		// Demo mode only: the static map image is found by resource name at runtime and loaded
		// with Glide, and a tap on it shows the not-available error.
		if (SXMTelematicsApplication.isApplicationInDemoMode()) {
			ivDemoMap.setVisibility(View.VISIBLE);
			int resId = getResources().getIdentifier("map_us_nissan_north_america",
					"drawable", getContext().getPackageName());
			GlideApp.with(this).load(resId).into(ivDemoMap);
			ivDemoCurrentLocation.setVisibility(View.VISIBLE);
			InstrumentationCallbacks.setOnClickListenerCalled(ivDemoMap, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mActivity != null) {
						mActivity.showFeatureNotAvailableInDemoError();
					}
				}
			});
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		//Empty implementation
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		//Empty implementation
	}

	@Override
	public void carFound(final CarLocation carLocation) {
		// Do nothing.
	}

	/**
	 * Get polling delay between remote service calls.
	 *
	 * @param srid service request id
	 * @return {long} delay value.
	 */
	@Override
	public long getPollingDelay(final String srid) {
		// Every service request is polled every 7000 ms, that is 7 s.
		return 7000L;
	}

	/**
	 * Get start delay between remote service calls.
	 *
	 * @param srid service request id
	 * @return {long} delay value.
	 */
	@Override
	public long getStartDelay(final String srid) {
		// Polling starts 11000 ms, that is 11 s, after a request for every service request id.
		return 11000L;
	}

	@Override
	public void onStatusTimeoutError(SXMTelematicsError sxmTelematicsError, final String srid) {
		//Empty implementation
	}
}
