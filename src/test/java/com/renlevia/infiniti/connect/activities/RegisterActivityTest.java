/*
 * Drives the login screen's forgot-password and registration flows under Robolectric against
 * StubServer, checking both what the screens show and what the server's state records. Each test
 * launches the app through AppHost, takes the activity that login started with PhoneSession.next,
 * fills fields with type, and uses AppHost.await to wait for answers that arrive asynchronously.
 * setUp starts the server and installs AndroidKeyStoreStandIn before each test. dropNewAccount
 * deletes any account with NEW_EMAIL afterwards, so registerNewAccount can run again against the
 * same server state.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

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

import java.util.Arrays;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password, registration (VIN, terms, form, enrolment); with the refused inputs of their forms. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the content pages come over HTTPS, which the JDK's TLS does not do beside Conscrypt
public class RegisterActivityTest {

    /**
     * The address registered by registerNewAccount. It must differ from StubServer.EMAIL, which
     * the tests treat as already taken, because dropNewAccount deletes every account that carries
     * it.
     */
    private static final String NEW_EMAIL = "sam.rider@example.com";

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void dropNewAccount() {
        // Removing through the values view deletes entries from the server's accounts map itself.
        // Every account with this e-mail goes, and nothing is removed when the test failed before
        // an account was made.
        StubServer.state().accounts.values().removeIf(account -> NEW_EMAIL.equals(account.email));
    }

    /** An invalid e-mail cannot be sent; the account's e-mail asks the server for a reset mail. */
    @Test
    public void forgotPasswordSendsReset() throws Exception {
        Activity login = AppHost.launch(3);
        login.findViewById(R.id.tv_forgot_password).performClick();
        Activity forgot = PhoneSession.next(login);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        // An address with nothing after the at sign must leave submit disabled and put the
        // invalid-email error on screen.
        type(forgot, R.id.et_email, "alex.driver@");
        assertFalse(forgot.findViewById(R.id.tv_submit).isEnabled());
        assertTrue(AppHost.screen(forgot).contains(forgot.getString(R.string.error_email_invalid)));
        type(forgot, R.id.et_email, StubServer.EMAIL);
        forgot.findViewById(R.id.tv_submit).performClick();
        // The reset answer comes asynchronously, so the success dialog is awaited before the
        // server's record of the reset is checked.
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(forgot.getString(R.string.success_forgot_password_msg))));
        assertTrue(StubServer.state().passwordResets.contains(StubServer.EMAIL));
        // Confirming the success dialog is what finishes the forgot-password screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(forgot.isFinishing());
    }

    /** VIN, terms and conditions, the form (a taken e-mail and mismatched passwords refused), then enrolment. */
    @Test
    public void registerNewAccount() throws Exception {
        Activity login = AppHost.launch(3);
        login.findViewById(R.id.tv_register).performClick();
        Activity reg = PhoneSession.next(login);
        assertTrue(reg instanceof RegisterActivity);
        type(reg, R.id.et_vin, StubState.VIN_SPARE);
        reg.findViewById(R.id.tv_submit).performClick();
        // The checkbox only exists once the server has answered the VIN step.
        assertTrue(AppHost.await(() -> reg.findViewById(R.id.cb_accept) != null));
        // the terms are read (their page loaded) before they are accepted
        assertTrue(AppHost.await(() -> shadowOf((android.webkit.WebView) reg.findViewById(R.id.wv_terms_n_conditions)).getLastLoadedUrl() != null));
        ((CheckBox) reg.findViewById(R.id.cb_accept)).setChecked(true);
        reg.findViewById(R.id.tv_submit).performClick();
        // Runs pending main-looper work so the form step is showing before its fields are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        type(reg, R.id.et_first_name, "Sam");
        type(reg, R.id.et_last_name, "Rider");
        reg.findViewById(R.id.et_email).requestFocus();
        type(reg, R.id.et_email, StubServer.EMAIL);
        // Moving focus from e-mail to password comes before the taken-address message, so that
        // message is awaited rather than asserted at once.
        reg.findViewById(R.id.et_password).requestFocus();
        String taken = reg.getString(R.string.register_username_already_taken);
        assertTrue(AppHost.await(() -> AppHost.screen(reg).contains(taken)));
        type(reg, R.id.et_email, NEW_EMAIL);
        // Typing a free address clears the message at once, with no wait.
        assertFalse(AppHost.screen(reg).contains(taken));

        type(reg, R.id.et_password, "Secret-123");
        type(reg, R.id.et_retype_password, "Secret-124");
        type(reg, R.id.et_mobile_number, "6155550100");
        type(reg, R.id.et_address_line_1, "2 Elm St");
        type(reg, R.id.et_zip, "37201");
        type(reg, R.id.et_city, "Nashville");
        for (int id : new int[]{R.id.sp_state, R.id.sp_carrier}) {
            // the first selection the spinner reports is its initial one, which the form ignores
            ((Spinner) reg.findViewById(id)).setSelection(2);
            ((Spinner) reg.findViewById(id)).setSelection(1);
        }
        // The passwords differ by one character, so the mismatch error shows and submit stays
        // disabled even though every other field is filled.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_mismatch_error).getVisibility());
        assertFalse(reg.findViewById(R.id.ll_register_submit_button).isEnabled());
        type(reg, R.id.et_retype_password, "Secret-123");
        // Fixing the retyped password is the only change made, so submit becoming enabled shows
        // the mismatch was the last thing blocking it.
        assertTrue(reg.findViewById(R.id.ll_register_submit_button).isEnabled());
        reg.findViewById(R.id.ll_register_submit_button).performClick();

        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(reg.getString(R.string.enrollment_success_message))));
        StubState.Account account = StubServer.state().accountByEmail(NEW_EMAIL);
        // The new account holds exactly one VIN, the one typed at the first step.
        assertEquals(Arrays.asList(StubState.VIN_SPARE), account.vins);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // Confirming the enrolment dialog leads back to a login screen.
        assertTrue(PhoneSession.next(reg) instanceof LoginActivity);
    }

    /**
     * Replaces the whole text in one call rather than key by key, so a field typed twice, such as
     * et_email, holds only the second value.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
