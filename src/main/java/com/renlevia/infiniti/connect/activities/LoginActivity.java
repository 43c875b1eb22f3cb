/*
 * Signs a user in from the e-mail and password fields, then chains the steps that follow a
 * successful sign-in. The sign-in button creates a LoginFlowPresenter, which is passed this
 * activity. Success stores the encrypted e-mail and the auto sign-in flag, may register the
 * device, then asks for the vehicle list and then the account info. The account info result picks
 * the next screen. Failures at each stage end in an error dialog. On a fresh start, intent extras
 * can first show why the user was signed out or an enrolment message.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.AccountInfoContract;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.VehicleListContract;
import com.renlevia.connect.shared.presenter.subscription.VehicleListPresenter;
import com.renlevia.connect.shared.presenter.utils.EncryptionUtil;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.entity.EnrollmentResponseMessage;
import com.renlevia.infiniti.connect.presenter.login.LoginFlowPresenter;
import com.renlevia.infiniti.connect.presenter.login.VordelRegisterPresenter;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;

import java.util.ArrayList;

/**
 * Sign-in screen: e-mail and password through LoginFlowPresenter, then the account is loaded and
 * the terms of use (first sign-in of this user) or the home screen open. It also shows why the
 * user was signed out ("arg_logout_type") and links to password reset, registration, terms of use
 * and privacy policy.
 */
