/*
 * Drives the watch app's screens under WatchTestRunner with the sending side replaced. setUp
 * installs a Dagger component whose AsyncService subclass records each request as "path payload"
 * in sent, while the sending tasks it queues never run. Phone replies are fed in by hand: data
 * items built with WearHost go to both WearableBackgroundService and the shown activity, and
 * messages go to the service alone. settle moves the paused main looper's clock forward, and pause
 * also sleeps in real time for the toggles, so delayed screen changes can be checked. The static
 * account and countdown state is reset before each test.
 */
package com.renlevia.infiniti.connect.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.util.AssistNumbers;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.BuildConfig;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.WatchTestRunner;
import com.renlevia.infiniti.connect.WearHost;
import com.renlevia.infiniti.connect.module.AsyncModule;
import com.renlevia.infiniti.connect.module.ContextModule;
import com.renlevia.infiniti.connect.module.DaggerApplicationComponent;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.service.countdown.CountdownTimerService;
import com.renlevia.infiniti.connect.service.wear.WearableBackgroundService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity;
import com.renlevia.infiniti.connect.ui.dashboard.ConfirmationActivity;
import com.renlevia.infiniti.connect.ui.home.HomeActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.SpeedAlertListActivity;
import com.renlevia.infiniti.connect.ui.pin.PinActivity;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch's side of each job: the screen and the user's action up to the message it sends to the phone, then the
 * phone's reply handed to the watch's listening service (the data layer's part, WearHost) and the screen it gives.
 */
@RunWith(WatchTestRunner.class)
public class WatchJobsTest {

    /**
     * The vehicle item, the operation events in reply, the EV state item and the location item all
     * share this VIN.
     */
    private static final String VIN = "RLV1GAS0000000001";
    /** What the watch hands to the data layer, "path payload" each; the sending tasks then wait for a link. */
    private final List<String> sent = new ArrayList<>();
    /**
     * Built once per test in setUp, after the component is installed. It receives every delivered
     * data item and message.
     */
    private WearableBackgroundService service;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every AsyncTask goes to an executor that drops it, so nothing leaves the test and the
        // entries in sent are the only trace of a request.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Each override records first and then calls super, so the screens still get whatever the
        // real method does to them before its task would run. For example,
        // updateParentalControlAlert records the name, the request id and the enabled flag joined
        // by slashes, as in "/valet_toggle_wearable Valet Alert/SR-V/true".
        AsyncService recording = new AsyncService() {
            public void getParentalControlAlerts(GoogleApiClient c, String path, String type) {
                sent.add(path + " " + type);
                super.getParentalControlAlerts(c, path, type);
            }
            public void updateParentalControlAlert(GoogleApiClient c, WearAlert alert, String path) {
                sent.add(path + " " + alert.getName() + "/" + alert.getServiceRequestId() + "/" + alert.isEnable());
                super.updateParentalControlAlert(c, alert, path);
            }
            public void remoteCommand(Context x, GoogleApiClient c, LinearLayout l, TextView t, String path, String type) {
                sent.add(path + " " + type);
                super.remoteCommand(x, c, l, t, path, type);
            }
            public void executeBackgroundService(GoogleApiClient c, String path, String type) {
                sent.add(path + " " + type);
                super.executeBackgroundService(c, path, type);
            }
            public void validatePinForRemoteCommands(GoogleApiClient c, RelativeLayout r, TextView t, String x, String path, String pin) {
                sent.add(path + " " + pin);
                super.validatePinForRemoteCommands(c, r, t, x, path, pin);
            }
            public void verifyLogin(GoogleApiClient c, String path, String type) {
                sent.add(path + " " + type);
                super.verifyLogin(c, path, type);
            }
        };
        // Must run before the service is built and before any screen opens, so that everything
        // taking AsyncService from the component gets the recording one.
        DaggerUtil.getInstance(app).setApplicationComponent(DaggerApplicationComponent.builder()
                .contextModule(new ContextModule(app)).asyncModule(new AsyncModule(recording)).build());
        // Both values are static, so each test resets them here and does not rely on what an
        // earlier test left.
        WearableSXMAccount.clearAccount();
        CountdownTimerService.isCounting = false;
        service = Robolectric.buildService(WearableBackgroundService.class).create().get();
    }

    /**
     * Reads a string resource so assertions compare against the text as the screen shows it.
     */
    private String text(int id) {
        return app.getString(id);
    }

    /** The current vehicle as the phone packs it (SXMConnectedVehicle.putToDataMap). */
    private static DataMap vehicle(String vin, String model, boolean ev) {
        // The returned item nests this map under "current_vehicle" and puts a "time_mobile"
        // timestamp beside it.
        DataMap vehicle = new DataMap();
        vehicle.putString("vin", vin);
        vehicle.putString("vehicle_model_name", model);
        vehicle.putString("telematics_program", "CV");
        // All ten of these flags are set true on every call. Only is_pz1a and is_hvac_included
        // follow ev.
        for (String key : new String[]{"lock_function_enabled", "unlock_function_enabled", "start_function_enabled",
                "horn_lights_function_enabled", "lights_only_function_enabled", "speed_alerts_enabled",
                "curefew_alerts_enabled", "geofence_alerts_enabled", "valet_alert_enabled", "is_vehicle_locator_active"}) {
            vehicle.putBoolean(key, true);
        }
        vehicle.putBoolean("is_pz1a", ev);
        vehicle.putBoolean("is_hvac_included", ev);
        // The list is empty here; callCentreListAndDialling sends its numbers in a separate item.
        vehicle.putDataMapArrayList("assistance_numbers_list", new ArrayList<>());
        DataMap item = new DataMap();
        item.putDataMap("current_vehicle", vehicle);
        item.putLong("time_mobile", System.currentTimeMillis());
        return item;
    }

    /**
     * Puts each alert's own DataMap form into the "AlertList" array with a timestamp. With no
     * arguments the list is empty.
     */
    private static DataMap alerts(WearAlert... alerts) {
        ArrayList<DataMap> list = new ArrayList<>();
        for (WearAlert alert : alerts) {
            list.add(alert.putToDataMap(new DataMap()));
        }
        DataMap item = new DataMap();
        item.putDataMapArrayList("AlertList", list);
        item.putLong("time_mobile", System.currentTimeMillis());
        return item;
    }

    /** The data layer delivers a data item to the listening service and to the shown activity's listener. */
    private void deliver(Activity shown, String path, DataMap map) {
        // One buffer is built and given to both listeners, the service first. shown must be a
        // BaseWearableActivity, or the cast fails.
        DataEventBuffer buffer = WearHost.data(path, map);
        service.onDataChanged(buffer);
        ((BaseWearableActivity) shown).onDataChanged(buffer);
    }

    /** The phone's answer to a command: the "execute" acknowledgement, then the operation's event. */
    private void reply(Activity shown, String path, String event, String srid) {
        // The "execute" message goes to the service alone. Only the event item that follows also
        // reaches the screen.
        service.onMessageReceived(WearHost.message(path, "execute"));
        DataMap item = new DataMap();
        // The event carries the command's path, the VIN, the outcome word and srid. Tests pass
        // srid as null, as empty, or as an id such as SR-7 that a later stop reuses.
        item.putDataMap("remote_operation", new RemoteOperationEvent(0L, path, VIN, event, srid).putToDataMap(new DataMap()));
        item.putLong("time_mobile", System.currentTimeMillis());
        deliver(shown, "/remote_operation_path", item);
        // One second of looper time lets the screen show the outcome before the caller asserts.
        settle(shown, 1);
    }

    private static <T extends Activity> T settle(T activity, int seconds) {
        // idleFor moves the paused looper's clock forward and runs every task due within that
        // span. The activity is returned for chaining.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return activity;
    }

    /** The toggles wait until no tap came for 2 s of wall-clock time before they send. */
    private static void pause(Activity activity) throws InterruptedException {
        // 2100 ms of real sleep is just over the 2 s wait. The toggles measure wall-clock time,
        // which the looper clock does not move; settle then runs what they scheduled.
        Thread.sleep(2100);
        settle(activity, 3);
    }

    private static void click(Activity activity, int id) {
        // Idling before the click flushes pending layout and posts so the view is ready; idling
        // after runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed in on the phone, the watch opens its home screen and the user taps {@code button} (0: none). */
    private Activity open(int button, boolean ev) throws Exception {
        // The login item reaches the service before the vehicle item, so home opens signed in with
        // a vehicle already stored.
        DataMap login = new DataMap();
        login.putBoolean("login_status", true);
        service.onDataChanged(WearHost.data("/log_in", login));
        service.onDataChanged(WearHost.data("/current_vehicle", vehicle(VIN, "Q50", ev)));
        // This home start sets the RELAUNCH_HOME_ACTIVITY extra.
        // launchVerifiesTheAccountWithThePhone opens home through AppHost.launch instead.
        Activity home = AppHost.open(new Intent(app, HomeActivity.class).putExtra("RELAUNCH_HOME_ACTIVITY", true));
        settle(home, 2);
        if (button == 0) {
            return home;
        }
        click(home, button);
        // AppHost.follow moves from home to the screen the tap started.
        return AppHost.follow(home, 1);
    }

    /** Taps Yes on the confirmation screen; its result goes back to the screen that asked. */
    private static void confirm(Activity asking, Activity confirmation) {
        click(confirmation, R.id.btn_confirm_yes);
        // Robolectric does not pass results between these separately built activities, so the
        // confirmation's code and data are given to the asking screen here.
        shadowOf(asking).receiveResult(confirmation.getIntent(), shadowOf(confirmation).getResultCode(),
                shadowOf(confirmation).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchVerifiesTheAccountWithThePhone() throws Exception {
        // Without the login and vehicle items that open() supplies, home first shows the verifying
        // message and the app version, not a vehicle.
        Activity home = AppHost.launch(1);
        assertTrue(AppHost.screen(home).contains(text(R.string.verifying_account_msg)));
        assertFalse(AppHost.screen(home).contains("Vehicle name"));
        assertTrue(AppHost.screen(home).contains("V." + BuildConfig.VERSION_NAME));
        // verifyLogin recorded an empty type, which gives the entry "/log_in " with a trailing
        // space.
        assertTrue(sent.contains("/log_in "));

        DataMap login = new DataMap();
        login.putBoolean("login_status", true);
        deliver(home, "/log_in", login);
        // Each phone item moves home on to a new screen, so the reference is followed after both
        // deliveries.
        home = AppHost.follow(home, 1);
        deliver(home, "/current_vehicle", vehicle(VIN, "Q50", false));
        home = settle(AppHost.follow(home, 1), 2);

        assertEquals("Q50", ((TextView) home.findViewById(R.id.vehicle_name)).getText().toString());
        assertTrue(home.findViewById(R.id.dashboard_button).isShown());
    }

    @Test
    public void lockAfterConfirmationThenUnlock() throws Exception {
        Activity dashboard = open(R.id.dashboard_button, false);
        // Neither literal text may be visible on the opened dashboard.
        assertFalse(AppHost.screen(dashboard).contains("Error msg") || AppHost.screen(dashboard).contains("Message"));
        click(dashboard, R.id.lock_button);
        // The lock tap starts a confirmation screen, not the command. Nothing is sent until Yes is
        // tapped.
        Activity confirm = AppHost.open(shadowOf(app).getNextStartedActivity());
        assertTrue(AppHost.screen(confirm).contains(text(R.string.remote_lock_command_message)));
        confirm(dashboard, confirm);
        // The lock request carries "LOCK-" with nothing after the dash, unlike the PIN test, where
        // the PIN follows it.
        assertTrue(sent.contains("/lock_wearable LOCK-"));
        assertTrue(AppHost.screen(dashboard).contains(text(R.string.contacting_vehicle)));

        // This reply passes no request id.
        reply(dashboard, "/lock_wearable", "success", null);
        assertTrue(AppHost.screen(dashboard).contains(text(R.string.success)));

        // Three seconds of looper time pass between the two commands.
        settle(dashboard, 3);
        click(dashboard, R.id.unlock_button);
        confirm(dashboard, AppHost.open(shadowOf(app).getNextStartedActivity()));
        assertTrue(sent.contains("/unlock_wearable UNLOCK-"));
    }

    /** A lock confirmed while offline is not sent; the next unlock still asks before it is sent. */
    @Test
    public void lockConfirmedOfflineThenUnlockAsksAgain() throws Exception {
        Activity dashboard = open(R.id.dashboard_button, false);
        // Keeps the current network so it can be restored after the confirmation.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        click(dashboard, R.id.lock_button);
        Activity confirm = AppHost.open(shadowOf(app).getNextStartedActivity());
        // The network is removed only while Yes is tapped, so the lock is confirmed offline and
        // the connection then comes back.
        shadowOf(cm).setActiveNetworkInfo(null);
        confirm(dashboard, confirm);
        shadowOf(cm).setActiveNetworkInfo(network);
        settle(dashboard, 3);
        click(dashboard, R.id.unlock_button);
        // The unlock tap sends nothing directly; the next started activity is again a confirmation
        // screen.
        assertFalse(sent.contains("/unlock_wearable UNLOCK-"));
        assertEquals(ConfirmationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hornAndLightsThenLightsOnly() throws Exception {
        Activity dashboard = open(R.id.dashboard_button, false);
        // Horn and lights, and lights only, are sent on the tap itself with no confirmation
        // screen.
        click(dashboard, R.id.horn_lights_button);
        assertTrue(sent.contains("/horn_lights_wearable HORN_AND_LIGHTS-"));
        reply(dashboard, "/horn_lights_wearable", "success", "SR-1");
        assertTrue(AppHost.screen(dashboard).contains(text(R.string.success)));

        settle(dashboard, 3);
        click(dashboard, R.id.lights_button);
        assertTrue(sent.contains("/lights_wearable LIGHTS-"));
        // A "failure" event shows the command_failed text in place of success.
        reply(dashboard, "/lights_wearable", "failure", null);
        assertTrue(AppHost.screen(dashboard).contains(text(R.string.command_failed)));
    }

    @Test
    public void engineStartCountsDownAndStops() throws Exception {
        Activity dashboard = open(R.id.dashboard_button, false);
        click(dashboard, R.id.engine_button);
        confirm(dashboard, AppHost.open(shadowOf(app).getNextStartedActivity()));
        assertTrue(sent.contains("/start_wearable START-"));

        reply(dashboard, "/start_wearable", "success", "SR-7");
        // A successful start launches the countdown service with the start_countdown command.
        Intent countdown = shadowOf(app).getNextStartedService();
        assertEquals("start_countdown", countdown.getStringExtra("countdown_command"));
        settle(dashboard, 3);
        assertTrue(dashboard.findViewById(R.id.countdown_progress).isShown());

        // During the countdown, tapping the container asks to stop, again through a confirmation.
        click(dashboard, R.id.view_container);
        confirm(dashboard, AppHost.open(shadowOf(app).getNextStartedActivity()));
        // Stopping records two requests. The first uses the updateParentalControlAlert form with
        // the name STOP, the id SR-7 from the start reply and enabled false. The second uses the
        // remoteCommand form STOP-.
        assertTrue(sent.containsAll(List.of("/stop_wearable STOP/SR-7/false", "/stop_wearable STOP-")));
        reply(dashboard, "/stop_wearable", "success", "SR-7");
        settle(dashboard, 3);
        // Once the stop succeeds, the engine button is shown again in place of the countdown.
        assertTrue(dashboard.findViewById(R.id.engine_button).isShown());
    }

    @Test
    public void evStatusClimateChargingAndDoors() throws Exception {
        // With ev true, opening the dashboard also asks the phone for the climate and charge
        // state.
        Activity dashboard = open(R.id.dashboard_button, true);
        assertFalse(AppHost.screen(dashboard).contains("Error msg") || AppHost.screen(dashboard).contains("Message"));
        assertTrue(sent.contains("/hvac_charge_path initial_hvac_charge_status"));
        // The keys are written exactly as the phone's item spells them.
        DataMap state = new DataMap();
        state.putString("vin", VIN);
        state.putString("wearable_hvac_state", "Off");
        state.putString("wearable_door_state", "Locked");
        state.putBoolean("wearble_batttery_success", true);
        state.putString("wearable_plug_status", "NOT_IN_CHARGE");
        state.putString("wearable_battery_level", "80");
        state.putString("wearable_is_charging", "kilometer");
        state.putString("wearable_remaining_mileage", "240");
        DataMap item = new DataMap();
        item.putDataMap("hvac_charge_state", state);
        item.putLong("time_mobile", System.currentTimeMillis());
        deliver(dashboard, "/hvac_charge_path", item);
        settle(dashboard, 3);
        // Battery level 80 shows as "80%". Remaining mileage 240 with the unit value "kilometer"
        // shows as "240 km".
        assertTrue(AppHost.screen(dashboard).containsAll(List.of("80%", "240 km")));

        click(dashboard, R.id.hvac_button);
        assertTrue(sent.contains("/hvac_on HVAC_ON-"));
        reply(dashboard, "/hvac_on", "success", "");
        // The HVAC reply triggers a second status request, which makes two with the one sent on
        // opening.
        assertTrue(sent.stream().filter(m -> m.startsWith("/hvac_charge_path")).count() == 2);
        settle(dashboard, 3);
        click(dashboard, R.id.battery_button);
        assertTrue(sent.contains("/charge_start CHARGE_START-"));
        settle(dashboard, 1);
        click(dashboard, R.id.door_state_button);
        // With the doors Locked, the door button starts an activity carrying the opposite command,
        // UNLOCK-, as its service_type.
        assertEquals("UNLOCK-", shadowOf(app).getNextStartedActivity().getStringExtra("service_type"));
    }

    @Test
    public void vehicleLocationOnAMap() throws Exception {
        Activity home = open(0, false);
        click(home, R.id.vehicle_locator);
        // The locator tap asks for last_known_location and shows the finding_car text while it
        // waits.
        assertTrue(sent.contains("/vehicle_locator_path last_known_location"));
        assertTrue(AppHost.screen(home).contains(text(R.string.finding_car)));

        DataMap location = new DataMap();
        location.putString("vin", VIN);
        location.putDouble("lat", 42.33);
        location.putDouble("lon", -83.04);
        location.putString("address", "1 Main St, Springfield");
        DataMap item = new DataMap();
        item.putDataMap("last_known_location", location);
        item.putLong("time_mobile", System.currentTimeMillis());
        deliver(home, "/vehicle_locator_path", item);
        // The location item leads through two screens to the locator that shows the address.
        Activity locator = AppHost.follow(home, 2);
        assertTrue(AppHost.screen(locator).contains("1 Main St, Springfield"));
    }

    @Test
    public void callCentreListAndDialling() throws Exception {
        Activity list = open(R.id.call_center_button, false);
        // Opening the list requests the numbers with GET.
        assertTrue(sent.contains("/driver_assistance GET"));
        ArrayList<DataMap> numbers = new ArrayList<>();
        numbers.add(new AssistNumbers("roadside_assistance", "8005550100", "", "").putToDataMap(new DataMap()));
        numbers.add(new AssistNumbers("customer_care", "8005550199", "", "").putToDataMap(new DataMap()));
        DataMap item = new DataMap();
        item.putDataMapArrayList("assistance_numbers_list", numbers);
        item.putLong("time_mobile", System.currentTimeMillis());
        deliver(list, "/driver_assistance", item);
        settle(list, 1);
        // The roadside_assistance entry appears under the enhanced-roadside title.
        assertTrue(AppHost.screen(list).contains(text(R.string.assistance_title_enhanced_roadside)));

        // CALL_PHONE is granted before the tap so dialling can go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        RecyclerView rows = list.findViewById(R.id.driver_assistance_list);
        // Adapter position 1 holds the roadside row, whose number 8005550100 appears in the dial
        // URI below.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity dialing = AppHost.open(shadowOf(app).getNextStartedActivity());
        settle(dialing, 2);
        // The dialing screen starts the call for a result with a tel: URI built from the row's
        // number.
        assertEquals("tel:8005550100", shadowOf(dialing).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void parentalAlertListsAndToggles() throws Exception {
        Activity controls = open(R.id.parental_controls_button, false);
        assertTrue(sent.contains("/valet_list_wearable GET"));
        deliver(controls, "/valet_list_wearable", alerts(new WearAlert("Valet Alert", "SR-V", false)));
        settle(controls, 1);
        assertTrue(AppHost.screen(controls).contains(text(R.string.valet_alert_title)));
        Switch valet = controls.findViewById(R.id.sw_toggle_alert_item);
        // The switch is marked pressed before the click, as a finger touch would leave it.
        valet.setPressed(true);
        valet.performClick();
        // The toggle only sends after the quiet period, so the request is checked after pause.
        pause(controls);
        // Valet was disabled, so the click sends enabled true along with its name and request id.
        assertTrue(sent.contains("/valet_toggle_wearable Valet Alert/SR-V/true"));

        // The speed list is opened directly, not from the controls screen.
        Activity speed = AppHost.open(new Intent(app, SpeedAlertListActivity.class));
        assertTrue(sent.contains("/speed_list_wearable GET"));
        deliver(speed, "/speed_list_wearable", alerts(new WearAlert("65 MPH", "SR-S", true)));
        settle(speed, 1);
        assertTrue(AppHost.screen(speed).contains("65 MPH"));
        RecyclerView rows = speed.findViewById(R.id.parental_controls_list);
        // Position 1 holds the 65 MPH row, and its switch is read from that row's view.
        Switch toggle = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sw_toggle_alert_item);
        toggle.setPressed(true);
        toggle.performClick();
        pause(speed);
        // The speed alert was enabled, so the toggle sends false.
        assertTrue(sent.contains("/speed_toggle_wearable 65 MPH/SR-S/false"));
        service.onMessageReceived(WearHost.message("/speed_toggle_wearable", "success"));
        settle(speed, 1);
        // After the success message the row is still listed and its switch stays unchecked.
        assertTrue(AppHost.screen(speed).contains("65 MPH") && !toggle.isChecked());
    }

    @Test
    public void phoneStatesReachTheWatch() throws Exception {
        Activity home = open(0, false);
        // A new vehicle item replaces the earlier one, and the home screen then shows the new
        // model name.
        deliver(home, "/current_vehicle", vehicle(VIN, "QX60", false));
        home = settle(AppHost.follow(home, 1), 2);
        assertEquals("QX60", ((TextView) home.findViewById(R.id.vehicle_name)).getText().toString());

        // The failed_to_refresh_token message leads home to a screen with the
        // token_refresh_failed_msg text.
        service.onMessageReceived(WearHost.message("/log_in", "failed_to_refresh_token"));
        home = AppHost.follow(home, 1);
        assertTrue(AppHost.screen(home).contains(text(R.string.token_refresh_failed_msg)));

        DataMap logout = new DataMap();
        logout.putBoolean("login_status", false);
        // A login_status of false leads to the not_logged_in_please_login text.
        deliver(home, "/log_in", logout);
        home = AppHost.follow(home, 1);
        assertTrue(AppHost.screen(home).contains(text(R.string.not_logged_in_please_login)));
    }

    /** When the phone asks for the PIN, the PIN pad opens; the PIN the phone verified goes with the command. */
    @Test
    public void pinAskedByThePhoneGoesWithTheCommand() throws Exception {
        Activity dashboard = open(R.id.dashboard_button, false);
        // A /pin_entry_path message naming LOCK makes the dashboard start the PIN pad for a
        // result.
        service.onMessageReceived(WearHost.message("/pin_entry_path", "LOCK"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        // The pad is built from the requested intent, so it gets the extras the dashboard sent.
        Activity pad = Robolectric.buildActivity(PinActivity.class, request.intent).setup().get();
        for (int digit : new int[]{R.id.tv_pin_digit_1, R.id.tv_pin_digit_2, R.id.tv_pin_digit_3, R.id.tv_pin_digit_4}) {
            click(pad, digit);
        }
        // After the fourth digit the pad sends the PIN 1234 to the phone with no separate submit
        // tap.
        assertTrue(sent.contains("/pin_wearable 1234"));

        service.onMessageReceived(WearHost.message("/pin_wearable", "success"));
        // Four seconds of looper time pass after the success message before the pad's result is
        // read.
        settle(pad, 4);
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // The lock request now carries the verified PIN after the dash.
        assertTrue(sent.contains("/lock_wearable LOCK-1234"));
    }
}
