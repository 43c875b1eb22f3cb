/*
 * Drives the wearable home screen by choosing which of its views to show from login and vehicle
 * state. On a fresh launch it asks the phone to verify the login; on a relaunch it shows the
 * passed message or works out the state from Preferences and the WearableSXMAccount singleton.
 * Replies from the phone arrive in onMobileMessageReceived, onAccountDataReceived and
 * onVehicleLocationReceive. Those replies either update the singleton or switch views. The show
 * and hide helpers share the message layout, the main button group, the SVL overlay and the two
 * no-service layouts, so each helper restores or hides the views the others use.
 */
package com.renlevia.infiniti.connect.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.wearable.DataEventBuffer;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationTracker;
import com.renlevia.connect.shared.commons.entities.wear.VehicleLocationData;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.util.AssistNumbers;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.service.countdown.CountdownTimerService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity;
import com.renlevia.infiniti.connect.ui.dashboard.DashboardActivity;
import com.renlevia.infiniti.connect.ui.driverassistance.DriverAssistanceActivity;
import com.renlevia.infiniti.connect.ui.driverassistance.DriverAssistanceDialingActivity;
import com.renlevia.infiniti.connect.ui.locator.VehicleLocatorActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ParentalControlsActivity;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.Preferences;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeActivity extends BaseWearableActivity {

    public static final String TAG = HomeActivity.class.getName();

    /**
     * Filled by the Dagger inject call in onCreate, so it is null until that line has run.
     */
    @Inject
    AsyncService mAsyncService;
    @Inject
    Preferences mPreferences;

    @BindView(R.id.vehicle_name)
    TextView vehicleName;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.tv_message)
    TextView messageTv;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.call_center_button)
    ImageView callCenterButton;
    @BindView(R.id.dashboard_button)
    ImageView dashboardButton;
    @BindView(R.id.vehicle_locator)
    ImageView vehicleLocator;
    @BindView(R.id.parental_controls_button)
    ImageView parentalControlsButton;
    @BindView(R.id.main_buttons)
    Group mainButtons;
    @BindView(R.id.ll_no_service)
    LinearLayout noServiceLayout;
    @BindView(R.id.ll_no_service_locator)
    LinearLayout noServiceLocatorLayout;
    @BindView(R.id.svl_overlay)
    LinearLayout svlOverlay;

    @BindView(R.id.service_locator_msg)
    TextView serviceLocatorMsg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");

        // The layout must be set before ButterKnife binds the views, and both binding and
        // injection happen before super.onCreate and before the fields are used further down.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        DaggerUtil.getInstance(getApplicationContext()).getApplicationComponent().inject(this);

        super.onCreate(savedInstanceState);

        tvVersionCode.setText(getVersionCode());

        // Without the relaunch flag this is a fresh start: the user is marked logged out and a
        // verify request goes out on "/log_in". The phone's answer comes back through
        // onMobileMessageReceived, which then updates the screen or calls launchHomeActivity with
        // a message.
        if (!getIntent().getBooleanExtra("RELAUNCH_HOME_ACTIVITY", false)) {
            mPreferences.setUserLoggedIn(false);
            mAsyncService.verifyLogin(mGoogleApiClient, "/log_in", "");
            showMessage(getString(R.string.verifying_account_msg), false);
        } else {
            if (getIntent().hasExtra("MESSAGE_TO_HOME_ACTIVITY")) {
                String msg = getIntent().getStringExtra("MESSAGE_TO_HOME_ACTIVITY");
                // The logo flag is true only when the passed text equals the not-logged-in string.
                boolean showLogo = getIntent().getStringExtra("MESSAGE_TO_HOME_ACTIVITY")
                        .equals(getString(R.string.not_logged_in_please_login));

                showMessage(msg, showLogo);
            } else {
                // A relaunch with no message rebuilds the screen from stored state instead of
                // asking the phone again.
                handleMessage(mPreferences);
            }
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    public void onMobileMessageReceived(String messagePath, String message) {
        Log.i(TAG, "Received " + messagePath + " : " + message);
        // Only the "/log_in" and "/error" paths are handled, and both share the same message
        // table; any other path or unknown message leaves the screen unchanged.
        switch (messagePath) {
            case "/log_in":
            case "/error":
                switch (message) {
                    case "not_logged_in":
                        Log.i(TAG, "onMobileMessageReceived: NOT_LOGGED_IN");
                        clearVehicleData();
                        // Setting the VIN to null, unlike the empty string in
                        // "empty_vehicle_list", makes handleMessage treat the account as still
                        // being verified.
                        WearableSXMAccount.getInstance().setVin(null);
                        launchHomeActivity(getString(R.string.not_logged_in_please_login));
                        break;
                    case "failed_to_refresh_token":
                        clearVehicleData();
                        launchHomeActivity(getString(R.string.token_refresh_failed_msg));
                        break;
                    case "failed_to_load_vehicles":
                        showMessage(getString(R.string.load_vehicle_failed_msg), false);
                        break;
                    case "loading_vehicles":
                        showMessage(getString(R.string.loading_vehicle_msg), false);
                        break;
                    case "empty_vehicle_list":
                        // An empty VIN marks a logged-in account with no vehicles, and
                        // handleMessage keys its empty-vehicle branch on that value.
                        WearableSXMAccount.getInstance().setVin("");
                        showEmptyVehicleMessage();
                        break;
                    case "unsupported_version":
                        clearVehicleData();
                        launchHomeActivity(getString(R.string.unsupported_version_message));
                        break;
                    case "failure":
                        showMessage(getString(R.string.failed), false);
                        break;
                    case "connection_failed":
                        showMessage(getString(R.string.connection_failed), false);
                        break;
                }
                break;
        }

    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        Log.i(TAG, "onDataChanged: ");
    }


    @Override
    public void onMobileDataReceived(String dataPath, ArrayList<WearAlert> assistList) {
        super.onMobileDataReceived(dataPath, assistList);
        Log.i(TAG, "onMobileDataReceived: ");
    }

    @OnClick(R.id.dashboard_button)
    public void goToDashboard() {
        startActivity(new Intent(HomeActivity.this, DashboardActivity.class));
    }

    @OnClick(R.id.vehicle_locator)
    public void goToVehicleLocator() {
       // The locator screen is not opened here: a request goes to the phone, and
       // VehicleLocatorActivity starts later in onVehicleLocationReceive once a location arrives.
       getLastKnownLocation("/vehicle_locator_path");

    }

    @OnClick(R.id.parental_controls_button)
    public void goToParentalControls() {
        startActivity(new Intent(HomeActivity.this, ParentalControlsActivity.class));
    }

    @OnClick(R.id.call_center_button)
    public void goToCallCenter() {
        startActivity(new Intent(HomeActivity.this, DriverAssistanceActivity.class));
    }

    @OnClick(R.id.message_layout)
    public void clickMessageLayout() {

    }

    @OnClick(R.id.button_call_agent)
    public void callAgent() {

        // Picks the first assist number whose lowercased service name contains "customer_care", so
        // "Customer_Care_Line" matches. An empty list, or one with no match, starts nothing.
        List<AssistNumbers> list = WearableSXMAccount.getInstance().getAssistNumbersList();

        if (CollectionUtil.isNotEmpty(list)) {

            for (AssistNumbers s : list) {
                if (s.getService().toLowerCase().contains("customer_care")) {
                    Intent intent = new Intent(HomeActivity.this, DriverAssistanceDialingActivity.class);
                    intent.putExtra("service_number", s.getNumber());
                    intent.putExtra("service_name", s.getService());
                    startActivity(intent);
                    break;
                }
            }

        }
    }

    //region message handling
    public void handleMessage(Preferences mPreferences) {
        // Branches are checked in this order: logged out, VIN null, VIN empty, subscription
        // expired, vehicle changed or SVL in progress, then the plain home screen. The parameter
        // is read here, not the injected field, and onCreate passes the field.
        Log.i(TAG, "handleMessage: " + mPreferences.getUserLoggedIn());
        // if user is signed out need to show an error message
        if (!mPreferences.getUserLoggedIn()) {
            showMessage(getString(R.string.not_logged_in_please_login), true);

            // A signed-out user also stops the shared countdown timer.
            CountdownTimerService.stopTimer();
            // if user is signed in need to check if there are registered vehicles
        } else {
            // if the vin is still null, just show the message
            if (WearableSXMAccount.getInstance().getVin() == null) {
                if (mPreferences.getUserLoggedIn()) {
                    showMessage(getString(R.string.verifying_account_msg), false);
                } else {
                    showMessage(getString(R.string.not_logged_in_please_login), true);
                }
                // vin is empty (this is valid only for a valid logged in account)
            } else if (WearableSXMAccount.getInstance().getVin().equals("")) {
                showEmptyVehicleMessage();

            } else if (WearableSXMAccount.getInstance().isSubscriptionExpired()) {
                showNoServicesMsg();
                List<AssistNumbers> list = WearableSXMAccount.getInstance().getAssistNumbersList();
                if (CollectionUtil.isEmpty(list)) {
                    // The answer is expected on "/driver_assistance", where onAccountDataReceived
                    // stores it in the singleton for callAgent to use. The request is sent only
                    // when no numbers are cached yet.
                    mAsyncService.getParentalControlAlerts(mGoogleApiClient, "/driver_assistance", "GET");
                }

            } else if (mPreferences.getVehicleChanged() || WearableSXMAccount.getInstance().isSvlInProgress()) {

                //show message loading vehicles for a couple of seconds

                showMessage(getString(R.string.loading_vehicle), false);
                // The flag is cleared before the delay, so a later call to handleMessage goes
                // straight to its final state instead of showing the loading text again.
                mPreferences.setVehicleChanged(false);
                messageLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The SVL state is read again after the 1500 ms delay. If it finished in
                        // the meantime, the home screen shows instead of the overlay.
                        if (WearableSXMAccount.getInstance().isSvlInProgress()) {
                            showSVLOverlay();
                        } else {
                            showHomeScreen();
                        }

                    }
                }, 1500);
                // at this point we should have a valid logged in account, so just show the service options
            } else {
                showHomeScreen();
            }
        }
    }

    private void showEmptyVehicleMessage() {
        vehicleName.setVisibility(View.GONE);
        showMessage(getString(R.string.empty_vehicle_msg), false);
    }

    /**
     * Showing a message also calls hideSVLOverlay, which makes the main buttons visible again next
     * to the message.
     */
    private void showMessage(String message, boolean showLogo) {
        messageTv.setText(message);
        hideSVLOverlay();
        messageLayout.setVisibility(View.VISIBLE);
    }

    private void hideMessage() {
        messageLayout.setVisibility(View.GONE);
    }

    /**
     * The overlay takes the place of both the message and the main buttons.
     */
    private void showSVLOverlay() {
        hideMessage();
        mainButtons.setVisibility(View.GONE);
        svlOverlay.setVisibility(View.VISIBLE);
    }

    private void hideSVLOverlay() {
        mainButtons.setVisibility(View.VISIBLE);
        svlOverlay.setVisibility(View.GONE);
    }
    //endregion

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
    }


    //region util methods

    private void showHomeScreen() {
        // Clears every message and overlay state before showing the buttons and the version label
        // that hideButtons may have hidden.
        hideMessage();
        hideSVLOverlay();
        tvVersionCode.setVisibility(View.VISIBLE);


        // The model name is shown in upper case; for example, "q50" becomes "Q50".
        String vehicleTitle = WearableSXMAccount.getInstance().getModelName().toUpperCase();
        vehicleName.setText(TextUtils.isEmpty(vehicleTitle) ? "" : vehicleTitle);

        // Only hides the locator button. Nothing in this method makes it visible again when the
        // locator is active.
        if (!WearableSXMAccount.getInstance().isVehicleLocatorActive()) {
            vehicleLocator.setVisibility(View.GONE);
        }
    }

    /**
     * Adds "V." in front of the package's versionName, so "2.1" gives "V.2.1". If the package
     * lookup fails, the stack trace is printed and the result is "".
     */
    public String getVersionCode() {
        String version = "";
        try {

            version = "V." + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Print.printStackTrace(e);
        }
        return version;
    }
    //endregion

    // region engine call to action message methods

    private void showNoServicesMsg() {
        // Used when the subscription has expired: the buttons and version label go away and the
        // no-service layout appears.
        hideButtons();
        noServiceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccountDataReceived(String dataPath, ArrayList<AssistNumbers> list) {
        // Only a non-empty list under "/driver_assistance" replaces the stored numbers, so an
        // empty reply keeps whatever was cached before.
        if (dataPath.equalsIgnoreCase("/driver_assistance")) {
            if (CollectionUtil.isNotEmpty(list)) {
                //store numbers in singleton
                WearableSXMAccount.getInstance().setAssistNumbersList(list);
            }
        }
    }
    //endregion

    //region  vehicle locator methods

    @Override
    public void onVehicleLocationReceive(String dataPath, VehicleLocationData data) {

        Intent intent = new Intent(HomeActivity.this, VehicleLocatorActivity.class);

        // A location of exactly 0,0 counts as no fix and brings up the can't-find-car message.
        if (data.getLatitude() == 0 && data.getLongitude() == 0) {
            showVehicleUnreachableMsg();
        } else {
            noServiceLocatorLayout.setVisibility(View.GONE);

            // The locator opens only when the location belongs to the current VIN. For any other
            // VIN, the locating layout is hidden and nothing is launched.
            if (WearableSXMAccount.getInstance().getVin().equals(data.getVin())) {
                showHomeScreen();
                intent.putExtra("last_known_location", data);
                startActivity(intent);
            }
        }
    }

    private void showLocatingVehicleMsg() {
        hideButtons();
        noServiceLocatorLayout.setVisibility(View.VISIBLE);
        serviceLocatorMsg.setText(getString(R.string.finding_car));
    }

    /**
     * Shared by the no-service, locating and unreachable states: it hides the buttons and version
     * label but refreshes the vehicle name so it stays visible.
     */
    private void hideButtons() {
        tvVersionCode.setVisibility(View.GONE);
        mainButtons.setVisibility(View.GONE);

        String vehicleTitle = WearableSXMAccount.getInstance().getModelName().toUpperCase();
        vehicleName.setText(TextUtils.isEmpty(vehicleTitle) ? "" : vehicleTitle);
    }

    private void showVehicleUnreachableMsg() {
        hideButtons();
        noServiceLocatorLayout.setVisibility(View.VISIBLE);
        serviceLocatorMsg.setText(getString(R.string.cant_find_car));
        // The Handler is created on the UI thread that runs this callback, so the delayed restore
        // also runs there.
        Handler handler = new Handler();

        // After 5000 ms the unreachable message is removed and the normal home screen returns.
        handler.postDelayed(() -> {
            noServiceLocatorLayout.setVisibility(View.GONE);
            showHomeScreen();
        }, 5000);

    }

    // endregion

    //region vehicle locator/svl methods
    private void getLastKnownLocation(String remoteCommand) {
        //send message to get the last known location
        String vin = WearableSXMAccount.getInstance().getVin();
        // The VIN is read before the request is sent, and the event is tracked as "execute" under
        // a current-millis ID. The locating message then stays up until onVehicleLocationReceive
        // replaces it.
        mAsyncService.executeBackgroundService(mGoogleApiClient, remoteCommand, "last_known_location");
        long trackID = System.currentTimeMillis();

        RemoteOperationEvent event = new RemoteOperationEvent(trackID, remoteCommand, vin, "execute", null);
        RemoteOperationTracker.getInstance().trackRemoteOperation(event);
        showLocatingVehicleMsg();

    }

    //endregion
}
