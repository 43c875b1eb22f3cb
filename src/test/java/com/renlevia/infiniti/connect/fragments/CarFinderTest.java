package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.RemoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parked car's location with its street address, then the car finder locating it anew. */
@RunWith(RobolectricTestRunner.class)
public class CarFinderTest {

    @Test
    public void locationCardThenCarFinder() throws Exception {
        Activity home = PhoneSession.signIn();
        // the seeded car stands next to the library at 615 Church St
        RecyclerView list = home.findViewById(R.id.ev_items_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount() && home.findViewById(R.id.ev_card_layout) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppHost.await(() -> AppHost.screen(home).stream().anyMatch(t -> t.contains("615 Church St"))));

        home.findViewById(R.id.ev_card_layout).performClick();
        assertTrue(AppHost.await(() -> home.findViewById(R.id.btn_car_location) != null
                && home.findViewById(R.id.btn_car_location).isShown()));
        // the first tap shows the last known location, a second one asks the car anew
        int before = StubServer.state().commandsFor(StubState.VIN_ENGINE).size();
        home.findViewById(R.id.btn_car_location).performClick();
        assertTrue(idleUntil(() -> AppHost.screen(home).contains(home.getString(R.string.found_your_car))));
        assertTrue(idleUntil(() -> home.findViewById(R.id.btn_car_location).isEnabled()));
        home.findViewById(R.id.btn_car_location).performClick();
        assertTrue(idleUntil(() -> StubServer.state().commandsFor(StubState.VIN_ENGINE).size() > before
                && AppHost.screen(home).contains(home.getString(R.string.found_your_car))));
    }

    /** Rule: the car finder shown again after a rotation keeps its tab highlighted, and a tap on Home shows Home. */
    @Test
    public void rotatedCarFinderKeepsItsTab() throws Exception {
        ActivityController<RemoteActivity> remote = Robolectric.buildActivity(RemoteActivity.class, PhoneSession.signIn().getIntent()).setup();
        ((TabLayout) remote.get().findViewById(R.id.remote_tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = remote.recreate().get().findViewById(R.id.remote_tab_layout);
        assertEquals(remote.get().getString(R.string.label_car_finder), String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(remote.get().getSupportFragmentManager().findFragmentById(R.id.activity_remote_fragment_container) instanceof RemoteServiceHomeFragment);
    }

    /** Lets delays pass (polling, the 10 s hold of the car button) until the condition holds. */
    private static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
