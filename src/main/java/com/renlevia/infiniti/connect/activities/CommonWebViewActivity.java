/*
 * Shows the URL given as the intent's data in a WebView with JavaScript and file access turned on,
 * titled from the "screenTile" extra. A WebViewClient keeps network and file links inside the view
 * and passes links with any other scheme to Navigator.launchBrowserWithUrl. With no data or empty
 * data, nothing is loaded.
 */
package com.renlevia.infiniti.connect.activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.Navigator;

/**
 * Activity operations to be performed
 * Showing the content of the url passed as intent data with the help of webview
 *
 */
public class CommonWebViewActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        WebView webView = findViewById(R.id.wv_faq);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Example: a "tel:" link is neither a network nor a file URL, so it is handed out
                // and true stops the WebView; an "https" link returns false and loads in place.
                String url = request.getUrl().toString();
                // urls other than network and file urls are handed to an external app
                if (!URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url)) {
                    Navigator.launchBrowserWithUrl(CommonWebViewActivity.this, url);
                    return true;
                } else {
                    return false;
                }
            }
        });
        Toolbar toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);

        // Without the extra, the toolbar gets an empty title.
        if (getIntent().hasExtra("screenTile")) {
            initializeSecondaryToolbar(toolbar, getIntent().getStringExtra("screenTile"));
        } else {
            initializeSecondaryToolbar(toolbar, "");
        }
        Uri url = getIntent().getData();



        // Null or empty data leaves the page blank and the activity stays open.
        if(url != null && !url.toString().isEmpty()){
            String urlStr = url.toString();
            // Notifies the InstrumentationCallbacks agent right before the load it tracks.
            InstrumentationCallbacks.loadUrlCalled(webView);
            webView.loadUrl(urlStr);

        }
    }
    @Override
    String getAnalyticName() {
        // A null analytic name goes with default tracking being disabled below.
        return null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        // Allowed to stay open while SVL is in progress, unlike the enrollment screens.
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

}
