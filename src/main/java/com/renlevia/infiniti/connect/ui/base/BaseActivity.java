/*
 * Base activity for the watch screens that wraps every context through ViewPump, applies a fixed
 * US locale on creation, and clears the stored PIN when the app goes to the background. A static
 * flag shared by all subclasses tracks foreground state: onStart and onResume set it, onPause
 * clears it, and onStop reads it. Destroying any of these activities cancels the shared
 * TimeOutHandler timer.
 */
package com.renlevia.infiniti.connect.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;

import butterknife.ButterKnife;

import com.renlevia.connect.shared.model.util.SXMTelematicsUtility;
import com.renlevia.infiniti.connect.WearApplication;
import com.renlevia.infiniti.connect.util.TimeOutHandler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends WearableActivity {

    public static final String TAG = BaseActivity.class.getName();
    /**
     * Static, so it is shared by every activity instance. When one activity starts another,
     * Android runs the new activity's onStart before the old activity's onStop, so the flag is
     * back to true and the PIN survives in-app navigation.
     */
    private static boolean isAppInForeground = true;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        setlocale();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any view is inflated, lets ViewPump intercept
        // inflation for the whole activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void showProgressDialog(String title, String message) {
        mProgressDialog = ProgressDialog.show(this, title, message);
    }

    /**
     * Returns without effect if showProgressDialog has never been called on this instance.
     */
    public void hideProgressDialog() {
        if(null == mProgressDialog) {
            return;
        }
        mProgressDialog.dismiss();
    }

    @Override
    protected void onStart() {
        isAppInForeground = true;
        super.onStart();
    }

    @Override
    protected void onResume() {
        isAppInForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Setting the flag to false here makes the later onStop clear the PIN unless another
        // activity's onStart sets it back first.
        isAppInForeground = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Clear the PIN once the app has left the foreground
        if(!isAppInForeground) {
            WearApplication.getInstance().setPin("");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // The timer is a singleton, so destroying any one activity cancels it for the whole app.
        TimeOutHandler.getInstance().cancelTimer();
    }

    public void setlocale(){
        // The country is fixed rather than read from the device, so every screen uses the US
        // locale settings.
        String country = "US";
        SXMTelematicsUtility.setLocaleUtil(country, this.getResources(), this.getBaseContext());
    }

}
