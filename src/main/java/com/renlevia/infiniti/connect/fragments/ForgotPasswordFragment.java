/*
 * Collects an email address, keeps submit enabled only while the address passes the length and
 * format checks, and asks ForgotPasswordPresenter to send a reset. The presenter reads its input
 * back through getUserId, getAppId and getBrand, then reports to onForgotPasswordSuccess or
 * onForgotPasswordFailure. On success a dialog appears whose OK button asks the host to close this
 * screen. On failure, SxmDialogUtil gets the first chance to show the error, and a generic dialog
 * is the fallback. The host must implement FragmentInteractionListener.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.presenter.login.ForgotPasswordPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.ForgotPasswordContract;
import com.renlevia.infiniti.connect.util.RegisterValidationUtil;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

/**
 * Handle forgot password functionality
 */
public class ForgotPasswordFragment extends AppFragment implements  View.OnClickListener,
        ForgotPasswordContract.View {

    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();
    /**
     * Action name sent to analytics when submit is pressed.
     */
    private static final String FORGOT_PASSWORD_SCREEN_SUBMIT_BUTTON_PRESSED = "forgotpasswordscreensubmitbuttonpressed";

    private TextView tvErrorEmail;
    private EditText etEmail;
    private TextView tvSubmit;
    /**
     * Recomputed on every edit of the email field; it is the only input to the submit button's
     * enabled state.
     */
    private boolean emailFieldValid;
    private ForgotPasswordContract.UserActionListener userActionListener;

    /**
     * Default constructor.
     */
    public ForgotPasswordFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment ForgotPasswordFragment.
     */
    public static ForgotPasswordFragment newInstance() {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        setFragmentTitle(getActivity().getResources().getString(R.string.title_forgot_password));
        tvSubmit = view.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        etEmail = view.findViewById(com.nissan.infinitiintouchservice.R.id.et_email);
        tvErrorEmail = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_email_error);

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both checks must pass. Clearing the field therefore marks it invalid and shows
                // the error text.
                emailFieldValid = RegisterValidationUtil.isValidLength(editable)
                        && RegisterValidationUtil.isValidEmail(editable);
                setFieldState(etEmail, tvErrorEmail, emailFieldValid);
            }

        });

        // Submit starts disabled because the validity flag is set only after the first edit.
        tvSubmit.setEnabled(false);

        userActionListener = new ForgotPasswordPresenter(this);

        // The host must be an AppActivity. The toolbar is looked up in the activity's view, not in
        // this fragment's layout.
        AppActivity activity = (AppActivity) getActivity();
        activity.initializeSecondaryToolbar(activity.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary),
                getString(R.string.title_forgot_password));
    }

    private void setFieldState(View fieldView, TextView tvError, boolean isValid) {
        if (isValid) {
            // A valid field gets the normal background and hides its error text. An invalid one
            // gets the invalid background and shows the error.
            fieldView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.register_field_background));
            tvError.setVisibility(View.GONE);
        } else {
            fieldView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.register_field_background_invalid));
            tvError.setVisibility(View.VISIBLE);
        }
        // The submit button is refreshed after every field state change.
        setSubmitButtonState();
    }

    private void setSubmitButtonState() {
        // Guards against this being called before initUI has found the button.
        if (tvSubmit != null) {
            tvSubmit.setEnabled(emailFieldValid);
        }
    }

    /**
     * Set in onAttach; used by the success dialog to ask the host to close this screen.
     */
    private FragmentInteractionListener fragmentInteractionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails at once with a RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            fragmentInteractionListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ForgotPasswordFragment.FragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the success dialog checks for null before calling it.
        fragmentInteractionListener = null;
    }

    @Override
    String getAnalyticName() {
        return ForgotPasswordFragment.class.getSimpleName();
    }


    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is handled, although this listener is registered only on that view.
        if (v.getId() == R.id.tv_submit) {
            AppAnalytics.trackAction(FORGOT_PASSWORD_SCREEN_SUBMIT_BUTTON_PRESSED);
            onSubmitClicked();
        }

    }

    private void onSubmitClicked() {
        // The presenter pulls the email through getUserId, not through an argument.
        userActionListener.forgotPassword();
    }

    @Override
    public String getUserId() {
        // The raw field text is returned without trimming.
        return etEmail.getText().toString();
    }

    @Override
    public void onForgotPasswordSuccess(String requestId) {
        // Results that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.success_forgot_password_title),
                getString(R.string.success_forgot_password_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (fragmentInteractionListener != null) {
                    fragmentInteractionListener.onClosePressed();
                }
            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        // The success and failure dialogs use the same tag.
        builder.build(getActivity(), "tag_forgot_password_fragment");
    }

    @Override
    public void onForgotPasswordFailure(SXMTelematicsError error, String requestId) {
        if (!isAdded()) {
            return;
        }
        // showErrorDialog returns false when it did not handle the error; only then is the generic
        // failure dialog shown.
        if (!SxmDialogUtil.showErrorDialog(error,getActivity())) {
            SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.error_forgot_password_title),
                    getString(R.string.error_forgot_password_msg));
            builder.positiveButtonText(getString(R.string.ok));
            builder.build(getActivity(), "tag_forgot_password_fragment");
        }
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getBrand() {
        return "I";
    }

    /**
     * Implemented by the host. onClosePressed is called when the user confirms the success dialog.
     */
    public interface FragmentInteractionListener {
        void onClosePressed();
    }
}
