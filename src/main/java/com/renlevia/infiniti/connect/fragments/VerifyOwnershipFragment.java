/*
 * Lets a user prove vehicle ownership by choosing a photo, uploading it with an opt-in choice and
 * recording the resulting case. The submit button first opens a photo picker. The returned file is
 * read into imageBytes, previewed, and the button label is toggled, so a second press opens a
 * confirmation dialog whose answer arrives in sendOptInCheck. Submission either requests a token
 * first, when the CALL_API argument is true, and uploads in the token callback, or uploads at once
 * with the signed-in account id. On upload success the date, time and case number are merged into
 * a JSON list kept in persistent preferences, and the confirmation screen is launched at once or
 * on the next resume.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.gson.Gson;
import com.renlevia.connect.shared.commons.entities.response.verifyownership.ErrorDetails;
import com.renlevia.connect.shared.commons.entities.response.verifyownership.VerifyOwnershipResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.activities.PhotoSelectorActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.entity.OwnershipVerificationDetail;
import com.renlevia.infiniti.connect.glide.GlideApp;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.presenter.VerifyOwnershipPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.VerifyOwnershipContract;
import com.renlevia.infiniti.connect.presenter.util.PersistentSharedPreferenceUtil;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The host activity must implement BackNavigationListener and
 * CreateAccountFragment.CreateAccountListener, as onAttach checks. The presenter reports results
 * back through the OwnershipView callbacks below.
 */
