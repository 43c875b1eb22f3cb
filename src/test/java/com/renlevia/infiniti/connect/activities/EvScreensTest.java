package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.EvWeekDaysPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The EV page of the home screen and the EV screens it opens (status, charge, climate, schedules, history, My EV, notification settings). */
@RunWith(RobolectricTestRunner.class)
public class EvScreensTest {

    private Activity home;
    private StubState.Car ev;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        ev = StubServer.state().cars.get(StubState.VIN_EV);
        ev.charging = false;
        ev.hvacOn = false;
        home = PhoneSession.signIn();
        int page = 0;
        while (!StubState.VIN_EV.equals(SXMAccount.getInstance().getSxmVehicles().get(page).getVin())) {
            page++;
        }
        ((ViewPager) home.findViewById(R.id.remote_service_viewpager)).setCurrentItem(page);
        assertTrue(idleUntil(() -> AppHost.screen(home).contains(home.getString(R.string.ev_charge_now))));
    }

    /** Vehicle status with doors, odometer and warning lamps; refreshed on request. */
    @Test
    public void vehicleStatus() throws Exception {
        Activity status = open(home, home.getString(R.string.ev_status_view));
        assertTrue(status instanceof EvVehicleStatusActivity);
        assertTrue(idleUntil(() -> AppHost.screen(status).contains("5250 mi")));
        assertTrue(AppHost.screen(status).toString(), AppHost.screen(status).stream().anyMatch(t -> t.matches("Last updated .+ \\d+:\\d\\d.*")));
        assertTrue(AppHost.screen(status).contains(status.getString(R.string.sv_door_locked)));
        find(status, status.getString(R.string.sv_no_action_required));
        // the vehicle's lit brake lamp
        find(status, status.getString(R.string.sv_brakes));
        assertTrue(AppHost.screen(status).contains(status.getString(R.string.sv_action_required)));
    }

    /** A warning lamp's more-info dialog is shown again, with its title, when the screen is rebuilt (e.g. turned). */
    @Test
    public void statusDialogSurvivesRecreate() throws Exception {
        ActivityController<EvVehicleStatusActivity> status = Robolectric.buildActivity(EvVehicleStatusActivity.class).setup();
        assertTrue(idleUntil(() -> AppHost.screen(status.get()).contains("5250 mi")));
        status.get().onItemSelected(MilsType.BRAKES);
        shadowOf(Looper.getMainLooper()).idle();
        status.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneSession.dialog().contains(status.get().getString(R.string.sv_brakes)));
    }

    /** Start charging from the charge screen, which shows battery and range. */
    @Test
    public void startCharging() throws Exception {
        assertTrue(idleUntil(() -> AppHost.screen(home).contains("192")));
        Activity charge = open(home, "192");
        assertTrue(charge instanceof EvChargeActivity);
        assertTrue(idleUntil(() -> AppHost.screen(charge).contains("192")));
        assertTrue(AppHost.screen(charge).stream().anyMatch(t -> t.matches("Updated .*\\d:\\d\\d.*")));
        tap(charge, charge.getString(R.string.ev_start_charging));
        assertTrue(idleUntil(() -> ev.charging));
        assertTrue(idleUntil(() -> AppHost.screen(charge).contains(charge.getString(R.string.ev_cs_charging))));
        assertTrue(AppHost.screen(charge).stream().anyMatch(t -> t.matches("\\d+h \\d\\dm remaining")));
    }

    /** Climate on, then the target temperature; out-of-range targets are refused. */
    @Test
    public void climateOnAndTarget() throws Exception {
        tap(home, home.getString(R.string.ev_progress_turn_on));
        assertTrue(idleUntil(() -> ev.hvacOn));
        assertTrue(idleUntil(() -> AppHost.screen(home).contains(home.getString(R.string.ev_progress_turn_off))));
        String before = ev.targetTemperature;
        find(home, home.getString(R.string.ev_climate_control));
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.ev_button_increase).performClick();
        }
        // the new target goes out once the dial has rested 3 s (measured on the wall clock)
        for (int i = 0; i < 4; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(idleUntil(() -> !before.equals(ev.targetTemperature)));
        // below the dial's range the target stops at its lowest value
        for (int i = 0; i < 40; i++) {
            home.findViewById(R.id.ev_button_decrease).performClick();
        }
        assertEquals("61°", ((TextView) home.findViewById(R.id.ev_degrees_value)).getText().toString());
        Activity climate = open(home, home.getString(R.string.ev_climate_control));
        assertTrue(climate instanceof EvHvacActivity);
        assertTrue(idleUntil(() -> AppHost.screen(climate).stream().anyMatch(t -> t.matches("Updated .*\\d:\\d\\d.*"))));
    }

    /** Charge history from the charge screen lists the vehicle's past session. */
    @Test
    public void chargeHistory() throws Exception {
        assertTrue(idleUntil(() -> AppHost.screen(home).contains("192")));
        Activity charge = open(home, "192");
        Activity history = open(charge, charge.getString(R.string.ev_charge_history));
        assertTrue(history instanceof EvChargeHistoryActivity);
        assertTrue(idleUntil(() -> AppHost.screen(history).contains("50.5 kWh")));
        assertTrue(AppHost.screen(history).contains("3hours0min"));
    }

    /** My EV from the More menu: driving analysis, electricity rate, CO2 savings. */
    @Test
    public void myEv() throws Exception {
        tapTab(home, home.getString(R.string.sv_more));
        Activity myEv = open(home, home.getResources().getStringArray(R.array.more_items_array_ev)[1]);
        assertTrue(myEv instanceof MyEv);
        assertTrue(idleUntil(() -> AppHost.screen(myEv).contains(myEv.getString(R.string.my_ev_tab_3))));
        assertTrue(idleUntil(() -> AppHost.screen(myEv).contains("11.43 mi")));
        assertTrue(AppHost.screen(myEv).containsAll(List.of("Day", "Month", "Year")));
        // yesterday's 26-minute trip of 18.4 km: its travel time, and its CO2 savings in pounds
        assertTrue(AppHost.screen(myEv).containsAll(List.of("0h 26m", "4.87 lbs")));
        // the month's and the year's summaries are headed by their month and year
        myEv.findViewById(R.id.ev_monthly_btn).performClick();
        assertTrue(idleUntil(() -> AppHost.screen(myEv).stream().anyMatch(t -> t.matches("\\s*[A-Z][a-z]+, \\d{4}"))));
        myEv.findViewById(R.id.ev_yearly_btn).performClick();
        assertTrue(idleUntil(() -> AppHost.screen(myEv).stream().anyMatch(t -> t.matches("\\d{4}"))));
        ((com.google.android.material.tabs.TabLayout) myEv.findViewById(R.id.my_ev_tabs)).getTabAt(2).select();
        assertTrue(idleUntil(() -> AppHost.screen(myEv).contains("Saved so far (today)")));
        tap(myEv, "Month");
        assertTrue(idleUntil(() -> AppHost.screen(myEv).contains("Saved so far (this month)")));
    }

    /** A pasted rate the field refuses leaves the shown rate, and Save sends that rate. */
    @Test
    public void electricRatePasteRefused() throws Exception {
        tapTab(home, home.getString(R.string.sv_more));
        Activity myEv = open(home, home.getResources().getStringArray(R.array.more_items_array_ev)[1]);
        ((com.google.android.material.tabs.TabLayout) myEv.findViewById(R.id.my_ev_tabs)).getTabAt(1).select();
        assertTrue(idleUntil(() -> myEv.findViewById(R.id.ev_edit_electric_rate) != null
                && myEv.findViewById(R.id.ev_edit_electric_rate).isShown()));
        myEv.findViewById(R.id.ev_edit_electric_rate).performClick();
        TextView rate = myEv.findViewById(R.id.et_value);
        rate.setText("0.125");
        assertEquals("$0.15", rate.getText().toString());
        ev.electricityUnitCost = "";
        try {
            myEv.findViewById(R.id.ic_save_edit).performClick();
            assertTrue(idleUntil(() -> "0.15".equals(ev.electricityUnitCost)));
        } finally {
            ev.electricityUnitCost = "0.15";
        }
    }

    /** EV notification settings: a category, then a service switch saved to the server. */
    @Test
    public void notificationSettings() throws Exception {
        tapTab(home, home.getString(R.string.sv_more));
        Activity settings = open(home, home.getResources().getStringArray(R.array.more_items_array_ev)[5]);
        assertTrue(settings instanceof EvNotificationsSettingsActivity);
        Activity detail = open(settings, "EV");
        assertTrue(detail instanceof EvNotificationsDetailActivity);
        assertTrue(idleUntil(() -> detail.findViewById(R.id.text_switch) != null));
        // the first service shown is remote charging; its text messages are off at first
        detail.findViewById(R.id.text_switch).performClick();
        assertTrue(idleUntil(() -> textMessagesOn(ev, "VEHICLE_CHARGE")));
    }

    /** Whether the vehicle's stored preferences have text messages on for the service. */
    private static boolean textMessagesOn(StubState.Car car, String service) {
        for (JsonElement preference : car.notificationPreferences.getAsJsonArray("preferences")) {
            if (service.equals(preference.getAsJsonObject().get("serviceName").getAsString())) {
                for (JsonElement type : preference.getAsJsonObject().getAsJsonArray("notificationTypes")) {
                    if ("SMS".equals(type.getAsJsonObject().get("category").getAsString())) {
                        return type.getAsJsonObject().get("optIn").getAsBoolean();
                    }
                }
            }
        }
        return false;
    }

    public static void tapTab(Activity home, String title) {
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Add a charging schedule, see it listed, delete it; the day picker never lets the last day go. */
    @Test
    public void chargingScheduleAddAndDelete() throws Exception {
        Activity schedules = open(home, home.getString(R.string.ev_charge_schedule));
        assertTrue(schedules instanceof EvChargeScheduleActivity);
        Activity add = addScheduleScreen(schedules);
        EvWeekDaysPicker days = add.findViewById(R.id.weekdays_add_edit_charge);
        for (int id : new int[]{R.id.tv_mon, R.id.tv_tue, R.id.tv_wed, R.id.tv_thu, R.id.tv_fri}) {
            days.findViewById(id).performClick();
        }
        assertEquals(1, days.getDaysPicked().size());
        String time = ((TextView) add.findViewById(R.id.ev_charge_timepicker)).getText().toString();
        save(schedules, add);
        assertTrue(idleUntil(() -> ev.chargeSchedules.size() == 1));
        assertTrue(idleUntil(() -> AppHost.screen(schedules).stream().anyMatch(t -> t.startsWith(time))));

        schedules.findViewById(R.id.ev_delete_layout).performClick();
        assertTrue(idleUntil(() -> ev.chargeSchedules.size() == 0));
    }

    /** A stored schedule with no duration (so no end time) opens for editing, ending at its start time. */
    @Test
    public void chargingScheduleWithoutEndTimeOpensForEdit() throws Exception {
        ev.chargeSchedules = JsonParser.parseString("[{\"id\":\"1\",\"state\":\"ON\",\"schedules\":[{\"startDate\":\"2024-01-05\","
                + "\"startTime\":\"06:50:00Z\",\"recurrenceRules\":[{\"freq\":\"WEEKLY\",\"dayOfTheWeek\":[\"MO\"]}]}]}]").getAsJsonArray();
        try {
            Activity schedules = open(home, home.getString(R.string.ev_charge_schedule));
            assertTrue(idleUntil(() -> schedules.findViewById(R.id.ev_schedule_detail_layout) != null));
            schedules.findViewById(R.id.ev_schedule_detail_layout).performClick();
            Intent request = shadowOf(schedules).getNextStartedActivityForResult().intent;
            Activity edit = Robolectric.buildActivity(EvChargeScheduleAddActivity.class, request).setup().get();
            assertEquals(((TextView) edit.findViewById(R.id.ev_charge_timepicker)).getText().toString(),
                    ((TextView) edit.findViewById(R.id.ev_charge_end_timepicker)).getText().toString());
        } finally {
            ev.chargeSchedules = new JsonArray();
        }
    }

    /** Add a climate schedule and see it listed with its temperature. */
    @Test
    public void climateScheduleAdd() throws Exception {
        Activity schedules = open(home, home.getString(R.string.ev_hvac_schedule));
        assertTrue(schedules instanceof EvHvacScheduleActivity);
        Activity add = addScheduleScreen(schedules);
        String temperature = ((TextView) add.findViewById(R.id.ev_climate_temperature_picker)).getText().toString();
        save(schedules, add);
        assertTrue(idleUntil(() -> ev.hvacSchedules.size() == 1));
        assertTrue(idleUntil(() -> AppHost.screen(schedules).stream().anyMatch(t -> t.endsWith(temperature))));
    }

    /** A schedule added in another unit sends the earlier schedule with the same value in that unit. */
    @Test
    public void climateScheduleAddInAnotherUnit() throws Exception {
        ev.hvacSchedules = JsonParser.parseString("[{\"recurrenceRules\":[{\"dayOfTheWeek\":[\"MO\"],\"freq\":\"DAILY\"}],"
                + "\"startDate\":\"2020-01-01\",\"startTime\":\"08:00:00.000Z\",\"state\":\"ACTIVE\","
                + "\"targetTemperature\":{\"temperature\":\"72\",\"unitOfMeasure\":\"F\"}}]").getAsJsonArray();
        try {
            Activity schedules = open(home, home.getString(R.string.ev_hvac_schedule));
            save(schedules, addScheduleScreen(schedules));
            assertTrue(idleUntil(() -> ev.hvacSchedules.size() == 2));
            JsonObject added = ev.hvacSchedules.get(1).getAsJsonObject().getAsJsonObject("targetTemperature");
            assertEquals(added, ev.hvacSchedules.get(0).getAsJsonObject().getAsJsonObject("targetTemperature"));
        } finally {
            ev.hvacSchedules = new JsonArray();
        }
    }

    private static Intent addRequest;

    /** Taps the toolbar's Add on a schedule list and opens the add screen it asks for. */
    private static Activity addScheduleScreen(Activity schedules) throws Exception {
        assertTrue(idleUntil(() -> AppHost.screen(schedules).contains(schedules.getString(R.string.label_add))));
        schedules.findViewById(R.id.tv_toolbar_right_text).performClick();
        Intent request = shadowOf(schedules).getNextStartedActivityForResult().intent;
        while (request.getComponent() == null) {
            request = shadowOf(schedules).getNextStartedActivityForResult().intent;
        }
        addRequest = request;
        return Robolectric.buildActivity(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
    }

    /** Taps Save on an add screen and hands its result to the schedule list. */
    private static void save(Activity schedules, Activity add) {
        add.findViewById(R.id.tv_toolbar_right_text).performClick();
        assertTrue(add.isFinishing());
        shadowOf(schedules).receiveResult(addRequest, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /** Taps the row of a shown list (or the view) that shows the text and follows the screen it opens. */
    public static Activity open(Activity activity, String text) throws Exception {
        tap(activity, text);
        return PhoneSession.next(activity);
    }

    /** Scrolls the lists until a view shows the text, then taps it as a list row or through its first clickable ancestor. */
    public static void tap(Activity activity, String text) throws Exception {
        View view = find(activity, text);
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof RecyclerView && !view.isClickable()) {
            view = row;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text contains the given one, scrolling the shown lists to it; fails if none. */
    public static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 30 && found.isEmpty(); i++) {
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> !v.isShown());
            if (found.isEmpty()) {
                scroll(activity.getWindow().getDecorView(), i);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue("no view shows " + text + " in " + AppHost.screen(activity), !found.isEmpty());
        return found.get(0);
    }

    private static void scroll(View view, int position) {
        if (view instanceof RecyclerView && view.isShown() && position < ((RecyclerView) view).getAdapter().getItemCount()) {
            ((RecyclerView) view).scrollToPosition(position);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i), position);
            }
        }
    }

    /** Lets delays pass (polling waits seconds) until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
