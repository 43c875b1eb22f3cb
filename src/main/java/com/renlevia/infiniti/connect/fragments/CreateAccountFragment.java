/*
 * Runs an enrollment request as soon as its view is created, then turns the outcome into a dialog
 * or a hand-off to the host activity. onCreateView starts a timed progress text, reads the two
 * flags from the arguments and asks an EnrollAccountPresenter to enroll. It passes itself as the
 * presenter's view, exposing request data through the EnrollmentView getters, most of which read
 * the NNAEnrollmentService singleton. onEnrollmentSuccess and onEnrollmentFailure stop the
 * progress UI and map the result to an EnrollmentResponseMessage. They then either open the
 * verify-ownership screen, deferred to onResume when needed, or show a dialog whose close action
 * is routed by onNavigateBack.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.util.NNAEnrollmentService;
import com.renlevia.connect.shared.model.entities.requests.CustomAttributes;
import com.renlevia.connect.shared.model.entities.requests.poi.NNAVehicle;
import com.renlevia.connect.shared.model.entities.response.NNAEnrollmentResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.EnrollAccountPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.NNAEnrollmentContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AccountSettingsActivity;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.entity.EnrollmentResponseMessage;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

/**
 * This class allows implementing create account screen
 */

public class CreateAccountFragment extends AppFragment implements NNAEnrollmentContract.EnrollmentView {

    /**
     * Callbacks the host activity supplies for every screen change this fragment triggers;
     * onAttach rejects a host that does not implement it.
     */
    public interface CreateAccountListener {
        void launchOwnershipConfirmationScreen(String title, String message, String detailMessage, boolean showRegister);
        void launchVerifyOwnershipScreen(boolean forRegistration, String email, String password);
        void launchRegisterScreen();
        void launchLoginScreen();
    }

    /**
     * Set in onAttach and cleared in onDetach; onNavigateBack checks it for null because a dialog
     * button can fire after detach.
     */
    private BackNavigationListener backNavigationListener;

    /**
     * Timer settings in milliseconds: a tick every 1000 ms over a 5000 ms run, with the progress
     * text switching once 3000 ms or less remain, about two seconds in.
     */
    public static final long   TICK_INTERVAL        = 1000;
    public static final long   FIRST_TEXT_INTERVAL  = 3000;
    public static final long   MAX_INTERVAL         = 5000;

    /**
     * Argument keys read by fetchDataFromArgument; a key that was never put reads as false.
     */
    public static final String FOR_ENROLLMENT       = "FOR_ENROLLMENT";
    public static final String FOR_REGISTRATION     = "FOR_REGISTRATION";

    public static final String COUNTRY_CANADA       = "CA";
    public static final String LANGUAGE_ENGLISH     = "en";
    public static final String LANGUAGE_FRENCH      = "fr";

    /**
     * Analytics action name tracked each time handleNNAResponse reports success.
     */
    private static final String ENROLLMENT_GOOD_NEWS = "GoodNewsSuccessOk";

    private CreateAccountListener  mCreateAccountListener;

    /**
     * Kept so stopProgress can cancel the timer before its remaining ticks overwrite the cleared
     * text.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar pbLoading;
    private TextView tvProgressInfo;

    /**
     * forEnrollment picks how onNavigateBack leaves the screen; forRegistration changes the
     * request (presenter call, getAddress) and the success rule in handleNNAResponse.
     */
    private boolean forEnrollment;
    private boolean forRegistration;

    public static final String TAG = CreateAccountFragment.class.getSimpleName();