public class LoginActivity extends AppActivity implements View.OnClickListener,
        VehicleListContract.View, AccountInfoContract.View {

    /**
     * Both fields are bound in onCreate and read by getUserName and getPassword, which the sign-in
     * callbacks below also use.
     */
    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_terms_of_use).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        // A recreated activity (for example after rotation) has a saved state, so the sign-out and
        // enrolment dialogs are not shown a second time.
        if (savedInstanceState == null) {
            showMessageFromExtras();
        }
    }

    private void showMessageFromExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // The default of "" keeps the equals checks working when the extra is missing. Only the
        // first matching branch runs: "RETRY_FAILED" together with UPDATE_REQUIRED true shows only
        // the retry dialog, and UPDATE_REQUIRED alone is enough for the version error.
        String logoutType = extras.getString("arg_logout_type", "");
        if (logoutType.equals("TOKEN_EXPIRED") || logoutType.equals("AUTHENTICATION_ERROR")) {
            showSessionExpiredDialog();
        } else if (logoutType.equals("RETRY_FAILED")) {
            showRetryLoginFailedDialog();
        } else if (logoutType.equals("MIN_VERSION") || extras.getBoolean("UPDATE_REQUIRED", false)) {
            showVersionError();
        }
        // This is checked apart from the sign-out type, so an enrolment message can appear
        // alongside one of the dialogs above.
        EnrollmentResponseMessage message = extras.getParcelable("enrollment_message");
        if (message != null) {
            SxmDialogUtil.showSimpleOkDialog(this, message.getTitle(), message.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sign_in) {
            Utility.hideKeyBoard(this);
            // Errors from an earlier attempt are cleared, so only those raised by this attempt
            // stay visible.
            etEmail.setError(null);
            etPassword.setError(null);
            // A new presenter is made on every tap and no reference to it is kept here.
            new LoginFlowPresenter(this, true).login();
        } else if (id == R.id.tv_forgot_password) {
            Navigator.launchForgotPasswordActivity(this);
        } else if (id == R.id.tv_register) {
            Navigator.launchRegisterScreen(this);
        } else if (id == R.id.tv_terms_of_use) {
            Navigator.launchTermsOfUseScreenForView(this);
        } else if (id == R.id.tv_privacy_policy) {
            Navigator.launchPrivacyPolicyActivity(this);
        }
    }

    @Override
    public String getUserName() {
        return etEmail.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The password is not trimmed, so leading or trailing spaces stay part of it.
        return etPassword.getText().toString();
    }

    @Override
    public void showUserNameEmptyError() {
        // Focus moves to the field with the error, so the user lands where the input is missing.
        etEmail.setError(getString(R.string.error_email_empty));
        etEmail.requestFocus();
    }

    @Override
    public void showPasswordEmptyError() {
        etPassword.setError(getString(R.string.error_password_empty));
        etPassword.requestFocus();
    }

    @Override
    public void showInvalidUserNameError() {
        etEmail.setError(getString(R.string.error_email_invalid));
        etEmail.requestFocus();
    }

    /**
     * The presenter has stored the refresh token, account id and encryption key; the e-mail is
     * kept here for the later screens and for the next start (auto sign-in).
     */
    @Override
    public void onLoginSuccess(String accountId) {
        // The e-mail and the auto sign-in flag are written before the superclass handling and
        // before any later request starts.
        SharedPreferenceUtils.setEmail(EncryptionUtil.encryptString(getUserName()).toString());
        SharedPreferenceUtils.setAutoLogin(true);
        super.onLoginSuccess(accountId);
        // Device registration runs only when ApplicationUtil.sendVordelRegister accepts the
        // current device token. The vehicle list is requested in either case.
        if (ApplicationUtil.sendVordelRegister(getDeviceToken())) {
            new VordelRegisterPresenter(this).registerDevice();
        }
        // Both onVehicleListSuccess and onVehicleListFailure go on to request the account info, so
        // this call always leads to that step.
        new VehicleListPresenter(this).getVehicleList();
    }

    @Override
    public void onLoginFailure(SXMTelematicsError error) {
        super.onLoginFailure(error);
        // The generic sign-in failure dialog appears only when showErrorDialog returns false for
        // this error.
        if (!SxmDialogUtil.showErrorDialog(error, this)) {
            SxmDialogUtil.showSimpleOkDialog(this, getString(R.string.login_failed_title),
                    getString(R.string.login_failed_msg));
        }
    }

    @Override
    public void onVehicleListSuccess(ArrayList<String> vins) {
        // The VINs and this activity are passed on; the account info result comes back through
        // onAccountInfoSuccess or onAccountInfoFailure.
        Utility.AccountInfoPresenterGetAccountInfo(this, vins);
    }

    @Override
    public void onVehicleListFailure(SXMTelematicsError error) {
        // The account is still asked for, without the list.
        Utility.AccountInfoPresenterGetAccountInfo(this, null);
    }

    /**
     * The terms of use are shown until this user has accepted them once.
     */
    @Override
    public void onAccountInfoSuccess(AccountInfoResponse response, String conversationID) {
        // The login status is stored before either navigation branch runs.
        SharedPreferenceUtils.setLoginStatus(true);
        String userName = getUserName();
        // A user name already in the stored list goes straight to the remote screen, and the
        // wearable is told about the sign-in. Any other user name is sent to the terms screen with
        // the password.
        if (SharedPreferenceUtils.getUserNames().contains(userName)) {
            sendLogInStatusToWearable(true);
            Navigator.launchRemoteScreen(this, getPassword());
        } else {
            Navigator.launchTermsOfUseScreen(this, userName, getPassword());
        }
    }

    @Override
    public void onAccountInfoFailure(SXMTelematicsError error, String conversationId) {
        // This follows the same fallback as onLoginFailure but with an empty title and a
        // vehicle-load message.
        if (!SxmDialogUtil.showErrorDialog(error, this)) {
            SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.load_vehicle_failed_msg));
        }
    }

    @Override
    public String getAccountId() {
        // The account id is read from preferences under the "acc_id" key.
        return SharedPreferenceUtils.getAccID("acc_id");
    }

    @Override
    public String getAccountIdPrefix() {
        return "niscust:inf:";
    }

    @Override
    String getAnalyticName() {
        return LoginActivity.class.getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    /**
     * Returning false makes this screen count as signed out in the base activity's checks.
     */
    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }
}
