/*
 * Drives the monitoring and alerts tab through the app's own screens and checks two things: the
 * alert records the stub server keeps for the signed-in vehicle, and the texts on screen. setUp
 * runs before each test and fills the shared home and car fields. It clears the vehicle's alerts
 * and selects the tab. Every helper then looks up views through home and advances the main looper,
 * either to run pending work (idle) or to move the app's clock (later). expect re-checks a
 * condition through AppHost.await, so a condition that calls later() moves the clock forward on
 * each check, and timed status polling can finish.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.ValetAlertSetupActivity;
import com.renlevia.infiniti.connect.adapters.PoiSearchAddressAdapter;
import com.renlevia.infiniti.connect.customviews.SpeedAlertView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitoring tab, valet, speed, curfew and boundary alerts; the alert limit and the empty name. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringAlertsTest {

    /**
     * The signed-in activity; every view lookup, tap and screen read in these tests goes through
     * it.
     */
    private Activity home;
    /**
     * The stub server's record for the current vehicle; tests read the JSON the app sent from its
     * lists and seed alerts into them directly.
     */
    private StubState.Car car;

    /**
     * Runs before each test; the helpers depend on home and car being set here.
     */
    @Before
    public void setUp() throws Exception {
        // The server is started once, so its state carries over between tests; that is why the
        // alert lists are emptied just below.
        StubServer.ensureStarted();
        // Signing in must come first: the vehicle whose VIN keys the car lookup is only known
        // after it.
        home = PhoneSession.signIn();
        car = StubServer.state().cars.get(SXMAccount.getInstance().getCurrentVehicle().getVin());
        while (car.speedAlerts.size() > 0) car.speedAlerts.remove(0);
        while (car.curfewAlerts.size() > 0) car.curfewAlerts.remove(0);
        while (car.geofences.size() > 0) car.geofences.remove(0);
        // No valet alert on record; the valet tests wait for this to turn non-null after saving
        // and back to null after cancelling.
        car.valet = null;
        // The tab is found by comparing its text with the label rather than by position.
        TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
        // There is no break, so if several tabs matched, each would be selected in turn and the
        // last one would stay selected.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(R.string.label_monitoring_and_alerts).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Each test starts only once the overview has loaded and shows the speed alerts label.
        expect(() -> shows(R.string.label_speed_alerts));
    }

    /** The overview lists the alert kinds the vehicle has; each opens its own list. */
    @Test
    public void overviewListsAlertKindsAndOpensEach() throws Exception {
        // Checked at once without waiting, because setUp already waited for the overview to show
        // its speed label.
        assertTrue(shows(R.string.label_geofence_alerts) && shows(R.string.label_curfew_alerts) && shows(R.string.label_valet_alerts));
        tap(R.string.label_curfew_alerts);
        expect(() -> shows(R.string.add_curfew_alert));
        // Back returns to the overview so tap can find the geofence row there.
        home.onBackPressed();
        tap(R.string.label_geofence_alerts);
        expect(() -> shows(R.string.add_geofence_alert));
    }

    /** Valet on with the radius picked on its screen, read back on the switch; off again cancels it. */
    @Test
    public void valetCreateWithRadiusReadAndCancel() throws Exception {
        tap(R.string.label_valet_alerts);
        // The valet row starts its setup screen for a result; the test opens that screen itself
        // and later hands the result back with receiveResult, as the system would.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ValetAlertSetupActivity setup = (ValetAlertSetupActivity) AppHost.open(request.intent);
        ((SeekBar) setup.findViewById(R.id.sb_valet_radius)).setProgress(3);
        // Saving finishes the setup screen, and its result code and intent are what home receives
        // next.
        setup.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        assertTrue(setup.isFinishing());
        // The valet record is expected on the server only after home has received this result.
        shadowOf(home).receiveResult(request.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        expect(() -> car.valet != null);
        // Only a positive radius is checked here; the kilometre test pins the exact value picked
        // at progress 3.
        assertTrue(car.valet.getAsJsonObject("radius").get("value").getAsDouble() > 0);

        // The app follows the request's status every few seconds until the server reports it done.
        expect(() -> later() && home.findViewById(R.id.sc_control_status).isShown()
                && ((CompoundButton) home.findViewById(R.id.sc_control_status)).isChecked());
        // The switch shows the valet as on only after the status polling in the previous wait has
        // finished.
        CompoundButton valetSwitch = home.findViewById(R.id.sc_control_status);
        touch(valetSwitch);
        // The server record going back to null shows that switching off cancelled the valet alert.
        expect(() -> car.valet == null);
    }

    /** A kilometre user's valet radius is sent in kilometres and read back as picked. */
    @Test
    public void valetRadiusInKilometresReadBackAsPicked() throws Exception {
        // The unit setting lives on a shared singleton, so it is saved here and restored in
        // finally; otherwise later tests would run in kilometres.
        UnitType units = SXMAccount.getInstance().getUnitsOfMeasure();
        SXMAccount.getInstance().setUnitsOfMeasure(UnitType.KILOMETERS);
        try {
            tap(R.string.label_valet_alerts);
            ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
            ValetAlertSetupActivity setup = (ValetAlertSetupActivity) AppHost.open(request.intent);
            ((SeekBar) setup.findViewById(R.id.sb_valet_radius)).setProgress(3);
            setup.findViewById(R.id.tv_toolbar_secondary_save).performClick();
            shadowOf(home).receiveResult(request.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
            expect(() -> car.valet != null);
            // The radius is sent with the unit KILOMETER.
            assertEquals("KILOMETER", car.valet.getAsJsonObject("radius").get("unit").getAsString());
            expect(() -> later() && ((CompoundButton) home.findViewById(R.id.sc_control_status)).isChecked());
            // At progress 3 the list reads the radius back as "1.00 km", the same value that was
            // picked.
            assertEquals("1.00 km", ((TextView) home.findViewById(R.id.tv_control_range)).getText().toString());
        } finally {
            SXMAccount.getInstance().setUnitsOfMeasure(units);
        }
    }

    /** A speed alert is created on the dial, shown in the list, edited, switched off and deleted. */
    @Test
    public void speedAlertCreateEditToggleDelete() throws Exception {
        tap(R.string.label_speed_alerts);
        expect(() -> shows(R.string.add_speed_alert));
        // The add row opens the create screen, and idle runs that screen change before the dial is
        // looked up.
        home.findViewById(R.id.ll_new_item_layout).performClick();
        idle();
        ((SpeedAlertView) home.findViewById(R.id.sav_create_update)).setValue(70);
        home.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        // The value from the dial reaches both the server and the list row, which reads "70 MPH".
        expect(() -> car.speedAlerts.size() == 1 && AppHost.screen(home).contains("70 MPH"));

        // Waits until the new row's switch shows again, then opens the row for editing.
        settledRow(R.id.sw_speed_alert).findViewById(R.id.rl_speed_alert).performClick();
        idle();
        ((SpeedAlertView) home.findViewById(R.id.sav_create_update)).setValue(80);
        ((CompoundButton) home.findViewById(R.id.sw_ivw)).toggle();
        home.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        expect(() -> AppHost.screen(home).contains("80 MPH"));
        // The edit is sent to the server as speedThreshold.value 80.
        assertEquals(80, alert(car.speedAlerts).getAsJsonObject("speedThreshold").get("value").getAsInt());

        // The switch is hit with dispatched touch events; the alert's onDeviceStatus turning false
        // shows it went off on the server.
        touch(settledRow(R.id.sw_speed_alert).findViewById(R.id.sw_speed_alert));
        expect(() -> !alert(car.speedAlerts).get("onDeviceStatus").getAsBoolean());
        // Deleting the only row must leave the server's list empty.
        swipeAndDelete(R.id.sw_speed_alert);
        expect(() -> car.speedAlerts.size() == 0);
    }

    /** A curfew alert with a name, its days and its hours; switched off and deleted from the list. */
    @Test
    public void curfewAlertCreateWithDaysAndHoursToggleDelete() throws Exception {
        tap(R.string.label_curfew_alerts);
        expect(() -> shows(R.string.add_curfew_alert));
        home.findViewById(R.id.ll_new_item_layout).performClick();
        idle();
        ((EditText) home.findViewById(R.id.et_alert_name)).setText("School nights");
        home.findViewById(R.id.tv_fri).performClick();
        home.findViewById(R.id.tv_sun).performClick();
        home.findViewById(R.id.start_time_layout).performClick();
        // Start 21:30 and end 06:00 the next morning give a span of 8 hours 30 minutes.
        pickTime(21, 30);
        home.findViewById(R.id.end_time_layout).performClick();
        pickTime(6, 0);
        home.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        expect(() -> car.curfewAlerts.size() == 1 && AppHost.screen(home).contains("School nights"));
        // The first schedule of the first curfew; its JSON is passed as the message of each
        // assertion, so a failure prints it.
        JsonObject schedule = alert(car.curfewAlerts).getAsJsonArray("schedules").get(0).getAsJsonObject();
        assertEquals(schedule.toString(), "[\"MO\",\"TU\",\"WE\",\"TH\",\"FR\"]", schedule.getAsJsonArray("rrules").get(0).getAsJsonObject().get("byday").toString());
        // Only the time of day is checked, since the date part depends on when the alert was made.
        assertTrue(schedule.toString(), schedule.get("startDateTime").getAsString().contains("T21:30:00"));
        // The 21:30 to 06:00 span is sent as the ISO-8601 duration PT8H30M.
        assertEquals(schedule.toString(), "PT8H30M", schedule.get("duration").getAsString());

        touch(settledRow(R.id.switch_curfew_alert).findViewById(R.id.switch_curfew_alert));
        expect(() -> !alert(car.curfewAlerts).getAsJsonArray("schedules").get(0).getAsJsonObject().get("enable").getAsBoolean());
        swipeAndDelete(R.id.switch_curfew_alert);
        expect(() -> car.curfewAlerts.size() == 0);
    }

    /** A boundary alert around a searched place, with its radius; switched off and deleted. */
    @Test
    public void geofenceCreateAroundSearchedPlaceToggleDelete() throws Exception {
        tap(R.string.label_geofence_alerts);
        // This waits only for the add row itself rather than for a label.
        expect(() -> home.findViewById(R.id.ll_new_item_layout) != null);
        home.findViewById(R.id.ll_new_item_layout).performClick();
        idle();
        // The place search asks around the map's centre, which the map reports as a device map would.
        LocationServiceFragment search = (LocationServiceFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.activity_remote_fragment_container);
        // The search for "library" is asked for around these coordinates, and the stub server
        // answers it.
        search.onZoomLocationForPOISearch(new LatLng(36.1622, -86.7744), "library");
        RecyclerView places = home.findViewById(R.id.rv_pre_suggested_poi);
        // Waits until the list is backed by the search-result adapter and has a first row, then
        // picks that first result.
        expect(() -> places.getAdapter() instanceof PoiSearchAddressAdapter && row(R.id.rv_pre_suggested_poi) != null);
        row(R.id.rv_pre_suggested_poi).findViewById(R.id.ll_poi_address_parent).performClick();
        expect(() -> home.findViewById(R.id.tv_set_geofence) != null && home.findViewById(R.id.tv_set_geofence).isShown());
        home.findViewById(R.id.tv_set_geofence).performClick();
        idle();
        ((SeekBar) home.findViewById(R.id.sb_geofence_radius)).setProgress(2);
        home.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        expect(() -> car.geofences.size() == 1 && row(R.id.rv_active_services) != null);
        assertEquals(0.75, alert(car.geofences).getAsJsonObject("circle").getAsJsonObject("radius").get("value").getAsDouble(), 0.01);

        touch(settledRow(R.id.switch_active_services_item).findViewById(R.id.switch_active_services_item));
        // onDeviceStatus turning false shows the boundary alert was switched off on the server.
        expect(() -> !alert(car.geofences).get("onDeviceStatus").getAsBoolean());
        swipeAndDelete(R.id.switch_active_services_item);
        expect(() -> car.geofences.size() == 0);
    }

    /** Editing a curfew alert, all day turned on and off again and the name changed, keeps its hours. */
    @Test
    public void curfewEditAllDayOnAndOffKeepsHours() throws Exception {
        // The alert is seeded on the server before its list opens, so the app loads it from there.
        // Gson's parseString reads the single-quoted JSON leniently. Its schedule starts at 22:00
        // and lasts PT8H.
        car.curfewAlerts.add(JsonParser.parseString("{'serviceRequestId':'Weeknights','status':'SUCCESS','onDeviceStatus':true,"
                + "'schedules':[{'name':'Weeknights','enable':true,'startDateTime':'2024-01-06T22:00:00+0000',"
                + "'endDateTime':'2024-01-07T06:00:00+0000','duration':'PT8H','rrules':[{'byday':['SA','SU'],'freq':'WEEKLY'}]}]}"));
        tap(R.string.label_curfew_alerts);
        settledRow(R.id.switch_curfew_alert).findViewById(R.id.rl_active_services_itemt_parent).performClick();
        idle();
        CompoundButton allDay = home.findViewById(R.id.sw_all_day);
        // Toggling twice leaves all day off again; the assertions below check that this round trip
        // did not reset the saved hours.
        allDay.toggle();
        allDay.toggle();
        ((EditText) home.findViewById(R.id.et_alert_name)).setText("Late nights");
        home.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        // The new name reaching the server is the sign that the edit was saved.
        expect(() -> alert(car.curfewAlerts).getAsJsonArray("schedules").get(0).getAsJsonObject().get("name").getAsString().equals("Late nights"));
        JsonObject schedule = alert(car.curfewAlerts).getAsJsonArray("schedules").get(0).getAsJsonObject();
        assertTrue(schedule.toString(), schedule.get("duration").getAsString().startsWith("PT8H"));
        // A start at midnight would mean the all-day toggle had overwritten the original 22:00
        // start.
        assertFalse(schedule.toString(), schedule.get("startDateTime").getAsString().contains("T00:00"));
    }

    /** A saved curfew of 10:00 to 12:24 ("PT2H24M") opens with its hours; one of 24 hours opens as all day. */
    @Test
    public void curfewOpensAsAllDayOnlyForTwentyFourHours() throws Exception {
        // 10:00 plus PT2H24M ends at 12:24, an ordinary span; PT24H0M covers a whole day.
        for (String duration : new String[]{"PT2H24M", "PT24H0M"}) {
            car.curfewAlerts.add(JsonParser.parseString("{'serviceRequestId':'Lessons','status':'SUCCESS','onDeviceStatus':true,"
                    + "'schedules':[{'name':'Lessons','enable':true,'startDateTime':'2024-01-06T10:00:00+0000',"
                    + "'duration':'" + duration + "','rrules':[{'byday':['SA','SU'],'freq':'WEEKLY'}]}]}"));
            tap(R.string.label_curfew_alerts);
            settledRow(R.id.switch_curfew_alert).findViewById(R.id.rl_active_services_itemt_parent).performClick();
            idle();
            boolean allDay = duration.equals("PT24H0M");
            // Only the 24-hour curfew opens with all day on; it also ends at 12:00 AM with its
            // end-time picker disabled.
            assertEquals(allDay, ((CompoundButton) home.findViewById(R.id.sw_all_day)).isChecked());
            assertEquals(!allDay, home.findViewById(R.id.end_time_layout).isEnabled());
            assertEquals(allDay, "12:00 AM".equals(((TextView) home.findViewById(R.id.tv_end_time)).getText().toString()));
            // Two backs leave the edit screen and then the list, so the next loop's tap finds the
            // overview row.
            home.onBackPressed();
            home.onBackPressed();
            idle();
            // The seeded alert is removed so the next loop's list holds only its own alert as the
            // first row.
            car.curfewAlerts.remove(0);
        }
    }

    /** Curfew alerts stop at two: with two on the vehicle the add row is greyed out and says so. */
    @Test
    public void curfewLimitOfTwoStopsAdding() throws Exception {
        // Two curfews are seeded, which meets the limit of two.
        for (String name : new String[]{"Weeknights", "Weekends"}) {
            car.curfewAlerts.add(JsonParser.parseString("{'serviceRequestId':'" + name + "','status':'SUCCESS','onDeviceStatus':true,"
                    + "'schedules':[{'name':'" + name + "','enable':true,'startDateTime':'2024-01-06T22:00:00+0000',"
                    + "'endDateTime':'2024-01-07T06:00:00+0000','duration':'PT8H','rrules':[{'byday':['SA','SU'],'freq':'WEEKLY'}]}]}"));
        }
        tap(R.string.label_curfew_alerts);
        expect(() -> shows(R.string.max_alerts_reached));
        // The count text is formatted with 2 of a limit of 2.
        assertTrue(AppHost.screen(home).contains(home.getString(R.string.msg_of_count_and_limit, 2, 2)));
        assertFalse(home.findViewById(R.id.ll_new_item_layout).isEnabled());
    }

    /** A curfew alert whose name is only blanks is refused with a message, and nothing is sent; the corrected name saves. */
    @Test
    public void curfewWithBlankNameIsRefused() throws Exception {
        tap(R.string.label_curfew_alerts);
        expect(() -> shows(R.string.add_curfew_alert));
        home.findViewById(R.id.ll_new_item_layout).performClick();
        idle();
        EditText name = home.findViewById(R.id.et_alert_name);
        // Three spaces, a name with only blanks, which must be refused like an empty one.
        name.setText("   ");
        home.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        idle();
        // The refusal shows as the field's error text.
        assertEquals(home.getString(R.string.err_empty_alert_name), String.valueOf(name.getError()));
        // Nothing reached the server.
        assertEquals(0, car.curfewAlerts.size());

        // The same open form is saved again, now with a real name.
        name.setText("School nights");
        home.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        expect(() -> car.curfewAlerts.size() == 1);
    }

    /** Waits for the condition; a failure names what the screen shows. */
    private void expect(BooleanSupplier condition) throws InterruptedException {
        // The screen's texts are the failure message, so a timeout shows what was on screen.
        assertTrue(String.valueOf(AppHost.screen(home)), AppHost.await(condition));
    }

    /**
     * Matches a whole shown text, not part of one.
     */
    private boolean shows(int text) {
        return AppHost.screen(home).contains(home.getString(text));
    }

    /** Taps the overview row that shows the text. */
    private void tap(int text) throws InterruptedException {
        // Waits for the row to be laid out, then looks it up again to click it.
        expect(() -> overviewRow(text) != null);
        overviewRow(text).performClick();
        idle();
    }

    /**
     * Scans only the rows attached to the list, so a row scrolled out of view is not found.
     * Returns the clickable layout inside the row, not the row itself.
     */
    private View overviewRow(int text) {
        RecyclerView list = home.findViewById(R.id.rv_parental_controls);
        // A list that is not yet shown gives null, which keeps expect waiting.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View rowView = list.getChildAt(i);
            if (((TextView) rowView.findViewById(R.id.tv_control_name)).getText().toString().equals(home.getString(text))) {
                return rowView.findViewById(R.id.ll_component_layout);
            }
        }
        return null;
    }

    /** Waits (the app's clock running) until the first row of the alert list is settled: its switch shows again. */
    private View settledRow(int switchId) throws InterruptedException {
        // Each check first moves the clock on by a second, so the row's status polling can finish
        // before its switch shows again.
        expect(() -> later() && row(R.id.rv_active_services) != null && row(R.id.rv_active_services).findViewById(switchId).isShown());
        // The row is looked up again after the wait, since the list may have rebound its views.
        return row(R.id.rv_active_services);
    }

    /** Swipes the first row of the alert list open and taps its delete button. */
    private void swipeAndDelete(int switchId) throws InterruptedException {
        View row = settledRow(switchId);
        ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe_layout)).open(false);
        idle();
        // The delete button belongs to the same row that was opened.
        row.findViewById(R.id.delete_layout).performClick();
        idle();
    }

    /** The first row of a shown list, or null. */
    private View row(int listId) {
        RecyclerView list = home.findViewById(listId);
        // The first attached child is the top row only while the list has not been scrolled.
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /** Sets the shown time picker to the time and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The latest dialog is expected to be the time picker that the layout click just opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger's tap: down and up on the view. */
    private static void touch(View view) {
        // Both events share the same down time; the up event is stamped 50 ms later, though no
        // real time passes. Position 5,5 lies near the view's top-left corner.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /**
     * Every test here keeps at most one alert of a kind on the server, so the first entry is the
     * one under test.
     */
    private static JsonObject alert(com.google.gson.JsonArray list) {
        return list.get(0).getAsJsonObject();
    }

    /** Lets a second pass on the app's clock. */
    private static boolean later() {
        // Runs whatever is scheduled within the next second. It returns true so it can lead an &&
        // condition, which adds a second on each check made by expect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return true;
    }

    private static void idle() {
        // Runs only the tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
