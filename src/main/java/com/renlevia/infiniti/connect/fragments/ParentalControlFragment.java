/*
 * Lists the monitoring controls available for the current vehicle and runs the valet alert on/off
 * flow from that list. One presenter fetches active services, and three valet presenters (read,
 * create, cancel) call back into this fragment through its two view contracts. Those callbacks
 * update shared state on SXMAccount's current vehicle, chiefly the valet-loading flag and the
 * stored valet progress, and then redraw the adapter. onCreate builds the adapter and presenters
 * before onCreateView wires them to views, and onAttach must already have set the host listener
 * before any row tap is routed to it. When no services are listed, or SVL is in progress on the
 * current vehicle, an overlay with a customer-care call button replaces the list.
 */
package com.renlevia.infiniti.connect.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.connect.shared.commons.entities.response.Radius;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;
import com.renlevia.connect.shared.presenter.valetalert.CancelValetPresenter;
import com.renlevia.connect.shared.presenter.valetalert.CreateValetPresenter;
import com.renlevia.connect.shared.presenter.valetalert.ReadValetPresenter;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.ParentalControlAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.commons.util.LocationUtil;
import com.renlevia.infiniti.connect.entities.VehicleChangedEvent;
import com.renlevia.infiniti.connect.listeners.ClickListener;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.RemoteBrandLogoChangedListener;
import com.renlevia.infiniti.connect.presenter.ParentalControlPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.ParentalControlContract;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.InitiateCallUtil;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.util.List;

/**
 * The Monitoring & Alerts Fragment
 */
