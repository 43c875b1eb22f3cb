/*
 * Base for app fragments. Each onCreate sets a default locale and initializes the shared appType,
 * and onResume records the screen for analytics when the subclass allows it. A single progress
 * dialog is shown, reused and dismissed around loading work. Subclasses supply the analytics name
 * and the auto-tracking choice, and can request one runtime permission at a time.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;

public abstract class AppFragment extends ToolbarSetupFragment {
    protected static final String KEY_TRACKING_ENABLED = "tracking_enabled";

    /**
     * Shared by all instances; it stays -1 until the first onCreate sets it to 0, and later
     * onCreate calls leave it unchanged.
     */
    protected static int appType = -1;
    /**
     * Request code for runtime permission prompts; onRequestPermissionsResult reacts only to this
     * code.
     */
    private final int REQUEST_ASK_PERMISSIONS = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLocale("US");//default locale
        if (appType == -1) {
            appType = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy stops a loading dialog from outliving the fragment.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (!isAdded()) {
            return;
        }
        // A show request is ignored while a dialog is already showing, and hiding dismisses the
        // dialog created last; calls made while the fragment is not added do nothing.
        if (show) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new ProgressDialog(getContext(), R.style.TransparentProgress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoading(boolean show, String message) {
        if (!isAdded()) {
            return;
        }
        if (show) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            // Same as the one-argument version, but with a text style and a message.
            progressDialog = new ProgressDialog(getContext(), R.style.DialogTextStyle);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    protected void requestPermissions(String permission) {
        // Asks only when the permission is not yet granted and the device runs Android M or later;
        // below M nothing is requested.
        if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, REQUEST_ASK_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ASK_PERMISSIONS:
                // Only the first result is checked: an empty result array or a denied first entry
                // shows a short toast.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), getString(R.string.permission_denied_msg), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to a screen records it again.
        if (isDefaultTrackingEnabled()) {
            trackState();
        }
    }

    /**
     * Tracks this fragment under the name returned by {@link #getAnalyticName()}.
     */
    public void trackState() {
        trackState(getAnalyticName());
    }

    private void trackState(String name) {
        AppAnalytics.trackState(name);
    }

    /**
     * This method will return the string to be used to track this node in analytics.
     */
    abstract String getAnalyticName();

    /**
     * Whether the screen is tracked automatically in onResume.
     */
    abstract boolean isDefaultTrackingEnabled();

    protected void hideViewIfGen1Vehicle(View v) {
        SXMConnectedVehicle vehicle = SXMAccount.getInstance().getCurrentVehicle();
        // Gen1 vehicles hide the view (GONE, so it takes no space); all others show it.
        v.setVisibility(vehicle.isGen1Vehicle() ? View.GONE : View.VISIBLE);
    }

    public static int getAppType() {
        return appType;
    }
}
