/*
 * Runs the add-vehicle enrollment. It starts with AddVinFragment; a successful VIN result stores
 * the vin and nickname and shows terms, and accepting them sets the NNAEnrollmentService flag and
 * shows account creation. Account creation can then open the verify-ownership and confirmation
 * screens. The first three steps replace one another without back-stack entries, and each step
 * sets its own toolbar title. navigateBack always goes to the login screen, and completeProcess
 * finishes and opens login.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.NNAEnrollmentService;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.AddVinFragment;
import com.renlevia.infiniti.connect.fragments.CreateAccountFragment;
import com.renlevia.infiniti.connect.fragments.TermsAndConditionsFragment;
import com.renlevia.infiniti.connect.fragments.VerifyOwnershipDismissFragment;
import com.renlevia.infiniti.connect.fragments.VerifyOwnershipFragment;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.RegistrationFlowListener;
import com.renlevia.infiniti.connect.util.Navigator;

/**
 * Activity
 * used for
 * 1. launching  the add vehicle flow (addVin fragment)
 * 2. Launching login screen once the process is completed
 *
 */
public class AddVinActivity extends AppActivity implements AddVinFragment.AddVinInteractionListener,
		RegistrationFlowListener,BackNavigationListener , CreateAccountFragment.CreateAccountListener,VerifyOwnershipDismissFragment.CompleteOwnershipListener{

	/**
	 * Starts as "" but is overwritten by getStringExtra whenever extras exist, so it is null if
	 * they lack "user_password".
	 */
	private String password="";
	private String vin;
	private String nickName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_vin);
		if (getIntent().getExtras()!=null) {
		password = getIntent().getStringExtra("user_password");
		}
		initToolbar();
		loadAddVinFragment();

	}
	private void initToolbar() {
		// Only looks the toolbar up; titles are applied later by each load method through
		// initSecondaryToolbar.
		toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
	}
	private void initSecondaryToolbar(String title) {
		initializeSecondaryToolbar(toolbar, title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		disableCancelOption();
	}
	private void loadAddVinFragment(){
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.add_vin_holder, AddVinFragment.newInstance(2),  AddVinFragment.TAG)
				.commit();
	}

	private void loadTermsAndConditionFragment(){
		initSecondaryToolbar(getString(R.string.title_terms_and_conditions));
		// No back-stack entry, so back from terms is handled by backPressOfCurrentFragment instead
		// of returning to the VIN step.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.add_vin_holder, TermsAndConditionsFragment.newInstance(Boolean.TRUE,Boolean.TRUE),  TermsAndConditionsFragment.TAG)
				.commit();
	}

	private void loadCreateAccountFragment(){
		initSecondaryToolbar(getString(R.string.account));

		// Also replaces without a back-stack entry, so the enrollment steps cannot be popped one
		// by one.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.add_vin_holder, CreateAccountFragment.newInstance(Boolean.TRUE),  CreateAccountFragment.TAG)
				.commit();
	}
	@Override
	String getAnalyticName() {
		return getClass().getSimpleName();
	}

	@Override
	boolean isDefaultTrackingEnabled() {
		return false;
	}

	/**
	 * Callback from add vin fragment to know the status of add vin request .
	 * @param vehicle vehicle object containing relevant info of vin added.
	 * @param success true indicates successful addition of vin.false otherwise
	 */
	@Override
	public void onSubmitVinResult(final Vehicle vehicle, boolean success) {
		if (success) {
			vin = vehicle.getVin();
			nickName = vehicle.getNickName();
			loadTermsAndConditionFragment();
		}
	}

	@Override
	public void onAcceptTermsAndConditionsClick() {
		NNAEnrollmentService.getInstance().setTermsAndConditions(true);
		loadCreateAccountFragment();
	}

	@Override
	public void launchVerifyOwnershipScreen(boolean isVehicleOwner, String firstName, String lastName) {
		// The lastName parameter is not used: the fragment gets the stored password in that
		// position for either value of isVehicleOwner.
		loadVerifyOwnershipFragment(isVehicleOwner, firstName, password);
	}

	@Override
	public void vinNotPresentOnSxm() {
		//Not Applicable
	}

	@Override
	public void launchRegisterScreen() {
		//Not Implemented
	}

	@Override
	public void onRegisterSubmitClicked() {
		//Not Implemented
	}

	@Override
	public void launchOwnershipConfirmationScreen(String viewMode, String ownerFirstName, String ownerLastName, boolean verified) {
		loadOwnershipConfirmationFragment(viewMode, ownerFirstName, ownerLastName, verified);
	}

	@Override
	public boolean canContinueWhileSVLInProgress() {
		return false;
	}

	private void loadVerifyOwnershipFragment(boolean isVehicleOwner, String firstName, String lastName) {
		// Skips the transaction when the activity is finishing, so nothing is committed after
		// completeProcess or login navigation has begun.
		if (!isFinishing()) {
			initSecondaryToolbar(getString(R.string.verify_ownership_title));
			// Shows cancel only for this step; onResume hides it again.
			enableCancelOption(getString(R.string.cancel));

			getSupportFragmentManager().beginTransaction().addToBackStack(VerifyOwnershipFragment.TAG)
					.replace(R.id.add_vin_holder,
							VerifyOwnershipFragment.newInstance(vin,
									nickName,
									isVehicleOwner,
									firstName,
									lastName),
							VerifyOwnershipFragment.TAG)
					.commit();
		}
	}

	private void loadOwnershipConfirmationFragment(String viewMode, String ownerFirstName, String ownerLastName, boolean verified) {
		if (!isFinishing()){
			getSupportFragmentManager().beginTransaction().addToBackStack(null)
					.replace(R.id.add_vin_holder,
							VerifyOwnershipDismissFragment.newInstance(vin,
									viewMode,
									ownerFirstName,
									ownerLastName,
									Boolean.FALSE,
                                    verified),
							"VerifyOwnershipDismissFragment")
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		backPressOfCurrentFragment();
	}

	private void backPressOfCurrentFragment() {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.add_vin_holder);
		// Unlike the account-settings screen, AddVinFragment is handed its own back press whether
		// or not demo mode is on. A null fragment goes to login.
		if(currentFragment!=null && (currentFragment instanceof TermsAndConditionsFragment
				||currentFragment instanceof VerifyOwnershipFragment||currentFragment instanceof VerifyOwnershipDismissFragment
				|| currentFragment instanceof AddVinFragment)){
			// The current fragment is cast to CreateOrUpdateAlertCallback so it chooses what the
			// back press does.
			CreateOrUpdateAlertCallback createAccountFragment =
					(CreateOrUpdateAlertCallback) getSupportFragmentManager().findFragmentById(R.id.add_vin_holder);

			if (createAccountFragment != null) {
				( createAccountFragment).onCreateOrUpdateBackPressed();
			} else {
				navigateBack();
			}
		}else {
			navigateBack();
		}
	}


	@Override
	public void navigateBack() {
		// Every back path that is not handled by a fragment ends at the login screen; this method
		// does not finish the activity itself.
		launchLoginScreen();
	}

	@Override
	public void launchLoginScreen() {
		Navigator.launchLoginScreen(this);
	}

	@Override
	public boolean isLoggedIn() {
		return true;
	}

	@Override
	public void completeProcess() {
		// Finishes first, then starts login, so this screen is not left beneath it.
		finish();
		Navigator.launchLoginScreen(AddVinActivity.this);
	}
}
