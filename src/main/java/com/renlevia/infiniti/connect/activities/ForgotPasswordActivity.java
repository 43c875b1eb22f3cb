/*
 * Hosts the forgot-password fragment in a holder view and finishes when the fragment reports
 * through its interaction listener that it was closed.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.ForgotPasswordFragment;

/**
 * Activity used to hold the ForgotPasswordFragment. This Activity is
 * responsible for preparing the fragment and host until the forgot
 * password process is complete.
 *
 */

public class ForgotPasswordActivity extends AppActivity implements ForgotPasswordFragment.FragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        initToolbar();
        loadForgotPasswordFragment();
    }

    private void initToolbar() {
        // Only assigns the inherited toolbar field; unlike the other activities here, no title or
        // toolbar helper is applied.
        toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
    }

    private void loadForgotPasswordFragment() {
        // Runs on every onCreate, including recreation, and replaces whatever the holder contains
        // with a new fragment instance.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.forgot_password_holder,
                        ForgotPasswordFragment.newInstance(),
                        ForgotPasswordFragment.TAG)
                .commit();
    }

    @Override
    String getAnalyticName() {
        return ForgotPasswordActivity.class.getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Default tracking is on for this screen, under its simple class name.
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void onClosePressed() {
        // Closing finishes the activity without setting a result.
        finish();
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }
}
