/*
 * Lets the user type a 17-character VIN, sends it to a verification presenter, and routes each
 * outcome to a dialog or to the host activity. Submission goes to userActionListener, which
 * answers through the VerifyTelematicsContract.View callbacks. For a trial-eligible vehicle, the
 * VIN and the primary subscriber's home address are written into the shared NNAEnrollmentService
 * singleton, and a second check then runs through vinEligibilityPresenter. That presenter answers
 * through onVinEligibilitySuccess, onVinEligibilityFailure or onVinEligibilityGenericError, and
 * success hands the stored vehicle to the host. The host must implement AddVinInteractionListener
 * and BackNavigationListener, and the flow integer given to newInstance picks the presenter and
 * decides where dismissing a dialog leads.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.ContactPoints;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.PrimarySubscriber;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.NNAEnrollmentService;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.telematic.verification.VerifyTelematicsContract;
import com.renlevia.connect.shared.presenter.mvpviews.vineligibility.VinEligibilityContract;
import com.renlevia.connect.shared.presenter.telematic.verification.VerifyTelematicPresenter;
import com.renlevia.connect.shared.presenter.vineligibility.VinEligibilityPresenter;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.presenter.VerifyVINPresenter;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;

import java.util.Map;

public class AddVinFragment extends AppFragment implements View.OnClickListener,
        VerifyTelematicsContract.View, CreateOrUpdateAlertCallback, VinEligibilityContract.VinEligibilityView {

    public static final String TAG = AddVinFragment.class.getSimpleName();
    private static final String ADD_VIN_ERROR_DIALOG = "tag_add_vin_error_fragment";
    private static final String REGISTER_SCREEN_ADD_VIN_SUBMIT_BUTTON_PRESSED = "registerscreenaddvinsubmitbuttonpressed";
    private static final String IC_GEN1 = "IC_Gen1";
    /**
     * Bundle key under which newInstance stores the flow value; initUI reads the value back with
     * the same key.
     */
    private static final String VERIFY_TELEMATIC_FLOW = "LOGOUT";
    private static final String ENROLLMENT_ADD_VEHICLE_CALL = "AddVehicleUnableToAddCall";
    private static final String ENROLLMENT_ADD_VEHICLE_RETRY = "AddVehicleUnableToAddRetry";
    private static final String ENROLLMENT_ADD_VEHICLE_BACK_BUTTON = "AddVehicleCancelBack";
    private static final String ENROLLMENT_ADD_VEHICLE_BACK_BUTTON_YES = "AddVehicleCancelConfirmYes";
    private static final String ENROLLMENT_ADD_VEHICLE_BACK_BUTTON_NO = "AddVehicleCancelConfirmNo";
    private static final String VIN_ELIGIBILITY_MESSAGE = "vin_eligibility_message";
    /**
     * The VIN length is enforced three ways: the input LengthFilter caps typing at 17, the watcher
     * enables submit only at exactly 17, and submitVin rejects shorter trimmed text.
     */
    private static final int NO_OF_CHAR_IN_VIN = 17;
    private TextView submitButton;
    private EditText etVin;
    /**
     * Flow value read from the arguments in initUI; 3 means the register flow, and 1 stops further
     * navigation after dialog dismissals and activity results.
     */
    private int verifyTelematicsflow;
    private AddVinInteractionListener addVinInteractionListener;
    /**
     * Request code sent with outgoing call requests from the status dialog.
     */
    private static final int CODE_REQUEST_CALL = 901;
    private VerifyTelematicsContract.UserActionListener userActionListener;
    private VinEligibilityContract.VinEligibilityPresenter vinEligibilityPresenter;
    private BackNavigationListener backNavigationListener;
    /**
     * Set only when the second eligibility check starts, and read by onVinEligibilitySuccess,
     * which passes it to the host.
     */
    private Vehicle vehicle;
    private boolean isEligibilityMessage;

    /**
     * Callbacks the host activity must provide; onAttach throws if the host does not implement
     * them.
     */
    public interface AddVinInteractionListener {
        void onSubmitVinResult(Vehicle vehicle, boolean enrollmentStarted);
        void launchLoginScreen();
        void vinNotPresentOnSxm();
    }

    /**
     * Stores i under the flow key; initUI reads it back, so the value takes effect only when the
     * view is built outside demo mode.
     */
    public static AddVinFragment newInstance(int i) {
        AddVinFragment addVinFragment = new AddVinFragment();
        Bundle args = new Bundle(1);
        args.putInt(VERIFY_TELEMATIC_FLOW, i);
        addVinFragment.setArguments(args);
        return addVinFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // In demo mode a placeholder layout is inflated and initUI is skipped, so no input field,
        // button or presenter is created.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            view = inflater.inflate(R.layout.tv_not_available, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_add_vin, container, false);
            initUI(view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both host interfaces are required; a host missing either one makes attachment fail with
        // a RuntimeException.
        if (context instanceof AddVinInteractionListener) {
            addVinInteractionListener = (AddVinInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement AddVinInteractionListener");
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
        // With the host references dropped, later presenter callbacks find null listeners, and the
        // null-checked calls below skip them; the eligibility presenter is stopped as well.
        addVinInteractionListener = null;
        backNavigationListener = null;
        if (vinEligibilityPresenter != null) {
            vinEligibilityPresenter.stop();
        }
    }

    private void initUI(View view) {
        // Without arguments the flow stays 0, which is neither the register flow (3) nor flow 1.
        if (getArguments() != null) {
            verifyTelematicsflow = getArguments().getInt(VERIFY_TELEMATIC_FLOW);
        }

        setFragmentTitle(getActivity().getResources().getString(R.string.add_vehicle));
        submitButton = view.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        etVin =  view.findViewById(R.id.et_vin);
        // Appends two filters after any the layout already set: upper-casing and a 17-character
        // cap. With one existing filter the new array has length 3, with the old filter at index
        // 0, AllCaps at 1 and the length cap at 2.
        InputFilter[] vinFilter = etVin.getFilters();
        InputFilter[] newFilters = new InputFilter[vinFilter.length + 2];
        System.arraycopy(vinFilter, 0, newFilters, 0, vinFilter.length);
        newFilters[newFilters.length - 2] = new InputFilter.AllCaps();
        newFilters[newFilters.length - 1] = new InputFilter.LengthFilter(NO_OF_CHAR_IN_VIN);
        etVin.setFilters(newFilters);
        etVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only at exactly 17 characters; because the length filter caps
                // input at 17, any shorter text disables it and switches it to the inactive color.
                if (s.length() == NO_OF_CHAR_IN_VIN) {
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(getResources().getColor(R.color.dark_bg_button_text_color));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(getResources().getColor(R.color.tnc_submit_text_inactive_color));
                }
            }
        });

        // Starts disabled because the watcher runs only after edits, so without this line an
        // untouched field would leave the button active.
        submitButton.setEnabled(false);
        // The register flow (3) verifies through VerifyVINPresenter and every other flow through
        // VerifyTelematicPresenter; both report back through this fragment's contract callbacks.
        if (getIsInRegisterFlow()) {
            userActionListener = new VerifyVINPresenter(this);
        } else {
            userActionListener = new VerifyTelematicPresenter(this);
        }
        vinEligibilityPresenter = new VinEligibilityPresenter(this);
        AppActivity activity = (AppActivity) getActivity();
        activity.initializeSecondaryToolbar(activity.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary), getString(R.string.add_vehicle));
    }


    @Override
    public void onResume() {
        // The superclass call also records the screen for analytics, because
        // isDefaultTrackingEnabled returns true here; the host's cancel option is then turned off.
        super.onResume();
        ((AppActivity) getActivity()).disableCancelOption();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                AppAnalytics.trackAction(REGISTER_SCREEN_ADD_VIN_SUBMIT_BUTTON_PRESSED);
                submitVin();
                break;
        }
    }

    private void submitVin() {
        Utils.hideKeyboard(getActivity().getCurrentFocus());
        // Trimming means surrounding spaces count toward the 17 characters: 16 characters plus a
        // trailing space enables the button but fails the length check below.
        String vin = etVin.getText().toString().trim();
        if (TextUtils.isEmpty(vin)) {
            etVin.setError(getString(R.string.error_vin_empty));
            return;
        }

        // Only text of at least 17 characters reaches the presenter, which replies later through
        // this fragment's contract callbacks.
        if (vin.length() >= NO_OF_CHAR_IN_VIN) {
            userActionListener.verifyVin(vin);
        } else {
            etVin.setError(getString(R.string.vin_char_length_error));
        }
    }

    private boolean getIsInRegisterFlow() {
        // Flow value 3 marks the register flow; it picks the presenter and makes several dialog
        // actions return to the login screen.
        return verifyTelematicsflow == 3;
    }

    @Override
    String getAnalyticName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void vinPresentOnSxm(Vehicle vehicle) {

    }

    @Override
    public void showEnterValidVinError() {
        etVin.setError(getString(R.string.invalid_vin_entry_msg));
    }

    @Override
    public void verifyVinFailure(SXMTelematicsError sxmTelematicsError, String errorMsg) {
        // Results that arrive after the fragment has left its activity are dropped, since every
        // dialog below needs getActivity().
        if (!isAdded()) {
            return;
        }

        // If the shared dialog utility handles the error itself, the method stops here; the checks
        // below run only when it returns false.
        if (SxmDialogUtil.showErrorDialog(sxmTelematicsError, getActivity())) {
            return;
        }
        // A null error gets the generic not-recognized dialog (status 0).
        if (sxmTelematicsError == null) {
            showVinStatusError(0);
            return;
        }
        if (!TextUtils.isEmpty(sxmTelematicsError.getError()) && sxmTelematicsError.getError().contains("java.security.cert.CertificateExpiredException")) {
            showCertificateExpiredError();
            return;
        }

        // An error without a code shows nothing at all.
        if(TextUtils.isEmpty(sxmTelematicsError.getCode()))
        {
            return;
        }
        // CV41000 takes the not-eligible path: the listener gets null and false, then the status 1
        // dialog appears. Any other code tells the host the VIN is not present and shows the
        // status 0 dialog.
        switch (sxmTelematicsError.getCode()) {
            case "CV41000":
                showVinNotEligibleErrorDialog();
                break;
            default:
                if (addVinInteractionListener != null) {
                    addVinInteractionListener.vinNotPresentOnSxm();
                }
                showVinStatusError(0);
                break;
        }
    }

    @Override
    public void vinEligibleForTrial(Vehicle vehicle, boolean telematicsEligible) {
        if (!isAdded()) {
            return;
        }
        // Only a non-empty country without "US" is rejected: "CA" shows the wrong-region dialog,
        // while an empty or null country passes through.
        if (!TextUtils.isEmpty(vehicle.getCountryOfRegistration()) && !vehicle.getCountryOfRegistration().contains("US")) {
            showVINFromWrongRegionError();
            return;
        }
        if (telematicsEligible) {
            continueToEnrollmentProcess(vehicle);
        } else {
            showVinNotEligibleErrorDialog();
        }
    }

    private void continueToEnrollmentProcess(Vehicle vehicle) {
        // The VIN and subscriber data go into the enrollment singleton before the model check, so
        // they are set even when the incompatible-model dialog is shown.
        NNAEnrollmentService.getInstance().setVin(vehicle.getVin());
        loadVehicleData();
        // A device model of IC_Gen1 ends the flow with an OK dialog. Any other model stores the
        // vehicle and starts the second eligibility check, whose success callback reads that
        // stored vehicle.
        if (vehicle.getDeviceSpecification() != null
                && vehicle.getDeviceSpecification().getModelName().equals(IC_GEN1)) {
            SxmDialogUtil.showSimpleOkDialog(getActivity(), getString(R.string.we_sorry), getString(R.string.not_compatible_cellular));
        } else {
            this.vehicle = vehicle;
            vinEligibilityPresenter.startVinEligibilityProcess(vehicle.getVin());
        }
    }

    private void showVINFromWrongRegionError() {
        SXMDialog.Builder wrongRegionError = new SXMDialog.Builder(getString(R.string.vin_country_error_title), getString(R.string.vin_country_error_msg));
        wrongRegionError.positiveButtonText(getString(R.string.label_close));
        wrongRegionError.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Closing leads to the login screen only in the register flow; otherwise this
                // handler does nothing further.
                if (getIsInRegisterFlow() && addVinInteractionListener != null) {
                    addVinInteractionListener.launchLoginScreen();
                }
            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        wrongRegionError.build(getActivity(), "tag_show_vin_registration_error");
    }

    private void showCertificateExpiredError() {
        SXMDialog.Builder showCertificateExpiredError = new SXMDialog.Builder(getString(R.string.certificate_expired_error));
        showCertificateExpiredError.positiveButtonText(getString(R.string.label_close));
        showCertificateExpiredError.build(getActivity(), "tag_show_certificate_error");
    }

    private void loadVehicleData() {

        NNAEnrollmentService nnaEnrollmentService = NNAEnrollmentService.getInstance();
        // Marks the enrollment as not a customer enrollment before copying the primary
        // subscriber's name, email and home address; with no subscriber, only this flag is set.
        nnaEnrollmentService.setCustomerEnrollment(false);
        PrimarySubscriber primarySubscriber = SXMAccount.getInstance().getPrimarySubscriber();
        if (primarySubscriber != null) {
            nnaEnrollmentService.setFirstName(primarySubscriber.getFirstName());
            nnaEnrollmentService.setLastName(primarySubscriber.getLastName());
            nnaEnrollmentService.setEmail(Utility.getValidEmail());
            ContactPoints contactPoints = primarySubscriber.getContactPoints();
            if (contactPoints != null) {
                if (CollectionUtil.isNotEmpty(contactPoints.getAddresses())) {
                    for (Address address : contactPoints.getAddresses()) {
                        // The type is compared with HOME ignoring case; when several home
                        // addresses exist, each overwrites the previous one, so the last one wins.
                        if (address.getType().equalsIgnoreCase("HOME")) {
                            nnaEnrollmentService.setPostalCode(getPostalValidCode(address.getPostalCode()));
                            nnaEnrollmentService.setCity(address.getCity());
                            nnaEnrollmentService.setRegion(address.getState());
                            nnaEnrollmentService.setAddressLine1(address.getStreet());
                            nnaEnrollmentService.setCountry(address.getCountry());
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps at most the first five characters: "12345-6789" becomes "12345", "123" stays "123",
     * and null or empty becomes "".
     */
    private String getPostalValidCode(String postalCode) {
        String code;
        if (!TextUtils.isEmpty(postalCode)) {
            if (postalCode.length() >= 5) {
                code = postalCode.substring(0, 5);
            } else {
                code = postalCode;
            }
        } else {
            code = "";
        }
        return code;
    }


    private void showVinNotEligibleErrorDialog() {
        // Tells the host that no vehicle was added (null, false) before showing the status 1
        // dialog.
        if (addVinInteractionListener != null) {
            addVinInteractionListener.onSubmitVinResult(null, false);
        }
        showVinStatusError(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code and data are ignored; request code 111 leads to the login screen unless the
        // flow is 1.
        if (requestCode == 111) {
            if (verifyTelematicsflow != 1)
                Navigator.launchLoginScreen(getActivity());
        }

    }

    @Override
    public void onCreateOrUpdateBackPressed() {
        AppAnalytics.trackAction(ENROLLMENT_ADD_VEHICLE_BACK_BUTTON);
        // Back asks for confirmation. Yes goes to login in the register flow and otherwise
        // navigates back through the host; No only records analytics.
        SxmDialogUtil.showTwoButtonDialog(getActivity(), new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                AppAnalytics.trackAction(ENROLLMENT_ADD_VEHICLE_BACK_BUTTON_YES);
                if (getIsInRegisterFlow() && addVinInteractionListener != null) {
                    addVinInteractionListener.launchLoginScreen();
                } else {
                    if (backNavigationListener != null)
                        backNavigationListener.navigateBack();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(ENROLLMENT_ADD_VEHICLE_BACK_BUTTON_NO);
            }
        }, getString(R.string.cancel_verify_ownership_process));
    }

     private void initiateCall() {
        Navigator.initiateCallForResult(getActivity(), "555-010-0100", CODE_REQUEST_CALL);

    }

    /**
     * vinStatus 0 builds the not-recognized dialog with a secondary message and Call/Retry
     * buttons, and 1 builds the generic sorry dialog with portal/Cancel buttons; any other value
     * leaves all texts empty.
     */
    private void showVinStatusError(final int vinStatus) {
        SXMDialog.Builder vinStatusDialogBuilder = new SXMDialog.Builder();
        String title="";
        String message="";
        String positive="";
        String negative="";

        switch (vinStatus)
        {
            case 0:
                title = getString(R.string.vin_not_recognized);
                message = getString(R.string.insurance_message_part_1);
                vinStatusDialogBuilder.setSecondaryMessage(getString(R.string.insurance_message_part_2));
                vinStatusDialogBuilder.setDisplaySecondaryMessage(true);
                positive = getString(R.string.label_call);
                negative = getString(R.string.label_retry);
                break;

            case 1 :
                title = getString(R.string.we_sorry);
                message = getString(R.string.enrollment_generic_message);
                positive = getString(R.string.owners_portal);
                negative = getString(R.string.label_cancel);
                break;
        }

        vinStatusDialogBuilder.setTitle(title);
        vinStatusDialogBuilder.setMessage(message);
        vinStatusDialogBuilder.setShowBothButtons(true);
        vinStatusDialogBuilder.positiveButtonText(positive);
        vinStatusDialogBuilder.negativeButtonText(negative);
        vinStatusDialogBuilder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                // The positive action follows the same status: 0 records analytics and starts a
                // call, and 1 opens the portal in a browser.
                if(vinStatus == 0) {
                    AppAnalytics.trackAction(ENROLLMENT_ADD_VEHICLE_CALL);
                    initiateCall();
                }
                else if(vinStatus == 1){
                    Navigator.launchBrowserWithUrl(getActivity(), "https://owners.example/portal/");
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                // Retry for status 0 only records analytics. After that, flow 1 stops, and in flow
                // 3 cancelling the status 1 dialog returns to login; other combinations do nothing
                // more.
                if(vinStatus == 0) {
                    AppAnalytics.trackAction(ENROLLMENT_ADD_VEHICLE_RETRY);
                }
                if (verifyTelematicsflow == 1)
                    return;
                if( verifyTelematicsflow == 3){
                    if(vinStatus == 1) {
                        Navigator.launchLoginScreen(getActivity());
                    }
                }
            }
        });
        vinStatusDialogBuilder.build(getActivity(), ADD_VIN_ERROR_DIALOG);
    }

    @Override
    public void onVinEligibilitySuccess() {
        // Passes the vehicle stored by continueToEnrollmentProcess, with enrollmentStarted set to
        // true.
        addVinInteractionListener.onSubmitVinResult(vehicle, true);
    }

    @Override
    public void onVinEligibilityFailure(boolean is2g3g) {
        createEligibilityErrorMessage(is2g3g);
    }

    private void createEligibilityErrorMessage(boolean is2g3g) {
        DialogActionListener dialogActionListener = new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Calls the number stored under "customer_care" in the account's assist map, using
                // the same call request code.
                Map<String, String> currentAssistNumbersList = SXMAccount.getInstance().getCurrentAssistNumbersList();
                Navigator.initiateCallForResult(getActivity(), currentAssistNumbersList.get("customer_care"), CODE_REQUEST_CALL);
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        };
        String message;
        // When is2g3g is true the message format receives two values, otherwise one.
        if(is2g3g){
            message = String.format(getString(R.string.vin_2g3g_eligibility), "Example Connect", "EXM");
        }else {
            message = String.format(getString(R.string.vin_eligibility), "Example Connect");
        }
        SXMDialog.Builder builder = new SXMDialog.Builder(message,true);
        builder.negativeButtonText(getString(R.string.cancel));
        builder.positiveButtonText(getString(R.string.label_call));
        builder.dialogActionListener(dialogActionListener);
        builder.build(getActivity(), VIN_ELIGIBILITY_MESSAGE);
    }

    @Override
    public void onVinEligibilityGenericError() {
        // Sets the flag, then falls back to the status 0 dialog, the same one shown for
        // unrecognized VINs.
        isEligibilityMessage = true;
        showVinStatusError(0);
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Returning true makes AppFragment.onResume record this screen automatically.
        return true;
    }
}
