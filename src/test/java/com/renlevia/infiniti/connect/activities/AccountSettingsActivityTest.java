package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renlevia.infiniti.connect.AndroidKeyStoreStandIn;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More menu and account settings, add a vehicle, proof of ownership, PIN reset; with refused inputs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the terms come over HTTPS, which the JDK's TLS does not do beside Conscrypt
public class AccountSettingsActivityTest {

    @Before
    public void setUp() {
        // The server must be running and the key store provider registered before any sign-in,
        // because the refresh token is stored encrypted with a key from that provider.
        StubServer.ensureStarted();
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void releaseSpareVehicle() {
        // Detaching the spare VIN from every account lets the next add-vehicle test claim it
        // again. Clearing the flag stops later enrolments from being asked for proof of ownership.
        for (StubState.Account account : StubServer.state().accounts.values()) {
            account.vins.remove(StubState.VIN_SPARE);
        }
        StubServer.state().car(StubState.VIN_SPARE).record.remove("proofOfOwnershipRequired");
    }

    /** Signs in, opens the More tab and its account settings row. */
    static Activity openAccountSettings() throws Exception {
        Activity home = openMore();
        tap(home, home.getString(R.string.label_account_settings));
        return PhoneSession.next(home);
    }

    static Activity openMore() throws Exception {
        Activity home = PhoneSession.signIn();
        TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
        // More is the last tab, so it is found by count rather than by a fixed index.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // Idling the main looper lets the selected tab's content lay out before it is read or
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps the shown row or button that carries the text. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so the loop below keeps
        // only views whose whole text equals the wanted one.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equalsIgnoreCase(text) && view.isShown()) {
                // A label inside a clickable row has no listener of its own, so the walk climbs
                // parents until one has a listener or the root is reached.
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view.hasOnClickListeners()) {
                    view.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached when no shown view with that exact text has a clickable ancestor.
        throw new AssertionError("nothing shows " + text);
    }

    /** The More menu's rows and the account settings menu they lead to. */
    @Test
    public void moreMenuOpensAccountSettings() throws Exception {
        Activity home = openMore();
        assertTrue(AppHost.screen(home).containsAll(Arrays.asList(home.getString(R.string.vehicle_info),
                home.getString(R.string.label_account_settings), home.getString(R.string.ev_subscription))));
        tap(home, home.getString(R.string.label_account_settings));
        Activity settings = PhoneSession.next(home);
        assertTrue(settings instanceof AccountSettingsActivity);
        assertTrue(AppHost.screen(settings).containsAll(Arrays.asList(settings.getString(R.string.add_vehicle),
                settings.getString(R.string.label_change_reset_pin), settings.getString(R.string.label_emergency_contacts))));
    }

    /** A short VIN cannot be sent; the spare vehicle's VIN, then the terms, adds it to the account and the home pager. */
    @Test
    public void addVehicleByVin() throws Exception {
        Activity home = openMore();
        tap(home, home.getString(R.string.label_account_settings));
        Activity settings = PhoneSession.next(home);
        tap(settings, settings.getString(R.string.add_vehicle));
        ((EditText) settings.findViewById(R.id.et_vin)).setText("RLV3SPARE");
        // A nine-character VIN is too short, so the submit button stays disabled.
        assertFalse(settings.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) settings.findViewById(R.id.et_vin)).setText(StubState.VIN_SPARE);
        settings.findViewById(R.id.tv_submit).performClick();
        acceptTerms(settings);
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(settings.getString(R.string.enrollment_success_message))));
        assertTrue(StubServer.state().accountByEmail(StubServer.EMAIL).vins.contains(StubState.VIN_SPARE));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(AppHost.await(settings::isFinishing));
        // Delivers the settings screen's result code to the home screen against the intent it
        // started with a component, as the system would on return.
        shadowOf(home).receiveResult(startedForResult(home, null), shadowOf(settings).getResultCode(), null);
        ((TabLayout) home.findViewById(R.id.remote_tab_layout)).getTabAt(0).select();
        // The check passes once the home pager's adapter reports three pages after the spare
        // vehicle is added.
        assertTrue(AppHost.await(() -> ((ViewPager) home.findViewById(R.id.remote_service_viewpager)).getAdapter().getCount() == 3));
    }

    /** The enrolment asks for a proof of ownership; a camera photo is sent and the case number shown. */
    @Test
    public void proveOwnershipWithCameraPhoto() throws Exception {
        // With this flag set, the server's record for the spare vehicle asks for proof of
        // ownership during enrolment.
        StubServer.state().car(StubState.VIN_SPARE).record.addProperty("proofOfOwnershipRequired", true);
        Activity settings = openAccountSettings();
        tap(settings, settings.getString(R.string.add_vehicle));
        ((EditText) settings.findViewById(R.id.et_vin)).setText(StubState.VIN_SPARE);
        settings.findViewById(R.id.tv_submit).performClick();
        acceptTerms(settings);
        assertTrue(AppHost.await(() -> settings.findViewById(R.id.tv_verify_ownership_submit) != null));

        settings.findViewById(R.id.tv_verify_ownership_submit).performClick();
        Activity selector = PhoneSession.next(settings);
        assertTrue(selector instanceof PhotoSelectorActivity);
        // the device's camera app: it takes the photo into the file the app offers
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        // The fake camera activity and the CAMERA permission give the camera button something to
        // start. Without them the image capture intent would have no handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        selector.findViewById(R.id.cameraFab).performClick();
        Intent capture = startedForResult(selector, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the cache file named by the last segment of the offered output
        // Uri, which the test takes to be under images/.
        File photo = new File(selector.getCacheDir(), "images/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800 by 600 JPEG at quality 90 serves as the captured photo.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(AppHost.await(selector::isFinishing));
        // The selector's result code and intent go back to the settings screen, which then
        // relabels its button to Submit.
        shadowOf(settings).receiveResult(startedForResult(settings, null),
                shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(settings.getString(R.string.submit_caps),
                ((TextView) settings.findViewById(R.id.tv_verify_ownership_submit)).getText().toString());

        settings.findViewById(R.id.tv_verify_ownership_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ownership_opt_in_submit).performClick();
        assertTrue(AppHost.await(() -> settings.findViewById(R.id.ownership_vin) != null));
        // The last ownership document the server received is the one from this submission.
        JsonObject sent = StubServer.state().ownershipDocuments.get(StubServer.state().ownershipDocuments.size() - 1);
        assertEquals(StubState.VIN_SPARE, sent.getAsJsonObject("vehicle").get("vin").getAsString());
        String message = ((TextView) settings.findViewById(R.id.ownership_confirmation_message)).getText().toString();
        // The confirmation message must contain a case number beginning with "C-".
        assertTrue(message.contains("C-"));
    }

    /** Reset the PIN with the security answer; a wrong answer is refused with its message. */
    @Test
    public void resetPinWithSecurityAnswer() throws Exception {
        Activity settings = openAccountSettings();
        tap(settings, settings.getString(R.string.label_change_reset_pin));
        Activity pin = PhoneSession.next(settings);
        assertTrue(pin instanceof PinConfigActivity);
        ((EditText) pin.findViewById(R.id.et_pin)).setText("12");
        ((EditText) pin.findViewById(R.id.et_answer1)).setText("cat");
        // A two-digit PIN keeps Submit disabled even when an answer has been typed. Changing the
        // PIN to four digits then enables it.
        assertFalse(pin.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) pin.findViewById(R.id.et_pin)).setText("4321");
        pin.findViewById(R.id.btn_submit).performClick();
        // The answer "cat" does not match the stored one, so the app shows its invalid answer
        // message.
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(pin.getString(R.string.invalid_answer_error))));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) pin.findViewById(R.id.et_answer1)).setText("rex");
        pin.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(pin.getString(R.string.success_pin_reset))));
        assertEquals("4321", StubServer.state().accountByEmail(StubServer.EMAIL).pin);
        // The default PIN is restored so that later tests see the account unchanged.
        StubServer.state().accountByEmail(StubServer.EMAIL).pin = StubServer.PIN;
    }

    /** An answer to a question the account has not stored is refused as a wrong one is. */
    @Test
    public void resetPinAnsweringAnUnstoredQuestionIsRefused() throws Exception {
        JsonObject stored = StubServer.state().accountByEmail(StubServer.EMAIL).securityQuestions.get(0).getAsJsonObject();
        // Pointing the stored question at id 8 makes the account's question differ from the one
        // the screen offers. The finally block puts back id 1 even if an assertion fails.
        stored.addProperty("questionId", "8");
        try {
            Activity settings = openAccountSettings();
            tap(settings, settings.getString(R.string.label_change_reset_pin));
            Activity pin = PhoneSession.next(settings);
            // the stored question is not on the app's list: the screen offers its first question
            ((EditText) pin.findViewById(R.id.et_pin)).setText("4321");
            ((EditText) pin.findViewById(R.id.et_answer1)).setText("rex");
            pin.findViewById(R.id.btn_submit).performClick();
            assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(pin.getString(R.string.invalid_answer_error))));
            // The refused attempt must leave the server's PIN untouched.
            assertEquals(StubServer.PIN, StubServer.state().accountByEmail(StubServer.EMAIL).pin);
        } finally {
            stored.addProperty("questionId", "1");
        }
    }

    /** The next intent the activity started for a result with this action (null: one naming a component). */
    private static Intent startedForResult(Activity activity, String action) {
        Intent intent;
        // Skips recorded intents until one matches: with an action it needs that action, and with
        // null it needs an explicit component. Non-matching intents are consumed along the way.
        do {
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (action == null ? intent.getComponent() == null : !action.equals(intent.getAction()));
        return intent;
    }

    private static void acceptTerms(Activity activity) throws InterruptedException {
        // The checkbox and a loaded terms URL must both be present before ticking, so acceptance
        // never happens while the terms screen is still arriving.
        assertTrue(AppHost.await(() -> activity.findViewById(R.id.cb_accept) != null));
        assertTrue(AppHost.await(() -> shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_terms_n_conditions)).getLastLoadedUrl() != null));
        ((CheckBox) activity.findViewById(R.id.cb_accept)).setChecked(true);
        activity.findViewById(R.id.tv_submit).performClick();
    }
}
