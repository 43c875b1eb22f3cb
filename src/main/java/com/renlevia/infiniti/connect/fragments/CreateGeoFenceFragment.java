/*
 * Fragment screen for creating a circular boundary alert around a point of interest, or for
 * editing an existing one. The arguments pick the mode: a GeoFence argument selects edit mode and
 * a POIAddress selects create mode, and initUI fills the name, radius, alert type and in-vehicle
 * switch to match. Edits set three change flags (seek bar, name, switch), which enable the save
 * button in edit mode and decide whether leaving the screen needs a discard confirmation. Saving
 * calls createGeoFence, which sends the request through the create or modify presenter; the
 * presenter reads the form back through the contract getters and reports to the success and
 * failure callbacks. The radius seek bar moves in 0.25 steps above the minimum radius, and the map
 * circle and radius label follow it.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Circle;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFenceRadius;
import com.renlevia.connect.shared.commons.enums.AlertType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.DistanceUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.geofence.CreateGeoFencePresenter;
import com.renlevia.connect.shared.presenter.geofence.ModifyGeoFencePresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CreateGeoFenceServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.commons.util.LocationUtil;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.customviews.VerticalSeekBar;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.GeoFenceListChangedListener;
import com.renlevia.infiniti.connect.listeners.GoogleMapsListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.map.SXMGoogleMap;
import com.renlevia.infiniti.connect.model.events.LifeCycleEvent;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.util.VehicleUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement GeoFenceListChangedListener and RemoteActivityUpdateUICallback,
 * or onAttach throws; this fragment also acts as the seek bar listener, the map listener and the
 * view for both presenters.
 */
