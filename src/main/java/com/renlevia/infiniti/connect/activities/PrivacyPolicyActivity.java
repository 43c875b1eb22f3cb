/*
 * Shows the privacy policy in a WebView, using HTML fetched through ContentfulPresenter. When
 * online, downloadFile asks the presenter for the content, supplying the query map, space id and
 * conversation id through this view's contract methods. The downloaded file arrives in
 * onHTMLFileSuccess, which loads it. The WebViewClient routes link taps: cached files and PDF
 * links open in the Google Docs viewer, other web links open in an external browser, and tel and
 * mailto links go to the dialer and mail apps. Back walks the WebView history before leaving.
 */
package com.renlevia.infiniti.connect.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.presenter.ContentfulPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.ContentfulContract;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.io.File;
import java.util.LinkedHashMap;

public class PrivacyPolicyActivity extends AppActivity implements ContentfulContract.View {

    private static final String TAG = PrivacyPolicyActivity.class.getSimpleName();

    private static final String DOT_PDF = ".pdf";
    private static final String DOCS_GOOGLE = "https://docs.google.com/viewer?url=";
    private static final String CACHE = "cache/";

    private WebView wvPrivacyPolicy;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initUI();

    }

    private void initUI() {
        wvPrivacyPolicy = findViewById(R.id.wv_faq);
        // File access lets the WebView open the downloaded HTML through a file URL; JavaScript is
        // enabled for the loaded pages.
        wvPrivacyPolicy.getSettings().setAllowFileAccess(true);
        wvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                final String url = request.getUrl().toString();
                if (URLUtil.isFileUrl(url)) {
                    final String path = url.substring(url.indexOf(CACHE) + CACHE.length());
                    InstrumentationCallbacks.loadUrlCalled(wvPrivacyPolicy);
                    wvPrivacyPolicy.loadUrl(DOCS_GOOGLE + path);
                    return true;
                } else if (URLUtil.isNetworkUrl(url)) {

                    // PDF links load inside the WebView through the Google Docs viewer; other web
                    // links leave the app for a browser. Both branches return true, so the WebView
                    // does not load the original URL itself.
                    if (url.endsWith(DOT_PDF)) {
                        InstrumentationCallbacks.loadUrlCalled(wvPrivacyPolicy);
                        wvPrivacyPolicy.loadUrl(DOCS_GOOGLE + url);
                    } else {
                        Navigator.launchBrowserWithUrl(PrivacyPolicyActivity.this, url);
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // Dial and mail links are handed to Navigator, and the current page is then
                    // reloaded.
                    Navigator.initiateCall(PrivacyPolicyActivity.this, url);
                    view.reload();
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Navigator.sendMailInitiate(PrivacyPolicyActivity.this, url);
                    view.reload();
                    return true;
                }

                // Any other scheme is left for the WebView to load normally.
                return false;
            }


        });

        initializeSecondaryToolbar(findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary),
                getString(R.string.label_privacy_policy));
        downloadFile();
    }

    private void downloadFile() {
        final int testNetConnectivityInt = NetworkUtil.getConnectivityStatus(this);
        // A status of 0 is treated as offline and shows a settings dialog instead of fetching.
        if (testNetConnectivityInt != 0) {

            final ContentfulPresenter contentfulPresenter = new ContentfulPresenter(this);
            contentfulPresenter.getHTMLData(true, 3);

        } else {
            SxmDialogUtil.showSettingsDialog(this,
                    this.getString(R.string.wifi_data_title),
                    this.getString(R.string.wifi_data_message));
        }
    }

    @Override
    String getAnalyticName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError sxmTelematicsError, String tag) {

    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    /**
     * Shows the downloaded HTML by loading its file URL; the conversation id and request code are
     * not used here.
     */
    @Override
    public void onHTMLFileSuccess(final File file, final String conversationID, final int requestCode) {
        InstrumentationCallbacks.loadUrlCalled(wvPrivacyPolicy);
        wvPrivacyPolicy.loadUrl(Uri.fromFile(file).toString());
    }

    @Override
    public void onHTMLFileFailure(final SXMTelematicsError error, final int requestCode) {
        SxmDialogUtil.showErrorDialog(error, this);
    }

    /**
     * Query parameters for the content request, kept in insertion order: content type, access
     * token, and the language for country "US" from SetLocaleUtil.
     */
    @Override
    public LinkedHashMap<String, String> getQueryMap(int requestCode) {
        LinkedHashMap<String, String> mapCall = new LinkedHashMap<>();
        mapCall.put("content_type", "infinitiPrivacy");
        mapCall.put("access_token", "YOUR_CONTENTFUL_ACCESS_TOKEN");
        mapCall.put("fields.language", SetLocaleUtil.getCountryLanguage("US"));
        return mapCall;
    }

    @Override
    public String getSpaceId() {
        return "YOUR_CONTENTFUL_SPACE_ID";
    }

    @Override
    public String getConversationId() {
        return Utils.generateConversationId();
    }

    /**
     * Back steps through pages opened inside the WebView, such as the Docs viewer, before closing
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (wvPrivacyPolicy.canGoBack()) {
            wvPrivacyPolicy.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return true;
    }

    @Override
    public String getServerDate() {
        return null;
    }
}
