/*
 * Shows the detail screen for one point of interest: its name, joined address, distance, a small
 * map with one marker, and a row of option icons for call, favorite, send to car and save to
 * folder. Arguments from either newInstance feed onCreate, which settles poiAddress and
 * requestType. onCreateView and onViewCreated then fill the text, choose the visible options from
 * requestType, the destinationUtils recents flag, the current vehicle and the phone number, and
 * start the map, whose onMapLoaded callback places the marker. Option taps arrive through
 * onPoiOptionClicked, which normalizes the address in place and hands favorite and send-to-car
 * work to presenters built per appType. Their success and failure callbacks come back here and,
 * through updateChannelIcon, drive the icon states, with isFavorite, destinationResponse and
 * channelId shared between the add and remove paths of the favorite toggle.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants;
import com.renlevia.connect.shared.commons.entities.response.Subscription;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.poi.GeoAddress;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.customviews.PoiDetailOptionsView;
import com.renlevia.infiniti.connect.glide.GlideApp;
import com.renlevia.infiniti.connect.listeners.DestinationUIListener;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.GoogleMapsListener;
import com.renlevia.infiniti.connect.listeners.NavigateToManageFolder;
import com.renlevia.infiniti.connect.listeners.OnPoiOptionClickedListener;
import com.renlevia.infiniti.connect.listeners.ShowTabLayoutListener;
import com.renlevia.infiniti.connect.map.SXMGoogleMap;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenter;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenterFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.SendPOIToVehiclePresenter;
import com.renlevia.infiniti.connect.presenter.factory.destinations.SendPOIToVehiclePresenterFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.SendPOIToVehicleContract;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.DestinationUtils;
import com.renlevia.infiniti.connect.util.MapUtil;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back row, the map listener for SXMGoogleMap, the view for
 * both presenters and the option listener for PoiDetailOptionsView, so every callback lands on
 * this instance and its fields.
 */
