// Stand-in for the monitoring agent's instrumentation hooks (no registry serves that library). Each hook does what the
// instrumented call it marks does: the listener is set on the view; loadUrlCalled only marks the WebView call after it.
package com.appdynamics.eumagent.runtime;

import android.view.View;
import android.webkit.WebView;

public final class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnFocusChangeListenerCalled(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void loadUrlCalled(WebView webView) {
    }
}
