/*
 * Hosts the account-settings screens in one container. It starts on AccountSettingsFragment, then
 * swaps fragments as listener callbacks arrive: a successful VIN result stores the vin and
 * nickname, then shows terms, then account creation, then the verify-ownership and confirmation
 * screens, which receive those stored values. The password from the launching intent is kept for
 * the verify-ownership step. For some screens a back press is handed to the current fragment
 * through CreateOrUpdateAlertCallback; otherwise navigateBack pops the back stack, and on
 * ownership or account screens it also finishes. Activity results are forwarded to the touch-id or
 * verify-ownership fragment, found by tag.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.NNAEnrollmentService;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.AccountSettingsFragment;
import com.renlevia.infiniti.connect.fragments.AddVinFragment;
import com.renlevia.infiniti.connect.fragments.CreateAccountFragment;
import com.renlevia.infiniti.connect.fragments.TermsAndConditionsFragment;
import com.renlevia.infiniti.connect.fragments.TouchIdFragment;
import com.renlevia.infiniti.connect.fragments.VerifyOwnershipDismissFragment;
import com.renlevia.infiniti.connect.fragments.VerifyOwnershipFragment;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.RegistrationFlowListener;
import com.renlevia.infiniti.connect.util.Navigator;

/**
 * Activity
 * used for changing the settings of user's account
 */

