/*
 * Places a phone call to a number handed over in the launching intent and shows its progress.
 * onCreate reads the number and display name, shows the calling state and runs initiateCall.
 * initiateCall either asks for CALL_PHONE or starts the ACTION_CALL intent for a result after 1.5
 * seconds. A denied permission or a missing number shows a message and closes the screen after 3
 * seconds. When the dialer returns, onActivityResult sets hasLeftForCall, and the following
 * onResume shows the call-ended state and finishes 3 seconds later.
 */
package com.renlevia.infiniti.connect.ui.driverassistance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.base.BaseActivity;

public class DriverAssistanceDialingActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; the name is optional and defaults to an empty string,
     * while the presence of the number decides whether a call is attempted at all.
     */
    public static final String SERVICE_NAME = "service_name";
    public static final String SERVICE_NUMBER = "service_number";
    public static final int CODE_REQUEST_CALL_PERMISSION = 101;
    private static final String TAG = DriverAssistanceDialingActivity.class.getSimpleName();
    private static final int CODE_REQUEST_CALL = 901;

    private String numberToCall;
    /**
     * Kept so the delayed Runnable in initiateCall can pass the activity to the permission check,
     * since this inside the Runnable would mean the Runnable itself.
     */
    private Activity activity;
    /**
     * Set only after the call activity returns, so the onResume of the first launch does not end
     * the screen.
     */
    private boolean hasLeftForCall = false;


    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.tv_message)
    TextView messageView;
    @BindView(R.id.tv_call_status_text)
    TextView callStatusView;
    @BindView(R.id.tv_caller_id)
    TextView callerIdView;
    @BindView(R.id.iv_call_status_circle)
    ImageView callStatusCircle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_assistance_dialing);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        activity = this;

        if (getIntent().hasExtra(SERVICE_NUMBER)) {
            numberToCall = getIntent().getExtras().getString(SERVICE_NUMBER);
            String serviceName = getIntent().getExtras().getString(SERVICE_NAME, "");
            callerIdView.setText(serviceName);
            // The permission is not known yet here; initiateCall may instead request it, and
            // dialing then continues from onRequestPermissionsResult.
            setUiCalling();
            initiateCall(numberToCall);
        } else {
            // no number found, show error for 3 seconds, then close
            String missingNumberMessage = getString(R.string.no_number_available);
            finishWithMessage(3000, missingNumberMessage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so the flag is already set on the
        // resume that follows the call.
        if (hasLeftForCall) {
            setUiEndingCall();
            callStatusCircle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        }
    }

    private void setUiEndingCall() {
        callStatusView.setText(getString(R.string.call_status_call_ended));
        callStatusCircle.setImageResource(R.drawable.end_call_circle);
    }

    private void setUiCalling() {
        callStatusView.setText(getString(R.string.call_status_calling));
        callStatusCircle.setImageResource(R.drawable.calling_circle);
    }

    public void initiateCall(String numberToCall) {
        final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numberToCall));
        // When CALL_PHONE is missing, nothing is dialed now; the request result comes back in
        // onRequestPermissionsResult, which calls this method again once the permission is
        // granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CODE_REQUEST_CALL_PERMISSION);
        } else {
            callStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the permission could be revoked during the 1.5 second
                    // delay; in that case the call is skipped without any message.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Started for a result so that returning from the call reaches
                    // onActivityResult with CODE_REQUEST_CALL.
                    startActivityForResult(callIntent, CODE_REQUEST_CALL);
                }
            }, 1500);

        }
    }

    private void finishWithMessage(long durationMillis, String message) {
        messageView.setText(message);
        messageLayout.setVisibility(View.VISIBLE);
        messageLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, durationMillis);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String messageToDisplay;
        switch (requestCode) {
            case CODE_REQUEST_CALL_PERMISSION: {
                // An empty grantResults means the request was interrupted, and it is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initiateCall(numberToCall);
                } else {
                    messageToDisplay = getString(R.string.permission_not_granted);
                    finishWithMessage(3000, messageToDisplay);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_REQUEST_CALL:
                hasLeftForCall = true;
                break;
        }

    }
}
