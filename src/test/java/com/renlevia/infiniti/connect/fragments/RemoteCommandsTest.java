package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.EvScreensTest;
import com.renlevia.infiniti.connect.activities.PinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home pager, remote commands behind the PIN, their polled result on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        home = PhoneSession.signIn();
    }

    /** The pager shows each vehicle; the page shown is the current vehicle. */
    @Test
    public void homeSwipesBetweenVehicles() throws Exception {
        assertTrue(AppHost.await(() -> AppHost.screen(home).contains("MY SEDAN")));
        ((ViewPager) home.findViewById(R.id.remote_service_viewpager)).setCurrentItem(1);
        assertTrue(AppHost.await(() -> AppHost.screen(home).contains("MY EV")));
        assertEquals(StubState.VIN_EV, SXMAccount.getInstance().getCurrentVehicle().getVin());
    }

    /** Engine start, then stop; each is confirmed, the PIN entered, and its polled result shown. */
    @Test
    public void startEngineAfterPin() throws Exception {
        command(R.id.remote_start_stop, StubServer.PIN);
        assertTrue(StubServer.state().cars.get(StubState.VIN_ENGINE).engineRunning);
        assertTrue(poll(() -> AppHost.screen(home).contains(home.getString(R.string.engine_start_success))));
        // the same button now stops the engine
        command(R.id.remote_start_stop, StubServer.PIN);
        assertFalse(StubServer.state().cars.get(StubState.VIN_ENGINE).engineRunning);
        assertTrue(poll(() -> AppHost.screen(home).contains(home.getString(R.string.engine_stop_success))));
    }

    /** Unlock, then its polled failure shows as a failed request. */
    @Test
    public void unlockAndFailedStatus() throws Exception {
        command(R.id.remote_door_unlock, StubServer.PIN);
        assertEquals("unlocked", StubServer.state().cars.get(StubState.VIN_ENGINE).lockStatus);
        StubServer.state().lastCommand(StubState.VIN_ENGINE, "UNLOCK").status = "FAILED";
        assertTrue(poll(() -> AppHost.screen(home).contains(home.getString(R.string.ev_service_fail))));
    }

    /** Lights only, then horn and lights; each shows its polled success. */
    @Test
    public void lightsThenHornAndLights() throws Exception {
        int before = sent();
        tap(R.id.cv_remote_service_1);
        assertTrue(poll(() -> shows(home.getString(R.string.lights_only_success))));
        assertTrue(poll(() -> home.findViewById(R.id.cv_remote_service_2).isClickable() && shows(home.getString(R.string.lights_only_success))));
        tap(R.id.cv_remote_service_2);
        assertTrue(poll(() -> shows(home.getString(R.string.horn_lights_success))));
        assertEquals(before + 2, sent());
    }

    /** While the lights command runs, both cards are disabled and take no tap. */
    @Test
    public void cardsDisabledWhileLightsRun() throws Exception {
        tap(R.id.cv_remote_service_1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.findViewById(R.id.cv_remote_service_1).isClickable());
        assertFalse(home.findViewById(R.id.cv_remote_service_2).isClickable());
    }

    /** Fingerprint sign-in is turned on in the account settings (the PIN confirms it); then a command takes the finger. */
    @Test
    public void fingerprintInsteadOfPin() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(home.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        EvScreensTest.tapTab(home, home.getString(R.string.sv_more));
        Activity settings = EvScreensTest.open(home, home.getString(R.string.label_account_settings));
        EvScreensTest.tap(settings, settings.getString(R.string.label_touch_id));
        settings.findViewById(R.id.sw_touchid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enterPin(settings, StubServer.PIN);
        assertTrue(((CompoundButton) settings.findViewById(R.id.sw_touchid)).isChecked());

        EvScreensTest.tapTab(home, home.getString(R.string.label_home));
        command(R.id.remote_door_lock, null);
        assertEquals("locked", StubServer.state().cars.get(StubState.VIN_ENGINE).lockStatus);
        assertTrue(poll(() -> shows(home.getString(R.string.door_lock_success))));
    }

    /** A wrong PIN is refused on the PIN screen and no command is sent. */
    @Test
    public void wrongPinIsRefused() throws Exception {
        int before = sent();
        Activity pin = command(R.id.remote_door_lock, "9999");
        assertTrue(AppHost.await(() -> AppHost.screen(pin).contains(pin.getString(R.string.pin_error_msg))));
        assertFalse(pin.isFinishing());
        assertEquals(before, sent());
    }

    /** Closing the PIN screen with the back key sends no command, and the vehicle page stays usable. */
    @Test
    public void pinClosedWithBackSendsNothing() throws Exception {
        int before = sent();
        assertTrue(AppHost.await(() -> home.findViewById(R.id.remote_door_lock) != null && home.findViewById(R.id.remote_door_lock).isShown()));
        home.findViewById(R.id.remote_door_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        while (request.intent.getComponent() == null) {
            request = shadowOf(home).getNextStartedActivityForResult();
        }
        Activity pin = Robolectric.buildActivity(PinActivity.class, request.intent).setup().get();
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pin.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, sent());
        assertTrue(home.findViewById(R.id.remote_door_lock).isShown());
    }

    /** Scrolls the vehicle page to the view and taps it. */
    private void tap(int id) throws Exception {
        RecyclerView list = home.findViewById(R.id.ev_items_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount() && home.findViewById(id) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when a shown text starts with the given one (success messages end with the time). */
    private boolean shows(String text) {
        return AppHost.screen(home).stream().anyMatch(t -> t.startsWith(text));
    }

    /** Taps a remote button on the shown vehicle page, confirms, enters the PIN; returns the PIN screen. */
    private Activity command(int button, String pinValue) throws Exception {
        assertTrue(AppHost.await(() -> home.findViewById(button) != null && home.findViewById(button).isShown()));
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return enterPin(home, pinValue);
    }

    /**
     * Opens the PIN screen the activity asked for, enters the PIN (or, for null, lets the fingerprint
     * sensor accept a finger) and hands a verified PIN back to the activity; returns the PIN screen.
     */
    private Activity enterPin(Activity caller, String pinValue) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        while (request.intent.getComponent() == null) {
            request = shadowOf(caller).getNextStartedActivityForResult();
        }
        assertEquals(PinActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity pin = Robolectric.buildActivity(PinActivity.class, request.intent).setup().get();
        assertFalse(AppHost.screen(pin).contains("Enter pin"));
        if (pinValue == null) {
            ((ShadowFingerprintManager) Shadow.extract(pin.getSystemService(FingerprintManager.class))).authenticationSucceeds();
        } else {
            ((EditText) pin.findViewById(R.id.et_pin_password)).setText(pinValue);
        }
        AppHost.await(pin::isFinishing);
        if (pin.isFinishing()) {
            int sent = sent();
            shadowOf(caller).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            AppHost.await(() -> caller != home || sent() > sent);
        }
        return pin;
    }

    /** How many requests the engine car has been sent so far. */
    private static int sent() {
        return StubServer.state().commandsFor(StubState.VIN_ENGINE).size();
    }

    /** Lets the polling delays pass (the first status poll waits 11 s) until the condition holds. */
    private static boolean poll(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
