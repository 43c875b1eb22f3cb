/*
 * Shows the terms and conditions in a WebView, loading the HTML file that ContentfulPresenter
 * delivers, and lets the user accept them or cancel. onCreateView inflates either the real layout
 * or, in demo mode, a not-available layout with only the toolbar. The real path runs initUI, which
 * reads the arguments set by newInstance, and then starts the fetch. The isDisplaySubmit flag set
 * in initUI links the pieces: it picks the toolbar style, shows or hides the accept view, and
 * makes backing out end in a confirmation dialog instead of leaving directly. The host activity
 * must implement both BackNavigationListener and RegistrationFlowListener, which receive the leave
 * and accept actions.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.NNAEnrollmentService;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.customviews.AcceptView;
import com.renlevia.infiniti.connect.listeners.BackNavigationListener;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.RegistrationFlowListener;
import com.renlevia.infiniti.connect.presenter.ContentfulPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.ContentfulContract;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.io.File;
import java.util.LinkedHashMap;

public class TermsAndConditionsFragment extends AppFragment implements View.OnClickListener, ContentfulContract.View, CreateOrUpdateAlertCallback, View.OnKeyListener {

    public static final String TAG = TermsAndConditionsFragment.class.getSimpleName();
    /**
     * Argument key read in initUI. When it is true, the accept view and the cancel toolbar are
     * shown and backing out asks for confirmation.
     */
    public static final String ARG_DISPLAY_SUBMIT = "DISPLAY_SUBMIT";
    /**
     * Stays null in demo mode, which is why onCreateOrUpdateBackPressed checks it before asking
     * for history.
     */
    private WebView termsNConditionsView;
    private boolean isDisplaySubmit;
    private BackNavigationListener backNavigationListener;
    private RegistrationFlowListener listener;
    private Toolbar toolbar;
    private AcceptView acceptView;

    private static final String TERMS_AND_CONDITIONS_CANCEL_BUTTON_PRESSED = "termsandconditionscancelbuttonpressed";
    private static final String TERMS_AND_CONDITIONS_SUBMIT_BUTTON_PRESSED = "termsandconditionssubmitbuttonpressed";

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    String getAnalyticName() {
        return null;
    }

    public static TermsAndConditionsFragment newInstance(boolean isRegisterFlow, boolean isDisplaySubmit) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        // Read back by getIsInRegisterFlow under the same literal key. A mismatch there would make
        // the flow check quietly return false.
        args.putBoolean("register.flow", isRegisterFlow);
        args.putBoolean(ARG_DISPLAY_SUBMIT, isDisplaySubmit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Demo mode skips initUI, so no WebView, key listener or accept view is set up and nothing
        // is fetched. Only the toolbar and its cancel button are prepared.
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
            initUI(view);
            setFragmentTitle(getActivity().getResources().getString(R.string.title_terms_and_conditions));
            // Must follow initUI: the offline branch hides acceptView and the success callback
            // loads into termsNConditionsView, and both are assigned there.
            loadContentFromServer();
        } else {
            view = inflater.inflate(R.layout.tv_not_available, container, false);

            AppActivity activity = (AppActivity) getActivity();
            toolbar = activity.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);

            activity.initializeSecondaryToolbar(toolbar, getString(R.string.title_terms_and_conditions));
            InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel),this);
            setFragmentTitle(getActivity().getResources().getString(R.string.title_terms_and_conditions));
        }
        return view;
    }

    private void loadContentFromServer() {
        // A status of 0 is treated as no connection. The user gets the settings dialog and the
        // accept view is hidden, so terms that were never shown cannot be accepted.
        if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
            SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
            acceptView.setVisibility(View.GONE);
        } else {
            // The presenter receives this fragment as its ContentfulContract.View. The result
            // returns through onHTMLFileSuccess or onHTMLFileFailure below.
            ContentfulPresenter contentfulPresenter = new ContentfulPresenter(this);
            contentfulPresenter.getHTMLData(true, 2);
        }
    }

    private void initUI(View view) {
        view.setOnKeyListener(this);
        termsNConditionsView = view.findViewById(R.id.wv_terms_n_conditions);
        termsNConditionsView.setHorizontalScrollBarEnabled(false);
        termsNConditionsView.getSettings().setJavaScriptEnabled(true);
        // File access matters because onHTMLFileSuccess loads the content as a file URI rather
        // than over the network.
        termsNConditionsView.getSettings().setAllowFileAccess(true);
        termsNConditionsView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (URLUtil.isNetworkUrl(url)) {
                    Navigator.launchBrowserWithUrl(getActivity(), url);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Navigator.initiateCall(getActivity(), url);
                    view.reload();
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Navigator.sendMailInitiate(getActivity(), url);
                    view.reload();
                    return true;
                }
                return false;
            }
        });

        AppActivity activity = (AppActivity) getActivity();
        toolbar = activity.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);

        // Without arguments, the toolbar is not initialized, acceptView stays null and
        // isDisplaySubmit keeps its default of false.
        if (getArguments() != null) {
            isDisplaySubmit = getArguments().getBoolean(ARG_DISPLAY_SUBMIT, false);

            if (isDisplaySubmit) {
                activity.initializeSecondaryToolbarWithCancel(toolbar, getString(R.string.title_terms_and_conditions));
                InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel),this);
                activity.enableCancelOption(getString(R.string.label_cancel));
            } else {
                activity.initializeSecondaryToolbar(toolbar, getString(R.string.title_terms_and_conditions));
                InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel),this);
            }

            acceptView = view.findViewById(R.id.vw_accept);
            acceptView.setClickListener(this);
            acceptView.setVisibility(isDisplaySubmit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * tv_submit comes from the accept view that is given this listener in initUI. The toolbar
     * cancel button shares the logic of onCreateOrUpdateBackPressed, so it may step back a page
     * instead of leaving.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                AppAnalytics.trackAction(TERMS_AND_CONDITIONS_SUBMIT_BUTTON_PRESSED);
                submitTermsAndConditions();
                break;
            case R.id.tv_toolbar_secondary_cancel:
                AppAnalytics.trackAction(TERMS_AND_CONDITIONS_CANCEL_BUTTON_PRESSED);
                onCreateOrUpdateBackPressed();
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Both the down and up events are consumed while the WebView has history, but goBack runs
        // only on ACTION_UP, so one press moves back exactly one page. With no history, the key is
        // not consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && termsNConditionsView.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                termsNConditionsView.goBack();
            }
            return true;
        }
        return false;
    }

    private void submitTermsAndConditions() {
        // The enrollment flag is set before the connectivity check. In the register flow it
        // therefore stays true even when the offline dialog replaces the listener call.
        if (getIsInRegisterFlow()) {
            //it is used in register flow
            NNAEnrollmentService.getInstance().setTermsAndConditions(true);
        }
        if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
            SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
        } else {
            // listener is the host activity, assigned in onAttach.
            listener.onAcceptTermsAndConditionsClick();
        }
    }

    private boolean getIsInRegisterFlow() {
        // Returns false when the fragment was created without arguments.
        return getArguments() != null && getArguments().getBoolean("register.flow", false);
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String jobId) {
        Log.i(TAG, "onStatusTimeoutError: ");
    }

    @Override
    public void onHTMLFileSuccess(File fileName, String url, int tag) {
        InstrumentationCallbacks.loadUrlCalled(termsNConditionsView);
        termsNConditionsView.loadUrl(Uri.fromFile(fileName).toString());
    }

    @Override
    public void onHTMLFileFailure(final SXMTelematicsError error, int tag) {
        // showErrorDialog reports whether it displayed a dialog for this error. The generic toast
        // appears only when it did not, so the user never sees both.
        boolean showErrorDialog = SxmDialogUtil.showErrorDialog(error, getActivity());
        if (!showErrorDialog) {
            Toast.makeText(getActivity(), getString(R.string.failed_to_fetch_file), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getServerDate() {
        return null;
    }

    @Override
    public LinkedHashMap<String, String> getQueryMap(int requestType) {
        // LinkedHashMap keeps insertion order, so the parameters come out as content_type,
        // access_token, fields.language. requestType is ignored, and every call builds the same
        // map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("content_type", "intouchTnC");
        map.put("access_token", "YOUR_CONTENTFUL_ACCESS_TOKEN");
        map.put("fields.language", SetLocaleUtil.getCountryLanguage("US"));
        return map;
    }

    @Override
    public String getSpaceId() {
        return "YOUR_CONTENTFUL_SPACE_ID";
    }

    @Override
    public String getConversationId() {
        // A new id is generated on every call rather than kept for the fragment's lifetime.
        return Utils.generateConversationId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is checked for BackNavigationListener first, then for RegistrationFlowListener.
        // A host lacking either one fails at attach time with a RuntimeException.
        if (context instanceof BackNavigationListener) {
            backNavigationListener = (BackNavigationListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BackNavigationListener");
        }

        if (context instanceof RegistrationFlowListener) {
            listener = (RegistrationFlowListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both host references are dropped on detach. The back-press paths null-check
        // backNavigationListener, so after detach they navigate nowhere.
        listener = null;
        backNavigationListener = null;
    }

    /**
     * The order is fixed: WebView history is unwound first, then a confirmation dialog appears
     * when submit is displayed, and only otherwise does the host navigate back. For example, after
     * two in-page links with submit shown, two presses step back through the pages and the third
     * opens the dialog.
     */
    @Override
    public void onCreateOrUpdateBackPressed() {
        if (isAdded() && getActivity() != null) {
            if (termsNConditionsView != null && termsNConditionsView.canGoBack()) {
                termsNConditionsView.goBack();
            } else if (isDisplaySubmit) {
                showCancelDialog();
            } else {
                if (backNavigationListener != null) {
                    backNavigationListener.navigateBack();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbar is set only once onCreateView has run. Here the cancel wiring that onPause
        // removes is put back, along with the cancel option when submit is displayed.
        if (toolbar != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel),this);
            if (isDisplaySubmit) {
                AppActivity activity = (AppActivity) getActivity();
                activity.enableCancelOption(getString(R.string.label_cancel));
            }
        }
    }

    @Override
    public void onPause() {
        // The cancel button is unhooked and the cancel option disabled before super.onPause. A
        // click while paused therefore does not reach this fragment.
        if (toolbar != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel),null);
            AppActivity activity = (AppActivity) getActivity();
            activity.disableCancelOption();
        }
        super.onPause();
    }

    private void showCancelDialog() {
        // Yes leaves through the host's navigateBack. No has an empty handler, which leaves the
        // user on the terms.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.title_warning), getString(R.string.t_and_c_cancel_message), true);
        builder.positiveButtonText(getString(R.string.yes));
        builder.negativeButtonText(getString(R.string.no));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (backNavigationListener != null) {
                    backNavigationListener.navigateBack();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        });
        builder.build(getActivity(), "cancel_message");
    }

}
