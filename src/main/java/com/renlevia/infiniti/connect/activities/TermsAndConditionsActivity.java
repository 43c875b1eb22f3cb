/*
 * Places a TermsAndConditionsFragment in the add_vin_holder container of the activity_add_vin
 * layout, built with both flags false. A back press goes to the fragment in that container when it
 * implements CreateOrUpdateAlertCallback; otherwise the activity finishes.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.TermsAndConditionsFragment;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.RegistrationFlowListener;

/**
 * Shows the terms and conditions to read only (from the subscription menu): no accept control,
 * back closes the screen.
 */
public class TermsAndConditionsActivity extends AppActivity implements BackNavigationListener, RegistrationFlowListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vin);
        // replace drops any fragment already in the holder, such as one restored after recreation,
        // so only one terms fragment is shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.add_vin_holder, TermsAndConditionsFragment.newInstance(false, false), TermsAndConditionsFragment.TAG)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.add_vin_holder);
        // A fragment that handles back itself decides what happens next, and the activity is not
        // finished in that case.
        if (currentFragment instanceof CreateOrUpdateAlertCallback) {
            ((CreateOrUpdateAlertCallback) currentFragment).onCreateOrUpdateBackPressed();
        } else {
            navigateBack();
        }
    }

    @Override
    public void navigateBack() {
        finish();
    }

    @Override
    public void onAcceptTermsAndConditionsClick() {
        //Not Applicable: no accept control here
    }

    @Override
    public void onRegisterSubmitClicked() {
        //Not Applicable
    }

    @Override
    String getAnalyticName() {
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Default analytics tracking stays on for this screen.
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        // Counts as a signed-in screen.
        return true;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }
}
