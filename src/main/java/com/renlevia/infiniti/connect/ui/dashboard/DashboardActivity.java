/*
 * Drives a smartwatch dashboard that sends remote vehicle commands (lock, unlock, horn and lights,
 * lights, engine start and stop, HVAC, charging) to the paired phone and follows each command
 * through its progress events. A tap passes an enable and network gate, may pass through a
 * confirmation or PIN activity, and is then sent through AsyncService and recorded in
 * RemoteOperationTracker. Local broadcasts come back with RemoteOperationEvent and EvServicesState
 * updates, which drive the loading layout, result icons and button states. A running engine start
 * is tracked by CountdownTimerService broadcasts and a per-VIN StopEngineTime kept in Preferences.
 * That record lets the countdown resume when the screen is recreated.
 */
package com.renlevia.infiniti.connect.ui.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum;
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum;
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum;
import com.renlevia.connect.shared.commons.constants.RemoteCommandState;
import com.renlevia.connect.shared.commons.entities.wear.EvServicesState;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationTracker;
import com.renlevia.connect.shared.commons.entities.wear.StopEngineTime;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.WearApplication;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.service.countdown.CountdownTimerService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity;
import com.renlevia.infiniti.connect.ui.customviews.ChargeComponentButton;
import com.renlevia.infiniti.connect.ui.customviews.DoorComponentButton;
import com.renlevia.infiniti.connect.ui.customviews.HvacComponentButton;
import com.renlevia.infiniti.connect.ui.pin.PinActivity;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.Preferences;
import com.renlevia.infiniti.connect.util.ToastUtils;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * <p>
 *     The DashboardActivity class contains all logic for display of
 *     remote features and start engine countdown.
 * </p>
 */
public class DashboardActivity extends BaseWearableActivity {

    private static final String TAG = DashboardActivity.class.getName();
    public static final String SERVICE_TYPE = "service_type";
    public static final String PIN_RESULT = "pin_result";
    /**
     * Set only by a positive confirmation or PIN result, and read by the send paths to skip the
     * confirmation step. handleRemoteError and sendCommandToMobile clear it, so one approval
     * covers only one send.
     */
    private boolean isOkToProceed = false;
    /**
     * Request codes that onActivityResult uses to tell the confirmation result from the PIN pad
     * result.
     */
    private static final int YES_NO_REQUEST = 1;
    private static final int PIN_REQUEST = 2;

