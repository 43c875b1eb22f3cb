/*
 * Drives a signed-in home screen into activity history and checks what it lists against data
 * seeded in the stub server. The first test adds a curfew breach to the current vehicle and sends
 * a lights-only remote command from the vehicle's page. It then opens history from the last tab
 * and checks today's rows, the past tab's categories, a category's detail and an empty category.
 * The second test seeds a lights command and a null alert record, then expects an error dialog
 * beside the command row; a finally block removes both seeds so later tests see the server as
 * before. The expect and click helpers are shared by both tests.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity history from the More menu: today's alerts, past by category, a category's detail. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest {

    @Test
    public void todayPastByCategoryAndDetail() throws Exception {
        Activity home = PhoneSession.signIn();
        StubState.Car car = StubServer.state().cars.get(SXMAccount.getInstance().getCurrentVehicle().getVin());
        // One ISO-8601 instant, a minute back, serves as both the breach time and the
        // status-change time.
        String now = Instant.now().minusSeconds(60).toString();
        // Gson's parser is lenient, so the single-quoted JSON is accepted as written.
        car.breaches.add(JsonParser.parseString("{'serviceType':'CURFEW_ALERT','breachDateTime':'" + now + "','statusChangeDateTime':'" + now
                + "','alertName':'School nights','coordinate':{'latitude':36.16,'longitude':-86.78,'latlongUOM':'DEGREES'}}"));
        // the lights flashed from the vehicle's page
        RecyclerView page = home.findViewById(R.id.ev_items_recycler_view);
        // Binds the list one position at a time until the remote-service button exists, bounded by
        // the item count; if no position binds it, the click on it fails the test.
        for (int i = 0; i < page.getAdapter().getItemCount() && home.findViewById(R.id.cv_remote_service_1) == null; i++) {
            page.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the command count before the click, so the wait checks for at least one new
        // command rather than an absolute number.
        int sent = StubServer.state().commandsFor(car.vin).size();
        home.findViewById(R.id.cv_remote_service_1).performClick();
        assertTrue(AppHost.await(() -> StubServer.state().commandsFor(car.vin).size() > sent));

        TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
        // Selects the last tab, whose list holds the activity-history entry.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        click(home, R.id.ev_items_recycler_view, home.getString(R.string.activity_history));
        Activity history = PhoneSession.next(home);
        assertTrue(history instanceof ActivityHistory);
        expect(history, () -> AppHost.screen(history).contains("School nights"));
        expect(history, () -> AppHost.screen(history).contains(history.getString(R.string.service_remote_lights_only)));

        ((TabLayout) history.findViewById(R.id.tabs)).getTabAt(1).select();
        expect(history, () -> AppHost.screen(history).contains(history.getString(R.string.label_curfew_alerts)));
        // A list id of 0 lets click take a matching row from any RecyclerView on the history
        // screen.
        click(history, 0, history.getString(R.string.label_curfew_alerts));
        Activity detail = PhoneSession.next(history);
        assertTrue(detail instanceof ActivityHistoryDetail);
        expect(detail, () -> AppHost.screen(detail).contains("School nights"));

        // No valet breach was seeded, so this category opens onto the empty-list text.
        click(history, 0, history.getString(R.string.label_valet_alerts));
        Activity empty = PhoneSession.next(history);
        expect(empty, () -> AppHost.screen(empty).contains(empty.getString(R.string.no_elemets)));
    }

    /** When the alerts history fails, today's list still shows the remote commands, and the failure is named. */
    @Test
    public void todayKeepsRowsOfSourcesThatAnswered() throws Exception {
        Activity home = PhoneSession.signIn();
        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        StubState.Command lights = new StubState.Command();
        lights.id = "H1";
        lights.vin = vin;
        lights.serviceType = "REMOTE_HORNBLOW_LIGHTFLASH";
        lights.command = "LIGHT_ONLY";
        lights.status = "SUCCESS";
        lights.activationDateTime = lights.statusChangeDateTime = Instant.now().minusSeconds(60).toString();
        StubServer.state().commands.put(lights.id, lights);
        // an alert record the server cannot read fails the alerts history
        StubServer.state().cars.get(vin).breaches.add(JsonNull.INSTANCE);
        // The seeds go into shared stub state, so the finally block takes them out even when an
        // assertion fails.
        try {
            TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            shadowOf(Looper.getMainLooper()).idle();
            click(home, R.id.ev_items_recycler_view, home.getString(R.string.activity_history));
            Activity history = PhoneSession.next(home);
            expect(history, () -> PhoneSession.dialog().toString().contains(history.getString(R.string.alerts_history)));
            expect(history, () -> AppHost.screen(history).contains(history.getString(R.string.service_remote_lights_only)));
        } finally {
            // Any JsonNull equals JsonNull.INSTANCE, so this removes the null record added above.
            StubServer.state().cars.get(vin).breaches.remove(JsonNull.INSTANCE);
            StubServer.state().commands.remove(lights.id);
        }
    }

    /** Waits for the condition; a failure names what the screen shows. */
    private static void expect(Activity screen, BooleanSupplier condition) throws InterruptedException {
        // Java evaluates arguments left to right, so the failure message holds the screen as it
        // was when expect was called, before the wait.
        assertTrue(String.valueOf(AppHost.screen(screen)), AppHost.await(condition));
    }

    /** Taps the row of a shown list (the one with the id, or any) that shows the text. */
    private static void click(Activity activity, int listId, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text views whose text contains the given text, ignoring case,
        // so a longer label also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View row = view;
            // Climbs to the view directly under a RecyclerView, which is the row; for a view
            // outside any list it stops at the root.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // The first matching view inside a qualifying list wins; matches outside lists, or in
            // a list with another id, are skipped.
            if (row.getParent() instanceof RecyclerView && (listId == 0 || ((View) row.getParent()).getId() == listId)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
