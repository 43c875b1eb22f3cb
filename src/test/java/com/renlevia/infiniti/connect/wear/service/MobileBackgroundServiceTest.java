/*
 * Drives the phone-side service as the watch would. Each test builds a message or a data-changed
 * event through WearHost, hands it to a Robolectric-built MobileBackgroundService, lets the main
 * looper and the network run, then checks what the service would have sent to the watch together
 * with the car state held by StubServer. LinkedService overrides the service's outgoing data-layer
 * calls so that each one records a "path content" line in sent instead of reaching a watch. setUp
 * signs in before it builds a new service, so every test starts signed in. Tests that switch the
 * current vehicle or sign out change the account singleton the service reads.
 */
package com.renlevia.infiniti.connect.wear.service;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.presenter.utils.RemoteOperationTestingInstance;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.WearHost;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.wear.backgroundview.remote.BackgroundRemoteServiceView;
import com.renlevia.infiniti.connect.wear.backgroundview.remote.BackgroundRemoteStatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's side of each watch job: the listening service, signed in, gets the watch's message (the data layer's
 * part, WearHost), makes its REST call to the stand-in server and builds its reply to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileBackgroundServiceTest {

    /** The phone's service with its hand-off to the data layer recorded, "path content" each. */
    public static class LinkedService extends MobileBackgroundService {
        /**
         * Filled in call order, so sent.get(0) is the first hand-off. Most tests search it with
         * contains, so a reply counts wherever it appears and however often it was sent.
         */
        final List<String> sent = new ArrayList<>();

        @Override
        public void messageWearable(String path, String message) {
            sent.add(path + " " + message);
        }

        @Override
        public void updateDataMaps(String path, ArrayList<DataMap> maps) {
            List<String> names = new ArrayList<>();
            // Each DataMap is read back as a WearAlert and only its name is kept, so a list reply
            // is recorded as, for example, "/speed_list_wearable [65 MPH]", and an empty list as
            // "path []".
            maps.forEach(map -> names.add(new WearAlert(map).getName()));
            sent.add(path + " " + names);
        }

        @Override
        public void updateVehicleLocation(String path, DataMap location) {
            // Only the address survives; a map without one records "null", which
            // lastKnownLocationWithItsAddress rejects.
            sent.add(path + " " + location.getString("address"));
        }

        @Override
        public void updateRemoteOperationEvent(RemoteOperationEvent event) {
            // The path comes from the event itself, not from an argument, so one command records
            // its steps under one path, for example "/unlock_wearable execute" and then
            // "/unlock_wearable success".
            sent.add(event.getServicePath() + " " + event.getEvent());
        }

        @Override
        public void updateAssistanceNumbers(String path, ArrayList<DataMap> maps) {
            // Only the count is kept; " 0" at the end means the service sent an empty list.
            sent.add(path + " " + maps.size());
        }

        @Override
        public void sendLoginToWearable(boolean isLoggedIn) {
            sent.add("/log_in " + isLoggedIn);
        }

        @Override
        public void sendVehicleData() {
            // Reads the account's current vehicle at the moment of the call, so the VIN follows
            // any setCurrentVehicle a test made beforehand.
            DataMap vehicle = SXMAccount.getInstance().getCurrentVehicle().putToDataMap();
            sent.add("/current_vehicle " + vehicle.getString("vin") + " unlock " + vehicle.getBoolean("unlock_function_enabled"));
        }

        @Override
        public void sendEvHvacStatusCharge(DataMap map) {
            sent.add("/hvac_charge_path " + map.getString("wearable_hvac_state") + " " + map.getString("wearable_door_state"));
        }
    }

    private Activity home;
    private LinkedService phone;

    @Before
    public void setUp() throws Exception {
        // Signing in comes before the service is built, so the service is created against a
        // signed-in account; the returned activity is kept for the sign-out test.
        home = PhoneSession.signIn();
        // create() runs the service's onCreate; the service gets no start command, and every test
        // reaches it only through the callbacks below.
        phone = Robolectric.buildService(LinkedService.class).create().get();
    }

    private void message(String path, String payload) {
        // Delivered on the test thread; anything the service sends at once is in sent when this
        // returns, and anything that waits on a REST reply needs replied or AppHost.await.
        phone.onMessageReceived(WearHost.message(path, payload));
    }

    /** A toggle from the watch: the data item {UpdateAlert, time_wear} at {@code path}. */
    private void toggle(String path, WearAlert alert) {
        DataMap item = new DataMap();
        // The alert is nested under "UpdateAlert", beside a "time_wear" stamp of the current
        // wall-clock time, and the pair goes to onDataChanged as one data item at the given path.
        item.putDataMap("UpdateAlert", alert.putToDataMap(new DataMap()));
        item.putLong("time_wear", System.currentTimeMillis());
        phone.onDataChanged(WearHost.data(path, item));
    }

    /** Lets the network answer and the polling delays pass (the first status poll waits 11 s) until {@code reply}. */
    private boolean replied(String reply) throws InterruptedException {
        // At most 40 rounds. Each round moves the main looper's clock on by 1 s and sleeps 50 ms
        // of real time so background network threads can answer. The worst case is about 40
        // simulated seconds and at least 2 real seconds; an 11 s poll delay is passed in the
        // eleventh round.
        for (int i = 0; i < 40 && !phone.sent.contains(reply); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // Checked once more after the loop, so false means the reply never came within the 40
        // rounds.
        return phone.sent.contains(reply);
    }

    private static StubState.Car car(String vin) {
        // Reads the live server state, so an assertion sees the car as the last handled request
        // left it.
        return StubServer.state().cars.get(vin);
    }

    @Test
    public void loginCheckSendsLoginAndCurrentVehicle() throws Exception {
        message("/log_in", "");
        // Asserted without waiting: the service must send both the login answer and the vehicle
        // data before onMessageReceived returns.
        assertTrue(phone.sent.contains("/log_in true"));
        assertTrue(phone.sent.contains("/current_vehicle " + StubState.VIN_ENGINE + " unlock true"));
    }

    @Test
    public void unlockAndLockRunOnTheCar() throws Exception {
        // Sends an empty PIN after the dash; StubServer's checkPin skips a PIN that is empty, so
        // this unlock is accepted.
        message("/unlock_wearable", "UNLOCK-");
        // The "execute" step must be the very first thing sent, before any reply from the server.
        assertEquals("/unlock_wearable execute", phone.sent.get(0));
        assertTrue(replied("/unlock_wearable success"));
        assertEquals("unlocked", car(StubState.VIN_ENGINE).lockStatus);

        // This time the account's PIN follows the dash, and the server compares it with the stored
        // one.
        message("/lock_wearable", "LOCK-" + StubServer.PIN);
        assertTrue(replied("/lock_wearable success"));
        assertEquals("locked", car(StubState.VIN_ENGINE).lockStatus);
    }

    /** A service started before the phone knew its vehicle runs the watch's command once the vehicle is known. */
    @Test
    public void unlockOnAServiceStartedBeforeTheVehicle() throws Exception {
        // Keeps the vehicle so it can be put back once the new service has been created while the
        // account had no current vehicle.
        SXMConnectedVehicle vehicle = SXMAccount.getInstance().getCurrentVehicle();
        SXMAccount.getInstance().setCurrentVehicle(null);
        // Replaces the service built in setUp, so the message below reaches the service that
        // started without a vehicle.
        phone = Robolectric.buildService(LinkedService.class).create().get();
        SXMAccount.getInstance().setCurrentVehicle(vehicle);
        message("/unlock_wearable", "UNLOCK-");
        assertTrue(replied("/unlock_wearable success"));
    }

    /** The simulated unlock answers the unlock view, as an unlock: its first command is refused, its second accepted. */
    @Test
    public void simulatedUnlockAnswersTheUnlockView() throws Exception {
        // Both views are bound to the engine car's VIN and report through the recording service,
        // so their results show up in sent.
        BackgroundRemoteServiceView doors = new BackgroundRemoteServiceView(phone, StubState.VIN_ENGINE);
        BackgroundRemoteStatusView status = new BackgroundRemoteStatusView(phone, StubState.VIN_ENGINE);
        RemoteOperationTestingInstance.getInstance().handleUnlock(doors, status);
        // The sent list is the failure message, so a failing run shows everything the service did
        // send.
        assertTrue(phone.sent.toString(), replied("/unlock_wearable connection_failed"));
        RemoteOperationTestingInstance.getInstance().handleUnlock(doors, status);
        assertTrue(phone.sent.toString(), replied("/unlock_wearable connected"));
    }

    @Test
    public void hornAndLightsThenLightsOnly() throws Exception {
        message("/horn_lights_wearable", "HORN_AND_LIGHTS-" + StubServer.PIN);
        assertTrue(replied("/horn_lights_wearable success"));
        assertTrue(car(StubState.VIN_ENGINE).hornLights);
        message("/lights_wearable", "LIGHTS-" + StubServer.PIN);
        assertTrue(replied("/lights_wearable success"));
        // The server stores the command string as the request gave it, so this holds only if the
        // lights-only request named LIGHT_ONLY.
        assertTrue(StubServer.state().commandsFor(StubState.VIN_ENGINE).stream().anyMatch(c -> "LIGHT_ONLY".equals(c.command)));
    }

    @Test
    public void engineStartThenStopWithItsRequestId() throws Exception {
        message("/start_wearable", "START-" + StubServer.PIN);
        assertTrue(replied("/start_wearable success"));
        assertTrue(car(StubState.VIN_ENGINE).engineRunning);

        // The id the server gave the engine start; the stop toggle carries it so the server can
        // find the running start.
        String srid = StubServer.state().lastCommand(StubState.VIN_ENGINE, "START").id;
        message("/stop_wearable", "STOP-" + StubServer.PIN);
        // The stop arrives twice, as a message and as a data-item toggle; the check right after
        // expects "execute" to have been sent without any waiting.
        toggle("/stop_wearable", new WearAlert("STOP", srid, false, StubServer.PIN));
        assertTrue(phone.sent.contains("/stop_wearable execute"));
        assertTrue(replied("/stop_wearable success"));
        assertFalse(car(StubState.VIN_ENGINE).engineRunning);
    }

    @Test
    public void evStatusClimateAndCharging() throws Exception {
        // Index 1 of the account's vehicles must be the EV; the next line checks the VIN before
        // the test relies on it.
        SXMConnectedVehicle ev = SXMAccount.getInstance().getSxmVehicles().get(1);
        assertEquals(StubState.VIN_EV, ev.getVin());
        SXMAccount.getInstance().setCurrentVehicle(ev);

        message("/hvac_charge_path", "initial_hvac_charge_status");
        // Any "/hvac_charge_path" line counts, whatever the climate and door states it carries.
        assertTrue(AppHost.await(() -> phone.sent.stream().anyMatch(s -> s.startsWith("/hvac_charge_path "))));
        message("/hvac_on", "HVAC_ON-");
        assertTrue(replied("/hvac_on success"));
        assertTrue(car(StubState.VIN_EV).hvacOn);
        message("/charge_start", "CHARGE_START-");
        assertTrue(replied("/charge_start success"));
        assertTrue(car(StubState.VIN_EV).charging);
    }

    @Test
    public void lastKnownLocationWithItsAddress() throws Exception {
        message("/vehicle_locator_path", "last_known_location");
        // A reply whose address came back missing ends in "null" and does not count.
        assertTrue(AppHost.await(() -> phone.sent.stream().anyMatch(s -> s.startsWith("/vehicle_locator_path ")
                && !s.endsWith("null"))));
    }

    @Test
    public void assistanceNumbers() throws Exception {
        message("/driver_assistance", "GET");
        // Not awaited, so the numbers must be sent before onMessageReceived returns; a line ending
        // in " 0" would mean an empty list.
        assertTrue(phone.sent.stream().anyMatch(s -> s.startsWith("/driver_assistance ") && !s.endsWith(" 0")));
    }

    @Test
    public void parentalAlertListsAndToggles() throws Exception {
        message("/valet_list_wearable", "GET");
        // Before the toggle the valet list must be empty; after it, the same request must list the
        // one "Valet Alert".
        assertTrue(AppHost.await(() -> phone.sent.contains("/valet_list_wearable []")));
        toggle("/valet_toggle_wearable", new WearAlert("Valet Alert", "", true));
        assertTrue(replied("/valet_toggle_wearable success"));
        message("/valet_list_wearable", "GET");
        assertTrue(AppHost.await(() -> phone.sent.contains("/valet_list_wearable [Valet Alert]")));

        // a speed alert switched on on the watch is on on the server, and the watch is told so
        StubState.Car car = car(StubState.VIN_ENGINE);
        while (car.speedAlerts.size() > 0) car.speedAlerts.remove(0);
        // The alert is seeded straight into the server state, switched off both in onDeviceStatus
        // and in its only schedule, so the toggle below is what turns it on.
        car.speedAlerts.add(JsonParser.parseString("{'serviceRequestId':'SA1','id':'SA1','speedThreshold':{'type':'MPH','value':65},"
                + "'schedules':[{'startDateTime':'2024-01-01T00:00:00Z','endDateTime':'2030-01-01T00:00:00Z','enable':false,'priority':0,"
                + "'name':'65'}],'onDeviceStatus':false,'inVehicleWarning':false,'ignitionCycleReport':true}"));
        message("/speed_list_wearable", "GET");
        assertTrue(AppHost.await(() -> phone.sent.contains("/speed_list_wearable [65 MPH]")));
        toggle("/speed_toggle_wearable", new WearAlert("65 MPH", "SA1", true));
        // On an update the server sets a speed alert's onDeviceStatus from its schedules' enable
        // flags, so this waits until the service's update enables a schedule or sets the flag
        // itself.
        assertTrue(AppHost.await(() -> car.speedAlerts.get(0).getAsJsonObject().get("onDeviceStatus").getAsBoolean()));
        assertTrue(replied("/speed_toggle_wearable success"));
        // Removed so that the alert does not stay in the shared server state after this check.
        car.speedAlerts.remove(0);

        // a boundary alert and a curfew alert switched on on the watch: the server's alert is on, and the watch is told so
        String schedule = "'schedules':[{'name':'School','enable':false,'startDateTime':'2024-01-06T22:00:00+0000',"
                + "'endDateTime':'2024-01-07T06:00:00+0000','duration':'PT8H','rrules':[{'byday':['SA','SU'],'freq':'WEEKLY'}]}]";
        while (car.geofences.size() > 0) car.geofences.remove(0);
        while (car.curfewAlerts.size() > 0) car.curfewAlerts.remove(0);
        // The geofence and the curfew alert share one schedule named "School", so both lists are
        // expected to show "[School]".
        car.geofences.add(JsonParser.parseString("{'serviceRequestId':'GF1','id':'GF1','alertType':'IN','type':'CIRCLE','onDeviceStatus':false,"
                + "'circle':{'center':{'coordinate':{'latitude':40.0,'longitude':-75.0}},'radius':{'value':1.0,'unit':'MI'}}," + schedule + "}"));
        car.curfewAlerts.add(JsonParser.parseString("{'serviceRequestId':'CA1','id':'CA1','onDeviceStatus':false," + schedule + "}"));
        // One pass per kind; the list to check and the id to toggle are chosen from the kind, GF1
        // for the geofence and CA1 for the curfew alert.
        for (String kind : new String[]{"geofence", "curfew"}) {
            JsonArray alerts = kind.equals("geofence") ? car.geofences : car.curfewAlerts;
            message("/" + kind + "_list_wearable", "GET");
            assertTrue(AppHost.await(() -> phone.sent.contains("/" + kind + "_list_wearable [School]")));
            toggle("/" + kind + "_toggle_wearable", new WearAlert("School", kind.equals("geofence") ? "GF1" : "CA1", true));
            assertTrue(phone.sent.toString(), replied("/" + kind + "_toggle_wearable success"));
            // For these kinds the check is the schedule's enable flag, since the server derives
            // onDeviceStatus from schedules only for speed alerts.
            assertTrue(alerts.get(0).getAsJsonObject().getAsJsonArray("schedules").get(0).getAsJsonObject().get("enable").getAsBoolean());
            // Each seeded alert is removed after its pass, leaving the server lists as they were
            // before it.
            alerts.remove(0);
        }
    }

    @Test
    public void afterSignOutTheWatchIsToldItIsNotLoggedIn() throws Exception {
        ((AppActivity) home).logout("OTHER");
        // After the logout the same login check must be answered with an error line, sent before
        // onMessageReceived returns.
        message("/log_in", "");
        assertTrue(phone.sent.contains("/error not_logged_in"));
    }

    /** The PIN typed on the watch is checked by the server; a wrong one is answered "failure". */
    @Test
    public void pinFromTheWatchIsVerified() throws Exception {
        // A four-digit PIN that differs from the account's; the server's PIN check answers such a
        // PIN with a 400 error.
        message("/pin_wearable", "9999");
        assertTrue(AppHost.await(() -> phone.sent.contains("/pin_wearable failure")));
        message("/pin_wearable", StubServer.PIN);
        assertTrue(AppHost.await(() -> phone.sent.contains("/pin_wearable success")));
    }
}
