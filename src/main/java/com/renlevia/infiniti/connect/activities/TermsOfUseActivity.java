/*
 * Shows the terms-of-use HTML in a WebView, records acceptance and then routes onward. onCreate
 * reads the launching intent's extras (user name, password and a no-buttons flag), and initUI then
 * wires the WebView and the accept bar and starts the download. The presenter calls back into this
 * activity through onHTMLFileSuccess or onHTMLFileFailure, and it reads request details from
 * getQueryMap, getSpaceId, isLoggedIn and getConversationId. Whether userName is non-null picks
 * both the submit label and where acceptance leads: with a user name, acceptance is saved and the
 * remote screen opens; without one, registration opens.
 */
package com.renlevia.infiniti.connect.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;


import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.customviews.AcceptView;
import com.renlevia.infiniti.connect.presenter.ContentfulPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.ContentfulContract;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.io.File;
import java.util.LinkedHashMap;

public class TermsOfUseActivity extends AppActivity implements ContentfulContract.View, View.OnClickListener {

    private static final String TERMS_OF_USE_SCREEN_SUBMIT_BUTTON_PRESSED = "termsofusescreensubmitbuttonpressed";
    private static final String TAG = TermsOfUseActivity.class.getSimpleName();
    private WebView wvTermsOfUse;
    private AcceptView acceptView;
    private String userName;
    private String password;
    /**
     * Defaults to false, so the accept bar is shown unless the extra explicitly asks to hide it.
     */
    private boolean isNoButtons = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        // Extras may be absent, in which case userName and password stay null and the class
        // follows its not-logged-in path throughout.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString("user_name");
            password = extras.getString("user_password");
            isNoButtons = extras.getBoolean("no_buttons", false);
        }
        // initUI must run after the extras are read, because it picks the submit label and whether
        // to hide the accept bar from them.
        initUI();
    }

    private void initUI() {
        initializeSecondaryToolbar(findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary),
                getString(R.string.label_terms_of_use));
        wvTermsOfUse = findViewById(R.id.wv_terms_of_use);
        wvTermsOfUse.setHorizontalScrollBarEnabled(false);
        // File access is needed because onHTMLFileSuccess loads the downloaded terms through a
        // file URI.
        wvTermsOfUse.getSettings().setAllowFileAccess(true);
        wvTermsOfUse.getSettings().setJavaScriptEnabled(true);

        wvTermsOfUse.setWebViewClient(new WebViewClient() {
                                          @Override
                                          public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                              String url = request.getUrl().toString();
                                              if (URLUtil.isNetworkUrl(url)) {
                                                  Navigator.launchBrowserWithUrl(TermsOfUseActivity.this, url);
                                                  return true;
                                              } else if (url.startsWith("tel:")) {
                                                  Navigator.initiateCall(TermsOfUseActivity.this, url);
                                                  view.reload();
                                                  return true;
                                              } else {
                                                  return false;
                                              }
                                          }
                                      }
        );
        acceptView = findViewById(R.id.vw_accept);
        // Only the visibility changes here; the message, label and click listener below are still
        // set on the hidden view.
        if (isNoButtons) {
            acceptView.setVisibility(View.GONE);
        }
        acceptView.setMessage(getString(R.string.accept_terms_of_use));
        // The label is "submit" when a user name was passed and "next" otherwise, matching the two
        // branches of onClickAccept.
        acceptView.setSubmitButtonMessage(getString(userName != null ? R.string.submit_caps : R.string.label_next));
        acceptView.setClickListener(this);
        downloadFile();
    }

    private void downloadFile() {
        // A connectivity status of 0 takes the offline branch. The settings dialog is shown and
        // the accept bar is hidden, so nothing can be accepted while no terms have loaded, and no
        // download is attempted.
        if (NetworkUtil.getConnectivityStatus(this) == 0) {
            SxmDialogUtil.showSettingsDialog(this, getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
            acceptView.setVisibility(View.GONE);
        } else {
            ContentfulPresenter contentfulPresenter = new ContentfulPresenter(this);
            // The presenter reports back to this activity, as the contract's view, through
            // onHTMLFileSuccess or onHTMLFileFailure.
            contentfulPresenter.getHTMLData(true, 1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the submit view acts. The offline check repeats here, and on success the action is
        // tracked, the next screen is launched and this activity finishes, so back does not return
        // to it.
        if (id == R.id.tv_submit) {
            if (NetworkUtil.getConnectivityStatus(this) == 0) {
                SxmDialogUtil.showSettingsDialog(this, getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
            } else {
                AppAnalytics.trackAction(TERMS_OF_USE_SCREEN_SUBMIT_BUTTON_PRESSED);
                onClickAccept();
                finish();
            }
        }
    }

    private void onClickAccept() {
        // Any non-null user name takes this branch, even an empty one, although isLoggedIn reports
        // false for empty. Acceptance is stored for that user, the wearable is told the user is
        // logged in, and the remote screen receives the password.
        if (userName != null) {
            saveToPrefs(userName, true);
            sendLogInStatusToWearable(true);
            Navigator.launchRemoteScreen(this, password);
        } else {
            Navigator.launchRegisterScreen(this);
        }
    }

    @Override
    public void onHTMLFileSuccess(File pFile, String pTag, int fileType) {
        InstrumentationCallbacks.loadUrlCalled(wvTermsOfUse);
        // The file URI works only because file access was enabled on the WebView settings in
        // initUI.
        wvTermsOfUse.loadUrl(Uri.fromFile(pFile).toString());
    }

    @Override
    public void onHTMLFileFailure(SXMTelematicsError pError, int fileType) {
        // The boolean from showErrorDialog decides the fallback: when it returns false, a short
        // toast reports that the file could not be fetched.
        if (!SxmDialogUtil.showErrorDialog(pError, this)) {
            Toast.makeText(this, getString(R.string.failed_to_fetch_file), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userName);
    }

    @Override
    public LinkedHashMap<String, String> getQueryMap(int fileType) {
        // A LinkedHashMap keeps insertion order, so the entries iterate as content type, access
        // token, then language.
        final LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("content_type", "intouchterms");
        queryMap.put("access_token", "YOUR_CONTENTFUL_ACCESS_TOKEN");
        queryMap.put("fields.language", SetLocaleUtil.getCountryLanguage("US"));
        return queryMap;
    }

    @Override
    public String getServerDate() {
        return null;
    }

    @Override
    public String getConversationId() {
        // A new id is generated on every call rather than cached.
        return Utils.generateConversationId();
    }

    @Override
    String getAnalyticName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String conversationID) {
        // Not Applicable
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }

    private void saveToPrefs(String userName, boolean accepted) {
        SharedPreferenceUtils.rememberTermsOfUse(userName, accepted);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's page history. Once none remains, a caller with a
        // non-empty user name is sent to the login screen and this activity finishes; otherwise
        // default back handling applies.
        if (wvTermsOfUse.canGoBack()) {
            wvTermsOfUse.goBack();
        } else if (userName != null && !userName.isEmpty()) {
            Navigator.launchLoginScreen(this);
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    public String getSpaceId() {
        return "YOUR_CONTENTFUL_SPACE_ID";
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
