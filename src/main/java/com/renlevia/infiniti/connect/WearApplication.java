/*
 * Application subclass that, on creation, publishes itself through a static accessor, points the
 * shared locale helper at the US country with this app's resources, and installs a ViewPump
 * interceptor so inflated views default to the regular font path. It also keeps an in-memory PIN
 * string, empty at start, that callers read and replace through a getter and setter that log each
 * access.
 */
package com.renlevia.infiniti.connect;

import android.app.Application;
import android.util.Log;

import com.renlevia.connect.shared.model.util.SXMTelematicsUtility;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class WearApplication extends Application {

    private static final String TAG = "WearApplication";
    private static WearApplication mContext;

    private String pin = "";

    public static WearApplication getInstance() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate so getInstance returns this object from here on; before
        // onCreate runs it returns null.
        mContext = this;
        SXMTelematicsUtility.setLocaleUtil("US", getResources(), getBaseContext());
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.regular_font_path))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    public String getPin() {
        Log.i(TAG, "getPin");
        return pin;
    }

    public void setPin(String pin) {
        Log.i(TAG, "setPin");
        this.pin = pin;
    }
}
