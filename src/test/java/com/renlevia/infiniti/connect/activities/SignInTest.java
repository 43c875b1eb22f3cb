/*
 * Robolectric tests that drive the app's sign-in, terms, sign-out and session-expiry screens
 * against the shared StubServer state, which every test both changes and reads back. Each test
 * starts the server and resets the minimum app version before running, and after it the no-vehicle
 * account's vehicle list is emptied. Tests move from screen to screen through the AppHost and
 * PhoneSession helpers and take the activity each step returns. They then check what the screen
 * shows and the server's counters, such as wake-ups, issued access tokens and an account's VINs.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.AndroidKeyStoreStandIn;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign in, terms of use and privacy policy, sign out and session end; sign-in refusals. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the content pages come over HTTPS, which the JDK's TLS does not do beside Conscrypt
public class SignInTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        // Reset before every test because minimumVersionRefusesSignIn raises it to "99.0.0" on the
        // same shared state; left raised, every later sign-in would be refused.
        StubServer.state().supportedAppMinVersion = "1.0.0";
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void releaseSpareVehicle() {
        // accountWithoutVehicleAddsOne adds VIN_SPARE to this account; emptying the list
        // afterwards keeps the account vehicle-less, which that test needs to land on
        // AddVinActivity.
        StubServer.state().accountByEmail(StubState.EMAIL_NO_VEHICLE).vins.clear();
    }

    /** E-mail and password, the terms of use on first sign-in, then the home screen with the account's vehicles. */
    @Test
    public void signInShowsTermsThenHome() throws Exception {
        // Wake-up count taken before the launch, so the later await only passes on a wake-up
        // caused by this sign-in.
        int wakeUps = StubServer.state().car(StubState.VIN_EV).wakeUps;
        Activity login = AppHost.launch(3);
        assertTrue(login instanceof LoginActivity);
        Activity terms = PhoneSession.submit(login, StubServer.EMAIL, StubServer.PASSWORD);
        assertTrue(terms instanceof TermsOfUseActivity);
        Activity home = PhoneSession.acceptTerms(terms);
        assertTrue(home instanceof RemoteActivity);
        // The first vehicle's nickname comes from the server record; both sides are uppercased so
        // the check does not depend on the letter case the screen uses.
        String firstCar = StubServer.state().car(StubState.VIN_ENGINE).record.get("nickName").getAsString();
        assertTrue(AppHost.screen(home).toString().toUpperCase().contains(firstCar.toUpperCase()));
        // The vehicle of the AVK telematics program gets its wake-up call
        assertTrue(AppHost.await(() -> StubServer.state().car(StubState.VIN_EV).wakeUps > wakeUps));
    }

    /** An account without a vehicle lands on the add-vehicle screen, adds its car, and its home screen shows it. */
    @Test
    public void accountWithoutVehicleAddsOne() throws Exception {
        Activity login = AppHost.launch(3);
        Activity add = PhoneSession.acceptTerms(PhoneSession.submit(login, StubState.EMAIL_NO_VEHICLE, StubServer.PASSWORD));
        assertTrue(add instanceof AddVinActivity);
        ((EditText) add.findViewById(R.id.et_vin)).setText(StubState.VIN_SPARE);
        add.findViewById(R.id.tv_submit).performClick();
        // The first submit leads to a terms step on the same screen; the test waits for the
        // checkbox and then for the web view to load before accepting.
        assertTrue(AppHost.await(() -> add.findViewById(R.id.cb_accept) != null));
        assertTrue(AppHost.await(() -> shadowOf((android.webkit.WebView) add.findViewById(R.id.wv_terms_n_conditions)).getLastLoadedUrl() != null));
        ((CheckBox) add.findViewById(R.id.cb_accept)).setChecked(true);
        add.findViewById(R.id.tv_submit).performClick();
        // Confirming the enrolment message sends the app back to sign-in, and by then the server
        // lists VIN_SPARE as the account's only vehicle.
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(add.getString(R.string.enrollment_success_message))));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        Activity again = PhoneSession.next(add);
        assertTrue(again instanceof LoginActivity);
        assertEquals(Arrays.asList(StubState.VIN_SPARE), StubServer.state().accountByEmail(StubState.EMAIL_NO_VEHICLE).vins);
        Activity home = PhoneSession.submit(again, StubState.EMAIL_NO_VEHICLE, StubServer.PASSWORD);
        assertTrue(home instanceof RemoteActivity);
        // One page in the vehicle pager means the home screen shows exactly the one newly added
        // car.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.remote_service_viewpager)).getAdapter().getCount());
    }

    /** With a session stored, the next start signs in by itself (refresh token) and opens the home screen. */
    @Test
    public void startWithStoredSessionSignsInByItself() throws Exception {
        PhoneSession.signIn();
        // Token count after the first sign-in; a larger count after the relaunch shows the start
        // obtained a fresh access token and did not just reuse the stored one.
        int sessions = StubServer.state().accessTokens.size();
        Activity home = AppHost.launch(3);
        // The launch can stop on an intermediate screen; one more step is then followed to reach
        // the home screen.
        if (!(home instanceof RemoteActivity)) {
            home = PhoneSession.next(home);
        }
        assertTrue(home instanceof RemoteActivity);
        assertTrue(StubServer.state().accessTokens.size() > sessions);
    }

    /** The terms of use and the privacy policy open from the sign-in screen with the content server's pages. */
    @Test
    public void termsAndPrivacyPolicyShowServerContent() throws Exception {
        Activity login = AppHost.launch(3);
        login.findViewById(R.id.tv_terms_of_use).performClick();
        Activity terms = PhoneSession.next(login);
        assertTrue(terms instanceof TermsOfUseActivity);
        WebView termsView = terms.findViewById(R.id.wv_terms_of_use);
        assertTrue(AppHost.await(() -> shadowOf(termsView).getLastLoadedUrl() != null));
        // The terms are shown from a file: URL, and the accept bar is hidden because they were
        // opened from the sign-in screen, not as part of a first sign-in.
        assertTrue(shadowOf(termsView).getLastLoadedUrl().startsWith("file:"));
        assertEquals(View.GONE, terms.findViewById(R.id.vw_accept).getVisibility());

        login.findViewById(R.id.tv_privacy_policy).performClick();
        Activity policy = PhoneSession.next(login);
        assertTrue(policy instanceof PrivacyPolicyActivity);
        WebView policyView = policy.findViewById(R.id.wv_faq);
        assertTrue(AppHost.await(() -> shadowOf(policyView).getLastLoadedUrl() != null));
    }

    /** Sign out from the More menu, after confirming, back at the sign-in screen with the session gone. */
    @Test
    public void signOutFromMoreMenu() throws Exception {
        Activity home = PhoneSession.signIn();
        TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
        // The last tab holds the More menu; idling the main looper lets the tab switch and the
        // list binding finish before the list is searched.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = home.findViewById(R.id.ev_items_recycler_view);
        // Scrolling near the end binds the logout row, since findViewsWithText only finds views
        // that are attached; the click then goes to the matched text's parent row.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        menu.findViewsWithText(found, home.getString(R.string.label_logout), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        Activity login = PhoneSession.next(home);
        assertTrue(login instanceof LoginActivity);
        // A completed sign-out turns auto-login off and leaves no access token.
        assertFalse(SharedPreferenceUtils.isAutoLogin());
        assertEquals(null, SXMSessionManager.getSessionManager().getAccessToken());

        // signed in again in the same run, the assistance tab still dials the account's line
        Activity again = PhoneSession.submit(login, StubServer.EMAIL, StubServer.PASSWORD);
        // The terms screen may or may not come back on this second sign-in, so it is accepted only
        // when shown.
        Activity home2 = again instanceof TermsOfUseActivity ? PhoneSession.acceptTerms(again) : again;
        // Waits for the assistance data to load before searching the tabs, so the customer-care
        // row has a number to dial.
        assertTrue(AppHost.await(() -> !SXMAccount.getInstance().getDriverAssistanceData().isEmpty()));
        TabLayout tabs2 = home2.findViewById(R.id.remote_tab_layout);
        for (int i = 0; i < tabs2.getTabCount(); i++) {
            if (home2.getString(R.string.title_driver_assistance).contentEquals(tabs2.getTabAt(i).getText())) {
                tabs2.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        home2.findViewById(R.id.container_customer_care).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The dial intent's data must be "tel:" followed by the server's customer_care number.
        assertEquals("tel:" + StubServer.state().assistanceNumbers.get("customer_care"),
                shadowOf(home2).getNextStartedActivity().getData().toString());
    }

    /** The token is refreshed before it runs out; when the server refuses the refresh, back at sign-in with a message. */
    @Test
    public void tokenRefreshWhileRunningAndSessionExpiry() throws Exception {
        Activity home = PhoneSession.signIn();
        String firstToken = SXMSessionManager.getSessionManager().getAccessToken();
        // Idling the looper for one token lifetime lets the app's scheduled refresh run; the await
        // then sees a token different from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(StubState.TOKEN_LIFETIME_S));
        assertTrue(AppHost.await(() -> !firstToken.equals(getAccessToken())));

        // With no refresh tokens left on the server, the next refresh is refused. After another
        // lifetime the app returns to sign-in and shows token_expired_msg.
        StubServer.state().refreshTokens.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(StubState.TOKEN_LIFETIME_S));
        Activity login = PhoneSession.next(home);
        assertTrue(login instanceof LoginActivity);
        assertTrue(PhoneSession.dialog().contains(login.getString(R.string.token_expired_msg)));
    }

    /** A server that needs a newer app refuses the sign-in: back at sign-in with the update message. */
    @Test
    public void minimumVersionRefusesSignIn() throws Exception {
        // A minimum above any real app version makes the server refuse the sign-in.
        StubServer.state().supportedAppMinVersion = "99.0.0";
        Activity login = AppHost.launch(3);
        Activity again = PhoneSession.submit(login, StubServer.EMAIL, StubServer.PASSWORD);
        assertTrue(again instanceof LoginActivity);
        // The refusal opens a new LoginActivity instance rather than keeping the original one.
        assertNotEquals(login, again);
        assertTrue(PhoneSession.dialog().contains(login.getString(R.string.login_error_update_msg)));
    }

    /** A wrong password is refused with a message; empty fields are named on the form and nothing is sent. */
    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        Activity login = AppHost.launch(3);
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_password);
        email.setText(StubServer.EMAIL);
        password.setText("not-the-password");
        login.findViewById(R.id.btn_sign_in).performClick();
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(login.getString(R.string.login_failed_msg))));

        // Baseline token count; the two empty-field submits must not create a session.
        int sessions = StubServer.state().accessTokens.size();
        email.setText("");
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(login.getString(R.string.error_email_empty), email.getError().toString());
        email.setText(StubServer.EMAIL);
        password.setText("");
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(login.getString(R.string.error_password_empty), password.getError().toString());
        // follow returning the same activity shows that no new screen was started after the local
        // refusals.
        assertTrue(login == AppHost.follow(login, 1));
        assertEquals(sessions, StubServer.state().accessTokens.size());
    }

    /**
     * Reads the current access token and rethrows any exception as an IllegalStateException, so
     * the expiry test's await condition can call it inside a lambda.
     */
    private static String getAccessToken() {
        try {
            return SXMSessionManager.getSessionManager().getAccessToken();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
