/*
 * Lets the user set up a four-digit security PIN, or reset an existing one, tied to one answered
 * security question. readExtras picks the mode from whether the account already has a PIN. That
 * flag then drives the toolbar title, the instruction text, whether the question is locked, and
 * the presenter mode. Text watchers and the spinner listener update shared validity flags and a
 * working question copy, which together gate the submit button. Submitting sends the PIN and
 * answer to the presenter, whose success callback stores the PIN and whose failure callback shows
 * a dialog; the activity then finishes, returning the caller's extras plus the PIN.
 */
package com.renlevia.infiniti.connect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.PinConfigPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.PinConfigServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.SecurityQuestionsServiceContract;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.QuestionsArrayAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.fragments.SXMDialog;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.util.InitiateCallUtil;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity which provide capability to setup/reset of PIN functionality
 * It shows a list of security questions to user for validation purpose.
 */
public class PinConfigActivity extends AppActivity implements View.OnClickListener,
        PinConfigServiceContract.View, SecurityQuestionsServiceContract.View {


    /**
     * Analytics action names passed to AppAnalytics.trackAction and to the assistance call flow;
     * the save and success actions use these reset-prefixed names in both setup and reset modes.
     */
    private static final String PIN_RESET_SAVE_RESET = "PinResetSaveReset";
    private static final String PIN_RESET_INCORRECT_ANSWER = "PinResetIncorrectAnswer";
    private static final String PIN_RESET_SERVICE_DISABLE_MESSAGE = "PinResetServiceDisableMessage";
    private static final String PIN_RESET_SERVICE_UNAVAILABLE = "PinResetServiceUnavailable";
    private static final String PIN_RESET_SUCCESS = "PinResetSuccess";
    private static final String PIN_RESET_NEED_ASSISTANCE = "PinResetNeedAssistance";
    private static final String PIN_RESET_NEED_ASSISTANCE_CALL = "PinResetNeedAssistanceCall";
    private static final String PIN_RESET_NEED_ASSISTANCE_CANCEL = "PinResetNeedAssistanceCancel";

    /**
     * Setup-mode counterparts of the assistance actions, chosen in onClick when no PIN was
     * configured at launch.
     */
    private static final String PIN_SETUP_NEED_ASSISTANCE = "PinSetupNeedAssistance";
    private static final String PIN_SETUP_NEED_ASSISTANCE_CALL = "PinSetupNeedAssistanceCall";
    private static final String PIN_SETUP_NEED_ASSISTANCE_CANCEL = "PinSetupNeedAssistanceCancel";


    private static final String TAG = PinConfigActivity.class.getSimpleName();

    /**
     * Fragment tags for error dialogs; the questions-fetch tag is passed to
     * SXMDialog.Builder.build.
     */
    private static final String PIN_CONFIG_FAILED_DIALOG = "tag_pin_configurations_failed_fragment";
    private static final String FETCH_QUESTIONS_FAILED_DIALOG = "tag_get_questions_failed_fragment";

    /**
     * Exact PIN length the text watcher requires before submit can be enabled; configurePIN
     * separately rejects anything shorter.
     */
    private static final int PASSWORD_LENGTH = 4;

    private EditText etPin;
    private EditText etAns1;

    private Button btnSubmit;


    QuestionsArrayAdapter adapterQues1;
    private Spinner spinnerQues1;
    
    /**
     * Created in initPresenter only on the non-demo path, so it stays null in demo mode.
     */
    private PinConfigServiceContract.UserActionListner pinConfigPresenter;
    /**
     * Fixed list of selectable questions built by initData; spinner positions index directly into
     * it.
     */
    private final List<SecurityQuestion> securityQuestionList = new ArrayList<>();
    /**
     * Working copy of the chosen question: setSecurityQuestionData copies id and text into it, and
     * configurePIN adds the answer and priority before sending it.
     */
    private final SecurityQuestion securityQuestion1 = new SecurityQuestion();

    /**
     * Set by the text watchers and combined in checkSubmitState; both start false, so
     * checkSubmitState cannot enable submit until both fields have been edited.
     */
    private boolean isValidPin;
    private boolean isValidAnswer;


    /**
     * Copied from the launch extras and handed back unchanged in finishWithResult, so the caller
     * can match the result to its request.
     */
    private RemoteServiceType remoteServiceType;
    private int commandType;
    /**
     * True when the account already has a PIN, which selects reset mode; stays false, meaning
     * setup mode, when the activity is started without extras.
     */
    private boolean requestResetPIN;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because requestResetPIN must be known before initToolbar picks the
        // title and initUi picks the mode.
        readExtras();
        // In demo mode only the demo layout and toolbar are set up; the input views, presenter and
        // listeners below are never created.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            setContentView(R.layout.activity_demo_mode);
            initToolbar();
        } else {
            setContentView(R.layout.activity_pin_config);
            initData();
            initUi();
            initPresenter();
            initListeners();
        }
    }

    private void initListeners() {

        // Each selection copies the chosen entry into securityQuestion1 and rechecks submit;
        // choosing the seventh, blank entry empties the question text and so keeps submit
        // disabled.
        spinnerQues1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                setSecurityQuestionData(securityQuestionList.get(position));
                checkSubmitState();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });


        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Exact match, not a minimum: a 3- or 5-character PIN both mark the PIN invalid.
                isValidPin = (editable.length() == PASSWORD_LENGTH);
                checkSubmitState();
            }
        });

        etAns1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Any non-empty answer counts as valid; no other content check is made here.
                isValidAnswer = (editable.length() > 0);
                checkSubmitState();
            }
        });

    }

    /**
     * Enabled only when the PIN has exactly four characters, the answer is non-empty and the
     * selected question text is not empty.
     */
    private void checkSubmitState() {
        btnSubmit.setEnabled(isValidPin && isValidAnswer && !securityQuestion1.getQuestion().equals(""));
    }

    /**
     * Copies only id and question text, so any answer or priority already on securityQuestion1
     * survives a new selection.
     */
    private void setSecurityQuestionData(final SecurityQuestion question) {
        securityQuestion1.setQuestionId(question.getQuestionId());
        securityQuestion1.setQuestion(question.getQuestion());
    }


    /**
     * Each entry holds an id, an English question text and a localized display string; in reset
     * mode ids 1 to 6 are matched against the account's stored question.
     */
    private void initData() {

        securityQuestionList.add(new SecurityQuestion("1", "What was the name of your first pet?", getString(R.string.name_of_first_pet)));
        securityQuestionList.add(new SecurityQuestion("2", "In which city did your parents meet?", getString(R.string.city_your_parent_meet)));
        securityQuestionList.add(new SecurityQuestion("3", "What was the color of your first car?", getString(R.string.color_first_car)));
        securityQuestionList.add(new SecurityQuestion("4", "Where does your nearest sibling live?", getString(R.string.where_nearest_sibling_live)));
        securityQuestionList.add(new SecurityQuestion("5", "What is the middle name of your significant other?", getString(R.string.middle_name_of_significant_other)));
        securityQuestionList.add(new SecurityQuestion("6", "In what city did you meet your spouse /significant other?", getString(R.string.city_you_meet_partner)));
        // Blank entry with empty text, which checkSubmitState treats as no question chosen.
        securityQuestionList.add(new SecurityQuestion("7", "", ""));

    }

    /**
     * The mode argument is 0 for reset and 1 for setup, taken from requestResetPIN.
     */
    private void initPresenter() {
        pinConfigPresenter = new PinConfigPresenter(this, requestResetPIN ? 0 : 1);
    }

    /**
     * Fixed TSP identifier reported for this screen.
     */
    @Override
    public String getTspId() {
        return "INFINITI_CONNECTION_GEN2";
    }

    @Override
    String getAnalyticName() {
        return TAG;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    private void initUi() {
        initToolbar();
        findViewById(R.id.iv_down_arrow).setVisibility(View.VISIBLE);
        // The arrow and bordered holder show the spinner as selectable; the reset branch below
        // hides both again once the question is locked.
        findViewById(R.id.spinner_holder).setBackground(ContextCompat.getDrawable(this, R.drawable.square_border));
        TextView tvNeedAssistance = findViewById(R.id.tv_need_assistance);
        if (requestResetPIN) {
            ((TextView) findViewById(R.id.tv_instruction)).setText(getString(R.string.reset_pin_instruction));
        }
        etPin = findViewById(R.id.et_pin);

        adapterQues1 = new QuestionsArrayAdapter(this, R.layout.security_quest_spinner_item, securityQuestionList);
        adapterQues1.setDropDownViewResource(R.layout.security_quest_spinner_item);
        spinnerQues1 = findViewById(R.id.spinner_question1);
        spinnerQues1.setAdapter(adapterQues1);

        // Reset mode shows the question already on the account. The first stored question id is
        // matched case-insensitively against the local list, and that entry is selected, copied
        // into securityQuestion1, and the spinner is disabled. If the account has no questions or
        // no id matches, the spinner stays selectable.
        if (requestResetPIN) {
            // This local list shadows the field, which is why the loop reaches the field through
            // PinConfigActivity.this.
            List<SecurityQuestion> securityQuestionList = SXMAccount.getInstance().getSecurityQuestions();
            if (CollectionUtil.isNotEmpty(securityQuestionList)) {
                String questionId = securityQuestionList.get(0).getQuestionId();
                for (int i = 0; i < PinConfigActivity.this.securityQuestionList.size(); i++) {
                    if (questionId.equalsIgnoreCase(PinConfigActivity.this.securityQuestionList.get(i).getQuestionId())) {
                        spinnerQues1.setSelection(i);
                        spinnerQues1.setEnabled(false);
                        setSecurityQuestionData(PinConfigActivity.this.securityQuestionList.get(i));
                        findViewById(R.id.iv_down_arrow).setVisibility(View.GONE);
                        findViewById(R.id.spinner_holder).setBackground(null);
                        break;
                    }
                }
            }
        } else {
            spinnerQues1.setSelection(securityQuestionList.size());
            ((QuestionsArrayAdapter) spinnerQues1.getAdapter()).setSetupPIN(true);
            ((QuestionsArrayAdapter) spinnerQues1.getAdapter()).notifyDataSetChanged();

        }

        etAns1 = findViewById(R.id.et_answer1);
        btnSubmit = findViewById(R.id.btn_submit);

        InstrumentationCallbacks.setOnClickListenerCalled(btnSubmit, this);
        InstrumentationCallbacks.setOnClickListenerCalled(tvNeedAssistance, this);
    }

    private void initToolbar() {
        toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        initSecondaryToolbar(requestResetPIN ? getString(R.string.reset_security_pin) : getString(R.string.security_pin_setup));
    }

    public void initSecondaryToolbar(final String title) {
        super.initializeSecondaryToolbar(toolbar, title, true);

    }

    /**
     * Without extras the method returns early, leaving the service type null, the command type 0
     * and the mode as setup.
     */
    private void readExtras() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        remoteServiceType = (RemoteServiceType) bundle.getSerializable("remote.service.type");
        commandType = bundle.getInt("arg.pin.requested.for");
        // The mode comes from the account state, not from the intent.
        requestResetPIN = SXMAccount.getInstance().isPinConfigured();
    }

    /**
     * Dispatches by view id. Submit tracks the save action and validates through configurePIN. The
     * assistance link starts a call to the assistance number, using separate analytics names for
     * reset and setup mode.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {

            case R.id.btn_submit:
                AppAnalytics.trackAction(PIN_RESET_SAVE_RESET);
                configurePIN();
                break;

            case R.id.tv_need_assistance:
                if (requestResetPIN) {
                    AppAnalytics.trackAction(PIN_RESET_NEED_ASSISTANCE);
                    InitiateCallUtil.INSTANCE.initiateCall(InitiateCallUtil.INSTANCE.getAssistNumber(), this, PIN_RESET_NEED_ASSISTANCE_CALL, PIN_RESET_NEED_ASSISTANCE_CANCEL);
                } else {
                    AppAnalytics.trackAction(PIN_SETUP_NEED_ASSISTANCE);
                    InitiateCallUtil.INSTANCE.initiateCall(InitiateCallUtil.INSTANCE.getAssistNumber(), this, PIN_SETUP_NEED_ASSISTANCE_CALL, PIN_SETUP_NEED_ASSISTANCE_CANCEL);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Back returns RESULT_CANCELED with the original extras and no PIN.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Checks run in order and stop at the first failure: empty PIN, empty answer, then a PIN
     * shorter than four characters, each showing an inline error. For example, PIN "123" with an
     * answer passes the first two checks and fails the length check. When all pass, a one-element
     * list holding the question with the typed answer and priority 1 is sent to the presenter with
     * the PIN.
     */
    private void configurePIN() {

        if (TextUtils.isEmpty(etPin.getText().toString())) {
            etPin.setError(getString(R.string.invalid_entry));
            return;
        }

        if (TextUtils.isEmpty(etAns1.getText().toString())) {
            etAns1.setError(getString(R.string.invalid_entry));
            return;
        }

        if (etPin.getText().toString().length() < PASSWORD_LENGTH) {
            etPin.setError(getString(R.string.pin_length_error));
            return;
        }

        final List<SecurityQuestion> answers = new ArrayList<>();
        securityQuestion1.setAnswer(etAns1.getText().toString());
        securityQuestion1.setPriority(1);
        answers.add(securityQuestion1);
        pinConfigPresenter.configurePIN(etPin.getText().toString(), answers);
    }


    @Override
    public void onFetchSecurityQuestionsSuccess(final String TAG, final List<SecurityQuestion> securityQuestionList) {
        //Not used
    }


    /**
     * Ignored once the activity is destroyed or finishing, since the success dialog below needs a
     * live activity.
     */
    @Override
    public void onPinConfigurationSuccess(final RemoteServiceResponse remoteServiceResponse, final String TAG) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        AppAnalytics.trackAction(PIN_RESET_SUCCESS);
        // The PIN is stored on the account and marked configured, so a later launch of this screen
        // opens in reset mode.
        SXMAccount.getInstance().setSecurityPin(etPin.getText().toString());
        SXMAccount.getInstance().setPinConfigured(true);
        // A copy of the PIN is saved in preferences only when the fingerprint scanner is enabled
        // for the current valid email.
        if (SharedPreferenceUtils.isFingerPrintScannerEnabled(Utility.getValidEmail())) {
            SharedPreferenceUtils.savePin(SXMAccount.getInstance().getSecurityPin(), Utility.getValidEmail());
        }
        showSuccessDialog();
    }


    @Override
    public void onPinConfigurationFailure(final SXMTelematicsError sxmTelematicsError,
                                          final String errorTag) {

        if (isDestroyed() || isFinishing()) {
            return;
        }

        // SxmDialogUtil.showErrorDialog gets the first chance to handle the error. Only when it
        // returns false is the message matched case-insensitively: "Validation failure" gives the
        // wrong-answer dialog, "Account locked" the disabled-service dialog, and anything else the
        // generic error.
        final boolean error = SxmDialogUtil.showErrorDialog(sxmTelematicsError, this);

        if (!error) {

            if (sxmTelematicsError.getMessage().equalsIgnoreCase("Validation failure")) {
                AppAnalytics.trackAction(PIN_RESET_INCORRECT_ANSWER);
                SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.invalid_answer_error));
            } else if (sxmTelematicsError.getMessage().equalsIgnoreCase("Account locked")) {
                AppAnalytics.trackAction(PIN_RESET_SERVICE_DISABLE_MESSAGE);
                SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.configure_pin_error));
            } else {
                AppAnalytics.trackAction(PIN_RESET_SERVICE_UNAVAILABLE);
                SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.unknown_error_msg));
            }
        }
    }

    /**
     * Question fetching is not used by this screen, so any failure here just shows a generic error
     * with an OK button.
     */
    @Override
    public void onFetchSecurityQuestionsFail(final String TAG, final SXMTelematicsError sxmTelematicsError) {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        final SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.unknown_error_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(this, FETCH_QUESTIONS_FAILED_DIALOG);
    }

    /**
     * Echoes both launch extras back to the caller, adds the typed PIN under arg.pin.result only
     * for RESULT_OK, then finishes.
     */
    private void finishWithResult(final int result) {
        final Intent responseIntent = new Intent();
        responseIntent.putExtra("remote.service.type", remoteServiceType);
        responseIntent.putExtra("arg.pin.requested.for", commandType);
        if (RESULT_OK == result) {
            responseIntent.putExtra("arg.pin.result", etPin.getText().toString());
        }
        setResult(result, responseIntent);
        finish();
    }

    private void showSuccessDialog() {
        final DialogActionListener listener = new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                // -1 equals RESULT_OK, so confirming success returns the PIN to the caller.
                finishWithResult(-1);
            }

            @Override
            public void onNegativeButtonClicked() {
                //do nothing
            }
        };
        // The message depends on the mode: reset success when a PIN existed at launch, setup
        // success otherwise.
        final SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.success_title),
                requestResetPIN ? getString(R.string.success_pin_reset) : getString(R.string.success_pin_setup), false);
        builder.positiveButtonText(getString(R.string.ok))
                .dialogActionListener(listener);
        builder.build(this, "tag_pin_setup_success");
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return false;
    }


}