public class ParentalControlFragment extends AppFragment implements ParentalControlContract.View,
        ValetServicesContract.View, ClickListener, View.OnClickListener {
    private static final String TAG = ParentalControlFragment.class.getSimpleName();
    /**
     * Fragment tag under which displayNeverAskAgainDialog builds its open-settings dialog.
     */
    private static final String LOCATION_REQUEST_DIALOG = "tag_location_request_dialog";

    /**
     * Set in onAttach and cleared in onDetach, so the screen launches and logo changes routed
     * through it only work while the fragment is attached.
     */
    private ParentalControlFragmentListener fragmentListener;
    private ParentalControlPresenter parentalControlPresenter;
    private RecyclerView rvParentalControls;
    private ParentalControlAdapter parentalControlAdapter;
    private TextView tvNoAlertsHeader;
    private TextView tvNoAlertsMsg;
    private TextView tvNoAlertsCall;
    private CreateValetPresenter createValetPresenter;
    private ReadValetPresenter readValetPresenter;
    private CancelValetPresenter cancelValetPresenter;
    /**
     * Snapshot of isVisible() taken in onResume; it gates both the reload in
     * onFragmentVisibleToUser and the text refresh in onConfigurationChanged.
     */
    private boolean isVisibleToUser = false;
    /**
     * While true, onFragmentVisibleToUser skips clearing and rereading the valet alerts;
     * onStatusTimeoutError resets it to false.
     */
    private boolean isDeleting = false;
    private ConstraintLayout layoutNoAlerts;
    /**
     * Localized row labels that onControlClick compares against the tapped row's name; they are
     * reloaded on configuration change so matching keeps working after a language switch.
     */
    private String curfewAlerts;
    private String speedAlerts;
    private String geoFenceAlerts;
    private String valetAlerts;
    /**
     * Starts false and is refreshed from the current vehicle in onResume and
     * onFragmentVisibleToUser, so the adapter built in onCreate and the presenters from
     * initPresenters see its initial value.
     */
    private boolean isAVK = false;
    /**
     * Analytics action names passed to AppAnalytics.trackAction; VALET_ENABLED is sent only when
     * valet is switched on.
     */
    private static final String VALET_ENABLED = "monitoringandalertsscreenvaletalertswitchonpressed";
    private static final String MONITORING_ALERTS_CURFEW_ALERTS_BUTTON_PRESSED = "monitoringalertscurfewalertsbuttonpressed";
    private static final String MONITORING_ALERTS_SPEED_ALERTS_BUTTON_PRESSED = "monitoringalertsspeedalertsbuttonpressed";
    private static final String MONITORING_ALERTS_BOUNDARY_ALERTS_BUTTON_PRESSED = "monitoringalertsboundaryalertsbuttonpressed";
    private static final String MONITORING_ALERTS_VALET_ALERTS_BUTTON_PRESSED = "monitoringalertvaletalertbuttonpressed";

    /**
     * Create instance of {@link ParentalControlFragment}
     *
     * @return instance of fragment.
     */
    public static ParentalControlFragment newInstance() {
        // Sets no arguments, so isDefaultTrackingEnabled falls back to tracking being on.
        return new ParentalControlFragment();
    }

    /**
     * Create new instance of {@link ParentalControlFragment} with
     * argument indicating whether to initiate analytics info or not while creating fragment instance.
     *
     * @param isTrackingEnabled Enable or disable tracking info for analytics, useful when new instance of fragment
     *                          being created without user action.
     * @return instance of fragment.
     */
    public static ParentalControlFragment newInstance(boolean isTrackingEnabled) {
        Bundle args = new Bundle();
        // Stored under the key that isDefaultTrackingEnabled reads, where a missing key defaults
        // to true.
        args.putBoolean("tracking_enabled", isTrackingEnabled);
        ParentalControlFragment fragment = new ParentalControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These labels are read again in onConfigurationChanged so they follow the current
        // language.
        curfewAlerts = getString(R.string.label_curfew_alerts);
        speedAlerts = getString(R.string.label_speed_alerts);
        geoFenceAlerts = getString(R.string.label_geofence_alerts);
        valetAlerts = getString(R.string.label_valet_alerts);
        // Built before any view exists so it survives view recreation; it receives this fragment
        // as its click listener, and isAVK still holds its initial value here.
        parentalControlAdapter = new ParentalControlAdapter(this, isAVK);
        // initPresenters reads the current vehicle's VIN, so a current vehicle must already be
        // selected when the fragment is created.
        initPresenters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parental_control, container, false);
        // initUI depends on the adapter and parentalControlPresenter that onCreate has already
        // built.
        initUI(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attach fail with a RuntimeException,
        // so every later fragmentListener call can rely on the cast.
        if (context instanceof ParentalControlFragmentListener) {
            fragmentListener = (ParentalControlFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ParentalControlFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment.isVisible is true only when the fragment is added, not hidden and its view is
        // attached to the window.
        isVisibleToUser = isVisible();
        // Skips the reload while a valet request is still loading, so returning to the screen
        // mid-request does not start a second read.
        if (SXMAccount.getInstance().getCurrentVehicle() != null && !SXMAccount.getInstance().getCurrentVehicle().isValetLoading()) {
            onFragmentVisibleToUser();
        }
        if (SXMAccount.getInstance().getCurrentVehicle() != null) {
            // Refreshed here after onFragmentVisibleToUser, which also reads the same flag itself.
            isAVK = SXMAccount.getInstance().getCurrentVehicle().isAVKVehicle();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Getting Active Services List
        parentalControlPresenter.getActiveServicesList();
        curfewAlerts = getString(R.string.label_curfew_alerts);
        speedAlerts = getString(R.string.label_speed_alerts);
        geoFenceAlerts = getString(R.string.label_geofence_alerts);
        valetAlerts = getString(R.string.label_valet_alerts);
        // Title and overlay texts are updated manually on language change.
        if (isVisibleToUser) {
            // Only refreshed while visible; otherwise the texts set in initUI remain until the
            // view is rebuilt.
            setFragmentTitle(getString(R.string.label_monitoring_and_alerts));

            tvNoAlertsHeader.setText(R.string.overlay_header);
            tvNoAlertsMsg.setText(R.string.no_service_error_msg);
            tvNoAlertsCall.setText(R.string.overlay_button);
        }
    }

    /**
     * Invoked when a fragment become visible to user from either invisible or background.
     * Recreates the valet presenters and reloads the valet alert state.
     */
    public void onFragmentVisibleToUser() {
        // Does nothing when onResume did not see the fragment as visible or when it is detached;
        // beyond that it calls getVin unguarded, so a current vehicle must exist.
        if (isVisibleToUser && getActivity() != null) {
            setFragmentTitle(getString(R.string.label_monitoring_and_alerts));
            showAppLogo(false);
            final String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
            isAVK = SXMAccount.getInstance().getCurrentVehicle().isAVKVehicle();
            // Replaces the presenters from initPresenters with fresh conversation IDs; only this
            // read presenter also receives the AVK flag and an application ID.
            readValetPresenter = new ReadValetPresenter(Utils.generateConversationId(), this);
            readValetPresenter.setAVK(isAVK);
            readValetPresenter.setApplicationID("com.nissan.infinitiintouchservice");
            createValetPresenter = new CreateValetPresenter(vin, Utils.generateConversationId(), this);
            cancelValetPresenter = new CancelValetPresenter(vin, Utils.generateConversationId(), this);
            createValetPresenter.setAVK(isAVK);
            // Clears cached valet alerts and marks loading before reading; onValetStatusSuccess or
            // onValetStatusFailure clears the flag later, and until then onControlClick ignores
            // valet taps and onResume skips this reload.
            if (!isDeleting && SXMAccount.getInstance().getCurrentVehicle() != null && !SXMAccount.getInstance().getCurrentVehicle().isSVLInProgress()) {
                parentalControlAdapter.notifyDataSetChanged();
                SXMAccount.getInstance().getCurrentVehicle().clearValetAlerts();
                SXMAccount.getInstance().getCurrentVehicle().setValetLoading(true);
                readValetPresenter.readValetAlert();
            }

            // Re-evaluates the overlay now that SVL state may have changed, then asks the host to
            // hide its remote brand logo.
            handleOverlay();
            fragmentListener.showRemoteBrandLogo(false);

        }
    }

    private void initUI(View view) {
        rvParentalControls = view.findViewById(R.id.rv_parental_controls);
        // The overlay ids come from a different R class than the layout and the list id.
        tvNoAlertsHeader = view.findViewById(com.nissan.infinitiintouchservice.R.id.txt_overlay_header);
        tvNoAlertsMsg = view.findViewById(com.nissan.infinitiintouchservice.R.id.txt_overlay_detail);
        tvNoAlertsCall = view.findViewById(com.nissan.infinitiintouchservice.R.id.btn_overlay_call);
        layoutNoAlerts = view.findViewById(R.id.parental_overlay);
        // The same texts are set again in onConfigurationChanged after a language change.
        tvNoAlertsHeader.setText(R.string.overlay_header);
        tvNoAlertsMsg.setText(R.string.no_service_error_msg);
        tvNoAlertsCall.setText(R.string.overlay_button);
        rvParentalControls.setLayoutManager(new LinearLayoutManager(getViewContext()));
        rvParentalControls.setAdapter(parentalControlAdapter);
        //Getting Active Services List
        parentalControlPresenter.getActiveServicesList();
        showAppLogo(false);
        // onClick handles only the overlay call button, matched by its id.
        InstrumentationCallbacks.setOnClickListenerCalled(tvNoAlertsCall, this);
    }

    private void initPresenters() {
        parentalControlPresenter = new ParentalControlPresenter(this);
        // Requires a non-null current vehicle; the create presenter gets isAVK while it still
        // holds its initial value.
        final String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        readValetPresenter = new ReadValetPresenter(Utils.generateConversationId(), this);
        createValetPresenter = new CreateValetPresenter(vin, Utils.generateConversationId(), this);
        createValetPresenter.setAVK(isAVK);
        cancelValetPresenter = new CancelValetPresenter(vin, Utils.generateConversationId(), this);
    }

    @Override
    public void showActiveServices(List<String> activeServicesList) {
        // Results can arrive after detach, when views and resources are no longer usable, so they
        // are dropped.
        if (!isAdded()) {
            return;
        }

        // The new list sets the adapter's item count, which handleOverlay then uses to choose
        // between list and overlay.
        parentalControlAdapter.setActiveServicesList(activeServicesList);
        handleOverlay();
    }

    private void handleOverlay() {

        // No Services Found
        if (parentalControlAdapter.getItemCount() == 0 || (SXMAccount.getInstance().getCurrentVehicle() != null && SXMAccount.getInstance().getCurrentVehicle().isSVLInProgress())) {
            setAlertsMsgVisibility(View.VISIBLE);
        } else {
            setAlertsMsgVisibility(View.GONE);
        }
    }

    private void setAlertsMsgVisibility(int visibility) {
        // The overlay is null before onCreateView, so such calls do nothing; otherwise the list
        // always takes the opposite visibility of the overlay.
        if (layoutNoAlerts != null) {
            layoutNoAlerts.setVisibility(visibility);
            rvParentalControls.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * @param isLoading progress flag
     */
    @Override
    public void showLoading(boolean isLoading) {
        // Loading state is only logged; nothing on screen changes.
        Log.i(TAG, "showLoading: ");
    }

    /**
     * @param error SXMTelematicsError
     */
    @Override
    public void failedToLoadActiveServices(SXMTelematicsError error) {
        // Failure is only logged, so the list and overlay keep whatever state they had before.
        Log.i(TAG, "failedToLoadActiveServices: ");
    }

    @Override
    public void onCreateValetSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        // Only logged; the loading flag stays set until a status callback below clears it.
        Log.i(TAG, "onCreateValetSuccess: ");
    }

    /**
     * {@inheritDoc}
     *
     * @param error          SXM telematics error
     * @param conversationId the current conversation ID
     */
    @Override
    public void onCreateValetFailure(SXMTelematicsError error, String conversationId) {
        if (!isAdded()) {
            return;
        }
        // showErrorDialog returns false when it showed no dialog for this error, and only then
        // does the generic valet error run.
        if (!SxmDialogUtil.showErrorDialog(error, getActivity())) {
            showErrorValet();
        }
        // Runs after showErrorValet, so the flag ends false even when that path set it true.
        SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
        parentalControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReadValetSuccess(ReadValetResponse readValetResponse, String conversationId) {
        if(!isAdded())
            return;
        // Decides which progress to store. A complete response (status and radius present) stores
        // the radius converted to current units for non-AVK vehicles, and also for AVK vehicles
        // whose response reports on-device status. Any other AVK response, or an incomplete
        // response, stores the progress derived from getRadiusFromProgress(0).
        if (readValetResponse != null && readValetResponse.getStatus() != null && readValetResponse.getRadius() != null) {
            Radius radius = ApplicationUtil.getRadiusInCurrentUnits(readValetResponse.getRadius());
            if (!isAVK) {
                ApplicationUtil.storeValetProgressPrefs(ApplicationUtil.getProgressFromRadius(radius));
            } else if (readValetResponse.isOnDeviceStatus() && isAVK) {
                ApplicationUtil.storeValetProgressPrefs(ApplicationUtil.getProgressFromRadius(radius));
            } else {
                Radius radiusAVK = new Radius();
                radiusAVK.setValue(ApplicationUtil.getRadiusFromProgress(0));
                ApplicationUtil.storeValetProgressPrefs(ApplicationUtil.getProgressFromRadius(radiusAVK));
            }
        } else {
            Radius radius = new Radius();
            radius.setValue(ApplicationUtil.getRadiusFromProgress(0));
            ApplicationUtil.storeValetProgressPrefs(ApplicationUtil.getProgressFromRadius(radius));
        }
        // The loading flag is not touched here; the status callbacks own it.
        parentalControlAdapter.notifyDataSetChanged();
    }

    /**
     * @param error          SXM telematics error
     * @param conversationId the current conversation ID
     */
    @Override
    public void onReadValetFailure(SXMTelematicsError error, String conversationId) {
        // Only redraws; stored progress and the loading flag are left unchanged.
        parentalControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onValetStatusSuccess(ReadValetResponse readValetResponse, String conversationId) {
        if(!isAdded())
            return;
        // Clears loading and then issues another read, so the stored radius follows the new
        // status; that read's result comes back through onReadValetSuccess.
        SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
        readValetPresenter.readValetAlert();
        parentalControlAdapter.notifyDataSetChanged();
    }


    /**
     * @param error          SXM telematics error
     * @param conversationId the current conversation ID
     */
    @Override
    public void onValetStatusFailure(SXMTelematicsError error, String conversationId) {
        if (!isAdded()) {
            return;
        }
        // Clears loading without rereading, so the rows redraw from the last stored state.
        SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
        parentalControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelValetSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        // Only logged; the loading flag is cleared later by the status or error callbacks.
        Log.i(TAG, "onCancelValetSuccess: ");
    }

    @Override
    public void onCancelValetFailure(SXMTelematicsError error, String conversationId) {
        if (!isAdded()) {
            return;
        }
        // showErrorValet sets loading true and starts a read; the next line then sets the flag to
        // false.
        showErrorValet();
        SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
        parentalControlAdapter.notifyDataSetChanged();
    }

    /**
     * Provide Valet Radius for the request
     *
     * @return Radius object
     */
    @Override
    public Radius getValetRadius() {
        if (!isAdded()) {
            // Callers get null instead of a radius when the fragment is detached.
            return null;
        }
        Radius radius = new Radius();
        try {
            // Turns the stored progress into radius text and parses it as a double, then sets the
            // unit from the account. If parsing throws, setUnit is skipped and the radius is
            // returned with no value or unit set.
            radius.setValue(Double.parseDouble(ApplicationUtil.
                    getRadiusTextFromProgress(ApplicationUtil.getValetProgressPrefs())));
            radius.setUnit(SXMAccount.getInstance().getUnitsOfMeasure().getValue());
        } catch (Exception e) {
            Print.printStackTrace(e);
        }

        return radius;
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError SXMTelematicsError, String conversationId) {
        if (!isAdded()) {
            return;
        }
        // On timeout, marks loading, resets isDeleting and rereads so the rows reflect the
        // server's state.
        SXMAccount.getInstance().getCurrentVehicle().setValetLoading(true);
        isDeleting = false;
        readValetPresenter.readValetAlert();
        parentalControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onControlClick(String controlName) {
        if (!isAdded()) {
            return;
        }
        // Each label is tested on its own with case-insensitive matching, so a name that matches
        // no label does nothing.
        if (controlName.equalsIgnoreCase(curfewAlerts)) {
            AppAnalytics.trackAction(MONITORING_ALERTS_CURFEW_ALERTS_BUTTON_PRESSED);
            fragmentListener.launchCurfewAlertScreen();
        }

        if (controlName.equalsIgnoreCase(speedAlerts)) {
            AppAnalytics.trackAction(MONITORING_ALERTS_SPEED_ALERTS_BUTTON_PRESSED);
            fragmentListener.launchSpeedAlertScreen();
        }

        if (controlName.equalsIgnoreCase(geoFenceAlerts)) {
            AppAnalytics.trackAction(MONITORING_ALERTS_BOUNDARY_ALERTS_BUTTON_PRESSED);
            fragmentListener.launchGeoFenceAlertScreen();
        }

        // Valet taps are ignored while a valet request is loading.
        if (controlName.equalsIgnoreCase(valetAlerts) && !SXMAccount.getInstance().getCurrentVehicle().isValetLoading()) {
            AppAnalytics.trackAction(MONITORING_ALERTS_VALET_ALERTS_BUTTON_PRESSED);
            fragmentListener.launchValetAlertScreen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A valet setup screen returning RESULT_OK switches valet on as if the user had toggled
        // it; any other result is ignored.
        if (requestCode == SXMConstants.VALET_SETUP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onValetToggle(true);
        }
    }

    @Override
    public void onValetToggle(boolean isValetOn) {
        if (!isAdded()) {
            return;
        }
        // In demo mode the toggle returns without sending a request or redrawing.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            return;
        }
        // No network connection
        if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
            SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title),
                    getString(R.string.wifi_data_message));
            parentalControlAdapter.notifyDataSetChanged();
            return;
        }
        // AVK vehicles need a current device location; validateLocation prompts the user and
        // returns false when none is available.
        if (isAVK && !validateLocation()) {
            parentalControlAdapter.notifyDataSetChanged();
            return;
        }
        // Turning valet on sets loading before the create request; turning it off sends the cancel
        // request first and then sets loading. Results return through the create and cancel
        // callbacks.
        if (isValetOn) {
            AppAnalytics.trackAction(VALET_ENABLED);
            SXMAccount.getInstance().getCurrentVehicle().setValetLoading(true);
            parentalControlAdapter.notifyDataSetChanged();
            createValetPresenter.createValetAlert();
        } else {
            cancelValetPresenter.cancelValetMonitoring();
            SXMAccount.getInstance().getCurrentVehicle().setValetLoading(true);
            parentalControlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param status new valet status
     */
    @Subscribe
    public void onValetStatusChanged(RemoteServiceStatusType status) {
        if (!isAdded()) {
            return;
        }
        // Only ON and OFF redraw the rows; any other status is ignored.
        if (status == RemoteServiceStatusType.ON || status == RemoteServiceStatusType.OFF) {
            parentalControlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Triggers when a vehicle has been changed and reloads the active services list.
     *
     * @param event contains event details
     */
    @Subscribe
    public void onVehicleChangedEvent(VehicleChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        // The presenter is built in onCreate, so the check only matters for events that arrive
        // before onCreate.
        if (parentalControlPresenter != null) {
            parentalControlPresenter.getActiveServicesList();
        }
    }

    @Override
    String getAnalyticName() {
        // Returns null when detached, because getString needs an attached context.
        return isAdded() ? getString(R.string.analytics_monitoring_alerts) : null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on unless the arguments hold false. For example, newInstance(false) gives
        // false, while newInstance() gives true.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    @Override
    public void onClick(View view) {
        // Only the overlay call button is handled; clicks from other views are ignored.
        if (view.getId() == com.nissan.infinitiintouchservice.R.id.btn_overlay_call) {
            // Start the customer care call
            InitiateCallUtil.INSTANCE.initiateCustomerCareCall(getActivity());
        }
    }

    private void displayNeverAskAgainDialog() {
        // The message includes the oem_name string; the positive button opens this app's location
        // settings through Navigator.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.ask_enable_gps, getString(R.string.oem_name)), true);
        builder.positiveButtonText(getString(R.string.open_settings_label));
        builder.negativeButtonText(getString(R.string.label_cancel));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                final String packageName = getContext().getPackageName();
                Navigator.launchLocationSettingsIntent(ParentalControlFragment.this.getActivity(), packageName);
            }

            @Override
            public void onNegativeButtonClicked() {
                //no-op
            }
        });
        // Built under LOCATION_REQUEST_DIALOG as its tag.
        builder.build(getActivity(), LOCATION_REQUEST_DIALOG);
    }

    protected void requestLocationPermissions() {
        // If fine location is not granted, it asks for it on API 23 and above with request code 3,
        // and does nothing on older versions. If it is granted but the GPS provider is off, the
        // host's enable-GPS dialog is shown, which requires the host to be an AppActivity.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //GPS permission is not enabled we need to  ask for location permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        3);
            }
        } else {
            // GPS permission is enabled but gps is disabled at system level. We need to ask user to enable it
            if (checkIfGPSDisabled()) {
                ((AppActivity)getActivity()).showEnableGPSDialog();
            }
        }
    }

    private boolean checkIfGPSDisabled() {
        // Starts as disabled and flips only when a LocationManager exists and reports the GPS
        // provider enabled, so a missing manager counts as disabled.
        boolean isGPSDisabled = true;
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isGPSDisabled = false;
        }

        Log.i(TAG, "isGPSDisabled : " + isGPSDisabled);
        return isGPSDisabled;
    }

    private boolean validateLocation() {
        LocationUtil locationUtil = new LocationUtil();
        Location location = locationUtil.getLocation(getActivity());
        // A non-null location is enough to pass; its accuracy and age are not checked.
        if (location != null) {
            return true;
        } else {
            // Both valet loading flags are cleared so the row does not stay stuck loading after
            // the toggle is aborted.
            SXMAccount.getInstance().getCurrentVehicle().setValetAVKLoading(false);
            SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
            // With GPS off, goes through the permission or enable-GPS path; with GPS on but no
            // location, offers the app's settings instead.
            if (checkIfGPSDisabled()) {
                requestLocationPermissions();
            } else {
                displayNeverAskAgainDialog();
            }
            return false;
        }
    }

    @Override
    public Coordinate getGeoAddress() {
        LocationUtil locationUtil = new LocationUtil();
        Location location = locationUtil.getLocation(getActivity());
        Coordinate coordinate = new Coordinate();
        // The location is read without a null check; on the AVK toggle path validateLocation has
        // already confirmed a location before the request starts.
        coordinate.setLongitude(location.getLongitude());
        coordinate.setLatitude(location.getLatitude());
        return coordinate;
    }

    /**
     * Method shows error valet dialog
     */
    public void showErrorValet() {
        // Shows the failure message with an empty title, then marks loading and rereads so the row
        // matches the server after the failure.
        SxmDialogUtil.showSimpleOkDialog(getActivity(), "", getString(R.string.valet_update_failed_msg));
        SXMAccount.getInstance().getCurrentVehicle().setValetLoading(true);
        readValetPresenter.readValetAlert();
    }

    @Override
    public long getPollingDelay(String conversationId) {
        // Status polling interval: 10 × 1000 = 10,000 ms, the same for every conversation.
        return 10 * DateUtils.SECOND_IN_MILLIS;
    }

    @Override
    public long getRequestTimedOut(String conversationId) {
        // Overall request timeout: (90 + 160) × 1000 = 250,000 ms.
        return (90 + 160) * DateUtils.SECOND_IN_MILLIS;
    }

    @Override
    public long getStartDelay(String conversationId) {
        // Delay before the first poll: (10 + 1) × 1000 = 11,000 ms.
        return (10 + 1) * DateUtils.SECOND_IN_MILLIS;
    }

    /**
     * The host activity must implement this interface to provide methods that will get called from this fragment.
     */
    public interface ParentalControlFragmentListener extends RemoteBrandLogoChangedListener {

        /**
         * This method launches the Curfew Alert Screen
         */
        public void launchCurfewAlertScreen();

        /**
         * This method launches the Speed  Screen
         */
        public void launchSpeedAlertScreen();

        /**
         * This method launches the geo fence alert screen
         */
        public void launchGeoFenceAlertScreen();

        /**
         * This method launches Valet Alert Screen
         *
         */
        void launchValetAlertScreen();
    }
}