    @BindView(R.id.your_car_text)
    TextView tvDashboardCarTitleView;
    @BindView(R.id.tv_label_engine)
    TextView tvLabelEngine;
    @BindView(R.id.tv_label_start)
    TextView tvLabelStart;
    @BindView(R.id.tv_label_stop)
    TextView tvLabelStop;
    @BindView(R.id.engine_button)
    FrameLayout ivEngineButton;
    @BindView(R.id.engine_countdown_button)
    FrameLayout engineCountDownButton;
    @BindView(R.id.unlock_button)
    ImageView ivUnlock;
    @BindView(R.id.lock_button)
    ImageView ivLock;
    @BindView(R.id.unlock_button_extra)
    ImageView ivUnlockExtra;
    @BindView(R.id.lock_button_extra)
    ImageView ivLockExtra;
    @BindView(R.id.lights_button)
    ImageView ivLights;
    @BindView(R.id.countdown_progress)
    DonutProgress dpCountdownProgressBar;
    @BindView(R.id.tv_time_left_value)
    TextView tvCountdownText;
    @BindView(R.id.view_container)
    View countdownClickView;
    @BindView(R.id.circular_progress)
    CircularProgressView cpvProgressBar;
    @BindView(R.id.horn_lights_button)
    ImageView ivHornLight;
    @BindView(R.id.connection_image) ImageView ivConnectionImage;
    @BindView(R.id.loading_layout)
    LinearLayout llLoadingLayout;
    @BindView(R.id.loading_layout_car_text)
    TextView tvLoadingVehicleName;
    @BindView(R.id.sv_limit_reach_msg)
    ScrollView startLimitContainer;
    @BindView(R.id.loading_text)
    TextView tvLoadingText;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.lbl_error_msg)
    TextView tvErrorMessage;
    @BindView(R.id.long_error_message_text)
    TextView startLongErrorMessage;
    @BindView(R.id.hvac_button)
    HvacComponentButton hvacComponentButton;
    @BindView(R.id.battery_button)
    ChargeComponentButton batteryComponentButton;
    @BindView(R.id.door_state_button)
    DoorComponentButton doorComponentButton;

    /**
     * Service request id of the engine start now running. sendStopEngineToMobile needs it to build
     * the stop alert. A start success and initTimer set it, and each remoteStartSetUp call, the
     * final countdown tick and onCreate clear it.
     */
    private String remoteStartServiceRequestId;

    @Inject
    AsyncService mAsyncService;

    @Inject
    Preferences mPreferences;

    // this broadcast receiver works only if the activity is running visible
    private BroadcastReceiver mCountdownBroadcastReceiver;
    /**
     * Registered in onCreate and unregistered in onDestroy, unlike the countdown receiver, so
     * command progress is still applied while the activity is paused.
     */
    private BroadcastReceiver mRemoteOperationReceiver;
    /**
     * Text sizes in scaled pixels that setTextSizeForWindowSize picks from the display height.
     */
    final float smallTextSize = 10.0f;
    final float regularTextSize = 13.0f;

    /**
     * <p>
     *     OnClick listener for the OK button click. If the limit is reached, it hides
     *     the alert and shows the engine start option.
     * </p>
     */
    @OnClick(R.id.btn_limit_ok)
    public void onOkButtonClick() {
        // The long message container shown by endProgressLongMessage stays up until this OK tap.
        // The tap then restores whichever feature layout the account allows.
        startLimitContainer.setVisibility(View.GONE);
        llLoadingLayout.setVisibility(View.GONE);
        showActiveFeatures();
    }


    /**
     * Method to initiate the activity, and if a timer
     * was running before the activity was destroyed,
     * resume timer.
     *
     * @param savedInstanceState - Bundle object containing information
     *                           regarding the previous activity state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and dependencies injected before super.onCreate, so the fields are
        // already set when the base class's onCreate runs.
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        DaggerUtil.getInstance(getApplicationContext()).getApplicationComponent().inject(this);
        super.onCreate(savedInstanceState);
        initUI();
        // The countdown receiver is only created here. onResume and onPause register and
        // unregister it each time the activity comes to the front or leaves it.
        if (mCountdownBroadcastReceiver == null) {
            mCountdownBroadcastReceiver = new CountdownBroadcastReceiver();
        }
        mRemoteOperationReceiver = new RemoteOperationReceiver();
        // The start request id and the shared counting flag are reset before showActiveFeatures.
        // The layout is therefore first drawn as if no countdown were running, and initTimer
        // switches it over if a saved timer is still live.
        remoteStartServiceRequestId = null;
        CountdownTimerService.isCounting = false;
        showActiveFeatures();

        // On these vehicles a status request goes out, and the HVAC, battery and door buttons show
        // placeholder states until handleEvState gets the reply.
        if (WearableSXMAccount.getInstance().isPZ1A()) {
            getHvacChargeStatus("/hvac_charge_path");
            setCurrentHvacState(new RemoteCommandState.HvacState(HvacStatesEnum.SKELETON_VIEW), false);
            batteryComponentButton.manageStatusCharge(new RemoteCommandState.BatteryState(BatteryStatesEnum.NOT_AVAILABLE), false, 0, 0);
            doorComponentButton.manageStatusChange(new RemoteCommandState.DoorState(DoorsStatusEnum.SKELETON_VIEW));

        }
        // Runs after showActiveFeatures so that a resumed countdown can hide the start button and
        // show the countdown views over the default layout.
        initTimer();
        // Command progress and EV status both come in on this one action, handled by
        // RemoteOperationReceiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRemoteOperationReceiver,new IntentFilter("REMOTE_OPERATION_NOTIFICATION"));
    }

    private void initUI() {
        // The same upper-cased model name titles both the dashboard and the loading layout.
        String vehicleTitle = WearableSXMAccount.getInstance().getModelName().toUpperCase();
        tvDashboardCarTitleView.setText(vehicleTitle);
        dpCountdownProgressBar.setProgress(0);
        remoteLayoutUpdateViews(View.VISIBLE);
        llLoadingLayout.setVisibility(View.GONE);
        tvLoadingVehicleName.setText(vehicleTitle);
        countdownLayoutUpdateViews(View.GONE);
        countdownClickView.setVisibility(View.GONE);
        startLimitContainer.setVisibility(View.GONE);
        setTextSizeForWindowSize(tvDashboardCarTitleView);
        setTextSizeForWindowSize(tvLoadingVehicleName);
        setTextSizeForWindowSize(tvLoadingText);
        // Keeps the display awake for the whole time the dashboard is shown, so progress and
        // countdown stay visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initTimer() {
        // Reads the StopEngineTime saved for the current VIN. A record with a request id and a
        // non-zero result from getRemainingStopTime restarts the countdown.
        StopEngineTime timer = getStopEngineTimePrefs();
        Log.i(TAG, "onCreate: timer:" + timer);
        if (timer == null) {
            return;
        }
        String serviceReqId = timer.getServiceRequestId();
        // getRemainingStopTime gives the whole seconds elapsed since the saved start. For example,
        // a start 125,000 ms ago gives 125, and a start 650 seconds ago gives 0.
        int timerTill = getRemainingStopTime(timer.getTimeInMillis());
        Log.i(TAG, "onCreate: srid:" + serviceReqId + " time;" + timerTill);

        if (TextUtils.isEmpty(serviceReqId)) {
            return;
        }
        // A zero result means ten minutes or more have passed, so no countdown is restored.
        if (timerTill <= 0) {
            return;
        }
        // The id is restored before startCountdown so that a stop tap during the resumed countdown
        // can build its alert.
        remoteStartServiceRequestId = serviceReqId;
        startCountdown(timerTill);
        countdownLayoutUpdateViews(View.VISIBLE);
    }

    /**
     * <p>
     *     Displays the remote features which are active for the current account.
     * </p>
     */
    public void showActiveFeatures() {
        Log.d(TAG, "showActiveFeatures: ");
        // An expired subscription replaces the whole dashboard with a message before any
        // per-feature check runs.
        if (WearableSXMAccount.getInstance().isSubscriptionExpired()) {
            showMessage(getString(R.string.services_unavailable));
            return;
        }

        boolean isHornLightActive = WearableSXMAccount.getInstance().getHornLightsEnabled();
        boolean isLocksActive = WearableSXMAccount.getInstance().getLockEnabled();

        //Show logic for ZE0 and PZ1A cars.
        if (WearableSXMAccount.getInstance().isPZ1A()) {
            // For this vehicle type, the message appears only when HVAC, horn and lights, and
            // locks are all disabled. With horn and lights or HVAC enabled, the EV layout is
            // shown. With only locks enabled, the doors-only layout is shown.
            boolean isHvacActive = WearableSXMAccount.getInstance().isHvacIncluded();
            // Only if none of the services are available, display the msg and skip loading all configured features
            if (isHvacActive) {
            } else if (isHornLightActive) {

            } else if (!isLocksActive) {
                showMessage(getString(R.string.remote_services_unavailable));
                return;
            }
            //Now remote services are available, decide to show dashboard features by checking per feature configuration
            if (isHornLightActive) {
            } else if (!isHvacActive) {
                // Only locks are enabled here, so just the two extra lock and unlock buttons stay
                // visible.
                remoteDoorsLayoutUpdateViews(View.VISIBLE);
                remoteLayoutUpdateViews(View.GONE);
                manageEvLayoutViews(View.GONE);
                return;
            }
            // The EV layout replaces both standard layouts. manageEvLayoutViews also redraws the
            // HVAC button from the state stored in the account.
            remoteDoorsLayoutUpdateViews(View.GONE);
            remoteLayoutUpdateViews(View.GONE);
            manageEvLayoutViews(View.VISIBLE);

        } else {
            doorComponentButton.setVisibility(View.GONE);
            manageEvLayoutViews(View.GONE);

            // Same three-way test as above, with the engine flag in place of the HVAC flag.
            boolean isEngineActive = WearableSXMAccount.getInstance().getEngineEnabled();

            // Only if none of the services are available, display the msg and skip loading all configured features
            if (isEngineActive) {
            } else if (isHornLightActive) {

            } else if (!isLocksActive) {
                // Engine, horn and lights, and locks are all disabled, so the message replaces
                // every button.
                showMessage(getString(R.string.remote_services_unavailable));
                return;
            }

            //Now remote services are available, decide to show dashboard features by checking per feature configuration
            if (isHornLightActive) {
            } else if (!isEngineActive) {
                // Only locks are enabled, so the doors-only layout is shown and the full layout is
                // hidden.
                remoteDoorsLayoutUpdateViews(View.VISIBLE);
                remoteLayoutUpdateViews(View.GONE);
                return;
            }

            // Makes every standard button visible, countdown views included. The checks below then
            // hide whichever ones the engine and countdown state exclude.
            remoteLayoutUpdateViews(View.VISIBLE);
            // While a countdown runs, the start button is hidden. With the engine disabled but
            // horn and lights enabled, the start button is still set visible here.
            if (isEngineActive) {
                //Engine Active
                if (CountdownTimerService.isCounting) {
                    //Countdown timer services is active, hence we need to hide the start button
                    ivEngineButton.setVisibility(View.GONE);
                } else {
                    //Countdown timer services is not available, hence we need to show the start button
                }
            } else {
                //Engine not active
                ivEngineButton.setVisibility(View.VISIBLE);
            }

            remoteDoorsLayoutUpdateViews(View.GONE);

            // Countdown views stay visible only while the timer service reports it is counting.
            if (CountdownTimerService.isCounting) {
                //Countdown timer services is active, hence the stop button stays
            } else {
                //Countdown timer services is not available, hence we need to hide the stop button.
                countdownLayoutUpdateViews(View.GONE);
            }
            // Clears any message left over from an earlier showMessage call.
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Register new receiver to listen timer broadcasts now
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mCountdownBroadcastReceiver,
                new IntentFilter("countdown_action"));
        // Loads the operations still tracked for this VIN. A non-null event means a command is
        // still pending, so its buttons are disabled until handleFinalEvent re-enables them.
        String vin = WearableSXMAccount.getInstance().getVin();
        RemoteOperationTracker tracker = RemoteOperationTracker.getInstance();
        tracker.refreshTrackerForVin(vin);
        RemoteOperationEvent lock    = tracker.getEvent(vin, "/lock_wearable");
        RemoteOperationEvent unlock  = tracker.getEvent(vin, "/unlock_wearable");
        RemoteOperationEvent start   = tracker.getEvent(vin, "/start_wearable");
        RemoteOperationEvent stop    = tracker.getEvent(vin, "/stop_wearable");
        RemoteOperationEvent horns   = tracker.getEvent(vin, "/horn_lights_wearable");
        RemoteOperationEvent lights  = tracker.getEvent(vin, "/lights_wearable");
        RemoteOperationEvent hvacOn  = tracker.getEvent(vin, "/hvac_on");
        RemoteOperationEvent hvacOff = tracker.getEvent(vin, "/hvac_off");
        RemoteOperationEvent chargeOn  = tracker.getEvent(vin, "/charge_start");
        RemoteOperationEvent chargeOff = tracker.getEvent(vin, "/charge_stop");

        // A pending lock or a pending unlock dims and disables all four lock and unlock buttons at
        // 0.4 alpha. With neither pending, they are fully enabled.
        if (lock != null) {
            remoteDoorLockSetUp(false, 0.4f);
        } else {
            if (unlock != null) {
                remoteDoorLockSetUp(false, 0.4f);
            } else {
                remoteDoorLockSetUp(true, 1f);
            }
        }

        // Horn and lights and lights-only share one setup method, so a pending one of either
        // disables both.
        if (horns != null) {
            // disable horns and lights
            remoteHornNLightsSetUp(false, 0.4f);
        } else {
            if (lights != null) {
                // disable lights
                remoteHornNLightsSetUp(false, 0.4f);
            } else {
                remoteHornNLightsSetUp(true, 1f);
            }
        }
        // A pending start leaves the engine button at full alpha but not clickable, and colours
        // its labels with the pending colour.
        if (start != null) {
            remoteStartSetUp(false, 1.0f);
            tvLabelStart.setTextColor(ContextCompat.getColor(this, R.color.remote_button_pending_color));
            tvLabelStop.setTextColor(ContextCompat.getColor(this, R.color.remote_button_pending_color));
            tvLabelEngine.setTextColor(ContextCompat.getColor(this, R.color.remote_button_pending_color));
            if ("com.nissan.infinitiintouchservice".contains("nissan")) {
                ivEngineButton.setBackgroundResource(R.drawable.btn_in_process_background);
            }
        }
        // A pending stop hides the start button and dims the countdown control.
        if (stop != null) {
            showRemoteStartButton(false);
            remoteStopSetup(false, 0.4f);
        }
        // The HVAC button drops to its placeholder state only when both an on and an off operation
        // are tracked.
        if (hvacOn != null) {
            if (hvacOff != null) {
                setCurrentHvacState(new RemoteCommandState.HvacState(HvacStatesEnum.SKELETON_VIEW), false);
            }
        }
        // Same rule for charging: both a start and a stop must be tracked before the battery
        // button shows not available.
        if (chargeOn != null) {
            if (chargeOff != null) {
                batteryComponentButton.manageStatusCharge(new RemoteCommandState.BatteryState(BatteryStatesEnum.NOT_AVAILABLE), false, 0, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so countdown ticks are only applied while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mCountdownBroadcastReceiver);
    }

    /**
     * <p>
     *     Method to resize the text according to the device's
     *     window size.
     * </p>
     *
     * @param tvTextViewToResize - TextView whose text size is set
     */
    private void setTextSizeForWindowSize(TextView tvTextViewToResize) {

        // Reads the current display metrics, since the choice depends on the height in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // For example, a 390-pixel-high display gets 13 sp text, and a 360-pixel-high display gets
        // 10 sp.
        if (displayMetrics.heightPixels > 380) {
            tvTextViewToResize.setTextSize(regularTextSize);
        } else {
            tvTextViewToResize.setTextSize(smallTextSize);
        }
    }

    @OnClick(R.id.lock_button)
    public void sendLockToMobile() {
        // The lock button in the full layout and the one in the doors-only layout send the same
        // non-EV lock command.
        createLockCommand(false);
    }

    @OnClick(R.id.lock_button_extra)
    public void sendOnlyLockToMobile() {
        createLockCommand(false);
    }

    /**
     * <p>
     *     Method to create the lock command and pass it on with its path
     * </p>
     */
    private void createLockCommand(Boolean evCar) {

        boolean isLockEnabled = WearableSXMAccount.getInstance().getLockEnabled();
        // The drawable becomes the icon beside the spinner while the command runs. EV door toggles
        // pass true to get the EV artwork.
        int drawable = R.drawable.door_lock_layer_list;
        if (evCar) {
            drawable = R.drawable.ev_door_lock_layer_list;
        }
        // Commands take the form NAME-PIN. sendRemoteService later strips everything from the
        // first dash to recover the name.
        handleRemoteError(isLockEnabled, "LOCK" + "-" + WearApplication.getInstance().getPin(), "/lock_wearable", drawable);
    }

    @OnClick(R.id.unlock_button)
    public void sendUnlockToMobile() {
        createUnlockCommand(false);
    }

    @OnClick(R.id.unlock_button_extra)
    public void sendOnlyUnlockToMobile() {
        createUnlockCommand(false);
    }

    /**
     * <p>
     *     Method to create the unlock command and pass it on with its path
     * </p>
     */
    private void createUnlockCommand(Boolean evCar) {

        // Gated on the account's unlock flag, even though the local variable carries the lock
        // name.
        boolean isLockEnabled = WearableSXMAccount.getInstance().getUnlockEnabled();
        int drawable = R.drawable.door_unlock_layer_list;
        if (evCar) {
            drawable = R.drawable.ev_door_unlock_layer_list;
        }
        handleRemoteError(isLockEnabled, "UNLOCK" + "-" + WearApplication.getInstance().getPin(), "/unlock_wearable", drawable);
    }

    /**
     * <p>
     *     Sends the horn and lights command if the service is enabled,
     *     otherwise shows a toast.
     * </p>
     */
    @OnClick(R.id.horn_lights_button)
    public void sendHornLightsToMobile() {
        // Horn and lights is not in the confirmation list of sendCommandToMobile, so it is sent as
        // soon as the gate allows.
        handleRemoteError(WearableSXMAccount.getInstance().getHornLightsEnabled(), "HORN_AND_LIGHTS" + "-" + WearApplication.getInstance().getPin(), "/horn_lights_wearable", R.drawable.lights_and_horn_layer_list);

    }

    /**
     * <p>
     *     Sends the lights only command if the service is enabled,
     *     otherwise shows a toast.
     * </p>
     */
    @OnClick(R.id.lights_button)
    public void sendLightsToMobile() {
        handleRemoteError(WearableSXMAccount.getInstance().getLightsOnlyEnabled(), "LIGHTS" + "-" + WearApplication.getInstance().getPin(), "/lights_wearable", R.drawable.lights_layer_list);
    }

    /**
     * <p>
     *     Sends the engine start command if the service is enabled,
     *     otherwise shows a toast.
     * </p>
     */
    @OnClick(R.id.engine_button)
    public void sendStartEngineToMobile() {
        // A start that passes the gate goes through confirmation first unless isOkToProceed is
        // already set.
        handleRemoteError(WearableSXMAccount.getInstance().getEngineEnabled(), "START" + "-" + WearApplication.getInstance().getPin(), "/start_wearable", R.drawable.btn_start_engine);

    }

    /**
     * <p>
     *     Asks for confirmation, then sends the engine stop command
     *     for the running remote start.
     * </p>
     */
    @OnClick(R.id.view_container)
    public void sendStopEngineToMobile() {
        Log.i(TAG, "sendStopEngineToMobile: ");
        // The first tap only opens the confirmation screen. A positive answer sets the flag and
        // calls back in through sendRemoteService with "STOP", which clears the flag here before
        // sending.
        if (!isOkToProceed) {
            launchConfirmation("STOP");
            return;
        } else {
            isOkToProceed = false;
        }
        if (NetworkUtil.hasInternetConnection(this)) {
            // Without a recorded start request id nothing is sent, but the PIN is still cleared
            // below.
            String srid = remoteStartServiceRequestId;
            if (srid != null) {
                String pin = WearApplication.getInstance().getPin();
                WearAlert alert = new WearAlert("STOP", srid, false, pin);
                // The stop alert carries the start's request id and the current PIN. The stop
                // command follows it on the same path.
                mAsyncService.updateParentalControlAlert(mGoogleApiClient, alert, "/stop_wearable");
                remoteLayoutUpdateViews(View.GONE);
                mAsyncService.remoteCommand(getApplicationContext(), mGoogleApiClient, llLoadingLayout, tvLoadingText, "/stop_wearable", "STOP" + "-" + WearApplication.getInstance().getPin());
                ivConnectionImage.setVisibility(View.GONE);
                ivEngineButton.setVisibility(View.VISIBLE);
                tvLabelStart.setTextColor(ContextCompat.getColor(this, R.color.remote_button_pending_color));
                tvLabelStop.setTextColor(ContextCompat.getColor(this, R.color.remote_button_pending_color));
                tvLabelEngine.setTextColor(ContextCompat.getColor(this, R.color.remote_button_pending_color));
                cpvProgressBar.setVisibility(View.VISIBLE);
                countdownLayoutUpdateViews(View.GONE);
            }
        } else {
            endProgressErrorMsg(getString(R.string.lbl_no_internet));
        }
        // The PIN is cleared whether or not anything was sent, so it applies to one stop attempt
        // only.
        WearApplication.getInstance().setPin("");
    }

    //##########PZ1A feature support#########3

    /**
     * <p>
     * If the hvac is on, it's toggled to OFF, else it's vice versa.
     * </p>
     */
    @OnClick(R.id.hvac_button)
    public void sendHvacToggleToMobile() {
        Log.i(TAG, "sendHvacToggleToMobile: ");

        // The state is read before the button is switched to its placeholder, so the toggle is
        // decided from what the user saw.
        RemoteCommandState.HvacState state = (RemoteCommandState.HvacState) hvacComponentButton.getButtonState();

        setCurrentHvacState(new RemoteCommandState.HvacState(HvacStatesEnum.SKELETON_VIEW), false);

        // ON sends the off command and OFF sends the on command. Any other state sends nothing and
        // leaves the button in its placeholder state until a later status update.
        if (state != null && !state.getState().getValue().isEmpty()) {
            if (state.getState().equals(HvacStatesEnum.ON)) {
                boolean isHvac = WearableSXMAccount.getInstance().isHvacIncluded();
                handleRemoteError(isHvac, "HVAC_OFF" + "-" + WearApplication.getInstance().getPin(), "/hvac_off", R.drawable.ev_hvac_on_layer_list);

            } else if (state.getState().equals(HvacStatesEnum.OFF)) {
                boolean isHvac = WearableSXMAccount.getInstance().isHvacIncluded();
                handleRemoteError(isHvac, "HVAC_ON" + "-" + WearApplication.getInstance().getPin(), "/hvac_on", R.drawable.ev_hvac_off_layer_list);
            }
        }
    }

    /**
     * <p>
     * If the battery is not charging, the charge start command is sent.
     * </p>
     */
    @OnClick(R.id.battery_button)
    public void sendBatteryToggleToMobile() {

        Log.i(TAG, "sendBatteryToggleToMobile: ");
        // A missing state or an empty enum value ignores the tap.
        RemoteCommandState.BatteryState state = (RemoteCommandState.BatteryState) batteryComponentButton.getButtonState();
        if (state == null || state.getState().getValue().isEmpty()) {
            return;
        }
        // Only the two not-charging states send a charge start. The button then shows not
        // available until handleFinalEvent asks for fresh status.
        if (state.getState().equals(BatteryStatesEnum.NOT_IN_CHARGE) || state.getState().equals(BatteryStatesEnum.NOT_IN_CHARGE_WITH_SCHEDULES)) {
            // The command is gated on the account's HVAC inclusion flag, the same flag used by the
            // HVAC toggle.
            boolean isHvac = WearableSXMAccount.getInstance().isHvacIncluded();
            handleRemoteError(isHvac, "CHARGE_START" + "-" + WearApplication.getInstance().getPin(), "/charge_start", R.drawable.ev_charge_on_layer_list);
            batteryComponentButton.manageStatusCharge(new RemoteCommandState.BatteryState(BatteryStatesEnum.NOT_AVAILABLE), false, 0, 0);
        }
    }

    @OnClick(R.id.door_state_button)
    public void sendDoorToggleToMobile() {
        // The decision uses the door state stored in the account by setCurrentDoorState, not the
        // button's own state.
        RemoteCommandState.DoorState state = WearableSXMAccount.getInstance().getCurrentDoorState();

        // The button shows its placeholder before the check, so a tap with an unknown state also
        // leaves it in the placeholder state.
        doorComponentButton.manageStatusChange(new RemoteCommandState.DoorState(DoorsStatusEnum.SKELETON_VIEW));

        if (state == null || state.getState().getValue().isEmpty()) {
            return;
        }
        // LOCKED sends an unlock and UNLOCKED sends a lock, both with the EV drawables.
        if (state.getState().equals(DoorsStatusEnum.LOCKED)) {
            createUnlockCommand(true);
        } else if (state.getState().equals(DoorsStatusEnum.UNLOCKED)) {
            createLockCommand(true);
        }
    }

    //##########PZ1A Ends#########3

    /**
     * <p>
     *     Method to send the corresponding remote command to the mobile app.
     *     Lock, unlock and start ask for confirmation first.
     * </p>
     *
     * @param command - Initialized command which is sent to the mobile wear app
     * @param path - Path on which the data is sent to the mobile wear app
     */
    private void sendCommandToMobile(String command, String path, int requestImage) {

        // Removing the dash leaves the bare name only when nothing follows it. For example,
        // "LOCK-" becomes "LOCK" and asks for confirmation, while "LOCK-1234" becomes "LOCK1234"
        // and falls to default, which sends at once.
        if (!isOkToProceed) {
            switch (command.replace("-", "")) {
                case "LOCK":
                case "UNLOCK":
                case "START":
                    // Nothing is sent now. The confirmation result brings the command back through
                    // sendRemoteService.
                    launchConfirmation(command);
                    break;
                default:
                    proceedWithCommand(command, path, requestImage);
                    break;
            }
        } else {
            // Already approved, so the command is sent and the approval is used up.
            proceedWithCommand(command, path, requestImage);
            isOkToProceed = false;
        }

    }

    private void proceedWithCommand(String command, String path, int requestImage) {
        // The UI is switched to its progress state before the command goes out, so early progress
        // events land on a visible loading layout.
        onCommandStarted(command, requestImage);
        mAsyncService.remoteCommand(getApplicationContext(), mGoogleApiClient, llLoadingLayout, tvLoadingText, path, command);
        long timeInMillis = System.currentTimeMillis();
        String vin = WearableSXMAccount.getInstance().getVin();
        // An "execute" event with the current time is stored per VIN. onResume reads these events
        // to keep pending buttons disabled after the activity is recreated.
        RemoteOperationEvent operation = new RemoteOperationEvent(timeInMillis, path, vin, "execute", null);
        RemoteOperationTracker.getInstance().trackRemoteOperation(operation);
    }

    private void onCommandStarted(String command, int requestImage) {
        // The background status request shows no progress UI. This guard keeps that command from
        // hiding the dashboard.
        if (command.equalsIgnoreCase("initial_hvac_charge_status")) {
            return;
        }

        // A start shows only the spinner. Every other command also shows its request icon next to
        // the spinner.
        if (command.startsWith("START")) {
            ivConnectionImage.setVisibility(View.GONE);
            cpvProgressBar.setVisibility(View.VISIBLE);
        } else {
            ivConnectionImage.setVisibility(View.VISIBLE);
            ivConnectionImage.setImageResource(requestImage);
            cpvProgressBar.setVisibility(View.VISIBLE);
        }

        // When both extra door buttons are visible, the doors-only layout is active and only those
        // buttons are hidden. Otherwise the standard and EV buttons are hidden, and the engine
        // button stays visible for a start.
        if (ivLockExtra.getVisibility() == View.VISIBLE && ivUnlockExtra.getVisibility() == View.VISIBLE) {
            remoteDoorsLayoutUpdateViews(View.GONE);
        } else {
            remoteLayoutUpdateViews(View.GONE);
            if (command.startsWith("START")) {
                ivEngineButton.setVisibility(View.VISIBLE);
            }
            manageEvLayoutViews(View.GONE);
        }
    }

    /**
     * <p>
     *     Closes the dashboard.
     * </p>
     */
    @OnClick(2131362301)
    public void goBackToCar() {
        finish();
    }

    /**
     * <p>
     *     Method to handle messages sent by the mobile app. A PIN entry
     *     request opens the PIN pad; the pending remote service follows its result.
     * </p>
     *
     * @param path - Path on which the message is retrieved
     * @param data - Data sent in this event
     */
    @Override
    public void onMobileMessageReceived(String path, final String data) {
        Log.i(TAG, "Received " + path);
        // A PIN request opens the PIN pad with the data as its service type. onActivityResult then
        // stores the returned PIN and resends that service.
        if (path.equalsIgnoreCase("/pin_entry_path")) {
            Intent pinActivity = new Intent(this, PinActivity.class);
            pinActivity.putExtra(SERVICE_TYPE, data);
            startActivityForResult(pinActivity, PIN_REQUEST);
        } else if ("pin_not_configured".equalsIgnoreCase(data)) {
            tvLoadingText.setText(R.string.pin_configuration_error);
        }
    }

    //################remote commands notifications logic starts

    private void handleEvent(final RemoteOperationEvent event) {

        final String eventName = event.getEvent();
        Log.i(TAG, "handleEvent: " + event);
        // Maps each progress event to loading text, icons and button states. Event names not
        // listed here are ignored.
        switch (eventName) {
            case "connected":
                // The text changes 3 seconds after the event, leaving the earlier status visible
                // for that long.
                tvLoadingText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvLoadingText.setText(R.string.initiating_service);
                    }
                }, 3000);
                break;
            case "execute":
                tvLoadingText.setText(R.string.connecting);
                break;
            // The failure icon appears after 750 ms, and the dashboard returns about 3 seconds
            // later through endProgress.
            case "connection_failed":
                tvLoadingText.setText(getString(R.string.connection_failed));
                tvLoadingText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupFailureIcon();
                    }
                }, 750);
                endProgress();
                handleFinalEvent(event);
                break;
            case "success":
                // Successful starts and stops go to handleRemoteStartOperation instead of
                // handleFinalEvent, because they change the countdown.
                if (event.getServicePath().equalsIgnoreCase("/start_wearable")
                        || event.getServicePath().equalsIgnoreCase("/stop_wearable")) {
                    handleRemoteStartOperation(event);
                } else {
                    // The success check, the restore of the layout and the re-enabling of buttons
                    // all run together 750 ms after the event.
                    tvLoadingText.postDelayed(() -> {
                        tvLoadingText.setText(R.string.success);
                        ivConnectionImage.setVisibility(View.VISIBLE);
                        ivConnectionImage.setImageResource(R.drawable.success_check);
                        endProgress();
                        handleFinalEvent(event);
                    }, 750);
                }
                break;
            // Both failure kinds show the same text and icon after 750 ms and release the
            // command's buttons right away.
            case "failure":
            case "failure_no_network":
                tvLoadingText.postDelayed(() -> {
                    tvLoadingText.setText(R.string.command_failed);
                    setupFailureIcon();
                }, 750);

                endProgress();
                handleFinalEvent(event);
                break;
            // The long message variants leave the container on screen until the OK button is
            // tapped. These cases do not call endProgress.
            case "start_limit_reached":
                endProgressLongMessage(getString(R.string.start_limit_message));
                handleFinalEvent(event);
                break;
            // A server error shows a short message for 3 seconds and then restores the dashboard.
            case "failure_error5xx":
                endProgressErrorMsg(getString(R.string.lbl_server_unreachable));
                handleFinalEvent(event);
                break;
            case "internal_vehicle_problem":
                endProgressLongMessage(getString(R.string.internal_problem_message));
                handleFinalEvent(event);
                break;
            case "conditions_not_met":
                endProgressLongMessage(getString(R.string.conditions_not_met_msg));
                handleFinalEvent(event);
                break;
            case "network_problem":
                endProgressLongMessage(getString(R.string.network_problem));
                handleFinalEvent(event);
                break;
        }
    }

    private void setupFailureIcon() {
        // The spinner becomes INVISIBLE rather than GONE. showRemoteStartButton checks for
        // INVISIBLE before it brings back the engine button or the countdown views.
        cpvProgressBar.setVisibility(View.INVISIBLE);
        ivEngineButton.setVisibility(View.GONE);
        ivConnectionImage.setVisibility(View.VISIBLE);
        ivConnectionImage.setImageResource(R.drawable.failure_error);
    }

    public void handleFinalEvent(RemoteOperationEvent event) {
        // Re-enables the controls of the finished command and updates the stored EV state from the
        // result. The path is lower-cased before matching.
        switch (event.getServicePath().toLowerCase()) {
            case "/lock_wearable":
                remoteDoorLockSetUp(true, 1f);
                if (WearableSXMAccount.getInstance().isPZ1A()) {
                    // A failed lock assumes the doors are still unlocked, and a failed unlock
                    // assumes they are still locked.
                    if ("success".equalsIgnoreCase(event.getEvent())) {
                        setCurrentDoorState(DoorsStatusEnum.LOCKED.getValue());
                    } else {
                        setCurrentDoorState(DoorsStatusEnum.UNLOCKED.getValue());
                    }
                }

                break;
            case "/unlock_wearable":
                remoteDoorLockSetUp(true, 1f);
                if (WearableSXMAccount.getInstance().isPZ1A()) {
                    if ("success".equalsIgnoreCase(event.getEvent())) {
                        setCurrentDoorState(DoorsStatusEnum.UNLOCKED.getValue());
                    } else {
                        setCurrentDoorState(DoorsStatusEnum.LOCKED.getValue());
                    }
                }
                break;
            case "/horn_lights_wearable":
            case "/lights_wearable":
                remoteHornNLightsSetUp(true, 1f);
                break;
            case "/start_wearable":
                // Labels and buttons are only reset when no countdown is running, so an active
                // countdown keeps its stop control.
                if (!CountdownTimerService.isCounting) {
                    tvLabelStart.setTextColor(ContextCompat.getColor(this, R.color.remote_start_text_color));
                    tvLabelStop.setTextColor(ContextCompat.getColor(this, R.color.remote_stop_text_color));
                    tvLabelEngine.setTextColor(ContextCompat.getColor(this, R.color.remote_text_color));
                    if ("success".equalsIgnoreCase(event.getEvent())) {
                        remoteStopSetup(true, 1f);
                    } else {
                        remoteStartSetUp(true, 1f);
                    }
                }
                break;
            case "/stop_wearable":
                if ("success".equalsIgnoreCase(event.getEvent())) {
                    remoteStartSetUp(true, 1f);
                } else {
                    remoteStopSetup(true, 1f);
                }
                break;
            // A successful on or off sets the new state right away and then asks the vehicle for
            // fresh status. A failure puts back the opposite state.
            case "/hvac_off":
                if ("success".equalsIgnoreCase(event.getEvent())) {
                    setCurrentHvacState(new RemoteCommandState.HvacState(HvacStatesEnum.OFF), false);
                    getHvacChargeStatus("/hvac_charge_path");
                } else {
                    setCurrentHvacState(new RemoteCommandState.HvacState(HvacStatesEnum.ON), false);
                }
                break;
            case "/hvac_on":
                if ("success".equalsIgnoreCase(event.getEvent())) {
                    getHvacChargeStatus("/hvac_charge_path");
                    setCurrentHvacState(new RemoteCommandState.HvacState(HvacStatesEnum.ON), false);
                } else {
                    setCurrentHvacState(new RemoteCommandState.HvacState(HvacStatesEnum.OFF), false);
                }
                break;
            // A charge result hides the engine button. On success fresh status is requested, and
            // on failure the button returns to its previous state.
            case "/charge_start":
            case "/charge_stop":
                ivEngineButton.setVisibility(View.GONE);
                if ("success".equalsIgnoreCase(event.getEvent())) {
                    getHvacChargeStatus("/hvac_charge_path");
                } else {
                    batteryComponentButton.setLastState();
                }

                break;


        }
    }

    private void handleRemoteStartOperation(final RemoteOperationEvent event) {
        // A success without a request id skips the countdown start and falls through to the stop
        // handling below.
        if (event.getSrid() == null) {

        } else {
            if (event.getServicePath().equalsIgnoreCase("/start_wearable")) {
                // When a countdown is already running, a start success also falls through and is
                // treated like a stop.
                if (!CountdownTimerService.isCounting) {
                    // this is a start message,
                    tvLoadingText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "run: srid:" + event.getSrid());
                            // The id is stored inside the delayed task, so a stop tap in the first
                            // 750 ms still sees the earlier value.
                            remoteStartServiceRequestId = event.getSrid();
                            tvLoadingText.setText(R.string.success);
                            ivEngineButton.setVisibility(View.GONE);
                            ivConnectionImage.setVisibility(View.VISIBLE);
                            ivConnectionImage.setImageResource(R.drawable.success_check);
                            endProgress();
                            startCountdown(0);
                            // The start time is saved with the request id under the current VIN.
                            // initTimer uses it to resume the countdown if the activity is
                            // recreated.
                            long startTime = System.currentTimeMillis();
                            StopEngineTime timer = new StopEngineTime(remoteStartServiceRequestId, startTime);
                            setStopTimerPrefs(timer);
                            // Unlike the countdown views it hides, the stop control is made
                            // clickable again.
                            remoteStopSetup(true, 1.0f);
                        }
                    }, 750);

                    return;
                }
            }
        }

        // Stops the countdown, clears the saved timer and shows the success icon 750 ms after the
        // event.
        tvLoadingText.postDelayed(() -> {
            stopCountdown();
            tvLoadingText.setText(R.string.success);
            ivConnectionImage.setImageResource(R.drawable.success_check);
            ivEngineButton.setVisibility(View.GONE);
            ivConnectionImage.setVisibility(View.VISIBLE);
            endProgress();
        }, 750);
    }

    @Override
    public void onMobileDataReceived(String path, ArrayList<WearAlert> wearAlerts) {

        // Only logs the path beyond what the base class does.
        super.onMobileDataReceived(path, wearAlerts);
        Log.i(TAG, "onMobileDataReceived: path:" + path);


    }

    //########## timer handling
    public void startCountdown(int timerTill) {
        Log.i(TAG, "startCountdown: ");
        // The shared flag is set before the service starts, so showActiveFeatures called in the
        // meantime already treats the countdown as running.
        CountdownTimerService.isCounting = true;
        Intent countdownService = new Intent(this, CountdownTimerService.class);
        countdownService.putExtra("countdown_command", "start_countdown");
        // The value goes into the "stop_countdown" extra: 0 after a fresh start, or the elapsed
        // seconds when initTimer resumes a countdown.
        countdownService.putExtra("stop_countdown", timerTill);
        startService(countdownService);
        showRemoteStartButton(false);
    }


    private void stopCountdown() {
        Log.i(TAG, "stopCountdown: remoteStartServiceRequestId:" + remoteStartServiceRequestId);
        // remoteStartSetUp also clears the start request id. The saved timer is cleared next so
        // initTimer will not resume the countdown.
        CountdownTimerService.stopTimer();
        remoteStartSetUp(true, 1f);
        setStopTimerPrefs(null);
        showRemoteStartButton(true);
    }


    /*End Countdown timer related methods*/

    private void endProgress() {
        // The spinner is hidden at once, and the features and loading layout are restored 3
        // seconds later.
        cpvProgressBar.setVisibility(View.INVISIBLE);
        tvLoadingText.postDelayed(() -> {
            showActiveFeatures();
            llLoadingLayout.setVisibility(View.GONE);
        }, 3000);
    }

    private void showMessage(String message) {
        Log.d(TAG, "showMessage: ");
        // Hides both standard layouts before showing the message in their place.
        remoteLayoutUpdateViews(View.GONE);
        remoteDoorsLayoutUpdateViews(View.GONE);
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    private void endProgressErrorMsg(String message) {
        // The error replaces the whole dashboard for 3 seconds. After that showActiveFeatures
        // rebuilds the layout for the current account.
        llLoadingLayout.setVisibility(View.GONE);
        tvErrorMessage.setText(message);
        tvErrorMessage.setVisibility(View.VISIBLE);
        ivEngineButton.setVisibility(View.GONE);
        remoteLayoutUpdateViews(View.GONE);
        remoteDoorsLayoutUpdateViews(View.GONE);
        cpvProgressBar.setVisibility(View.INVISIBLE);
        tvErrorMessage.postDelayed(() -> {
            showActiveFeatures();
            tvErrorMessage.setVisibility(View.GONE);
        }, 3000);
    }

    private void endProgressLongMessage(String message) {
        cpvProgressBar.setVisibility(View.INVISIBLE);
        ivEngineButton.setVisibility(View.GONE);
        tvLoadingText.setText("");
        ivConnectionImage.setImageResource(R.drawable.failure_error);
        startLongErrorMessage.setText(message);
        // The 750 ms delay lets the failure icon show before the message container covers it. The
        // container scrolls to the top so the message starts from its first line.
        tvLoadingText.postDelayed(() -> {
            startLimitContainer.setVisibility(View.VISIBLE);
            startLimitContainer.fullScroll(ScrollView.FOCUS_UP);
        }, 750);
    }

    /**
     * <p>
     *     Method to display the updated time on the
     *     progress bar for engine timer
     * </p>
     *
     * @param intent - Intent object containing the broadcasted data
     */
    public void countdownReceived(Intent intent) {
        // Seconds left in the ten-minute countdown, from the timer service's broadcast.
        int secondsLeft = intent.getIntExtra("countdown_time", CountdownTimerService.TEN_MINUTES);

        // Share of 600 seconds still left, as a percentage. For example, 300 seconds gives 50.
        int countdownProgress = (int) ((secondsLeft / 600.0) * 100);
        // Rounds up to whole minutes. For example, 61 seconds gives 2 and 120 seconds gives 2.
        int min = (secondsLeft / 60) + ((secondsLeft % 60 == 0) ? 0 : 1);

        // Only a tick of exactly 1 second resets the dashboard to its start state and deletes the
        // saved timer.
        if (secondsLeft == 1) {
            showRemoteStartButton(true);
            ivEngineButton.setVisibility(View.VISIBLE);
            remoteStartSetUp(true, 1.0f);
            remoteStartServiceRequestId = null;
            setStopTimerPrefs(null);
        } else {
            dpCountdownProgressBar.setProgress(countdownProgress);
            // A 0-minute value is shown as 1, so the label never reads zero before the reset.
            String time = "" + ((min == 0) ? 1 : min);
            String suffix = getString(R.string.time_left_min_suffix);
            SpannableStringBuilder spanText = new SpannableStringBuilder(time+ " " +suffix);
            RelativeSizeSpan largeBoldSizeSpan = new RelativeSizeSpan(2.0f);
            // Only the number is shown at twice the text size. The minute suffix keeps the normal
            // size.
            spanText.setSpan(largeBoldSizeSpan,0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCountdownText.setText(spanText);
        }
    }

    /**
     * BroadcastReceiver class to receive the time left for
     * engine start.
     */
    private class CountdownBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards each tick to countdownReceived on the activity.
            countdownReceived(intent);
        }
    }

    public void launchConfirmation(String action) {
        // The action string goes out under SERVICE_TYPE and comes back in the result, where
        // sendRemoteService parses it.
        Intent confirmationActivity = new Intent(this, ConfirmationActivity.class);
        confirmationActivity.putExtra(SERVICE_TYPE, action);
        startActivityForResult(confirmationActivity, YES_NO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive result to the confirmation or PIN request sets the flag and resends the
        // chosen action.
        if(resultCode == RESULT_OK) {
            if(requestCode == YES_NO_REQUEST) {
                isOkToProceed = true;
                // The returned action may still carry its PIN suffix. sendRemoteService strips it.
                String action = data.getStringExtra(SERVICE_TYPE);

                sendRemoteService(action);


            } else if (requestCode == PIN_REQUEST) {
                // The PIN the phone verified goes with the command it asked it for.
                WearApplication.getInstance().setPin(data.getStringExtra(PIN_RESULT));
                isOkToProceed = true;
                sendRemoteService(data.getStringExtra(SERVICE_TYPE));
            }
        }
    }

    public void sendRemoteService(String action) {
        // drop the PIN suffix appended after "-"
        if (action.contains("-")) {
            // Only the part before the first dash is kept. For example, "START-1234" becomes
            // "START".
            action = action.substring(0, action.indexOf("-"));
        }

        // Each case runs the matching click handler again, now with isOkToProceed set, so the
        // command goes straight out.
        switch (action) {
            case "LOCK":
                sendLockToMobile();
                break;
            case "LIGHTS":
                sendLightsToMobile();
                break;
            case "HORN_AND_LIGHTS":
                sendHornLightsToMobile();
                break;
            case "START":
                sendStartEngineToMobile();
                break;
            case "STOP":
                sendStopEngineToMobile();
                break;
            case "UNLOCK":
                sendUnlockToMobile();
                break;
            default:
                // An unknown action drops the approval so it cannot carry over to a later tap.
                isOkToProceed = false;
                break;
        }
    }

    //###################### command related methods #########
    public void setStopTimerPrefs(StopEngineTime timer) {
        // Saved per VIN, and null clears the record. Passing null keeps initTimer from resuming a
        // finished or stopped countdown.
        mPreferences.setStopEngineTimer(WearableSXMAccount.getInstance().getVin(), timer);
    }

    public StopEngineTime getStopEngineTimePrefs() {
        return mPreferences.getStopEngineTimer(WearableSXMAccount.getInstance().getVin());
    }

    public int getRemainingStopTime(long startEngineTimeMillis) {
        // 600 seconds is ten minutes, the same length used in countdownReceived.
        final long TEN_MINUTES = 600;
        long currentMillis = System.currentTimeMillis();
        // Whole seconds since the saved start. Integer division drops the leftover milliseconds.
        long secondsGone = ((currentMillis - startEngineTimeMillis) / 1000);
        // At ten minutes or more the result becomes 0, which initTimer treats as nothing to
        // resume.
        if (secondsGone >= TEN_MINUTES) {
            secondsGone = 0;
        }
        return (int) secondsGone;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRemoteOperationReceiver);
    }

    public void remoteDoorLockSetUp(boolean clickable, float alpha) {
        // All four lock and unlock buttons, standard and extra, are enabled and dimmed together.
        ivLock.setClickable(clickable);
        ivUnlock.setClickable(clickable);
        ivLockExtra.setClickable(clickable);
        ivUnlockExtra.setClickable(clickable);
        ivLock.setAlpha(alpha);
        ivUnlock.setAlpha(alpha);
        ivLockExtra.setAlpha(alpha);
        ivUnlockExtra.setAlpha(alpha);
    }

    public void remoteHornNLightsSetUp(boolean clickable, float alpha) {
        Log.i(TAG, "remoteHornNLightsSetUp: clickable:" + clickable + " alpha:" + alpha);

        ivLights.setClickable(clickable);
        ivHornLight.setClickable(clickable);
        ivLights.setAlpha(alpha);
        ivHornLight.setAlpha(alpha);
    }

    public void remoteStartSetUp(boolean clickable, float alpha) {
        // Only enabling restores the normal label colours and the start background. Disabling
        // leaves the colours as they are.
        if (clickable) {
            tvLabelStart.setTextColor(ContextCompat.getColor(this, R.color.remote_start_text_color));
            tvLabelStop.setTextColor(ContextCompat.getColor(this, R.color.remote_stop_text_color));
            tvLabelEngine.setTextColor(ContextCompat.getColor(this, R.color.remote_text_color));
            if ("com.nissan.infinitiintouchservice".contains("nissan")) {
                ivEngineButton.setBackgroundResource(R.drawable.btn_start_background);
            }
        }
        Log.i(TAG, "remoteStartSetUp: clickable:" + clickable + " alpha:" + alpha);
        // Every call clears the start request id, including the disabling call made in onResume.
        remoteStartServiceRequestId = null;
        ivEngineButton.setClickable(clickable);
        ivEngineButton.setAlpha(alpha);
    }

    public void remoteStopSetup(boolean clickable, float alpha) {
        Log.i(TAG, "remoteStopSetup: clickable:" + clickable + " alpha:" + alpha);
        // Sets the clickable state and alpha, then hides the countdown views whatever the
        // arguments are.
        countdownClickView.setClickable(clickable);
        countdownLayoutSetAlpha(alpha);
        countdownLayoutUpdateViews(View.GONE);
    }

    public void showRemoteStartButton(boolean show) {
        if (show) {
            // The engine button comes back only once the spinner is INVISIBLE, so it does not
            // cover a command still in progress.
            if (cpvProgressBar.getVisibility() == View.INVISIBLE) {
                ivEngineButton.setVisibility(View.VISIBLE);
                //if the spinner is not visible, show the button
            }
            countdownClickView.setVisibility(View.GONE);
            countdownLayoutUpdateViews(View.GONE);
        } else {
            ivEngineButton.setVisibility(View.GONE);
            countdownClickView.setVisibility(View.VISIBLE);
            // The countdown views likewise appear only after the spinner is hidden.
            if (cpvProgressBar.getVisibility() == View.INVISIBLE) {
                countdownLayoutUpdateViews(View.VISIBLE);
            }
        }
    }

    private void handleRemoteError(boolean isEnabled,String command,String path,int image) {
        // Disabled features show a toast, and enabled features without network show the
        // no-internet error. Only an enabled feature with network reaches sendCommandToMobile.
        if (isEnabled) {
            if (NetworkUtil.hasInternetConnection(this)) {
                sendCommandToMobile(command,path,image);
            } else {
                endProgressErrorMsg(getString(R.string.lbl_no_internet));
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.action_disabled));
        }
        // Runs on every path, after the command has already read the PIN, so each PIN and approval
        // serves only one attempt.
        WearApplication.getInstance().setPin("");
        isOkToProceed = false;
    }

    private void remoteLayoutUpdateViews(int status) {
        // Also covers the countdown views, so hiding the standard layout hides a running countdown
        // too.
        ivEngineButton.setVisibility(status);
        ivHornLight.setVisibility(status);
        ivLock.setVisibility(status);
        dpCountdownProgressBar.setVisibility(status);
        tvCountdownText.setVisibility(status);
        engineCountDownButton.setVisibility(status);
        ivLights.setVisibility(status);
        ivUnlock.setVisibility(status);
    }

    private void countdownLayoutUpdateViews(int status) {
        // Only the countdown views, the subset of the standard layout used by the start and stop
        // flow.
        dpCountdownProgressBar.setVisibility(status);
        tvCountdownText.setVisibility(status);
        engineCountDownButton.setVisibility(status);
    }

    public void countdownLayoutSetAlpha(float alpha) {
        dpCountdownProgressBar.setAlpha(alpha);
        tvCountdownText.setAlpha(alpha);
        engineCountDownButton.setAlpha(alpha);
    }

    private void remoteDoorsLayoutUpdateViews(int status) {
        // The doors-only layout, used when locks are the only enabled feature.
        ivLockExtra.setVisibility(status);
        ivUnlockExtra.setVisibility(status);
    }

    private void manageEvLayoutViews(int visibility) {
        ivHornLight.setVisibility(visibility);
        ivLock.setVisibility(visibility);
        ivLights.setVisibility(visibility);
        hvacComponentButton.setVisibility(visibility);
        batteryComponentButton.setVisibility(visibility);
        doorComponentButton.setVisibility(visibility);
        // Each call redraws the HVAC button from the state last saved in the account.
        setCurrentHvacState(WearableSXMAccount.getInstance().getCurrentHvacState(), false);
    }

    private void getHvacChargeStatus(String path) {

        String command = "initial_hvac_charge_status";
        // Sent as a background request with no progress UI. The reply comes back as an
        // EvServicesState through RemoteOperationReceiver.
        mAsyncService.executeBackgroundService(mGoogleApiClient, path, command);
        long timeInMillis = System.currentTimeMillis();
        String vin = WearableSXMAccount.getInstance().getVin();
        // Recorded as an "execute" event under the status path, like user commands.
        RemoteOperationEvent operation = new RemoteOperationEvent(timeInMillis, path, vin, "execute", null);
        RemoteOperationTracker.getInstance().trackRemoteOperation(operation);
    }


    /**
     * OnChange of HVAC State
     * This method is to be called while updating Hvac State to dashboard UI only.
     */
    private void handleEvState(EvServicesState evServicesState) {
        // Starts the delayed restore of the dashboard, so the EV layout comes back about 3 seconds
        // after the status arrives.
        endProgress();
        RemoteCommandState remoteCommandState;
        // A case-insensitive match picks ON or OFF. A missing, empty or unknown value shows the
        // placeholder state.
        if (evServicesState != null && !evServicesState.getHvacState().isEmpty()) {
            if (evServicesState.getHvacState().equalsIgnoreCase(HvacStatesEnum.ON.getValue())) {
                remoteCommandState = new RemoteCommandState.HvacState(HvacStatesEnum.ON);
            } else if (evServicesState.getHvacState().equalsIgnoreCase(HvacStatesEnum.OFF.getValue())) {
                remoteCommandState = new RemoteCommandState.HvacState(HvacStatesEnum.OFF);
            } else {
                remoteCommandState = new RemoteCommandState.HvacState(HvacStatesEnum.SKELETON_VIEW);
            }

        } else {
            remoteCommandState = new RemoteCommandState.HvacState(HvacStatesEnum.SKELETON_VIEW);
        }

        setCurrentHvacState(remoteCommandState, false);

        // The battery button builds its own state from the full status object.
        setCurrentChargeState(evServicesState);

        setCurrentDoorState(evServicesState.getDoorState());
    }


    private void setCurrentHvacState(RemoteCommandState remoteCommandState, boolean animate) {
        // Only HVAC states are applied. Both the button and the account copy are updated, so
        // manageEvLayoutViews can redraw from the account later.
        if (remoteCommandState instanceof RemoteCommandState.HvacState) {
            hvacComponentButton.manageStatusChange(remoteCommandState, animate);
            WearableSXMAccount.getInstance().setCurrentHvacState((RemoteCommandState.HvacState) remoteCommandState);
        }
    }

    private void setCurrentDoorState(String doorState) {
        RemoteCommandState.DoorState remoteCommandState;
        // Matched case-insensitively against the enum values. Anything else becomes the
        // placeholder state.
        if (doorState.equalsIgnoreCase(DoorsStatusEnum.LOCKED.getValue())) {
            remoteCommandState = new RemoteCommandState.DoorState(DoorsStatusEnum.LOCKED);
        } else if (doorState.equalsIgnoreCase(DoorsStatusEnum.UNLOCKED.getValue())) {
            remoteCommandState = new RemoteCommandState.DoorState(DoorsStatusEnum.UNLOCKED);
        } else {
            remoteCommandState = new RemoteCommandState.DoorState(DoorsStatusEnum.SKELETON_VIEW);
        }
        // The account copy is what sendDoorToggleToMobile reads when deciding between lock and
        // unlock.
        WearableSXMAccount.getInstance().setCurrentDoorState(remoteCommandState);
        doorComponentButton.manageStatusChange(remoteCommandState);
    }

    private void setCurrentChargeState(EvServicesState evServicesState) {
        batteryComponentButton.loadStatusCharge(evServicesState);
    }

    private class RemoteOperationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: ");
            // Only the first event in the list is handled, and only when its VIN matches the
            // current account's VIN, ignoring case.
            if (intent.hasExtra("remote_operation")) {
                ArrayList<RemoteOperationEvent> operationEvents = intent.getParcelableArrayListExtra("remote_operation");
                RemoteOperationEvent event = operationEvents.get(0);
                if (event.getVin().equalsIgnoreCase(WearableSXMAccount.getInstance().getVin())) {
                    handleEvent(event);
                }
            }

            // The same intent may also carry EV status. It is applied only when its VIN equals the
            // current VIN exactly.
            if (intent.hasExtra("hvac_charge_state")) {
                EvServicesState evServicesState = intent.getParcelableExtra("hvac_charge_state");
                if (evServicesState.getVin().equals(WearableSXMAccount.getInstance().getVin())) {
                    handleEvState(evServicesState);
                }
            }
        }
    }
}
