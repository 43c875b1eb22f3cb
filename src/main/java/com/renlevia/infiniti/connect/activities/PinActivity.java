/*
 * Collects a four-digit PIN and leaves checking it to a PinPresenter, which reads the entry back
 * through getPin and answers through the PinContract.View callbacks. A text watcher on the input
 * field fills one of four ring views for each digit and asks the presenter to verify once the
 * fourth digit arrives. On success the activity returns RESULT_OK with the PIN, plus the service
 * type and command type it was launched with. Back and fingerprint failure return RESULT_CANCELED.
 * When the fingerprint scanner is enabled for the account, a successful scan puts the saved PIN
 * into the field, which runs the same verification. After an account lock, the forgot link becomes
 * a call-for-assistance link.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.PinPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.PinContract;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.constants.NavigationConstants;
import com.renlevia.infiniti.connect.fragments.FingerPrintScannerFragment;
import com.renlevia.infiniti.connect.util.InitiateCallUtil;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.view.CustomEditText;

/**
 * This class is a simple pin challenge/response. It will call the presenter to initiate
 * a pin challenge. The PIN has a max length of four characters, where the user enters the
 * pin just one digit at a time.
 * <p>
 * This class is the View part of the MVP pattern just for pin verification
 * Business logic is not provided in this class. Business logic is delegated
 * to the Presenter PinPresenter.
 */
public class PinActivity extends AppActivity implements PinContract.View, View.OnClickListener, FingerPrintScannerFragment.FingerPrintResponseListener {

    /**
     * Analytics action names sent through AppAnalytics.trackAction. The last two are passed to
     * InitiateCallUtil as the action names for the call and cancel choices of the assistance call.
     */
    private static final String PIN_ENTRY_FORGOT_YOUR_PIN = "PinEntryForgotYourPIN";
    private static final String PIN_ENTRY_MAX_ATTEMPT_NEED_ASSISTANCE = "PinEntryMaxAttemptNeedAssistance";
    private static final String PIN_ENTRY_MAX_ATTEMPT = "PinEntryMaxAttempt";
    private static final String PIN_ENTRY_NEED_ASSISTANCE_CALL = "PinEntryNeedAssistanceCall";
    private static final String PIN_ENTRY_NEED_ASSISTANCE_CANCEL = "PinEntryNeedAssistanceCancel";
    private CustomEditText etPinPassword;
    //remoteServiceType and commandType are kept so that they can be returned in the result intent
    //after successful pin verification
    private RemoteServiceType remoteServiceType;
    /**
     * Four ring indicators, one per PIN digit. A ring is filled while that position holds a digit
     * and empty otherwise.
     */
    private View vwPin1, vwPin2, vwPin3, vwPin4;
    private TextView tvPinForgot;
    private TextView tvEnterPin;
    private LinearLayout llPinHolder;

    /**
     * Read from the "arg.pin.requested.for" extra and sent back unchanged in every result intent.
     * It is 0 when the launching intent has no extras.
     */
    private int commandType;

    /**
     * True when the launching intent set "request_from_finger_settings". It makes a successful
     * verification save the account PIN for later fingerprint logins.
     */
    private boolean requestFromFingerPrintSettings;


