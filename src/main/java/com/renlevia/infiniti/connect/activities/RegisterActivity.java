/*
 * Drives account registration by swapping fragments in one holder as each step reports back
 * through the listener callbacks here. The VIN and nickname from the VIN step are kept in fields
 * and survive recreation through the saved state. They are then passed to the ownership screens.
 * Only the two ownership screens go on the back stack. The back key is handled by the current
 * fragment or leads to the login screen.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.NNAEnrollmentService;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.AddVinFragment;
import com.renlevia.infiniti.connect.fragments.CreateAccountFragment;
import com.renlevia.infiniti.connect.fragments.RegistrationFragment;
import com.renlevia.infiniti.connect.fragments.TermsAndConditionsFragment;
import com.renlevia.infiniti.connect.fragments.VerifyOwnershipDismissFragment;
import com.renlevia.infiniti.connect.fragments.VerifyOwnershipFragment;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.RegistrationFlowListener;
import com.renlevia.infiniti.connect.util.Navigator;

/**
 * Registration of a new account, before any sign-in:
 * 1. the vehicle's VIN (AddVinFragment in its register flow),
 * 2. the terms and conditions,
 * 3. the registration form (RegistrationFragment),
 * 4. the enrolment (CreateAccountFragment), then the proof of ownership when the enrolment asks for it.
 */
public class RegisterActivity extends AppActivity implements AddVinFragment.AddVinInteractionListener,
        RegistrationFlowListener, BackNavigationListener, CreateAccountFragment.CreateAccountListener,
        VerifyOwnershipDismissFragment.CompleteOwnershipListener {

    /**
     * This flow constant is passed to AddVinFragment.newInstance to start it in its register flow.
     */
    private static final int REGISTER_FLOW = 3;
    private static final String STATE_VIN = "state_vin";
    private static final String STATE_NICK_NAME = "state_nick_name";
    /**
     * vin and nickName are set when the VIN step succeeds and are read only when an ownership
     * screen is built. Until then they are null.
     */
    private String vin;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vin);
        // toolbar is the inherited field that every initializeSecondaryToolbar call in this class
        // updates.
        toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        // On recreation the fragment manager restores the current step itself, so only the two
        // fields need to be read back.
        if (savedInstanceState == null) {
            loadFragment(AddVinFragment.newInstance(REGISTER_FLOW), AddVinFragment.TAG);
        } else {
            vin = savedInstanceState.getString(STATE_VIN);
            nickName = savedInstanceState.getString(STATE_NICK_NAME);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_VIN, vin);
        outState.putString(STATE_NICK_NAME, nickName);
    }

    private void loadFragment(Fragment fragment, String tag) {
        // Transactions are skipped while the activity is finishing. replace is used without the
        // back stack, so the steps do not stack on each other.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.add_vin_holder, fragment, tag)
                    .commit();
        }
    }

    private void loadRegistrationFragment() {
        initializeSecondaryToolbar(toolbar, getString(R.string.account));
        loadFragment(RegistrationFragment.newInstance(), "registration_fragment");
    }

    @Override
    String getAnalyticName() {
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }

    @Override
    public void onSubmitVinResult(Vehicle vehicle, boolean success) {
        // A failed submit changes nothing, and the VIN step stays on screen.
        if (success) {
            vin = vehicle.getVin();
            nickName = vehicle.getNickName();
            initializeSecondaryToolbar(toolbar, getString(R.string.title_terms_and_conditions));
            loadFragment(TermsAndConditionsFragment.newInstance(Boolean.TRUE, Boolean.TRUE), TermsAndConditionsFragment.TAG);
        }
    }

    @Override
    public void vinNotPresentOnSxm() {
        //Not Applicable
    }

    @Override
    public void onAcceptTermsAndConditionsClick() {
        // The acceptance is recorded in the shared enrolment service before the registration form
        // opens.
        NNAEnrollmentService.getInstance().setTermsAndConditions(true);
        loadRegistrationFragment();
    }

    @Override
    public void onRegisterSubmitClicked() {
        initializeSecondaryToolbar(toolbar, getString(R.string.account));
        loadFragment(CreateAccountFragment.newInstance(Boolean.TRUE, Boolean.TRUE), CreateAccountFragment.TAG);
    }

    @Override
    public void launchRegisterScreen() {
        // This path and accepting the terms both open the same registration form with the
        // "account" title.
        loadRegistrationFragment();
    }

    @Override
    public void launchVerifyOwnershipScreen(boolean forRegistration, String email, String password) {
        if (!isFinishing()) {
            // This screen gets the stored vin and nickName together with the credentials passed
            // in. It goes on the back stack, unlike the main steps.
            getSupportFragmentManager().beginTransaction().addToBackStack(VerifyOwnershipFragment.TAG)
                    .replace(R.id.add_vin_holder,
                            VerifyOwnershipFragment.newInstance(vin, nickName, forRegistration, email, password),
                            VerifyOwnershipFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void launchOwnershipConfirmationScreen(String date, String time, String caseNumber, boolean isReminder) {
        if (!isFinishing()) {
            // The confirmation gets the stored vin and the appointment details. The fifth argument
            // is fixed at FALSE for this flow.
            getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .replace(R.id.add_vin_holder,
                            VerifyOwnershipDismissFragment.newInstance(vin, date, time, caseNumber, Boolean.FALSE, isReminder),
                            VerifyOwnershipDismissFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that implements CreateOrUpdateAlertCallback handles the back key itself.
        // Otherwise the flow is left for the login screen, and super is never called.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.add_vin_holder);
        if (currentFragment instanceof CreateOrUpdateAlertCallback) {
            ((CreateOrUpdateAlertCallback) currentFragment).onCreateOrUpdateBackPressed();
        } else {
            navigateBack();
        }
    }

    @Override
    public void navigateBack() {
        launchLoginScreen();
    }

    @Override
    public void launchLoginScreen() {
        Navigator.launchLoginScreen(this);
    }

    @Override
    public void completeProcess() {
        // Unlike launchLoginScreen, this call also finishes the registration activity before the
        // login screen opens.
        finish();
        Navigator.launchLoginScreen(this);
    }
}