public class POIDetailFragment extends AppFragment implements View.OnClickListener, GoogleMapsListener, SendPOIToVehicleContract.View
        , DeleteDestinationsContract.View, OnPoiOptionClickedListener {

    public static final String TAG = POIDetailFragment.class.getSimpleName();
    protected static final String POI_ADDRESS = "poi_address";
    protected static final String DETAIL_REQUEST_FROM = "request_from";
    /**
     * Key for the DestinationResponse argument; onCreate also uses that object as poiAddress when
     * no POIAddress was passed.
     */
    private static final String DESTINATION_RESPONSE = "DESTINATION_RESPONSE";
    /**
     * Tags passed to the dialog builders' build calls, one per dialog kind.
     */
    private static final String UNEXPECTED_ERROR_DIALOG = "tag_unexpected_error_fragment";
    private static final String DIALOG_POI_CALL = "tag_poi_call_dialog_fragment";
    private static final String CONFIRM_MAPS_DIALOG = "tag_maps_intent";
    private static final String FONT_AWESOME_WEB_FONT = "fontawesome-webfont";
    private static final String TTF = ".ttf";
    private static final String PHONE_OUT_OF_REGION_DIALOG = "tag_phone_out_of_region";
    /**
     * Created per fragment; its isRecents result drives choices in initUI, handleTabBarVisibility,
     * initLeafUI and showPoiOptions, and is passed to the options view in initData.
     */
    private final DestinationUtils destinationUtils = new DestinationUtils();
    private DestinationUIListener destinationUIListener;
    /**
     * The POI shown; onCreate falls back to destinationResponse for it, and onPoiOptionClicked
     * edits its state and country in place.
     */
    private POIAddress poiAddress;
    /**
     * Where the screen was opened from, read from arguments: 0 turns on the geofence layout, 1
     * marks save to folder selected outside recents and hides the tab bar, and 4 preselects the
     * favorite icon in recents.
     */
    private int requestType;
    private LinearLayout llPOIBack, llParentAddress, llParentDetail, llParentMap;
    /**
     * Current vehicle captured in onCreateView; option 3 reads hasNavi on it to decide whether to
     * also offer directions in the Maps app.
     */
    private SXMConnectedVehicle vehicle;
    /**
     * Favorite entry matching this POI, set from arguments or by initFavorite and cleared after a
     * successful delete; onFavoritesClicked reads its channel id for appType 1 removal.
     */
    private DestinationResponse destinationResponse;

    /**
     * Analytics action names sent through AppAnalytics on the matching taps and dialog buttons.
     */
    private static final String DESTINATIONS_DESTINATION_SAVE_PRESSED = "DestinationsSaveToFolderPressed";
    private static final String DESTINATIONS_DESTINATION_BACK_BUTTON_PRESSED = "DestinationsDestinationBackButtonPressed";
    private static final String DESTINATIONS_DESTINATION_FAVORITE_BUTTON_PRESSED = "DestinationsDestinationFavoriteButtonPressed";
    private static final String DESTINATIONS_DESTINATION_SHARE_BUTTON_PRESSED = "DestinationsDestinationShareButtonPressed";
    private static final String DESTINATIONS_DESTINATION_CALL_BUTTON_PRESSED = "DestinationsDestinationCallButtonPressed";
    private static final String UNABLE_TO_SAVE_DIALOGUE_MANAGE_FOLDERS_CLICKED = "DestinationsFoldersFullManageFoldersPressed";
    private static final String UNABLE_TO_SAVE_DIALOGUE_CLOSE_CLICKED = "DestinationsFoldersFullClosePressed";
    /**
     * Whether the POI is currently a favorite. initFavorite sets it from the favorites folder,
     * setFavoriteActionIcon flips it on a success, and onFavoritesClicked reads it to choose
     * between delete and add.
     */
    private boolean isFavorite;
    private NavigateToManageFolder navigateToManageFolder;

    private TextView tvPOIName;
    private PoiDetailOptionsView poiDetailOptionsView;
    private SXMGoogleMap mSXMGoogleMap;
    /**
     * Copied from the POI coordinate in initUI and used for the marker, the favorite lookups, the
     * country lookup and the Maps directions request.
     */
    private double latitude, longitude;
    private ImageView ivDemoMap, ivDemoCurrentLocation;
    /**
     * Channel id returned by the last successful favorite add; used as the appType 1 fallback in
     * onFavoritesClicked when destinationResponse is null.
     */
    private String channelId;
    /**
     * Set by the host through its setter and cleared in onDetach; the set-geofence button calls
     * it.
     */
    private NavigationToGeoFenceListener navigationToGeoFenceListener;
    private POIInteractionListener poiInteractionListener;
    private ShowTabLayoutListener showTabLayoutListener;
    private View vwOptionsSeparator;

    /**
     * Factory for a plain POI; DESTINATION_RESPONSE is left out, so destinationResponse starts
     * null.
     */
    public static POIDetailFragment newInstance(POIAddress poiAddress, int requestFrom) {

        POIDetailFragment fragment = new POIDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(POI_ADDRESS, poiAddress);
        args.putInt(DETAIL_REQUEST_FROM, requestFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for a saved destination; no POI_ADDRESS is stored, so onCreate also uses this object
     * as poiAddress.
     */
    public static POIDetailFragment newInstance(DestinationResponse destinationResponse, int requestFrom) {

        POIDetailFragment fragment = new POIDetailFragment();
        Bundle args = new Bundle();
        args.putInt(DETAIL_REQUEST_FROM, requestFrom);
        args.putParcelable(DESTINATION_RESPONSE, destinationResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments poiAddress stays null and requestType stays 0, so initUI returns right
        // after binding its views.
        if (getArguments() != null) {
            poiAddress = getArguments().getParcelable(POI_ADDRESS);
            destinationResponse = getArguments().getParcelable(DESTINATION_RESPONSE);

            // The fallback compiles because DestinationResponse is assignable to POIAddress; if
            // both arguments are absent, poiAddress stays null.
            if (poiAddress == null) {
                poiAddress = destinationResponse;
            }
            requestType = getArguments().getInt(DETAIL_REQUEST_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: the demo map views must be bound before initUI, which shows them in demo
        // mode, and initUI binds llPOIBack before setOnClickListener uses it.
        View view = inflateRootView(inflater, container);
        initDemoModeMap(view);
        initUI(view);
        setOnClickListener();
        // Read on every view creation, including the rebuild that onConfigurationChanged triggers.
        vehicle = SXMAccount.getInstance().getCurrentVehicle();
        return view;
    }

    /**
     * Protected hook returning the root view; attachToRoot false leaves adding it to container to
     * the fragment system.
     */
    protected View inflateRootView(LayoutInflater inflater,
                                   ViewGroup container) {
        return inflater.inflate(R.layout.fragment_poidetail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a child fragment inside the inflated layout, so it is found through
        // getChildFragmentManager; SXMGoogleMap reports back through this fragment's
        // GoogleMapsListener methods, with onMapLoaded placing the marker.
        final SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.new_map_view));
        mSXMGoogleMap = new SXMGoogleMap(mapFragment, this);
        // initData runs before initLeafUI, which then changes item visibility and selection on the
        // same view.
        poiDetailOptionsView.initData(this, destinationUtils.isRecents());
        initLeafUI();

        // Relies on onAttach having already stored showTabLayoutListener, which happens before the
        // view is created.
        handleTabBarVisibility();
    }

    private void setOnClickListener() {
        // Only the back row is wired here; the option icons report through onPoiOptionClicked
        // after initData.
        InstrumentationCallbacks.setOnClickListenerCalled(llPOIBack, this);
    }

    public POIInteractionListener getPoiInteractionListener() {
        return poiInteractionListener;
    }

    public void setPoiInteractionListener(POIInteractionListener poiInteractionListener) {
        this.poiInteractionListener = poiInteractionListener;
    }

    private void initDemoModeMap(View view) {
        ivDemoCurrentLocation = view.findViewById(R.id.iv_static_current_location);
        ivDemoMap = view.findViewById(R.id.iv_static_map);
    }

    private void initUI(View view) {
        tvPOIName = view.findViewById(R.id.tv_poi_name);
        // The local TextViews poiAddress and poiDistance shadow the field, so the POI model is
        // reached as this.poiAddress below.
        TextView poiAddress = view.findViewById(R.id.tv_poi_address);
        TextView poiDistance = view.findViewById(R.id.tv_poi_distance);
        poiDetailOptionsView = view.findViewById(R.id.ll_poi_options);
        llPOIBack = view.findViewById(R.id.ll_poi_back);
        llParentDetail = view.findViewById(R.id.ll_parent_details);
        llParentAddress = view.findViewById(R.id.ll_parent_address);
        llParentMap = view.findViewById(R.id.ll_parent_map);
        vwOptionsSeparator = view.findViewById(R.id.vw_options_separator);


        // Without a POI only the views are bound; no text, geofence layout, favorite lookup or
        // demo map is set up.
        if (this.poiAddress == null) return;

        // An empty name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(this.poiAddress.getName())) {
            tvPOIName.setText(this.poiAddress.getName());
        }
        // latitude and longitude are copied whenever a coordinate is present. Otherwise they
        // stay at 0, and that is the point loadLocation marks and the maps link uses.
        if (this.poiAddress.getGeoAddress() != null && this.poiAddress.getGeoAddress().getCoordinate() != null) {
            latitude = this.poiAddress.getGeoAddress().getCoordinate().getLatitude();
            longitude = this.poiAddress.getGeoAddress().getCoordinate().getLongitude();
        }
        // Joins street, city, state and postal code, adding a comma and space before city and
        // state and a single space before the postal code, each only when something precedes it.
        // Example: street S, city C, state ST, postal code Z gives "S, C, ST Z"; with no street it
        // gives "C, ST Z", and with only a postal code just "Z".
        if (this.poiAddress.getGeoAddress() != null && this.poiAddress.getGeoAddress().getAddress() != null) {

            String address = this.poiAddress.getGeoAddress().getAddress().getStreet();
            String city = this.poiAddress.getGeoAddress().getAddress().getCity();
            String state = this.poiAddress.getGeoAddress().getAddress().getState();
            String zipcode = this.poiAddress.getGeoAddress().getAddress().getPostalCode();

            StringBuilder sb = new StringBuilder();
            // A null street becomes empty so that StringBuilder.append does not write the text
            // null.
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            sb.append(address);
            if (!TextUtils.isEmpty(city)) {
                String delim = "";
                if (!TextUtils.isEmpty(sb.toString())) {
                    delim = ", ";
                }
                sb.append(delim).append(city);
            }
            if (!TextUtils.isEmpty(state)) {
                String delim = "";
                if (!TextUtils.isEmpty(sb.toString())) {
                    delim = ", ";
                }
                sb.append(delim).append(state);
            }
            if (!TextUtils.isEmpty(zipcode)) {
                String delim = "";
                if (!TextUtils.isEmpty(sb.toString())) {
                    delim = " ";
                }
                sb.append(delim).append(zipcode);
            }

            address = sb.toString();
            poiAddress.setText(address);

        }

        // The distance text is set only when a distance object exists; a null value inside it
        // clears the text, while a missing distance leaves the layout's text unchanged.
        if (this.poiAddress.getDistance() != null) {
            Log.e("Retro:", this.poiAddress.getDistance().getValue() + "");
            if (this.poiAddress.getDistance().getValue() != null)
                poiDistance.setText(ApplicationUtil.convertDoubleToKPHForPOI(this.poiAddress.getDistance().getValue().doubleValue(), true));
            else
                poiDistance.setText("");
        }

        // request type 0: opened from the geofence flow
        if (requestType == 0) {
            setPageForGeoFence(view);
        }
        // In recents, the favorite icon state is looked up in the favorites folder using the
        // coordinates just copied.
        if (destinationUtils.isRecents()) {
            initFavorite(latitude, longitude);
        }

        // Demo mode shows a static map image found by resource name plus a static current-location
        // image; getIdentifier returns 0 when no drawable has that name.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ivDemoMap.setVisibility(View.VISIBLE);
            int imageId = getResources().getIdentifier("map_us_nissan_north_america", "drawable", getContext().getPackageName());
            GlideApp.with(this)
                    .load(Integer.valueOf(imageId))
                    .into(ivDemoMap);
            ivDemoCurrentLocation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Tabs are hidden only for requestType 1 outside recents; every other case, geofence included,
     * shows them, and the back button shows them again before popping.
     */
    private void handleTabBarVisibility() {
        if (requestType == 1 && !destinationUtils.isRecents()) {
            showTabLayoutListener.showTabLayout(false);
        } else {
            showTabLayoutListener.showTabLayout(true);
        }
    }

    /**
     * Sets up the option icons. Option ids: 1 call, 2 favorite, 3 send to car, 4 save to folder.
     */
    private void initLeafUI() {
        // Geofence entry resets isFavorite and hides the whole option row, which
        // setPageForGeoFence already hid during initUI.
        if (requestType == 0) {
            isFavorite = false;
            hidePoiOptions();
        } else {
            // The current vehicle and its model name must be non-null here, and the valid package
            // list must hold at least one entry, since its first entry is read.
            String vehicleModelName = SXMAccount.getInstance().getCurrentVehicle().getModelName();
            List<Subscription> validNissanPackageList = Utils.getValidNissanPackageList(
                    SXMAccount.getInstance().getCurrentVehicle());
            // isLeaf needs both checks to pass, which happens when the model name equals the
            // literal ignoring case; a name that only contains it among other words fails the
            // equals check.
            boolean isLeaf = vehicleModelName.toLowerCase().contains("leaf") && vehicleModelName.equalsIgnoreCase("leaf");
            // Only the first package's product line is checked for the literal; later packages are
            // not examined.
            boolean isStandardNSN = validNissanPackageList.get(0).getProduct().getProductLine().contains("NSNSELECT");
            // For these vehicles only the call option can appear, and only when a phone number
            // exists; without one the row is hidden.
            if (isLeaf || isStandardNSN) {
                if (TextUtils.isEmpty(poiAddress.getPhoneNumber())) {
                    hidePoiOptions();
                } else {
                    showLeafUIWithPhoneNumber();
                }
            } else {
                // Other vehicles with no phone number keep the row but hide the call option, then
                // showPoiOptions picks the rest; the separator keeps whatever visibility the
                // layout gave it.
                if (TextUtils.isEmpty(poiAddress.getPhoneNumber())) {
                    poiDetailOptionsView.setVisibility(View.VISIBLE);
                    poiDetailOptionsView.setPoiItemVisibility(1, View.GONE);
                    showPoiOptions();
                } else {
                    showAllIcons();
                }
            }
        }
    }

    /**
     * Shows only the call icon and hides the separator line.
     */
    private void showLeafUIWithPhoneNumber() {
        vwOptionsSeparator.setVisibility(View.GONE);
        poiDetailOptionsView.setVisibility(View.VISIBLE);
        poiDetailOptionsView.setPoiItemVisibility(1, View.VISIBLE);
        poiDetailOptionsView.setPoiItemVisibility(2, View.GONE);
        poiDetailOptionsView.setPoiItemVisibility(3, View.GONE);
        poiDetailOptionsView.setPoiItemVisibility(4, View.GONE);
    }

    /**
     * Hides the option row and gives the detail area weight 2 with zero height, so LinearLayout
     * sizes it from the weight rather than its content. The copy constructor receives a fresh
     * params object with MATCH_PARENT width and zero height.
     */
    private void hidePoiOptions() {
        poiDetailOptionsView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        lp.weight = 2.0f;
        llParentDetail.setLayoutParams(lp);
    }

    /**
     * Shows the separator and the call icon, then showPoiOptions decides the other three.
     */
    private void showAllIcons() {
        vwOptionsSeparator.setVisibility(View.VISIBLE);
        poiDetailOptionsView.setVisibility(View.VISIBLE);
        poiDetailOptionsView.setPoiItemVisibility(1, View.VISIBLE);
        showPoiOptions();
    }

    private void showPoiOptions() {

        // Recents offers favorite and send to car and hides save to folder; elsewhere save to
        // folder is the only option shown besides call.
        if (destinationUtils.isRecents()) {
            poiDetailOptionsView.setPoiItemVisibility(2, View.VISIBLE);
            poiDetailOptionsView.setPoiItemVisibility(3, View.VISIBLE);
            poiDetailOptionsView.setPoiItemVisibility(4, View.GONE);

            // requestType 4 starts with the favorite icon selected, replacing whatever
            // initFavorite set.
            if (requestType == 4) {
                poiDetailOptionsView.setPoiItemSelected(2, true);
            }

        } else {
            poiDetailOptionsView.setPoiItemVisibility(2, View.GONE);
            poiDetailOptionsView.setPoiItemVisibility(3, View.GONE);
            poiDetailOptionsView.setPoiItemVisibility(4, View.VISIBLE);
            // requestType 1 starts with save to folder shown as selected.
            if (requestType == 1) {
                poiDetailOptionsView.setPoiItemSelected(4, true);
            }
        }
    }


    /**
     * Initialise the favorite state based on the poi selected.
     *
     * @param latitude  Latitude of the POI
     * @param longitude longitude of the POI
     */
    private void initFavorite(double latitude, double longitude) {

        // A zero latitude or longitude skips the lookup and shows the current isFavorite, which is
        // false on first open. Example: a POI at latitude 0 is never matched against favorites,
        // even if one is saved at the same spot.
        if (latitude == 0 || longitude == 0) {
            poiDetailOptionsView.setPoiItemSelected(2, isFavorite);
            return;
        }

        // The holder is built for the current appType, and only its favorites folder is searched.
        ChannelResponseHolder channelResponseHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(appType);
        List<DestinationResponse> destinationResponseList = channelResponseHolder.getDestinationsForFolder(channelResponseHolder.getFavoriteFolderId());
        if (CollectionUtil.isEmpty(destinationResponseList)) {
            poiDetailOptionsView.setPoiItemSelected(2, isFavorite);
            return;
        }

        // A match needs exact double equality on both coordinates, so 37.1 against 37.10001 does
        // not match. Every entry must have a geo address and coordinate, since both are read
        // without checks. isFavorite is rewritten for each entry, so it ends false when nothing
        // matched.
        for (DestinationResponse destinationResponse : destinationResponseList) {

            isFavorite = destinationResponse.getGeoAddress()
                    .getCoordinate().getLatitude() == latitude
                    && destinationResponse.getGeoAddress().getCoordinate().getLongitude() == longitude;
            if (isFavorite) {
                // Keeps the matching entry so that a later removal can use its channel id.
                this.destinationResponse = destinationResponse;
                poiDetailOptionsView.setPoiItemSelected(2, isFavorite);
                return;
            }
        }
        poiDetailOptionsView.setPoiItemSelected(2, isFavorite);
    }

    @Override
    public void onClick(View view) {
        // Only the back row is routed here; any other id falls through to default.
        switch (view.getId()) {
            case R.id.ll_poi_back:
                AppAnalytics.trackActionWithAdditional(DESTINATIONS_DESTINATION_BACK_BUTTON_PRESSED, tvPOIName.getText().toString());
                // A target fragment, if one is set, receives RESULT_OK with no data and the
                // request code it was registered with, before the pop.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                }
                showTabLayoutListener.showTabLayout(true);
                // Pops the top back stack entry; poiInteractionListener is notified afterwards if
                // one was set.
                getFragmentManager().popBackStack();
                if (poiInteractionListener != null) {
                    poiInteractionListener.onBackPressed();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Show warning dialog when user tries to save more then 6 folders
     */
    private void showUnableToSaveDialog() {
        // The title is uppercased and the description is formatted with 6, the same limit
        // onPoiOptionClicked passes to isFoldersFull.
        SXMDialog.Builder builder = new SXMDialog.Builder(
                getString(R.string.unable_to_save_title).toUpperCase(),
                getString(R.string.unable_to_save_desc, Integer.valueOf(6)), true);

        builder.positiveButtonText(getString(R.string.label_manage_folders));
        builder.negativeButtonText(getString(R.string.label_close));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Acts only while the fragment still has an activity; navigateToManageFolder is
                // the host stored in onAttach.
                if (getActivity() != null) {
                    AppAnalytics.trackAction(UNABLE_TO_SAVE_DIALOGUE_MANAGE_FOLDERS_CLICKED);
                    navigateToManageFolder.onUnableToSave();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(UNABLE_TO_SAVE_DIALOGUE_CLOSE_CLICKED);
            }
        });

        builder.build(getActivity(), "unable_to_save_folder");
    }

    /**
     * Method to retrieve user defined font type.
     *
     * @return - font object.
     */
    private Typeface getIconFont() {
        return Typeface.createFromAsset(getActivity().getAssets(),
                FONT_AWESOME_WEB_FONT + TTF);
    }

    /**
     * Sets the icon based on the channel request state.
     *
     * @param channelState whether it is leading to the progress or success or error state.
     */
    private void setSendToCarActionIcon(final int channelState) {
        // State codes: 0 shows a spinner on the send icon, 1 marks it sent, 2 clears it and shows
        // the generic error, 3 clears it and shows the no-connectivity message, and 4 clears it
        // and offers settings. Any other value does nothing.
        switch (channelState) {
            case 0:
                poiDetailOptionsView.showProgress(3, true);
                break;
            case 1:
                poiDetailOptionsView.setPoiItemSelected(3, true);
                break;
            case 2:
                poiDetailOptionsView.setPoiItemSelected(3, false);
                showErrorPopup();
                break;
            case 3:
                poiDetailOptionsView.setPoiItemSelected(3, false);
                SxmDialogUtil.showSimpleOkDialog(getActivity(), getString(R.string.label_no_connectivity),
                        getString(R.string.no_connectivity_message));
                break;
            case 4:    // when the user has wifi turned off this should pop a dialog up to give them the options
                poiDetailOptionsView.setPoiItemSelected(3, false);
                SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title),
                        getString(R.string.wifi_data_message));
                break;
        }
    }

    /**
     * Sets the animation icon based on the channel request state.
     *
     * @param favoriteState whether it is leading to the progress or success or error state.
     */
    private void setFavoriteActionIcon(final int favoriteState) {
        // Uses the same codes as the send icon. On 1 a success flips isFavorite and the icon
        // together, so an add turns both on and a delete turns both off; on 2 to 4 the icon is
        // reset to the unchanged isFavorite before the dialog appears.
        switch (favoriteState) {
            case 0:
                poiDetailOptionsView.showProgress(2, true);
                break;
            case 1:
                // Example: isFavorite is true, a delete succeeds, deleteDestinationsSuccess posts
                // state 1, and both the flag and the icon become false.
                if (isFavorite) {
                    poiDetailOptionsView.setPoiItemSelected(2, false);
                    isFavorite = false;
                } else {
                    poiDetailOptionsView.setPoiItemSelected(2, true);
                    isFavorite = true;
                }

                break;
            case 2:
                if (isFavorite) {
                    poiDetailOptionsView.setPoiItemSelected(2, true);
                } else {
                    poiDetailOptionsView.setPoiItemSelected(2, false);
                }
                showErrorPopup();

                break;
            case 3:
                if (isFavorite) {
                    poiDetailOptionsView.setPoiItemSelected(2, true);
                } else {
                    poiDetailOptionsView.setPoiItemSelected(2, false);
                }

                SxmDialogUtil.showSimpleOkDialog(getActivity(), getString(R.string.label_no_connectivity),
                        getString(R.string.no_connectivity_message));
                break;
            case 4:    // when the user has wifi turned off this should pop a dialog up to give them the options
                if (isFavorite) {
                    poiDetailOptionsView.setPoiItemSelected(2, true);
                } else {
                    poiDetailOptionsView.setPoiItemSelected(2, false);
                }
                SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title),
                        getString(R.string.wifi_data_message));
                break;
        }
    }

    /**
     * Initiate call after user has selected ok.
     */
    private void initiateCall() {
        // Demo mode stops before any dialog; the host must be an AppActivity for this cast.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
            return;
        }
        // A non-cancellable confirmation; only OK starts the call, passing request code 111 to
        // Navigator, and Cancel does nothing.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.app_leaving_acknowledgment), true);
        builder.positiveButtonText(getString(R.string.ok));
        builder.negativeButtonText(getString(R.string.label_cancel));
        builder.setCancellable(false);
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                Navigator.initiateCallForResult(getActivity(), poiAddress.getPhoneNumber(), 111);
            }

            @Override
            public void onNegativeButtonClicked() {
                // Do Nothing
            }
        });
        builder.build(getActivity(), DIALOG_POI_CALL);
    }

    /**
     * Show phone out of region dialog
     */
    private void showPhoneOutOfRegionDialog() {
        // Shown instead of initiateCall when isValidPOI fails; OK still places the call with the
        // same request code.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.phone_call_out_of_region_alert), true);
        builder.positiveButtonText(getString(R.string.ok));
        builder.negativeButtonText(getString(R.string.label_cancel));
        builder.setCancellable(false);
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                Navigator.initiateCallForResult(getActivity(), poiAddress.getPhoneNumber(), 111);
            }

            @Override
            public void onNegativeButtonClicked() {
                // Do Nothing
            }
        });
        builder.build(getActivity(), PHONE_OUT_OF_REGION_DIALOG);
    }

    /**
     * Notifies the ui class that the maps are currently loaded in
     * memory. Any action that need to be performed on the map should be
     * handled here.
     */
    @Override
    public void onMapLoaded(GoogleMap googleMap) {
        Log.i(TAG, "onMapLoaded: ");
        // Zoom and scroll are turned off before the single marker is added.
        mSXMGoogleMap.disableZoomAndScroll();
        loadLocation();
    }

    /**
     * Notifies the ui class about a search result that is selected
     * the details of the location selected from the searched location
     */
    @Override
    public void onMapSelectedLocationDetail(LatLng map) {
        // Logs only; no state changes on this screen.
        Log.i(TAG, "onMapSelectedLocationDetail: ");
    }

    /**
     * Notifies the ui class about a zoom to a POI search location.
     */
    @Override
    public void onZoomLocationForPOISearch(LatLng latLng, String poiKey) {
        Log.i(TAG, "onZoomLocationForPOISearch: ");
    }

    /**
     * Notifies the ui class about the long press on map
     */
    @Override
    public void onLongPressed(LatLng latLng) {
        Log.i("POIDetailsFragment", "onLongPressed: ");
    }

    /**
     * Notifies the ui class about the map touch event
     */
    @Override
    public void onMapClick() {

    }

    /**
     * Logs only; the clickable flag is not used.
     */
    @Override
    public void onMapViewChanged(boolean isClickable) {
        Log.i(TAG, "onMapViewChanged: ");
    }

    /**
     * Method will load the selected location on map based on lat and long
     * sets it onto the map with marker.
     */
    private void loadLocation() {
        // A one-element list is built because addCustomMarkers takes a list; the icon is the
        // selected-location drawable.
        List<LatLng> markerLocation = new ArrayList<LatLng>(1);
        //adding selected location into list for marker adding.
        markerLocation.add(new LatLng(latitude, longitude));
        Drawable markerIcon = getResources().getDrawable(R.drawable.ic_location_detail_selected);
        mSXMGoogleMap.addCustomMarkers(markerLocation, markerIcon);
    }

    /**
     * This method will set up the initial UI components for geo fence
     *
     * @param view Root view of the fragment
     */
    private void setPageForGeoFence(View view) {
        ((AppActivity) getActivity()).disableInfoSaveOption();
        TextView tvSetGeofence = view.findViewById(R.id.tv_set_geofence);

        // Relative weights 2, 10 and 8 for the detail, address and map areas, so the address gets
        // five times the detail area's share and the map four times.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        params.weight = 2.0f;
        llParentDetail.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        params.weight = 10.0f;
        llParentAddress.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        params.weight = 8.0f;
        llParentMap.setLayoutParams(params);

        poiDetailOptionsView.setVisibility(View.GONE);
        tvSetGeofence.setVisibility(View.VISIBLE);
        // The click forwards the shared poiAddress; navigationToGeoFenceListener must be set by
        // then and is null after onDetach.
        InstrumentationCallbacks.setOnClickListenerCalled(tvSetGeofence, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationToGeoFenceListener.onNavigateToGeoFence(poiAddress);
            }
        });
    }

    /**
     * Set listener for navigation from detail fragment to geo fence fragment
     *
     * @param navigationToGeoFenceListener listener to notify
     */
    public void setNavigationToGeoFenceListener(NavigationToGeoFenceListener navigationToGeoFenceListener) {
        this.navigationToGeoFenceListener = navigationToGeoFenceListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // All three casts share one try, so a host missing any of the three interfaces fails
            // with the same message, which names DestinationUIListener.
            destinationUIListener = (DestinationUIListener) context;
            navigateToManageFolder = (NavigateToManageFolder) context;
            showTabLayoutListener = (ShowTabLayoutListener) context;
        } catch (ClassCastException error) {
            throw new ClassCastException(context.toString() + " must implement " + DestinationUIListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only this listener is cleared; the three host listeners from onAttach stay referenced.
        navigationToGeoFenceListener = null;
    }

    /**
     * @param optionId Id of options
     */
    @Override
    public void onPoiOptionClicked(int optionId) {
        // The address is normalized before any option runs, and the changes are written into the
        // shared poiAddress, so later taps, the save screen and the presenters all see them.
        boolean hasAddress = poiAddress.getGeoAddress() != null && poiAddress.getGeoAddress().getAddress() != null;
        String subdivision = hasAddress ? poiAddress.getGeoAddress().getAddress().getState() : null;
        // A state longer than two characters is first looked up in MapUtil.MEXICAN_STATES by its
        // full text, and a hit replaces it with the mapped value.
        if (subdivision != null && poiAddress.getGeoAddress().getAddress().getState().length() > 2) {
            String twoAlphaCode = MapUtil.MEXICAN_STATES.get(subdivision);

            if (twoAlphaCode != null) {
                poiAddress.getGeoAddress().getAddress().setState(twoAlphaCode);
            } else {
                // Otherwise every MX, hyphen and dot is removed and the first two characters are
                // kept. Example: MX-JAL becomes -JAL, then JAL, then JA. Once the state is two
                // characters, later taps skip this block.
                String value = subdivision.replace("MX", "").replace("-", "").replace(".", "").substring(0, 2);
                poiAddress.getGeoAddress().getAddress().setState(value);
            }
        }
        // An empty country is filled in from the copied latitude and longitude by
        // ApplicationUtil.getCountry.
        if (hasAddress && TextUtils.isEmpty(poiAddress.getGeoAddress().getAddress().getCountry())) {
            poiAddress.getGeoAddress().getAddress().setCountry(ApplicationUtil.getCountry(getContext(), latitude, longitude));
        }
        switch (optionId) {
            case 1: // call
                AppAnalytics.trackActionWithAdditional(DESTINATIONS_DESTINATION_CALL_BUTTON_PRESSED, tvPOIName.getText().toString());
                // isValidPOI picks the dialog: the leave-app confirmation when it passes, the
                // out-of-region warning otherwise.
                if (ApplicationUtil.isValidPOI(poiAddress)) {
                    initiateCall();
                } else {
                    showPhoneOutOfRegionDialog();
                }
                break;
            case 2: // favorite

                // Demo mode toggles the icon and isFavorite locally with state 1 and sends
                // nothing.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    setFavoriteActionIcon(1);
                    break;
                }
                AppAnalytics.trackAction(DESTINATIONS_DESTINATION_FAVORITE_BUTTON_PRESSED);
                if (ApplicationUtil.isValidPOI(poiAddress)) {
                    onFavoritesClicked();
                } else {
                    SxmDialogUtil.showSimpleOkDialog(getActivity(), getString(R.string.poi_unable_to_save_destination),
                            getString(R.string.poi_destination_out_of_region));
                }
                break;
            case 3: // send to car
                // Demo mode marks the send icon as sent without any request.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    setSendToCarActionIcon(1);
                    break;
                }
                AppAnalytics.trackAction(DESTINATIONS_DESTINATION_SHARE_BUTTON_PRESSED);
                if (ApplicationUtil.isValidPOI(poiAddress)) {
                    // The send request starts first; for a vehicle without navigation the dialog
                    // then also offers Maps directions, so one tap does both.
                    onSendToCarClicked();
                    if (!vehicle.hasNavi()) {
                        SXMDialog.Builder builder = new SXMDialog.Builder(
                                getString(R.string.navigation_send_maps), true);
                        builder.positiveButtonText(getString(android.R.string.ok));
                        builder.negativeButtonText(getString(R.string.label_cancel));
                        builder.dialogActionListener(new DialogActionListener() {
                            @Override
                            public void onPositiveButtonClicked() {
                                // Builds a driving-directions request to the POI coordinates, and
                                // setPackage limits the intent to the Google Maps app.
                                String url = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude + "&mode=driving&dirflg=d";
                                Intent movePlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                movePlayStore.setPackage("com.google.android.apps.maps");
                                startActivity(movePlayStore);
                            }

                            @Override
                            public void onNegativeButtonClicked() {
                                // Do Nothing
                            }
                        });
                        builder.build(getActivity(), CONFIRM_MAPS_DIALOG);
                    }
                } else {
                    SxmDialogUtil.showSimpleOkDialog(getActivity(), getString(R.string.poi_unable_to_save_destination),
                            getString(R.string.poi_destination_out_of_region));
                }
                break;
            case 4: // save to folder
                AppAnalytics.trackAction(DESTINATIONS_DESTINATION_SAVE_PRESSED);
                ChannelResponseHolder channelResponseHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(appType);
                // At the folder limit of 6 the dialog shows and the save screen is not opened.
                if (channelResponseHolder.isFoldersFull(6)) {
                    showUnableToSaveDialog();
                    return;
                }
                // The host opens the save screen with the normalized poiAddress; a later
                // DestinationsUpdatedEvent of type 2 marks this icon selected.
                destinationUIListener.launchSaveDestinationScreen(poiAddress);
                break;
        }
    }

    /**
     * Validation and processing of content, when the favourites option is set.
     */
    private void onFavoritesClicked() {

        // appType 0 uses the destinations folder, named MY DESTINATIONS, as primary with FAVORITES
        // as secondary; any other appType uses the favorites folder itself as primary.
        ChannelResponseHolder channelResponseHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(appType);
        String primaryFolderId = appType == 0 ? channelResponseHolder.getDestinationFolderId() : channelResponseHolder.getFavoriteFolderId();
        String primaryFolderName = appType == 0 ? "MY DESTINATIONS" : "FAVORITES";
        // A current favorite is removed and any other is added; setFavoriteActionIcon(0) is called
        // here only on the removal path.
        if (isFavorite) {
            setFavoriteActionIcon(0);

            // This local shadows the field; for appType 0 it stays empty and goes unused, because
            // the favorites folder id serves as the secondary folder.
            String channelId = "";
            if (appType == 1) {
                // For appType 1 the channel id comes from the matched favorite entry, if
                // initFavorite or the arguments supplied one. Otherwise it comes from the id
                // stored by the last successful favorite in this fragment.
                channelId = destinationResponse == null ? this.channelId : destinationResponse.getChannelId();
            }

            // For appType 0 the secondary folder is the favorites folder; for appType 1 it is the
            // entry's channel id, whose channel name is then used to find the id to delete.
            String secondaryFolderId = appType == 0 ? channelResponseHolder.getFavoriteFolderId() : channelId;
            String channelName = channelResponseHolder.getChannelName(secondaryFolderId);
            List<String> channelIds = new ArrayList<>();
            // getPOIIdFromFavorites matches by channel name and exact coordinates; its result,
            // null when nothing matches, is the only id in the list.
            String poiId = getPOIIdFromFavorites(channelName);
            channelIds.add(poiId);
            // The factory receives this fragment as view and the true flag;
            // deleteDestinationsSuccess or deleteDestinationsFailure reports back.
            DeleteDestinationsPresenter destinationsPresenter = DeleteDestinationsPresenterFactory.buildDeleteDestinationsPresenter(appType, this,
                    true);

            destinationsPresenter.deleteDestinations(primaryFolderId, primaryFolderName, secondaryFolderId, channelName, channelIds);

        } else {
            // An add is refused at 6 favorites, and the limit dialog is shown instead.
            if (channelResponseHolder.isFavoritesFull(6)) {
                showMaxLimitReachedError();
                return;
            }
            // appType 0 passes the favorites folder id and name as the secondary folder, appType 1
            // passes nulls; the trailing 0 marks the request as a favorite, so its callbacks
            // update the favorite icon.
            String primaryFolderChannelId = appType == 0 ? channelResponseHolder.getFavoriteFolderId() : null;
            String secondaryFolderName = appType == 0 ? "FAVORITES" : null;

            sendPOIToVehicle(primaryFolderId, primaryFolderName, primaryFolderChannelId,
                    secondaryFolderName, poiAddress, 0);
        }
    }

    /**
     * Validation and processing of content, when the send to car option is set.
     */
    private void onSendToCarClicked() {

        ChannelResponseHolder channelResponseHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(appType);
        // Same folder pattern as favorites but with recents: appType 0 files under MY DESTINATIONS
        // with RECENTS as secondary, appType 1 under RECENTS alone. The trailing 1 routes the
        // callbacks to the send-to-car icon.
        String primaryFolderId = appType == 0 ? channelResponseHolder.getDestinationFolderId() : channelResponseHolder.getRecentFolderId();
        String primaryFolderName = appType == 0 ? "MY DESTINATIONS" : "RECENTS";
        String primaryFolderChannelId = appType == 0 ? channelResponseHolder.getRecentFolderId() : null;
        String secondaryFolderName = appType == 0 ? "RECENTS" : null;

        sendPOIToVehicle(primaryFolderId, primaryFolderName, primaryFolderChannelId,
                secondaryFolderName, poiAddress, 1);
    }

    /**
     * this method takes the channel name and the resource list and matches the channelName of POI with the resource list and return the id
     * of the resource.
     *
     * @param channelName the channel name to match
     * @return id of the resource (its channel id when appType is 1), or null if none matches
     */
    private String getPOIIdFromFavorites(String channelName) {
        // An empty channel name returns null at once, before any folder lookup.
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        ChannelResponseHolder channelResponseHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(appType);
        List<DestinationResponse> destinationResponseList = channelResponseHolder.getDestinationsForFolder(channelResponseHolder.getFavoriteFolderId());
        if (CollectionUtil.isEmpty(destinationResponseList)) {
            return null;
        }
        // Both branches search the favorites folder the same way and differ only in what they
        // return: the entry id for any appType except 1, the channel id for appType 1. An entry
        // with an empty channel name or no coordinate ends the search with null, so entries after
        // it are not checked.
        if (appType != 1) {
            for (DestinationResponse destinationResponse : destinationResponseList) {
                final String channelNameToMatch = destinationResponse.getChannelName();
                if (TextUtils.isEmpty(channelNameToMatch)) {
                    return null;
                }
                GeoAddress geoAddress = destinationResponse.getGeoAddress();
                if (geoAddress == null || geoAddress.getCoordinate() == null) {
                    return null;
                }
                Coordinate coordinate = geoAddress.getCoordinate();
                // A match needs the channel name equal ignoring case and both coordinates exactly
                // equal to this screen's latitude and longitude.
                if ((channelNameToMatch.equalsIgnoreCase(channelName)
                        && latitude == coordinate.getLatitude()
                        && longitude == coordinate.getLongitude())) {
                    return destinationResponse.getId();
                }
            }
        } else {
            for (DestinationResponse destinationResponse : destinationResponseList) {
                final String channelNameToMatch = destinationResponse.getChannelName();
                if (TextUtils.isEmpty(channelNameToMatch)) {
                    return null;
                }
                GeoAddress geoAddress = destinationResponse.getGeoAddress();
                if (geoAddress == null || geoAddress.getCoordinate() == null) {
                    return null;
                }
                Coordinate coordinate = geoAddress.getCoordinate();
                if ((channelNameToMatch.equalsIgnoreCase(channelName)
                        && latitude == coordinate.getLatitude()
                        && longitude == coordinate.getLongitude())) {
                    return destinationResponse.getChannelId();
                }
            }

        }
        return null;
    }

    /**
     * generic api to send the poi to the vehicle.
     *
     * @param primaryFolderId          primary folder id
     * @param primaryFolderName        primary folder name
     * @param secondaryFolderId        secondary folder id, or null
     * @param secondaryFolderName      secondary folder name, or null
     * @param poiAddress               value pointer containing the poi details.
     * @param poiNavigationEmailActive 0 for favorites, 1 for send to car.
     */
    private void sendPOIToVehicle(String primaryFolderId, String primaryFolderName,
                                  String secondaryFolderId, String secondaryFolderName,
                                  POIAddress poiAddress, int poiNavigationEmailActive) {

        // A new presenter is built for each call with this fragment as view and the option code,
        // which comes back in the callbacks as poiNavigationEmailActive.
        SendPOIToVehiclePresenter sendPOIToVehiclePresenter =
                SendPOIToVehiclePresenterFactory.buildSendPOIToVehiclePresenter(appType, this, poiNavigationEmailActive);
        sendPOIToVehiclePresenter.sendPOIToVehicle(primaryFolderId, primaryFolderName, secondaryFolderId,
                secondaryFolderName, poiAddress);
    }

    /**
     * @param response channel id of the sent destination.
     */
    @Override
    public void onSendPOIToVehicleSuccess(final String response, final int poiNavigationEmailActive, POIAddress poiAddress) {
        // Callbacks arriving after the fragment has left its activity are dropped.
        if (!isAdded()) {
            return;
        }
        // Only a favorite add stores the returned id, which becomes the appType 1 removal fallback
        // when destinationResponse is null.
        if (poiNavigationEmailActive == 0) {
            channelId = response;
        }
        // The success state is applied 2000 ms later, posted on the option view; for a favorite,
        // isFavorite flips at that moment.
        poiDetailOptionsView.postDelayed(() -> updateChannelIcon(1, poiNavigationEmailActive), 2000L);
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, final String channelId) {
        // Logs only; the icon is left in its current state.
        Log.i(TAG, "onStatusTimeoutError: ");
    }

    @Override
    public void onSendPOIToVehicleFailure(final SXMTelematicsError error, final String methodCalled,
                                          final int poiNavigationEmailActive, POIAddress poiAddress) {
        if (!isAdded()) {
            return;
        }
        // A status in HTTP_STATUS_5XX gives state 3, the no-connectivity message; otherwise demo
        // mode or a live connection gives state 2, the generic error, and no connection gives
        // state 4, the settings dialog. The icon affected is the one poiNavigationEmailActive
        // selects.
        if (SXMTelematicsConstants.HTTP_STATUS_5XX.contains(error.getStatus())) {
            updateChannelIcon(3, poiNavigationEmailActive);
        } else if (SXMTelematicsApplication.isApplicationInDemoMode() || isNetworkConnected()) {
            updateChannelIcon(2, poiNavigationEmailActive);
        } else {
            updateChannelIcon(4, poiNavigationEmailActive);
        }
    }

    /**
     * Delete destinations success call back
     *
     * @param response The response received from the server after deletion.
     */
    @Override
    public void deleteDestinationsSuccess(List<String> response, final String methodCall) {
        if (!isAdded()) {
            return;
        }
        // Clearing the entry makes a later removal fall back to the stored channelId; the flag and
        // icon flip 2000 ms later through state 1.
        destinationResponse = null;
        poiDetailOptionsView.postDelayed(() -> setFavoriteActionIcon(1), 2000L);
    }

    @Override
    public void deleteDestinationsFailure(SXMTelematicsError error, List<String> params, final String methodCall) {
        if (!isAdded()) {
            return;
        }
        // Same status mapping as the send failure, applied to the favorite icon, which is reset to
        // the unchanged isFavorite.
        if (SXMTelematicsConstants.HTTP_STATUS_5XX.contains(error.getStatus())) {
            setFavoriteActionIcon(3);
        } else if (SXMTelematicsApplication.isApplicationInDemoMode() || isNetworkConnected()) {
            setFavoriteActionIcon(2);
        } else {
            setFavoriteActionIcon(4);
        }

    }

    /**
     * Show max limit reached error.
     */
    @Override
    public void showMaxLimitReachedError() {
        // Not shown once detached; the dialog has a single Close button with no listener.
        if (!isAdded()) {
            return;
        }
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.lbl_attention),
                getString(R.string.favorites_limit_reached_error));
        builder.positiveButtonText(getString(R.string.label_close));
        builder.build(getActivity(), "tag_max_favorites_error_fragment");
    }


    /**
     * Updates the favorite or send to car icon, or the loading state, for the given save option.
     *
     * @param channelState  the request state (0 progress, 1 success, 2-4 errors).
     * @param poiSaveOption 0 favorites, 1 send to car, 2 or 3 loading only.
     */
    @Override
    public void updateChannelIcon(int channelState, int poiSaveOption) {

        // Codes 0 and 1 route the state to the favorite or send icon; 2 and 3 only toggle loading,
        // on for state 0 and off for any other state; any other code does nothing.
        switch (poiSaveOption) {

            case 0:
                setFavoriteActionIcon(channelState);
                break;
            case 1:
                setSendToCarActionIcon(channelState);
                break;
            case 2:
            case 3:
                if (channelState == 0) {
                    showLoading(true);
                } else {
                    showLoading(false);
                }
                break;
        }
    }

    @Override
    public int getMaxFavoriteCount() {
        // Read from the favorite_max_count integer resource.
        return getResources().getInteger(R.integer.favorite_max_count);
    }

    /**
     * Shows the unexpected error dialog, or the demo mode notice.
     */
    private void showErrorPopup() {
        // Demo mode replaces the error dialog with the not-available notice from AppActivity.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
            return;
        }
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.unexpected_error));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(getActivity(), UNEXPECTED_ERROR_DIALOG);
    }

    @Override
    String getAnalyticName() {
        // Returns null once the fragment is no longer attached.
        if (isAdded()) {
            return getClass().getSimpleName();
        }
        return null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking stays on unless the arguments carry tracking_enabled set to false; neither
        // factory method sets that key.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    /**
     * Otto calls this only while the fragment is registered on a bus; destination type 2 marks
     * save to folder selected.
     */
    @Subscribe
    public void onDestinationSavedEvent(DestinationsUpdatedEvent event) {
        if (isAdded() && event.getDestinationType() == 2) {
            poiDetailOptionsView.setPoiItemSelected(4, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Detaching and reattaching tears down and rebuilds the view, rerunning onCreateView and
        // onViewCreated; onCreate does not run again, so poiAddress, requestType and the other
        // fields carry over.
        super.onConfigurationChanged(newConfig);
        // Reload current fragment
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    /**
     * Receives the shown POI when the set-geofence button is tapped.
     */
    public interface NavigationToGeoFenceListener {
        void onNavigateToGeoFence(POIAddress poiAddress);
    }

    /**
     * Notified after the back row pops this fragment.
     */
    public interface POIInteractionListener {
        void onBackPressed();
    }
}
