package com.renlevia.infiniti.connect;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in as a user would: the app starts at its launcher, the sign-in screen takes the stand-in server's account, the
 * terms of use are accepted on first sign-in, and the home screen is returned.
 */
public final class PhoneSession {

    private PhoneSession() {
    }

    /** Starts the app and signs in with the stand-in server's account; returns the home screen (RemoteActivity). */
    public static Activity signIn() throws Exception {
        StubServer.ensureStarted();
        AndroidKeyStoreStandIn.install();
        Activity screen = AppHost.launch(3);
        if (screen.getClass().getSimpleName().equals("LoginActivity")) {
            screen = submit(screen, StubServer.EMAIL, StubServer.PASSWORD);
        }
        if (screen.getClass().getSimpleName().equals("TermsOfUseActivity")) {
            screen = acceptTerms(screen);
        }
        return screen;
    }

    /** Types e-mail and password on the sign-in screen, taps Sign In and returns the screen that opens (or the same). */
    public static Activity submit(Activity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
        return next(login);
    }

    /** Ticks the box of the terms of use and taps Submit; returns the screen that opens. */
    public static Activity acceptTerms(Activity terms) throws Exception {
        ((CheckBox) terms.findViewById(R.id.cb_accept)).setChecked(true);
        terms.findViewById(R.id.tv_submit).performClick();
        return next(terms);
    }

    /** Waits (up to 10 s) for the app to start another screen and follows it; the same screen if none comes. */
    public static Activity next(Activity current) throws Exception {
        AppHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(current, 10);
    }

    /** The texts of the dialog shown last (e.g. an SXMDialog), empty if none. */
    public static List<String> dialog() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