    /**
     * Leaves FOR_REGISTRATION unset, so this fragment runs the non-registration flow.
     */
    public static CreateAccountFragment newInstance(boolean forEnrollment) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FOR_ENROLLMENT, forEnrollment);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CreateAccountFragment newInstance(boolean forEnrollment, boolean forRegistration) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FOR_ENROLLMENT, forEnrollment);
        bundle.putBoolean(FOR_REGISTRATION, forRegistration);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        tvProgressInfo = view.findViewById(R.id.tv_progress_info);
        pbLoading = view.findViewById(R.id.pb_loading);
        // The text view must be bound before showProgressText writes to it, and the arguments must
        // be read before initCall, which passes forRegistration to the presenter and whose view
        // getters read both flags.
        showProgressText();
        fetchDataFromArgument();
        initCall(forRegistration);
        return view;
    }

    /**
     * getArguments() must be non-null, so the fragment has to be built through one of the
     * newInstance factories.
     */
    private void fetchDataFromArgument() {
        forEnrollment = getArguments().getBoolean(FOR_ENROLLMENT);
        forRegistration = getArguments().getBoolean(FOR_REGISTRATION);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both checks throw, so a host missing either interface fails at attach time rather than
        // at the first callback.
        if (context instanceof CreateAccountFragment.CreateAccountListener) {
            mCreateAccountListener = (CreateAccountListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CreateAccountListener");
        }
        if (context instanceof BackNavigationListener) {
            backNavigationListener = (BackNavigationListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement BackNavigationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Host references are dropped after detach; callbacks that arrive later are stopped by the
        // isAdded() checks.
        mCreateAccountListener = null;
        backNavigationListener = null;
    }

    /**
     * Set when a verify-ownership hand-off arrives while the fragment is not resumed; onResume
     * performs it once and clears the flag.
     */
    private boolean isFragmentTransactionPending = false;
    @Override
    public void onResume() {
        super.onResume();
        if(isFragmentTransactionPending) {
            mCreateAccountListener.launchVerifyOwnershipScreen(forRegistration, getEmail(), getPassword());
            isFragmentTransactionPending = false;
        }
    }

    private void initCall(boolean forRegistration) {
        // A new presenter for each call; the fragment is the view that supplies request data and
        // receives the result callbacks.
        EnrollAccountPresenter enrollAccountPresenter = new EnrollAccountPresenter(this);
        enrollAccountPresenter.enrollAccount(forRegistration);
    }

    /* Start of NNAEnrollmentContract.EnrollmentView methods */
    @Override
    public String getTitle() {
        return NNAEnrollmentService.getInstance().getTitle();
    }

    @Override
    public String getFirstName() {
        return NNAEnrollmentService.getInstance().getFirstName();
    }

    @Override
    public String getLastName() {
        return NNAEnrollmentService.getInstance().getLastName();
    }

    @Override
    public String getMiddleName() {
        return NNAEnrollmentService.getInstance().getMiddleName();
    }

    @Override
    public String getSecondLastName() {
        return NNAEnrollmentService.getInstance().getSecondLastName();
    }

    @Override
    public String getMobileNumber() {
        return NNAEnrollmentService.getInstance().getMobileNumber();
    }

    @Override
    public Address getAddress() {
        // An address is sent only in the registration flow, otherwise null; it is built from the
        // singleton's fields with the country fixed to "US".
        if(!forRegistration) return null;

        Address address = new Address();
        address.setAddressLine1(NNAEnrollmentService.getInstance().getAddressLine1());
        address.setCity(NNAEnrollmentService.getInstance().getCity());
        address.setRegion(NNAEnrollmentService.getInstance().getRegion());
        address.setPostalCode(NNAEnrollmentService.getInstance().getPostalCode());
        address.setCountry("US");
        return address;
    }

    @Override public String getMobileNetworkOperator() {
        return NNAEnrollmentService.getInstance().getMobileNetworkOperator();
    }

    @Override
    public String getEmail() {
        return NNAEnrollmentService.getInstance().getEmail();
    }

    @Override
    public String getPassword() {
        return NNAEnrollmentService.getInstance().getPassword();
    }

    @Override
    public boolean isTermsAndConditions() {
        return NNAEnrollmentService.getInstance().isTermsAndConditions();
    }

    @Override
    public boolean isCustomerEnrollment() {
        return NNAEnrollmentService.getInstance().isCustomerEnrollment();
    }

    @Override
    public boolean isVehicleEnrollment() {
        return NNAEnrollmentService.getInstance().isVehicleEnrollment();
    }

    @Override
    public NNAVehicle getVehicle() {
        // Only the VIN is filled in on the vehicle sent with the request.
        NNAVehicle vehicle = new NNAVehicle();
        vehicle.setVin(NNAEnrollmentService.getInstance().getVin());
        return vehicle;
    }

    @Override
    public CustomAttributes getCustomAttributes() {
        CustomAttributes customAttributes = new CustomAttributes();
        customAttributes.setAccountSource(NNAEnrollmentService.getInstance().getAccountSource());
        return customAttributes;
    }

    @Override
    public void onEnrollmentSuccess(NNAEnrollmentResponse response, String devicedId) {
        // The result can arrive after detach; returning early avoids touching views and resources.
        // A null response is ignored, which leaves the spinner visible.
        if (!isAdded() || response == null) {
            return;
        }
        stopProgress();
        EnrollmentResponseMessage msg = handleNNAResponse(response);
        // Results are classified by comparing resource title strings: a message carrying the poo
        // title goes to the verify-ownership screen instead of a dialog.
        if (msg.getTitle().equals(getString(R.string.enrollment_error_poo_title))) {
            // Launch only while resumed; otherwise the pending flag makes onResume perform the
            // launch.
            if(isResumed()) {
                mCreateAccountListener.launchVerifyOwnershipScreen(forRegistration, getEmail(), getPassword());
                isFragmentTransactionPending = false;
            } else {
                isFragmentTransactionPending = true;
            }
        } else {
            showMessageFromEnrollment(msg, shouldLaunchRegisterAfterClose(msg));
        }
    }

    @Override
    public void onEnrollmentFailure(SXMTelematicsError error, String deviceId) {
        if (!isAdded() || error == null) {
            return;
        }
        stopProgress();
        // SxmDialogUtil gets the first chance at the error; only when it reports the error
        // unhandled is it mapped by code, the same way as a failed response.
        boolean isHandled = SxmDialogUtil.classifyError(error, getActivity());
        if (!isHandled) {
            EnrollmentResponseMessage response = getResponseForError(error.getCode());
            if (response.getTitle().equals(getString(R.string.enrollment_error_poo_title))) {
                if(isResumed()) {
                    mCreateAccountListener.launchVerifyOwnershipScreen(forRegistration, getEmail(), getPassword());
                    isFragmentTransactionPending = false;
                } else {
                    isFragmentTransactionPending = true;
                }
            } else {
                showMessageFromEnrollment(response, shouldLaunchRegisterAfterClose(response));
            }
        }
    }
    /* End of NNAEnrollmentContract.EnrollmentView methods */

    private EnrollmentResponseMessage handleNNAResponse(NNAEnrollmentResponse response) {
        // Success needs the service flag plus vehicle enrollment, and in the registration flow
        // customer enrollment too. A non-success carrying an error code defers to
        // getResponseForError; anything else, including a null response, yields the generic
        // failure message with its phone number.
        if (response != null) {
            boolean isServiceEnrollmentSuccess = false;

            // Brand of this build decides which service enrollment flag applies
            switch ("infiniti") {
                // The selector is a string literal, so this first case is the one taken and only
                // isEnrollmentIC() is consulted.
                case "infiniti":
                    isServiceEnrollmentSuccess = response.isEnrollmentIC();
                    break;
                case "nissan":
                    isServiceEnrollmentSuccess = response.isEnrollmentNS();
                    break;
            }
            if (forRegistration) {
                if (isServiceEnrollmentSuccess && response.isCustomerEnrollment() && response.isVehicleEnrollment()) {
                    AppAnalytics.trackAction(ENROLLMENT_GOOD_NEWS);
                    return new EnrollmentResponseMessage(getString(R.string.enrollment_success_title),
                            getString(R.string.enrollment_success_message), "");
                }
            } else {
                if (isServiceEnrollmentSuccess && response.isVehicleEnrollment()) {
                    AppAnalytics.trackAction(ENROLLMENT_GOOD_NEWS);
                    return new EnrollmentResponseMessage(getString(R.string.enrollment_success_title),
                            getString(R.string.enrollment_success_message), "");
                }
            }
            // A missing or empty error code falls through to the generic failure message below.
            if (response.getErrorDetails() != null && !TextUtils.isEmpty(response.getErrorDetails().getErrorCode())) {
                return getResponseForError(response.getErrorDetails().getErrorCode());
            }
        }
        return new EnrollmentResponseMessage(getString(R.string.enrollment_error_failure_title),
                getString(R.string.enrollment_error_failure_message), getString(R.string.enrollment_error_failure_number));
    }

    /**
     * Maps known codes to a title, message and number; null and unknown codes share the failure
     * set. Example: "4009" gives the nop set, with the message followed by "\n(" + error_title +
     * ": 4009)".
     */
    private EnrollmentResponseMessage getResponseForError(String errorCode) {
        String title;
        String message;
        String number;
        if (errorCode != null) {
            switch (errorCode) {
                case "CV40401":
                case "CV40001":
                case "CV41000":
                    title = getString(R.string.enrollment_error_trial_title);
                    message = getString(R.string.enrollment_error_trial_message);
                    number = getString(R.string.enrollment_error_trial_number);
                    break;
                case "4008":
                case "4009":
                case "4012":
                    title = getString(R.string.enrollment_error_nop_title);
                    message = getString(R.string.enrollment_error_nop_message);
                    number = getString(R.string.enrollment_error_nop_number);
                    break;
                case "4024":
                case "4025":
                case "4016":
                case "MVO105":
                case "MSV105":
                    title = getString(R.string.enrollment_error_poo_title);
                    message = getString(R.string.enrollment_error_poo_message);
                    number = getString(R.string.enrollment_error_poo_number);
                    break;
                default:
                    title = getString(R.string.enrollment_error_failure_title);
                    message = getString(R.string.enrollment_error_failure_message);
                    number = getString(R.string.enrollment_error_failure_number);
                    break;
            }
        } else {
            title = getString(R.string.enrollment_error_failure_title);
            message = getString(R.string.enrollment_error_failure_message);
            number = getString(R.string.enrollment_error_failure_number);
        }
        // The code is appended for any non-empty value, unknown ones included; an empty string
        // maps to failure in the switch but gets no suffix.
        if (!TextUtils.isEmpty(errorCode)) {
            message = message + "\n(" + getString(R.string.error_title) + ": " + errorCode + ")";
        }
        return new EnrollmentResponseMessage(title, message, number);
    }

    /**
     * Cancels first so a pending onTick or onFinish cannot rewrite the text after it is blanked;
     * it touches views, so both callers check isAdded() before calling it.
     */
    private void stopProgress() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        pbLoading.setVisibility(View.GONE);
        updateText("");
    }

    /**
     * True only in the registration flow for a nop result, which makes closing the dialog open the
     * register screen instead of login.
     */
    private boolean shouldLaunchRegisterAfterClose(EnrollmentResponseMessage response) {
        return forRegistration && response != null && response.getTitle().equals(getString(R.string.enrollment_error_nop_title));
    }

    private void showMessageFromEnrollment(final EnrollmentResponseMessage msg, final boolean launchRegisterAfterClose) {
        // A non-empty number turns the dialog into call and close buttons; the success message has
        // "" as its number, so it gets a single close button.
        final boolean isShowBothButtons = !TextUtils.isEmpty(msg.getNumber()) ;

        SXMDialog.Builder builder = new SXMDialog.Builder(msg.getTitle(), msg.getMessage(), isShowBothButtons)
                .positiveButtonText(getString(R.string.label_close));

        if (isShowBothButtons) {
            // In the two-button layout the positive button dials msg's number and the negative one
            // closes.
            builder.negativeButtonText(getString(R.string.label_close))
                    .positiveButtonText(getString(R.string.label_call))

                    .dialogActionListener(new DialogActionListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            Navigator.initiateCall(getActivity(), msg.getNumber());
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                            // showBothButtons is true here, so onNavigateBack skips
                            // backNavigationListener.navigateBack().
                            onNavigateBack(isShowBothButtons, launchRegisterAfterClose);
                        }
                    });
        } else {
            // Single-button dialogs have only the close action; the negative callback is left
            // empty.
            builder.dialogActionListener(new DialogActionListener() {
                @Override
                public void onPositiveButtonClicked() {
                    onNavigateBack(isShowBothButtons, launchRegisterAfterClose);
                }

                @Override
                public void onNegativeButtonClicked() {}
            });
        }

        builder.build(getActivity(), "enrollment_message");
    }

    /**
     * Decides where closing a dialog leads. In the enrollment flow the host opens register or
     * login and nothing else runs. Otherwise, inside AccountSettingsActivity the back stack is
     * popped, and a single-button dialog also calls navigateBack.
     */
    private void onNavigateBack(boolean showBothButtons, boolean launchRegisterAfterClose) {

        if (forEnrollment && mCreateAccountListener != null) {
            if (launchRegisterAfterClose) {
                mCreateAccountListener.launchRegisterScreen();
            } else {
                mCreateAccountListener.launchLoginScreen();
            }
            return;
        }
        if (getActivity() instanceof AccountSettingsActivity) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // Popping inclusively up to the first entry's id removes every entry on the back
                // stack.
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        // Two-button dialogs do not call navigateBack; only the account-settings pop above applies
        // to them.
        if (!showBothButtons && backNavigationListener != null) {
            backNavigationListener.navigateBack();
        }
    }

    /**
     * The analytics name is the simple class name.
     */
    @Override
    String getAnalyticName() {
        return TAG;
    }

    /**
     * Shows sending_request at once; the timer later changes it to establishing_channel and then
     * waiting_for_response, unless stopProgress cancels it first.
     */
    private void showProgressText() {
        updateText(getString(R.string.sending_request));
        startTimer();
    }

    private void startTimer() {
        countDownTimer = new CountDownTimer(MAX_INTERVAL, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after detach, and getString needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // Trace with 5000/1000: a tick at about 4000 ms left keeps sending_request, ticks
                // at about 3000, 2000 and 1000 ms left each set establishing_channel, and onFinish
                // sets waiting_for_response.
                if (millisUntilFinished <= FIRST_TEXT_INTERVAL) {
                    updateText(getString(R.string.establishing_channel));
                }
            }

            @Override
            public void onFinish() {
                if (!isAdded()) {
                    return;
                }
                updateText(getString(R.string.waiting_for_response));
            }
        }.start();
    }

    private void updateText(String text) {
        this.tvProgressInfo.setText(text);
    }

    // Clears the secondary toolbar cancel action and disables the cancel option when leaving.
    @Override
    public void onPause() {
        // Assumes the host is an AppActivity whose layout holds the secondary toolbar and its
        // cancel view; otherwise the lookup or the cast fails.
        this.getActivity().findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary).findViewById(R.id.tv_toolbar_secondary_cancel).setOnClickListener(null);
        ((AppActivity) getActivity()).disableCancelOption();
        super.onPause();
    }


    /**
     * Fixed values given to the presenter: app id, brand, country code "USA", English language and
     * the TSP id, none read from the device locale.
     */
    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getBrand() {
        return "INFINITI";
    }

    @Override
    public String getCountryCode() {
        return "USA";
    }

    @Override
    public String getLanguage() {
        return LANGUAGE_ENGLISH;
    }

    @Override
    public String getTspId() {
        return "INFINITI_CONNECTION_GEN2";
    }

    /**
     * Returns true for the default-tracking flag declared by AppFragment.
     */
    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }
}