public class CreateGeoFenceFragment extends UpdateServicesFragment implements View.OnClickListener, CreateGeoFenceServiceContract.View, GeoFenceServiceStatusContract.View,
        GoogleMapsListener, CreateOrUpdateAlertCallback, SeekBar.OnSeekBarChangeListener {
    public static final String TAG = CreateGeoFenceFragment.class.getSimpleName();
    private static final String ARG_GEOFENCE = "arg.geofence";
    private static final String ARG_POI_ADDRESS = "arg.poiaddress";
    private static final String CONFIRM_CANCEL_ALERT_DIALOG = "tag_confirm_cancel_geo_fence_fragment";
    /**
     * getAddress cuts the address state down to this many characters, so a state of "Texas" is
     * sent as "Te"; a state already two characters or shorter is left alone.
     */
    private static final int MAX_STATE_LENGTH = 2;
    /**
     * Action keys passed to AppAnalytics.trackAction by the toolbar, checkbox, clear and
     * confirmation dialog handlers below.
     */
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_SAVE_BUTTON_PRESSED = "monitoringandalertsboundaryalertssavebuttonpressed";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_CANCEL_BUTTON_PRESSED = "monitoringandalertsboundaryalertscancelbuttonpressed";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_CLEAR_BUTTON_PRESSED = "monitoringandalertsboundaryalertsclearbuttonpressed";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_ARRIVAL_BUTTON_PRESSED = "monitoringandalertsboundaryalertsarrivalbuttonpressed";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_DEPARTURE_BUTTON_PRESSED = "monitoringandalertsboundaryalertsdeparturebuttonpressed";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_CONFIRM_DIALOG_OK_BUTTON_PRESSED = "monitoringandalertsboundaryalertsconfirmdialogokbuttonpressed";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_CONFIRM_DIALOG_CANCEL_BUTTON_PRESSED = "monitoringandalertsboundaryalertsconfirmdialogcancelbuttonpressed";
    /**
     * Both presenters are built in initUI for the same VIN; createGeoFence uses the create
     * presenter when geoFence is null and the modify presenter otherwise, and setListeners also
     * asks the create presenter about alert limits.
     */
    private CreateGeoFenceServiceContract.CreateGeoFenceUserActionListener createGeoFencePresenter;
    private CreateGeoFenceServiceContract.CreateGeoFenceUserActionListener modifyGeoFencePresenter;
    private GeoFenceListChangedListener createGeoFenceFragmentListener;
    private EditText etPoiName;
    private ImageView ivClear;
    private CheckBox cbArrival;
    private CheckBox cbDeparture;
    private TextView tvRadius;
    private TextView tvRadiusUnit;
    /**
     * Radius in display units (miles or km). It starts at the minimum radius, which matches seek
     * bar step 0, and onProgressChanged recomputes it from every step.
     */
    private double progress = DistanceUtil.getGeoFenceMinRadius();
    /**
     * Either "miles" or "km", set by the setup methods from the account's units; it stays empty if
     * neither argument was supplied.
     */
    private String displayUnit = "";
    /**
     * Center of the fence, taken from the edited fence, the POI argument or a POI search result;
     * getAddress and getCoordinate hand these to the presenters.
     */
    private Address address = null;
    private Coordinate coordinate = null;
    private String poiName = "";
    private RelativeLayout rlCheckBox;
    private RelativeLayout rlMapView;
    private SXMGoogleMap mSXMGoogleMap;
    private GeoFence geoFence;
    private POIAddress poiAddress;
    private SwitchCompat swInVehicleToggle;
    private VerticalSeekBar sbGeoFenceRadius;
    private TextView tvHigherRange;
    private TextView tvLowerRange;
    private RemoteActivityUpdateUICallback remoteActivityCallback;
    /**
     * Change flags: in edit mode each one is true only while its control differs from the loaded
     * value, while in create mode any edit sets it. isGeoFenceModified and
     * onCreateOrUpdateBackPressed read all three.
     */
    private boolean hasSeekBarChanges = false;
    private boolean hasNameChanges = false;
    private boolean hasSwitchChanges = false;
    private TextView saveButton;
    /**
     * Baseline values captured in setupEditGeoFenceScreen; the name watcher and onProgressChanged
     * compare against them to decide whether an edit is a real change.
     */
    private String tmpEditName;
    private double tmpEditProgress;
    private ImageView ivDemoMap, ivDemoCurrentLocation;

    /**
     * Edit-mode factory: stores the fence under ARG_GEOFENCE, and onCreate reads it back.
     */
    public static CreateGeoFenceFragment newInstance(GeoFence geoFence) {
        CreateGeoFenceFragment fragment = new CreateGeoFenceFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GEOFENCE, geoFence);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create-mode factory: stores the POI under ARG_POI_ADDRESS; since the other key is absent,
     * geoFence stays null and the screen runs in create mode.
     */
    public static CreateGeoFenceFragment newInstance(POIAddress poiAddress) {
        CreateGeoFenceFragment fragment = new CreateGeoFenceFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_POI_ADDRESS, poiAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each factory stores only one key, so exactly one of geoFence and poiAddress ends up
        // non-null when a factory is used.
        if (getArguments() != null) {
            geoFence = getArguments().getParcelable(ARG_GEOFENCE);
            poiAddress = getArguments().getParcelable(ARG_POI_ADDRESS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar and save button are wired before initUI. saveButton must be assigned here
        // because onViewCreated calls enableDisableSaveButton, and setListeners must follow initUI
        // because it uses the presenters and views that initUI creates.
        View v = inflater.inflate(R.layout.fragment_create_geofence, container, false);
        Toolbar secondaryToolbar = v.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        remoteActivityCallback.initializeSecondaryToolbarWithCancel(secondaryToolbar, getString(R.string.create_drive_zone));
        remoteActivityCallback.enableSaveOption(getString(R.string.save));
        remoteActivityCallback.enableCancelOption(getString(R.string.label_cancel));
        InstrumentationCallbacks.setOnClickListenerCalled(secondaryToolbar.findViewById(R.id.tv_toolbar_secondary_save), this);
        InstrumentationCallbacks.setOnClickListenerCalled(secondaryToolbar.findViewById(R.id.tv_toolbar_secondary_cancel), this);
        saveButton = v.findViewById(R.id.tv_toolbar_secondary_save);
        initDemoModeMap(v);
        initUI(v);
        setListeners();
        return v;
    }

    private void initDemoModeMap(View view) {
        ivDemoCurrentLocation = view.findViewById(R.id.iv_static_current_location);
        ivDemoMap = view.findViewById(R.id.iv_static_map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_RESIZE shrinks the layout while the keyboard is open, so the name field and map
        // stay visible; onPause sets the window back to ADJUST_PAN before leaving.
        if (getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onPause() {
        if (getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In edit mode the title changes and save starts disabled; the change listeners turn it
        // back on once a field differs from the loaded fence.
        if (geoFence != null) {
            remoteActivityCallback.setToolbarTitle(getString(R.string.edit_drive_zone));
            enableDisableSaveButton(false);
        }
    }

    private void initUI(@NonNull View v) {
        etPoiName = v.findViewById(R.id.et_poi_name);
        final InputFilter filter = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> SetLocaleUtil.filterForMexico(source, start, end, dest, dstart, dend, "US");
        tvRadius = v.findViewById(R.id.tv_radius);
        tvRadiusUnit = v.findViewById(R.id.tv_radius_unit);
        ivClear = v.findViewById(R.id.iv_clear);
        cbArrival = v.findViewById(R.id.cb_arrival);
        cbDeparture = v.findViewById(R.id.cb_departure);
        swInVehicleToggle = v.findViewById(R.id.sw_in_vehicle_toggle);
        tvHigherRange = v.findViewById(R.id.tv_max_radius);
        tvLowerRange = v.findViewById(R.id.tv_min_radius);
        sbGeoFenceRadius = v.findViewById(R.id.sb_geofence_radius);
        sbGeoFenceRadius.setOnSeekBarChangeListener(this);
        RelativeLayout rlDisplayAlerts = v.findViewById(R.id.rl_display_alert);
        ivDemoCurrentLocation = v.findViewById(R.id.iv_static_current_location);
        // Vehicles whose alert limit equals the new maximum hide the arrival and departure
        // checkboxes. The map gets height 0 and weight 8 so it takes the freed space, and
        // getAlertTypes sends a single boundary-cross type for these vehicles.
        if (SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts() == SXMConstants.NEW_NUMBER_OF_MAX_BOUNDARY_ALERTS) {
            rlCheckBox = v.findViewById(R.id.rl_checkbox);
            rlMapView = v.findViewById(R.id.rl_map_view);
            rlCheckBox.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMapView.getLayoutParams();
            params.height = 0;
            params.weight = 8.0f;
            rlMapView.setLayoutParams(params);
        }
        hideViewIfGen1Vehicle(rlDisplayAlerts);
        setUpSeekBar();

        // SXMGoogleMap wraps the child map fragment and calls back onMapLoaded on this listener,
        // which draws the circle once the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_view);
        mSXMGoogleMap = new SXMGoogleMap(mapFragment, this);

        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        createGeoFencePresenter = new CreateGeoFencePresenter(this, null, vin);
        modifyGeoFencePresenter = new ModifyGeoFencePresenter(this, null, vin);
        // The setup methods run before setListeners attaches the name and switch listeners, so
        // their setText and setChecked calls do not set change flags. The seek bar listener is
        // already attached at this point.
        if (geoFence != null) {
            setupEditGeoFenceScreen();
        } else if (poiAddress != null) {
            setupCreateGeoFenceScreen();
        }

        // In demo mode, static images replace the live map. The map view is made INVISIBLE rather
        // than GONE, so the layout keeps its space.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ivDemoMap.setVisibility(View.VISIBLE);
            ivDemoCurrentLocation.setVisibility(View.VISIBLE);
            mSXMGoogleMap.getSupportMapFragment().getView().setVisibility(View.INVISIBLE);
        }
    }

    private void setUpSeekBar() {
        // Step count for 0.25-unit increments; for example, a range of 1 to 5 gives (5 - 1) / 0.25
        // = 16 steps. The int cast drops any remainder that is not a whole step.
        int totalSteps = (int) ((DistanceUtil.getGeoFenceMaxRadius() - DistanceUtil.getGeoFenceMinRadius()) / 0.25);
        sbGeoFenceRadius.setMax(totalSteps);
        sbGeoFenceRadius.setProgress(0);
        // SeekBar.setMin exists only from API 26; older versions already use a minimum of 0, which
        // is what the step arithmetic assumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sbGeoFenceRadius.setMin(0);
        }
        tvLowerRange.setText(String.valueOf(DistanceUtil.getGeoFenceMinRadius()));
        tvHigherRange.setText(String.valueOf(DistanceUtil.getGeoFenceMaxRadius()));
    }

    private void setupEditGeoFenceScreen() {
        Circle circle = geoFence.getCircle();
        setAlertType(geoFence.getAlertType());
        if (circle != null) {
            GeoFenceRadius radius = circle.getRadius();
            if (radius != null) {
                // The label follows the account's unit setting, and getMeasuredDistance converts
                // the stored radius and unit into that same display unit.
                displayUnit = "MILE".equalsIgnoreCase(getDistanceType()) ? "miles" : "km";
                progress = DistanceUtil.getMeasuredDistance(radius.getValue(), radius.getUnit());
                tmpEditProgress = progress;
                tvRadius.setText(String.valueOf(progress));
                tvRadiusUnit.setText(displayUnit);

                address = circle.getCenter().getAddress();
                coordinate = circle.getCenter().getCoordinate();
                // Inverse of onProgressChanged: with a minimum of 1 and a radius of 2.5, (2.5 - 1)
                // / 0.25 = 6. setProgress calls onProgressChanged when the step differs from the
                // current one, which recomputes progress and compares it with tmpEditProgress, so
                // an on-step radius sets no change flag.
                int progressSteps = (int) ((progress - (DistanceUtil.getGeoFenceMinRadius())) / 0.25);
                sbGeoFenceRadius.setProgress(progressSteps);
            }
            // The name comes from the first schedule if it has one, otherwise from the center's
            // street, otherwise it is empty.
            Schedule schedule = CollectionUtil.isNotEmpty(geoFence.getSchedules()) ? geoFence.getSchedules().get(0) : null;
            if (schedule != null && !TextUtils.isEmpty(schedule.getName())) {
                poiName = schedule.getName();
                etPoiName.setText(schedule.getName());
            } else if (address != null && !TextUtils.isEmpty(address.getStreet())) {
                poiName = address.getStreet();
                etPoiName.setText(address.getStreet());
            } else {
                poiName = "";
                etPoiName.setText("");
            }
            // Baseline for the name watcher: typing back the original text clears hasNameChanges.
            tmpEditName = etPoiName.getText().toString();
            ivClear.setVisibility(etPoiName.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
        // Set before the switch listener exists, so loading the stored value does not count as a
        // change.
        swInVehicleToggle.setChecked(geoFence.isInVehicleWarning());
    }

    /**
     * Create mode: arrival is pre-checked and the radius is the minimum that progress starts with.
     * The center and name come from the POI argument.
     */
    private void setupCreateGeoFenceScreen() {
        displayUnit = "MILE".equalsIgnoreCase(getDistanceType()) ? "miles" : "km";
        cbArrival.setChecked(true);
        tvRadius.setText(String.valueOf(progress));
        tvRadiusUnit.setText(displayUnit);
        address = poiAddress.getGeoAddress().getAddress();
        coordinate = poiAddress.getGeoAddress().getCoordinate();
        etPoiName.setText(poiAddress.getName());
        poiName = poiAddress.getName();
        // The clear icon is shown only for a non-empty name; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(poiName)) {
            ivClear.setVisibility(poiName.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isGeoFenceModified() {
        return hasSeekBarChanges || hasSwitchChanges || hasNameChanges;
    }

    /**
     * Enabled state and colour change together, so a disabled save reads as grey.
     */
    private void enableDisableSaveButton(boolean isModified) {
        saveButton.setEnabled(isModified);
        saveButton.setTextColor(getResources().getColor(isModified ? R.color.alert_save_button_default_color : R.color.medium_grey, null));
    }

    private void setListeners() {
        InstrumentationCallbacks.setOnClickListenerCalled(ivClear, this);
        InstrumentationCallbacks.setOnClickListenerCalled(cbArrival, this);
        InstrumentationCallbacks.setOnClickListenerCalled(cbDeparture, this);

        // When the presenter reports the alert limit is reached, both checkboxes stop taking
        // clicks and keep their current checked state.
        if (createGeoFencePresenter.maxAlertLimitReached()) {
            cbArrival.setClickable(false);
            cbDeparture.setClickable(false);
        }

        etPoiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ApplicationUtil.removeInvalidChar(s);
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                poiName = s.toString();
                // Create mode marks any edit as a change and leaves the save button alone. Edit
                // mode compares against tmpEditName and refreshes the save button from all three
                // flags.
                if (geoFence == null) {
                    hasNameChanges = true;
                } else {
                    hasNameChanges = !tmpEditName.equals(s.toString());
                    enableDisableSaveButton(isGeoFenceModified());
                }
            }
        });

        // Same rule as the name watcher: in edit mode the flag is true only while the switch
        // differs from the fence's stored in-vehicle warning.
        swInVehicleToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (geoFence == null) {
                hasSwitchChanges = true;
            } else {
                hasSwitchChanges = geoFence.isInVehicleWarning() != isChecked;
                enableDisableSaveButton(isGeoFenceModified());
            }
        });
    }

    /**
     * Checkbox changes are recorded in hasSeekBarChanges, since there is no separate flag for
     * them. The clicked box is always forced back to checked, so it cannot be unchecked. When the
     * presenter does not allow both alerts, the other box is cleared, so the pair acts like radio
     * buttons.
     */
    private void onCheckBoxClicked(View view) {
        hasSeekBarChanges = true;
        switch (view.getId()) {
            case R.id.cb_arrival:
                if (!createGeoFencePresenter.canCreateBothAlerts()) {
                    cbDeparture.setChecked(false);
                }
                cbArrival.setChecked(true);
                break;
            case R.id.cb_departure:
                if (!createGeoFencePresenter.canCreateBothAlerts()) {
                    cbArrival.setChecked(false);
                }
                cbDeparture.setChecked(true);
                break;
        }
    }

    /**
     * One click handler serves the toolbar buttons, both checkboxes and both clear controls, which
     * are registered through InstrumentationCallbacks so that clicks are also instrumented.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_secondary_cancel:
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_CANCEL_BUTTON_PRESSED);
                Utility.hideKeyBoard(getActivity());
                // Cancel pops this screen straight away, with no confirmation even when there are
                // unsaved changes.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
            case R.id.tv_toolbar_secondary_save:
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_SAVE_BUTTON_PRESSED);
                Utility.hideKeyBoard(getActivity());
                // Demo mode shows the not-available error instead of sending a request.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
                } else {
                    saveGeofenceData();
                }
                break;
            case R.id.cb_arrival:
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_ARRIVAL_BUTTON_PRESSED);
                onCheckBoxClicked(v);
                break;
            case R.id.cb_departure:
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_DEPARTURE_BUTTON_PRESSED);
                onCheckBoxClicked(v);
                break;
            case R.id.iv_clear:
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_CLEAR_BUTTON_PRESSED);
                etPoiName.setText("");
                poiName = "";
                break;
            // This clear also re-enables the name field and tells the activity to disable saving
            // until a POI search succeeds again, when onPOISearchSuccess re-enables it.
            case R.id.btn_clear:
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_CLEAR_BUTTON_PRESSED);
                etPoiName.setText("");
                poiName = "";
                etPoiName.setEnabled(true);
                ((AppActivity) getActivity()).disableSaveClick();
                break;
        }
    }

    /**
     * Builds the alert type values sent to the server: with both boxes checked it returns the
     * entry and exit values in that order, and with neither it returns an empty list. Vehicles at
     * the new maximum alert limit always get only the boundary-cross value.
     */
    public List<String> getAlertTypes() {
        List<String> alertList = new ArrayList<>();
        if (SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts() == SXMConstants.NEW_NUMBER_OF_MAX_BOUNDARY_ALERTS) {
            alertList.add(AlertType.BOUNDARY_CROSS.getValue());
            return alertList;
        }
        if (cbArrival.isChecked()) {
            alertList.add(AlertType.ON_ENTRY.getValue());
        }
        if (cbDeparture.isChecked()) {
            alertList.add(AlertType.ON_EXIT.getValue());
        }
        return alertList;
    }

    /**
     * Edit mode locks the stored type: the matching box is checked and disabled and the other is
     * hidden. Any other non-empty value leaves both boxes as they are, and an empty value is only
     * logged.
     */
    private void setAlertType(String alertType) {
        if (TextUtils.isEmpty(alertType)) {
            Log.e(TAG, "Alert type not found");
            return;
        }
        switch (alertType) {
            case "ON_ENTRY":
                cbArrival.setChecked(true);
                cbArrival.setEnabled(false);
                cbDeparture.setVisibility(View.GONE);
                break;
            case "ON_EXIT":
                cbDeparture.setChecked(true);
                cbDeparture.setEnabled(false);
                cbArrival.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Presenter callbacks can arrive after the fragment is removed; this guard skips the base
        // loading UI in that case.
        if (!isAdded()) {
            return;
        }
        super.showLoading(show);
    }

    @Override
    public Location getLocation() {
        return new LocationUtil().getLocation(getContext());
    }

    /**
     * The truncation changes the stored Address object itself, so every later read sees the
     * shortened state.
     */
    @Override
    public Address getAddress() {
        if (address != null && !TextUtils.isEmpty(address.getState())) {
            String state = address.getState();
            if (state.length() > MAX_STATE_LENGTH) {
                address.setState(state.substring(0, MAX_STATE_LENGTH));
            }
        }
        return address;
    }

    @Override
    public Coordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Trims the name and stores the trimmed value back into poiName before returning it.
     */
    @Override
    public String getGeoFenceName() {
        if (poiName != null) {
            poiName = poiName.trim();
        }
        return poiName;
    }

    @Override
    public List<String> getGeoFenceAlertTypes() {
        return getAlertTypes();
    }

    /**
     * Fixed request values: a circular fence, no frequency, an active schedule and priority 0, the
     * same for every save.
     */
    @Override
    public String getGeoFenceType() {
        return "CIRCULAR";
    }

    @Override
    public String getDistanceType() {
        return SXMAccount.getInstance().getUnitsOfMeasure().getValue();
    }

    @Override
    public Double getDistance() {
        return progress;
    }

    @Override
    public String getFrequency() {
        return null;
    }

    @Override
    public String getStartDate() {
        // Start and end of the schedule both come from DateUtils at the moment the presenter asks.
        return DateUtils.getCurrentDateAndTime();
    }

    @Override
    public String getEndDate() {
        return DateUtils.getEndDateAndTime();
    }

    @Override
    public boolean getScheduleStatus() {
        return true;
    }

    @Override
    public int getSchedulePriority() {
        return 0;
    }

    @Override
    public boolean getInVehicleWarning() {
        // Reads the switch directly, so the request carries whatever the switch shows at save
        // time.
        return swInVehicleToggle.isChecked();
    }

    @Override
    public void showNoLocationError() {
        Toast.makeText(getContext(), getString(R.string.error_device_location_not_available), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoAddressError() {
        etPoiName.setError(getString(R.string.address_empty_error));
    }

    @Override
    public void showInvalidGeoFenceNameError() {
        Toast.makeText(getContext(), getString(R.string.error_geofence_name_not_valid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNotUniqueNameError() {
        SxmDialogUtil.showSimpleOkDialog(getContext(), "", getString(R.string.error_geo_fence_name_not_unique));
    }

    @Override
    public void showInvalidAlertTypeError() {
        Toast.makeText(getContext(), getString(R.string.error_alert_type_not_valid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidGeoFenceTypeError() {
        Toast.makeText(getContext(), getString(R.string.error_geofence_type_not_valid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidDistanceTypeError() {
        Toast.makeText(getContext(), getString(R.string.error_distance_type_not_valid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidDistanceError() {
        Toast.makeText(getContext(), getString(R.string.error_distance_not_valid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidFreqError() {
        Toast.makeText(getContext(), getString(R.string.error_frequecy_not_valid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidStartDateError() {
        Toast.makeText(getContext(), getString(R.string.error_start_date_not_valid), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInvalidEndDateError() {
        Toast.makeText(getContext(), getString(R.string.error_end_date_not_valid), Toast.LENGTH_SHORT).show();
    }

    /**
     * Request type 0 marks a creation. If the screen is not running, the request id is stored with
     * saveStateVariables, and executePendingOperation later replays onGeoFenceAlertSuccess with
     * it; otherwise the result is handled now.
     */
    @Override
    public void onCreateGeoFenceSuccess(RemoteServiceResponse response, String analyticName) {
        if (!isAdded()) {
            return;
        }
        hasSeekBarChanges = false;
        if (!isRunning) {
            saveStateVariables(response.getServiceRequestId(), 0);
        } else {
            onGeoFenceAlertSuccess(response.getServiceRequestId(), 0);
        }
    }

    @Override
    public void onCreateGeoFenceFailure(SXMTelematicsError sxmTelematicsError, String analyticName) {
        if (!isAdded()) {
            return;
        }
        showCreateAlertFailedError(sxmTelematicsError, 2);
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String key) {

    }

    @Override
    public void onPOISearchSuccess(Address address, Coordinate coordinate, String key) {
        if (!isAdded()) {
            return;
        }
        etPoiName.setError(null);
        ((AppActivity) getActivity()).enableSaveClick(this);
        etPoiName.setText(address.getName());
        this.poiName = address.getName();
        this.address = address;
        this.coordinate = coordinate;
    }

    @Override
    public void onPOISearchFailure(SXMTelematicsError error, String key) {

    }

    @Override
    public void onPOINoResultFoundError() {
        if (!isAdded()) {
            return;
        }
        etPoiName.setError(getString(R.string.invalid_address_error));
    }

    @Override
    public void onModifyGeoFenceFailure(SXMTelematicsError error, String key) {
        if (!isAdded()) {
            return;
        }
        // A null error is replaced by one with an empty message, so the dialog falls back to the
        // generic update-failed text.
        if (error == null) {
            error = new SXMTelematicsError("");
        }
        String message = TextUtils.isEmpty(error.getMessage()) ? getString(R.string.geo_fence_update_failed_msg) : error.getMessage();
        SXMDialog.Builder builder = new SXMDialog.Builder(message);
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(getActivity(), "tag_geo_fence_failed_fragment");
    }

    /**
     * Request type 2 marks a modification and follows the same deferred-or-immediate path as
     * creation.
     */
    @Override
    public void onModifyGeoFenceSuccess(RemoteServiceResponse response, String analyticName) {
        if (!isAdded()) {
            return;
        }
        hasSeekBarChanges = false;
        Log.e(TAG, "Update geo fence API success - " + response.getServiceRequestId());
        if (!isRunning) {
            saveStateVariables(response.getServiceRequestId(), 2);
        } else {
            onGeoFenceAlertSuccess(response.getServiceRequestId(), 2);
        }
    }

    /**
     * A modification pops this screen before notifying the listener; a creation only notifies the
     * listener and leaves navigation to it. Both skip the notification when the listener was
     * cleared in onDetach.
     */
    private void onGeoFenceAlertSuccess(String serviceRequestId, int requestType) {
        // request type 2 is a modification, anything else a creation
        if (requestType == 2) {
            getFragmentManager().popBackStackImmediate();
            if (createGeoFenceFragmentListener != null) {
                createGeoFenceFragmentListener.onGeoFenceChanged(serviceRequestId, requestType);
            }
        } else {
            if (createGeoFenceFragmentListener != null) {
                createGeoFenceFragmentListener.onGeoFenceCreated(serviceRequestId, requestType);
            }
        }
    }

    public void createGeoFence() {
        if (geoFence == null) {
            createGeoFencePresenter.executeCreateGeoFenceService();
        } else {
            modifyGeoFencePresenter.modifyGeoFenceService(geoFence);
        }
    }

    /**
     * Fixed timings returned for any analytic name: an 11000 start delay and a 10000 polling
     * interval, with the timeout taken from VehicleUtil.
     */
    @Override
    public long getStartDelay(String analyticName) {
        return 11000L;
    }

    @Override
    public long getPollingDelay(String analyticName) {
        return 10000L;
    }

    @Override
    public long getRequestTimedOut(String analyticName) {
        return VehicleUtil.getMonitoringServicesTimeOut();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both host interfaces are checked when the fragment attaches, so a missing implementation
        // fails right away instead of at the first callback.
        if (context instanceof GeoFenceListChangedListener) {
            createGeoFenceFragmentListener = (GeoFenceListChangedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement GeoFenceListChangedListener");
        }
        try {
            remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + RemoteActivityUpdateUICallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no activity reference outlives the attachment; onGeoFenceAlertSuccess
        // and onCreateOrUpdateBackPressed check for null before using them.
        createGeoFenceFragmentListener = null;
        remoteActivityCallback = null;
    }

    // Map Section
    private void loadLocation() {
        if (coordinate != null) {
            mSXMGoogleMap.setCurrentLocationWithCircle(coordinate.getLatitude(), coordinate.getLongitude(), progress, displayUnit);
        }
    }

    /**
     * Keeps the radius label in step with progress and fits the zoom to the circle; called on
     * every seek bar step and when the map loads.
     */
    private void updateZoomLevel() {
        tvRadius.setText(String.valueOf(progress));
        tvRadiusUnit.setText(displayUnit);
        if (coordinate != null) {
            mSXMGoogleMap.setCurrentZoomLevel(coordinate.getLatitude(), coordinate.getLongitude(), progress, displayUnit);
        }
    }

    @Override
    public void onMapLoaded(GoogleMap googleMap) {
        // The zoom is fitted first and the circle drawn second, both from the values the setup
        // methods loaded.
        updateZoomLevel();
        loadLocation();
    }

    @Override
    public void onMapViewChanged(boolean collapsedMapView) {
    }

    @Override
    public void onMapClick() {
    }

    @Override
    public void onMapSelectedLocationDetail(LatLng mResultLocation) {
    }

    @Override
    public void onZoomLocationForPOISearch(LatLng location, String analyticName) {
        Log.i(TAG, "onZoomLocationForPOISearch: ");
    }

    @Override
    public void onLongPressed(LatLng currentLongPressLocationPoints) {
        Log.i(TAG, "onLongPressed: " + currentLongPressLocationPoints);
    }

    @Override
    public void onGeoFenceStatusSuccess(GeoFence result, String key) {
        Log.i(TAG, "onGeoFenceStatusSuccess: ");
    }

    @Override
    public void onGeoFenceStatusFailure(SXMTelematicsError error, String key) {

    }

    /**
     * With no pending changes the screen leaves at once. In create mode two more back stack
     * entries are popped, for three in all, returning past the screens that led here; with changes
     * pending, the user is asked to save.
     */
    @Override
    public void onCreateOrUpdateBackPressed() {
        if (!hasSeekBarChanges && !hasSwitchChanges && !hasNameChanges) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (remoteActivityCallback != null) {
                    remoteActivityCallback.setToolbarTitle(activity.getString(R.string.geofence));
                }
                activity.getSupportFragmentManager().popBackStackImmediate();
                if (geoFence == null) {
                    activity.getSupportFragmentManager().popBackStackImmediate();
                    activity.getSupportFragmentManager().popBackStackImmediate();
                }
            }
        } else {
            showConfirmationAlert();
        }
    }

    /**
     * Save sends the request, or shows the demo error in demo mode. Cancel clears the seek bar and
     * switch flags and pops this screen once.
     */
    private void showConfirmationAlert() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.save_changes_confirmation_alert), true);
        builder.positiveButtonText(getString(R.string.save));
        builder.negativeButtonText(getString(R.string.label_cancel));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
                } else {
                    AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_CONFIRM_DIALOG_OK_BUTTON_PRESSED);
                    saveGeofenceData();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_CONFIRM_DIALOG_CANCEL_BUTTON_PRESSED);
                hasSeekBarChanges = false;
                hasSwitchChanges = false;
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        builder.build(getActivity(), CONFIRM_CANCEL_ALERT_DIALOG);
    }

    private void saveGeofenceData() {
        // Without a network outside demo mode, a settings dialog is shown and nothing is sent.
        if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
            SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
            return;
        }
        createGeoFence();
        // The title is reset as soon as the request is sent, not when the result arrives.
        remoteActivityCallback.setToolbarTitle(getResources().getString(R.string.geofence));
    }

    // Analytics API Section
    @Override
    String getAnalyticName() {
        // Returns null once the fragment is detached, so no analytics name is reported for a
        // removed screen.
        return isAdded() ? getClass().getSimpleName() : null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on by default: with no arguments, or no tracking_enabled key, this returns
        // true while the fragment is added.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressIn, boolean fromUser) {
        // Step to radius: with a minimum of 1 and step 6, 1 + 6 * 0.25 = 2.5. HALF_UP rounding to
        // two decimals removes floating-point residue, so the comparison with tmpEditProgress
        // below is exact.
        double tmp = DistanceUtil.getGeoFenceMinRadius() + (progressIn * 0.25);
        BigDecimal roundedTmp = new BigDecimal(tmp).setScale(2, RoundingMode.HALF_UP);
        progress = roundedTmp.doubleValue();
        // Edit mode with a stored radius compares against the loaded value and refreshes save;
        // create mode sets the flag for any step above 0, and moving back to 0 does not clear it.
        if (geoFence != null && geoFence.getCircle() != null && geoFence.getCircle().getRadius()!=null) {
            hasSeekBarChanges = progress != tmpEditProgress;
            enableDisableSaveButton(isGeoFenceModified());
        } else if (geoFence == null && progressIn > 0) {
            hasSeekBarChanges = true;
        }
        updateZoomLevel();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStartTrackingTouch: ");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStopTrackingTouch: ");
    }

    @Override
    protected void executePendingOperation() {
        // Replays a result that arrived while the screen was not running, using the request id and
        // type stored by saveStateVariables.
        onGeoFenceAlertSuccess(serviceRequestId, requestType);
    }

    @Subscribe
    @Override
    public void onLifeCycleEvent(LifeCycleEvent event) {
        super.onLifeCycleEvent(event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching rebuilds the view for the new configuration; onCreateView then
        // runs again, and initUI fills the form from the arguments once more.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }
}