public class VerifyOwnershipFragment extends AppFragment implements View.OnClickListener, CreateOrUpdateAlertCallback,
        VerifyOwnershipContract.OwnershipView, VerifyOwnershipDialogFragment.ProceedOwnershipListener {

    public static final String TAG = VerifyOwnershipFragment.class.getSimpleName();
    /**
     * Matched case-insensitively as a substring of the upload response's error description to mark
     * a submission as a reminder.
     */
    private static final String DUPLICATED_REQUEST_ERROR_MESSAGE = "Duplicate Case";

    /**
     * Argument keys read back in onCreate. A missing string argument becomes empty and a missing
     * CALL_API flag becomes false.
     */
    public static final String VERIFY_CALL_API = "CALL_API";
    public static final String VEHICLE_VIN = "VIN";
    public static final String VERIFY_USER = "USER";
    public static final String VERIFY_PASSWORD = "PASSWORD";
    private static final String VERIFY_OWNERSHIP_BACK_BUTTON = "VerifyOwnershipCancel";
    private static final String VERIFY_OWNERSHIP_BACK_BUTTON_YES = "VerifyOwnershipCancelConfirmYes";
    private static final String VERIFY_OWNERSHIP_BACK_BUTTON_NO = "VerifyOwnershipCancelConfirmNo";
    private static final String VERIFY_OWNERSHIP_ADD_PHOTO = "VerifyOwnershipAddPhoto";
    private static final String VERIFY_OWNERSHIP_SUBMIT_PHOTO = "VerifyOwnershipSubmitPhoto";
    private static final String VERIFY_OWNERSHIP_PHOTO_ERROR = "VerifyOwnershipSubmitPhotoError";
    private static final String VERIFY_OWNERSHIP_OPT_IN_YES = "VerifyOwnershipOptInYes";
    private static final String VERIFY_OWNERSHIP_OPT_IN_NO = "VerifyOwnershipOptInNo";
    private String vin;
    /**
     * Stays null unless a token request succeeds, and then holds the token with a "Bearer "
     * prefix.
     */
    private String accessToken = null;
    private String accountId = null;
    private String user = null;
    private String password = null;

    private CreateAccountFragment.CreateAccountListener createAccountListener;
    private BackNavigationListener backNavigationListener;
    private VerifyOwnershipPresenter presenter;
    private boolean callTokenApi;
    private ImageView ownershipImage, ownershipImageDelete;
    private Group ownershipImageGroup;
    private TextView tvVerifyOwnershipSubmit;
    private String date;
    private String time;
    private String caseNumber;
    private boolean isReminder;
    private boolean optInCheck;
    /**
     * Set when an upload finishes while the fragment is not resumed, so onResume launches the
     * confirmation screen instead.
     */
    private boolean isFragmentTransactionPending = false;
    private RadioGroup optInRadioGroup;
    /**
     * Starts as option1 and is replaced by the checked-change listener. Its text is sent with
     * every upload.
     */
    private RadioButton optIngRadioButton;
    private AppActivity appActivity;

    /**
     * Bytes of the chosen photo. Non-null means a photo is selected, and that decides whether
     * submit opens the picker or the dialog.
     */
    private byte[] imageBytes = null;

    /**
     * Default tracking is turned off. This screen reports its own actions through AppAnalytics.
     */
    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    /**
     * The flag stored under CALL_API comes from isChild and later decides whether a token is
     * requested before the upload.
     */
    public static VerifyOwnershipFragment newInstance(String vin, String verifyCallApi, boolean isChild, String user, String password) {
        VerifyOwnershipFragment fragment = new VerifyOwnershipFragment();
        Bundle args = new Bundle();
        args.putString(VEHICLE_VIN, vin);
        args.putBoolean(VERIFY_CALL_API, isChild);
        args.putString(VERIFY_USER, user);
        args.putString(VERIFY_PASSWORD, password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            vin = args.getString(VEHICLE_VIN, "");
            callTokenApi = args.getBoolean(VERIFY_CALL_API, false);
            user = args.getString(VERIFY_USER, "");
            password = args.getString(VERIFY_PASSWORD, "");
        }
        // The presenter gets this fragment as its view, so the success and failure callbacks below
        // are its results.
        presenter = new VerifyOwnershipPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, not only in initViews, so the toolbar's cancel label is set
        // again whenever the screen returns.
        appActivity.enableCancelOption(getString(R.string.label_cancel));
        // Completes a confirmation launch that was deferred while the fragment was not resumed,
        // then clears the flag so it runs once.
        if (isFragmentTransactionPending) {
            createAccountListener.launchOwnershipConfirmationScreen(date, time, caseNumber, isReminder);
            isFragmentTransactionPending = false;
        }
    }

    @Override
    String getAnalyticName() {
        return TAG;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_ownership, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tvVerifyOwnershipSubmit = view.findViewById(R.id.tv_verify_ownership_submit);
        TextView bulletItems = view.findViewById(R.id.verify_ownership_label_2);
        String[] stringArray = getResources().getStringArray(R.array.verify_ownership_bullet_list);
        bulletItems.setText(ApplicationUtil.makeBulletList(40, stringArray));

        // The host is cast to AppActivity, and the secondary toolbar is found in the activity, not
        // in this fragment's view.
        appActivity = (AppActivity) getActivity();

        Toolbar toolbarSecondary = appActivity.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        appActivity.initializeSecondaryToolbarWithCancel(toolbarSecondary, getString(R.string.verify_ownership_title));
        appActivity.enableCancelOption(getString(R.string.label_cancel));

        ownershipImage = view.findViewById(R.id.verify_ownership_img);
        ownershipImageDelete = view.findViewById(R.id.verify_ownershop_delete_img);
        ownershipImageGroup = view.findViewById(R.id.verify_ownership_img_group);
        // Submit, toolbar cancel and photo delete all route to onClick, where they are told apart
        // by view id.
        InstrumentationCallbacks.setOnClickListenerCalled(tvVerifyOwnershipSubmit, this);
        View tvCancel = toolbarSecondary.findViewById(R.id.tv_toolbar_secondary_cancel);
        InstrumentationCallbacks.setOnClickListenerCalled(tvCancel, this);
        InstrumentationCallbacks.setOnClickListenerCalled(ownershipImageDelete, this);

        optInRadioGroup = view.findViewById(R.id.optInRadioGroup);
        optIngRadioButton = view.findViewById(R.id.option1);
        // i is the id of the newly checked button, looked up in the fragment view.
        optInRadioGroup.setOnCheckedChangeListener((radioGroup, i) ->
                optIngRadioButton = view.findViewById(i));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when attached to a host that lacks either listener, since both are used later
        // without a type check.
        if (!(context instanceof BackNavigationListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement BackNavigationListener");
        }
        backNavigationListener = (BackNavigationListener) context;

        if (!(context instanceof CreateAccountFragment.CreateAccountListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement CreateAccountListener");
        }
        createAccountListener = (CreateAccountFragment.CreateAccountListener) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached host. onCancelButtonPressed checks
        // backNavigationListener for null before using it.
        backNavigationListener = null;
        createAccountListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_secondary_cancel:
                onCancelButtonPressed();
                break;

            case R.id.tv_verify_ownership_submit:
                if (imageBytes != null) { // a photo is already selected, so the button submits it
                    showDialogFragment();
                } else {
                    // No photo yet, so the same button opens the picker.
                    startPhotoManagerActivity();
                }
                break;

            case R.id.verify_ownershop_delete_img:
                // Hides the preview, toggles the label back and drops the bytes, so the next
                // submit press opens the picker again.
                ownershipImageGroup.setVisibility(View.GONE);
                changeButtonLabel();
                imageBytes = null;
                break;

            default:
        }
    }

    private void showDialogFragment() {
        VerifyOwnershipDialogFragment verifyOwnershipDialogFragment = VerifyOwnershipDialogFragment
                .newInstance();
        // The dialog gets this fragment as its target. This fragment is the
        // ProceedOwnershipListener whose sendOptInCheck starts the submission.
        verifyOwnershipDialogFragment.setTargetFragment(this, 0);
        verifyOwnershipDialogFragment.show(getFragmentManager(), "OWNERSHIP_DIALOG");
    }

    @Override
    public void sendOptInCheck(boolean isChecked) {
        optInCheck = isChecked;
        startSubmissionProcess();
    }

    private void startSubmissionProcess() {
        // Demo mode skips the connectivity check. Otherwise, with no network, a settings dialog is
        // shown and nothing is tracked or sent.
        if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
            SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title),
                    getString(R.string.wifi_data_message));
            return;
        }
        AppAnalytics.trackAction(VERIFY_OWNERSHIP_SUBMIT_PHOTO);
        if (optInCheck) {
            AppAnalytics.trackAction(VERIFY_OWNERSHIP_OPT_IN_YES);
        } else {
            AppAnalytics.trackAction(VERIFY_OWNERSHIP_OPT_IN_NO);
        }

        // With CALL_API set, the upload waits for onOwnershipTokenSuccess. Otherwise it starts now
        // with the stored account id and whatever accessToken holds.
        if (callTokenApi) {
            startOwnershipTokenRequest();
        } else {
            accountId = SXMAccount.getInstance().getAccountWithoutPrefix();
            startDocumentSubmissionRequest();
        }
    }

    private void startOwnershipTokenRequest() {
        String conversationId = Utils.generateConversationId();
        // The result arrives in onOwnershipTokenSuccess or onOwnershipTokenFailure.
        presenter.ownershipTokenRequest(conversationId, "INFNNAVCS/" + user, password); // user is sent with the "INFNNAVCS/" prefix
    }

    private void startDocumentSubmissionRequest() {
        String conversationId = Utils.generateConversationId();
        // Brand, country and language are fixed. The inverse of callTokenApi is passed as a flag,
        // along with the selected radio button's text.
        presenter.uploadDocument(conversationId, "INFINITI", "US", "en", imageBytes, vin,
                accessToken, accountId, !callTokenApi, optInCheck, user, optIngRadioButton.getText().toString());
    }

    private void startPhotoManagerActivity() {
        AppAnalytics.trackAction(VERIFY_OWNERSHIP_ADD_PHOTO);
        Intent intent = new Intent(getActivity(), PhotoSelectorActivity.class);
        // The chosen photo comes back in onActivityResult under PHOTO_SELECTOR_CODE.
        startActivityForResult(intent, PhotoSelectorActivity.PHOTO_SELECTOR_CODE);
    }

    private void saveSubmissionInfoOnPreferencesAndRedirect(String caseNumber, ErrorDetails errorDetails) {
        Gson gson = new Gson();


        Date currentDate = new Date();
        // With Locale.US, "MM/dd/yyyy" gives a month/day/year date and "hh:mm a" a 12-hour time
        // with an AM/PM marker. Both are kept in fields so onResume can pass them on later.
        SimpleDateFormat formatDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        date = formatDate.format(currentDate);

        Date timeDate = new Date();
        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a", Locale.US);
        time = formatTime.format(timeDate);
        this.caseNumber = caseNumber;

        boolean newVin = true;

        // The stored list is read under the same prefixed key it is written back to below.
        List<OwnershipVerificationDetail> sasPreferenceValues = ApplicationUtil.getOwnershipPreferencesValues(getActivity(), "INFNNAVCS/" + user); // preferences are keyed by the "INFNNAVCS/"-prefixed user
        // Every entry with this VIN is updated in place, so resubmitting a VIN overwrites its
        // date, time and case number rather than adding a row.
        for (OwnershipVerificationDetail values : sasPreferenceValues) {
            if (values.getVin().equals(vin)) {
                values.setDate(date);
                values.setTime(time);
                values.setCaseNumber(caseNumber);
                newVin = false;
            }
        }

        // For example, the description "Duplicate Case exists" lowercases to "duplicate case
        // exists", which contains "duplicate case", so the result is true. Null details or an
        // empty description give false.
        isReminder = errorDetails != null && !errorDetails.getErrorDescription().isEmpty() &&
                errorDetails.getErrorDescription().toLowerCase().contains(DUPLICATED_REQUEST_ERROR_MESSAGE.toLowerCase());

        // A VIN with no existing entry is appended as a new record.
        if (newVin) {
            sasPreferenceValues.add(new OwnershipVerificationDetail(vin, date, time, caseNumber));
        }

        // The whole list is serialized and written back, replacing the earlier value for this
        // user.
        String jsonPreferencesString = gson.toJson(sasPreferenceValues);
        PersistentSharedPreferenceUtil.getInstance(getActivity()).setValue("INFNNAVCS/" + user, jsonPreferencesString); // preferences are keyed by the "INFNNAVCS/"-prefixed user

        // The screen change happens only while the fragment is resumed. Otherwise it is deferred
        // to onResume with the values saved in the fields above.
        if (isResumed()) {
            createAccountListener.launchOwnershipConfirmationScreen(date, time, caseNumber, isReminder);
            isFragmentTransactionPending = false;
        } else {
            isFragmentTransactionPending = true;
        }
    }

    /**
     * Derived from the button label rather than imageBytes. The submit label means a photo is
     * loaded, and that picks the cancel dialog's message.
     */
    private boolean isDocumentSelected() {
        return tvVerifyOwnershipSubmit.getText().equals(getString(R.string.submit_caps));
    }

    private void onCancelButtonPressed() {
        AppAnalytics.trackAction(VERIFY_OWNERSHIP_BACK_BUTTON);
        // Confirming navigates back only while a listener is attached. Declining just records the
        // action and stays on the screen.
        SxmDialogUtil.showTwoButtonDialog(getActivity(), new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                AppAnalytics.trackAction(VERIFY_OWNERSHIP_BACK_BUTTON_YES);
                if (backNavigationListener != null) {
                    backNavigationListener.navigateBack();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(VERIFY_OWNERSHIP_BACK_BUTTON_NO);
            }
        }, isDocumentSelected() ?
                getString(R.string.cancel_verify_ownership_document_selected) :
                getString(R.string.cancel_verify_ownership_process));
    }

    /**
     * The add-photo label becomes submit, and any other label becomes add-photo. It runs once when
     * a photo loads and once when it is deleted, so the label follows imageBytes.
     */
    private void changeButtonLabel() {
        if (tvVerifyOwnershipSubmit.getText().equals(getString(R.string.add_photo))) {
            tvVerifyOwnershipSubmit.setText(getString(R.string.submit_caps));
        } else {
            tvVerifyOwnershipSubmit.setText(getString(R.string.add_photo));
        }
    }

    @Override
    public void onCreateOrUpdateBackPressed() {
        onCancelButtonPressed();
    }

    @Override
    public void onDocumentUploadSuccess(VerifyOwnershipResponse verifyOwnershipResponse) {
        // The case number and any error details from the response decide what is saved and whether
        // the confirmation is a reminder.
        saveSubmissionInfoOnPreferencesAndRedirect(verifyOwnershipResponse.getSalesforceCaseNumber(), verifyOwnershipResponse.getErrorDetails());
    }

    @Override
    public void onDocumentUploadFailure(SXMTelematicsError error) {
        AppAnalytics.trackAction(VERIFY_OWNERSHIP_PHOTO_ERROR);
        // When classifyError returns false, a generic submission error dialog is shown. The
        // failure is tracked either way.
        if (!SxmDialogUtil.classifyError(error, getContext())) {
            SxmDialogUtil.showSimpleOkDialog(getContext(),
                    getString(R.string.verify_ownership_submission_error_title),
                    getString(R.string.verify_ownership_submission_error_message));
        }
    }

    @Override
    public void onOwnershipTokenSuccess(AccessToken accessToken) {
        // The prefix is added here, so the upload receives the token ready for use. The token's
        // account id replaces the signed-in account's.
        this.accessToken = "Bearer " + accessToken.getAccess_token();
        accountId = accessToken.getAccount_id();
        startDocumentSubmissionRequest();
    }

    @Override
    public void onOwnershipTokenFailure(SXMTelematicsError error) {
        // Shows the same fallback dialog as an upload failure, but tracks no analytics action.
        if (!SxmDialogUtil.classifyError(error, getContext())) {
            SxmDialogUtil.showSimpleOkDialog(getContext(),
                    getString(R.string.verify_ownership_submission_error_title),
                    getString(R.string.verify_ownership_submission_error_message));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, so an earlier photo stays selected.
        if (resultCode == Activity.RESULT_OK) {

            String imageUri = null;

            // The extra named photo_byte_array carries a file URI string, not bytes. It is turned
            // into a File through java.net.URI.
            if (data != null && data.hasExtra("photo_byte_array")) {
                imageUri = data.getStringExtra("photo_byte_array");
            }

            if (imageUri != null) {
                URI myuri = URI.create(imageUri);
                File myfile = new File(myuri);
                // The buffer is sized to the file length and filled by a single read. If reading
                // throws, the exception is logged, imageBytes is cleared and the photo is not
                // shown.
                imageBytes = new byte[(int) myfile.length()];

                try {
                    FileInputStream fis = new FileInputStream(myfile);
                    fis.read(imageBytes);
                    fis.close();
                } catch (Exception e) {
                    Print.printStackTrace(e);
                    imageBytes = null;
                    return;
                }

                // The picked file is only marked for deletion when the VM exits. The bytes are
                // already in memory.
                myfile.deleteOnExit();

                // The decoded bitmap is used only for the preview, which Glide scales to 100 by
                // 100. The unscaled file bytes in imageBytes are what gets uploaded.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                ownershipImageGroup.setVisibility(View.VISIBLE);
                changeButtonLabel();

                GlideApp.with(this).load(bitmap).override(100, 100).into(ownershipImage);
            }
        }
    }
}