    // Presenter
    private PinContract.UserActionsListener pinActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must exist before listeners are attached to them. The
        // presenter must also exist before the fingerprint fragment can report success, because
        // onAuthSuccess calls it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        initUI();
        addListeners();
        readExtras();
        initPresenter();
        if (SharedPreferenceUtils.isFingerPrintScannerEnabled(Utility.getValidEmail())) {
            loadFingerPrintScanner();
        }
    }

    /**
     * Shows the scanner as a dialog fragment. Its result arrives through onAuthSuccess or
     * onAuthFailure.
     */
    private void loadFingerPrintScanner() {
        FragmentManager fm = getSupportFragmentManager();
        FingerPrintScannerFragment fingerprintScanner = FingerPrintScannerFragment.newInstance();
        fingerprintScanner.show(fm, "tag_finger_print_fragment");
    }

    private void initPresenter() {
        pinActionListener = new PinPresenter(this);
    }

    private void initUI() {
        etPinPassword = findViewById(R.id.et_pin_password);
        initializeSecondaryToolbar(findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary),null);
        tvTitle.setText(getString(R.string.enter_pin));
        // The input field takes focus at once so typing goes straight into it. The keyboard is
        // forced visible only when focus was actually granted.
        boolean hasFocus = etPinPassword.requestFocus();
        if (hasFocus) {
            //Show the keyboard while the pin field has focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        vwPin1 = findViewById(R.id.vw_pin_1);
        vwPin2 = findViewById(R.id.vw_pin_2);
        vwPin3 = findViewById(R.id.vw_pin_3);
        vwPin4 = findViewById(R.id.vw_pin_4);
        tvPinForgot = findViewById(R.id.tv_pin_forgot);
        tvEnterPin = findViewById(R.id.tv_enter_pin);
        llPinHolder = findViewById(R.id.ll_pin_holder);
        tvPinForgot.setTextColor(ContextCompat.getColor(this, R.color.forgot_pin_text_color));
    }

    private void addListeners() {
        etPinPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no action
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no action
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each length fills the ring for the newest digit and empties the next one. This
                // covers both typing and deleting: going from "12" to "1" leaves ring 1 filled and
                // empties ring 2. Reaching four characters starts verification at once. Lengths
                // over four change nothing.
                switch (editable.toString().length()) {
                    case 0:
                        offPin(vwPin1);
                        break;
                    case 1:
                        onPin(vwPin1);
                        offPin(vwPin2);
                        break;
                    case 2:
                        onPin(vwPin2);
                        offPin(vwPin3);
                        break;
                    case 3:
                        onPin(vwPin3);
                        offPin(vwPin4);
                        break;
                    case 4:
                        onPin(vwPin4);
                        pinActionListener.verifyPin();
                        break;
                    default:
                        // no action
                }
            }
        });
        etPinPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Lets the keyboard's Done key start verification before four digits are typed. A
                // shorter or empty PIN is left for the presenter to judge, for example through
                // showBlankPinError.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pinActionListener.verifyPin();
                    return true;
                }
                return false;
            }
        });
        tvPinForgot.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed here, so this key finishes
        // without going through onBackPressed. The caller then gets the default result without the
        // service-type and command-type extras.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onPin(View view) {
        setBackground(view, R.drawable.pin_ring_filled_background);
    }

    private void offPin(View view) {
        setBackground(view, R.drawable.pin_ring_background);
    }

    /**
     * The null check lets a ring that is missing from the layout be skipped instead of throwing.
     */
    private void setBackground(View view, int resourceId) {
        if (view != null) {
            view.setBackground(ContextCompat.getDrawable(this, resourceId));
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(Activity.RESULT_CANCELED, "");
        super.onBackPressed();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Any extra that is missing keeps its default: null service type, command type 0, flag
        // false.
        remoteServiceType = (RemoteServiceType) extras.getSerializable("remote.service.type");
        commandType = extras.getInt("arg.pin.requested.for");
        requestFromFingerPrintSettings = extras.getBoolean("request_from_finger_settings");
    }

    /**
     * Uses the same extra keys as readExtras, so the caller can match the result to the request it
     * made. The PIN is an empty string on cancel paths.
     */
    private void finishWithResult(int resultCode, String pin) {
        Intent intent = new Intent();
        intent.putExtra("remote.service.type", remoteServiceType);
        intent.putExtra("arg.pin.requested.for", commandType);
        intent.putExtra("arg.pin.result", pin);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public String getPin() {
        return etPinPassword.getText().toString();
    }

    @Override
    public void showBlankPinError() {
        tvEnterPin.setText(getString(R.string.blank_pin_error));
    }

    @Override
    public void onPinVerifiedSuccess(String pin) {
        //Store the account pin when coming from fingerprint settings and the scanner is not enabled yet.
        if(requestFromFingerPrintSettings && !SharedPreferenceUtils.isFingerPrintScannerEnabled(Utility.getValidEmail())){
            SharedPreferenceUtils.savePin(SXMAccount.getInstance().getSecurityPin(), Utility.getValidEmail());
        }
        finishWithResult(RESULT_OK, pin);
    }

    @Override
    public void onPinError(SXMTelematicsError error) {

        // Presenter replies can arrive after the screen has begun closing. This check keeps them
        // from touching views or showing dialogs. The same guard appears in every callback below.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        clearPin();
        // A shared error dialog is tried first. The inline message appears only when that utility
        // reports it showed nothing for this error.
        if (!SxmDialogUtil.showErrorDialog(error, this)) {
            tvEnterPin.setText(getString(R.string.pin_error_msg));
        }
    }

    @Override
    public void onAccountLocked(SXMTelematicsError error) {

        if (isDestroyed() || isFinishing()) {
            return;
        }

        AppAnalytics.trackAction(PIN_ENTRY_MAX_ATTEMPT);

        // Hiding the keyboard is best effort. A failure is only logged so the lock UI below is
        // still applied.
        try {
            View currentFocus = this.getCurrentFocus();
            if (currentFocus != null) {
                Utils.hideKeyboard(currentFocus);
            }
        } catch (Exception e) {
            Print.printStackTrace(e);
        }
        clearPin();
        // Removing the ring holder stops further PIN entry. The forgot link is relabelled with the
        // underlined assistance text, which onClick later uses to choose the call action.
        llPinHolder.setVisibility(View.GONE);
        SpannableString content = new SpannableString(getString(R.string.need_assistance));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvPinForgot.setText(content);
        tvEnterPin.setText(getString(R.string.account_locked_error));
    }

    @Override
    public void onInvalidPin(SXMTelematicsError telematicsError) {

        if (isDestroyed() || isFinishing()) {
            return;
        }

        clearPin();
        tvEnterPin.setText(getString(R.string.pin_error_msg));
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    String getAnalyticName() {
        return getString(R.string.analytics_pin_screen);
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pin_forgot) {
            // The mode is chosen by comparing the link's current text. While it reads need_help, a
            // tap opens the PIN configuration screen. Any other text, such as the assistance label
            // set after a lock, places a call to the assistance number.
            if (tvPinForgot.getText().toString().equals(getString(R.string.need_help))) {
                AppAnalytics.trackAction(PIN_ENTRY_FORGOT_YOUR_PIN);
                Navigator.launchPinConfigScreen(this, remoteServiceType, commandType, true);
            } else {

                AppAnalytics.trackAction(PIN_ENTRY_MAX_ATTEMPT_NEED_ASSISTANCE);

                InitiateCallUtil.INSTANCE.initiateCall(
                        InitiateCallUtil.INSTANCE.getAssistNumber(),
                        this,
                        PIN_ENTRY_NEED_ASSISTANCE_CALL,
                        PIN_ENTRY_NEED_ASSISTANCE_CANCEL
                );
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful reply to the PIN request launched from the forgot-PIN flow.
        // That reply's PIN, or an empty string, is passed on to this activity's own caller.
        if(data != null && requestCode == NavigationConstants.CODE_PIN_REQUEST &&
                resultCode == Activity.RESULT_OK) {
            finishWithResult(Activity.RESULT_OK, data.hasExtra("arg.pin.result") ? data.getStringExtra("arg.pin.result"): "");
        }
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return false;
    }

    private void clearPin() {
        offPin(vwPin1);
        offPin(vwPin2);
        offPin(vwPin3);
        offPin(vwPin4);
        // Clearing the text fires the watcher with length 0, which empties ring 1 again. That
        // repeat is harmless.
        etPinPassword.setText("");
    }

    @Override
    public void onAuthSuccess() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Setting the saved PIN fires the text watcher. A four-character PIN therefore starts
        // verification there, and the explicit call below runs only for other lengths, so
        // verifyPin is never called twice. For example, a saved "1234" is verified by the watcher,
        // while an empty value is verified here.
        etPinPassword.setText(SharedPreferenceUtils.getPin(Utility.getValidEmail()));
        if (getPin().length() != 4) {
            pinActionListener.verifyPin();
        }
    }

    @Override
    public void onAuthFailure() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The scan failed or was cancelled, so the caller gets RESULT_CANCELED with an empty PIN.
        finishWithResult(Activity.RESULT_CANCELED, "");
        finish();
    }
}