public class AccountSettingsActivity
		extends AppActivity
		implements AddVinFragment.AddVinInteractionListener, RegistrationFlowListener,
		CreateAccountFragment.CreateAccountListener, BackNavigationListener,
		AccountSettingsFragment.OnAccountSettingFragmentListener, TouchIdFragment.OnTouchIdFragmentListener,VerifyOwnershipDismissFragment.CompleteOwnershipListener {
	private static final String TAG = AccountSettingsActivity.class.getSimpleName();
	/**
	 * password is set only from the "user_password" extra in onCreate. vin and nickName stay null
	 * until onSubmitVinResult succeeds, and the ownership fragments get whatever they hold at that
	 * moment.
	 */
	private String password, vin, nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_settings);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null) {
			// getString returns null when the key is absent, so password can be null even when
			// extras exist.
			password = bundle.getString("user_password");
		}
		initUI();
		loadAccountSettingsFragment();
	}

	private void initUI() {
		// The toolbar field is inherited, and setTitle later reuses it, so it must be assigned
		// here before any fragment calls setTitle.
		toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
		initializeSecondaryToolbar(toolbar, getString(R.string.label_account_settings));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides cancel on every resume; loadVerifyOwnershipFragment turns it back on for that step
		// only.
		disableCancelOption();
	}

	@Override
	String getAnalyticName() {
		return TAG;
	}


	@Override
	boolean isDefaultTrackingEnabled() {
		return true;
	}

	@Override
	public void launchLoginScreen() {
		//Not Implemented
	}

	@Override
	public boolean isLoggedIn() {
		return true;
	}

	@Override
	public void launchRegisterScreen() {
		//Not Implemented
	}

	@Override
	public void onRegisterSubmitClicked() {
		//Not Implemented
	}



	private void loadAccountSettingsFragment() {
		// Not added to the back stack, so while it shows, the super.onBackPressed call in
		// navigateBack has nothing to pop and ends the activity.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.account_settings_container, AccountSettingsFragment.newInstance(),"account_settings_fragment")
				.commit();
	}

	private void loadTermsAndConditionFragment() {
		// Pushed under its TAG so a back press can return to the fragment it replaced.
		getSupportFragmentManager().beginTransaction().addToBackStack(TermsAndConditionsFragment.TAG)
				.replace(R.id.account_settings_container, TermsAndConditionsFragment.newInstance(Boolean.TRUE,Boolean.TRUE), TermsAndConditionsFragment.TAG)
				.commit();
	}

	private void loadCreateAccountFragment() {
		getSupportFragmentManager().beginTransaction().addToBackStack(CreateAccountFragment.TAG)
				.replace(R.id.account_settings_container, CreateAccountFragment.newInstance(Boolean.FALSE), CreateAccountFragment.TAG)
				.commit();
	}

	private void loadVerifyOwnershipFragment(boolean isVehicleOwner, String firstName, String lastName) {
		// Skips the transaction once the activity is finishing, so no fragment is committed into a
		// closing screen.
		if (!isFinishing()) {
			enableCancelOption(getString(R.string.cancel));
			getSupportFragmentManager().beginTransaction().addToBackStack(VerifyOwnershipFragment.TAG)
					.replace(R.id.account_settings_container,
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
			// Pushed with a null back-stack name, so it can be popped but not looked up by name.
			getSupportFragmentManager().beginTransaction().addToBackStack(null)
					.replace(R.id.account_settings_container,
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
	public void onSubmitVinResult(Vehicle vehicle, boolean success) {
		// On failure nothing is stored and the current fragment stays.
		if(success) {
			vin = vehicle.getVin();
			nickName = vehicle.getNickName();
			loadTermsAndConditionFragment();
		}
	}

	@Override
	public void onAcceptTermsAndConditionsClick() {
		// Records acceptance in the shared enrollment singleton before account creation is shown.
		NNAEnrollmentService.getInstance().setTermsAndConditions(true);
		loadCreateAccountFragment();
	}

	@Override
	public void vinNotPresentOnSxm() {
		//Not Applicable
	}

	@Override
	public void launchOwnershipConfirmationScreen(String viewMode, String ownerFirstName, String ownerLastName, boolean verified) {
		loadOwnershipConfirmationFragment(viewMode, ownerFirstName, ownerLastName, verified);
	}

	@Override
	public void launchVerifyOwnershipScreen(boolean isVehicleOwner, String firstName, String lastName) {
		// If isVehicleOwner is false, the fragment's lastName argument is the stored password; if
		// true, it is the lastName passed in.
		String lastNameValue = (!isVehicleOwner) ? password : lastName;
		loadVerifyOwnershipFragment(isVehicleOwner, firstName, lastNameValue);
	}

	@Override
	public void navigateBack() {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.account_settings_container);
		// For these three screens, finish() runs and super.onBackPressed still runs after it; any
		// other fragment only gets the normal back-stack pop.
		if (currentFragment instanceof VerifyOwnershipFragment
				||currentFragment instanceof VerifyOwnershipDismissFragment||currentFragment instanceof CreateAccountFragment) {
						finish();
		}
        super.onBackPressed();
    }

	@Override
	public void onBackPressed() {
		backPressOfCurrentFragment();
	}

	private void backPressOfCurrentFragment() {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.account_settings_container);
		// A null fragment goes straight to navigateBack. AddVinFragment only counts outside demo
		// mode; in demo mode it gets the plain back handling.
		if(currentFragment!=null && (currentFragment instanceof TermsAndConditionsFragment
				||currentFragment instanceof VerifyOwnershipFragment||currentFragment instanceof VerifyOwnershipDismissFragment
				|| (currentFragment instanceof AddVinFragment && !SXMTelematicsApplication.isApplicationInDemoMode() ))){
			// The matched fragment is cast to CreateOrUpdateAlertCallback so it decides for itself
			// what a back press does.
			CreateOrUpdateAlertCallback createAccountFragment =
					(CreateOrUpdateAlertCallback) getSupportFragmentManager().findFragmentById(R.id.account_settings_container);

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
	public boolean canContinueWhileSVLInProgress() {
		return false;
	}

	@Override
	public void loadTouchIdFragment() {
		getSupportFragmentManager()
			.beginTransaction()
			.addToBackStack("touch_id_fragment")
			.replace(R.id.account_settings_container, TouchIdFragment.newInstance(), "touch_id_fragment")
			.commit();
	}

	@Override
	public void loadResetPinFragment() {
		// Reuses the pin config screen, with the extra true flag marking it as a reset.
		Navigator.launchPinConfigScreen(this, true);
	}

	@Override
	public void setTitle(String title) {
		// The title is applied by rebuilding the secondary toolbar on the field set in initUI.
		initializeSecondaryToolbar(toolbar, title);
	}

	@Override
	public void requestPin() {
		Navigator.launchPinScreen(this);
	}

	@Override
	public void requestPinConfig() {
		Navigator.launchPinConfigScreen(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If both tags are found, the touch-id fragment takes the result first; if neither is
		// found, the result goes nowhere.
		Fragment touchIdFragmentTag = getSupportFragmentManager().findFragmentByTag("touch_id_fragment");
		Fragment verifyOwnershipFragmentTag = getSupportFragmentManager().findFragmentByTag(VerifyOwnershipFragment.TAG);
		if(touchIdFragmentTag instanceof TouchIdFragment) {
			touchIdFragmentTag.onActivityResult(requestCode,resultCode,data);
		} else if(verifyOwnershipFragmentTag instanceof VerifyOwnershipFragment) {
			verifyOwnershipFragmentTag.onActivityResult(requestCode,resultCode,data);
		}
	}

	@Override
	public void completeProcess() {
		// Hands RESULT_OK with an empty Intent back to the caller before closing.
		setResult(Activity.RESULT_OK,new Intent());
		finish();
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the font scale after each configuration change.
		adjustFontScale(newConfig);
	}
}
