/*
 * Collects a four-digit PIN from digit buttons and mirrors its length in four indicator views.
 * When the fourth digit arrives and a network connection exists, it sends the PIN through the
 * injected AsyncService on the "/pin_wearable" path. Replies arrive in onMobileMessageReceived,
 * which does one of three things: returns the PIN and service type with RESULT_OK after a delay,
 * shows an error panel with an OK button, or shows a status line and then resets the entry.
 * tvPinText is the shared state: onClick edits it, afterTextChanged reacts to every change, and
 * the reset paths clear it.
 */
package com.renlevia.infiniti.connect.ui.pin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.wearable.DataEventBuffer;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import javax.inject.Inject;

public class PinActivity extends BaseWearableActivity  implements View.OnClickListener, TextWatcher {

    public static final String TAG = PinActivity.class.getName();
    private TextView tvValidatingPin;
    private TextView tvMaxPinEntries;
    private ProgressBar progressBar;
    private TextView tvPinText;
    private Button buttonOk;
    private View vwPin1;
    private View vwPin2;
    private View vwPin3;
    private View vwPin4;
    private ScrollView svLoadingLayout;
    private LinearLayout llLoadingLayout;
    private RelativeLayout rlPinEntry;
    /**
     * Stays empty unless the launching intent carries a "service_type" extra, and is echoed back
     * unchanged in the success result.
     */
    private String serviceType = "";

    /**
     * Set by the application component in onCreate; afterTextChanged uses it to send the
     * validation request.
     */
    @Inject
    AsyncService mAsyncService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        vwPin1 = findViewById(R.id.vw_pin_1);
        vwPin2 = findViewById(R.id.vw_pin_2);
        vwPin3 = findViewById(R.id.vw_pin_3);
        vwPin4 = findViewById(R.id.vw_pin_4);
        tvPinText = findViewById(R.id.tv_pin_text);
        // Listening to its own PIN text means every change, whether a digit press, a delete or a
        // reset, updates the indicator views in afterTextChanged.
        tvPinText.addTextChangedListener(this);

        tvValidatingPin = findViewById(R.id.tv_validating_pin);
        tvMaxPinEntries = findViewById(R.id.tv_max_pin_entries);
        tvMaxPinEntries.setVisibility(View.GONE);
        buttonOk = findViewById(R.id.button_close_ok);
        buttonOk.setVisibility(View.GONE);

        svLoadingLayout = findViewById(R.id.sv_loading_layout);
        llLoadingLayout = findViewById(R.id.ll_loading_layout);
        progressBar = findViewById(R.id.loading_progress_spinner);
        svLoadingLayout.setVisibility(View.GONE);
        llLoadingLayout.setVisibility(View.GONE);


        rlPinEntry = findViewById(R.id.rl_pin_entry);
        rlPinEntry.setVisibility(View.VISIBLE);

        if (getIntent().hasExtra("service_type")) {
            serviceType = getIntent().getStringExtra("service_type");
        }
        // Injection comes after the views are bound, but mAsyncService is first used only when a
        // fourth digit is entered, so this order is enough.
        DaggerUtil.getInstance(this.getApplicationContext()).getApplicationComponent().inject(PinActivity.this);
        // With no PIN configured, the error panel and OK button appear at once, reusing the
        // incorrect-PIN message.
        if (!WearableSXMAccount.getInstance().isPinConfigured()) {
            showErrorMessageWithButton(getString(R.string.incorrect_pin_try_again));
        }
    }

    @Override
    public void onMobileMessageReceived(String path, String message) {
        Log.i(TAG, "Received " + path + " : " + message);
        // Messages on any other path are only logged. The OK button and error text are hidden
        // first so that an earlier error panel does not stay over the new state.
        if (path.equals("/error") || path.equals("/pin_wearable") || path
            .equals("/pin_entry_path")) {
            buttonOk.setVisibility(View.GONE);
            tvMaxPinEntries.setVisibility(View.GONE);
            // A message not listed below changes nothing beyond the hiding above.
            switch (message) {
                case "success":
                    // After 3000 ms the PIN text is read again and trimmed, then returned with
                    // serviceType as the "pin_result" and "service_type" extras.
                    tvValidatingPin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            String trimPin = tvPinText.getText().toString().trim();
                            intent.putExtra("pin_result", trimPin);
                            intent.putExtra("service_type", serviceType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, 3000);
                    break;
                case "failure":
                    showErrorMessageWithButton(getString(R.string.incorrect_pin_try_again));
                    break;
                case "connection_failed":
                    progressBar.setVisibility(View.GONE);
                    tvValidatingPin.setVisibility(View.VISIBLE);
                    tvValidatingPin.setText(R.string.connection_failed);
                    // The failure message replaces the spinner, and after three seconds the
                    // activity ends with RESULT_CANCELED.
                    tvValidatingPin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }, 3000);
                    break;
                case "pin_locked":
                    showErrorMessageWithButton(getString(R.string.account_locked));
                    break;
                case "failure_error5xx":
                    onFailedEvent(getString(R.string.lbl_server_unreachable));
                    break;
                case "failure_no_network":
                    onFailedEvent(getString(R.string.lbl_no_internet));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clear control deletes one digit. Every other clicked view is cast to TextView and
        // its label is treated as a digit, so a click from a view that is not a TextView would
        // throw ClassCastException.
        if (v.getId() == R.id.tv_clear_last_container) {
            String pinText = tvPinText.getText().toString().trim();
            tvPinText.setText(removeLastChar(pinText));
        } else {
            String pinText = tvPinText.getText().toString().trim();
            String digit = ((TextView) v).getText().toString().trim();
            // Only one-character labels are appended, and only while fewer than four digits are
            // present. For example, "12" plus "3" gives "123", while a press on "1234" is ignored.
            if (1 == digit.length()) {
                if(pinText.length() < 4) {
                    tvPinText.setText(String.format("%s%s", pinText, digit));
                }
            }
            // Logs the length from before the append, so it reads 3 when the fourth digit is
            // added.
            Log.e(TAG, "onClick: pin length " + pinText.length() + "  digit length:" + digit.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String pin = editable.toString().trim();
        // Each length fills its own indicator and clears the next one. For example, deleting
        // "1234" to "123" clears vw_pin_4. Length 0 clears only the first indicator, and lengths
        // above 4 do nothing.
        switch (pin.length()) {
            case 0:
                offPin(vwPin1);
                break;
            case 1:
                onPin(vwPin1);
                offPin(vwPin2);
                break;
            case 2:
                onPin(vwPin2);
                offPin(vwPin3);
                break;
            case 3:
                onPin(vwPin3);
                offPin(vwPin4);
                break;
            case 4:
                onPin(vwPin4);
                Log.i(TAG, "afterTextChanged: ");
                // Without a connection no request is sent; onPinNotNetwork shows a message and
                // resets the entry instead.
                if (NetworkUtil.hasInternetConnection(PinActivity.this)) {
                    llLoadingLayout.setVisibility(View.VISIBLE);
                    svLoadingLayout.setVisibility(View.GONE);

                    // mGoogleApiClient comes from the base activity. The reply is not returned
                    // here but arrives later through onMobileMessageReceived, so the spinner is
                    // shown and the status text hidden while waiting.
                    mAsyncService.validatePinForRemoteCommands(mGoogleApiClient, rlPinEntry, tvValidatingPin, "",
                            "/pin_wearable", pin);
                    progressBar.setVisibility(View.VISIBLE);
                    tvValidatingPin.setVisibility(View.GONE);
                } else {
                    onPinNotNetwork();
                }
                break;
        }
    }

    private void onPin(View vwPin) {
        setBackground(vwPin, R.drawable.pin_fill);
    }

    private void offPin(View vwPin) {
        setBackground(vwPin, R.drawable.pin_stroke);
    }

    /**
     * A missing indicator view is skipped instead of causing a NullPointerException.
     */
    private void setBackground(View vwPin, int drawable) {
        if (vwPin == null) {
            return;
        }
        vwPin.setBackground(ContextCompat.getDrawable(PinActivity.this, drawable));
    }

    /**
     * Returns null or empty input unchanged, so deleting from an empty PIN keeps it empty; "12"
     * becomes "1".
     */
    private static String removeLastChar(String s) {
        if (s != null && s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * All four indicators are cleared here because the setText("") below reaches afterTextChanged
     * case 0, which clears only the first.
     */
    private void clearPinEntry() {
        offPin(vwPin1);
        offPin(vwPin2);
        offPin(vwPin3);
        offPin(vwPin4);
        tvPinText.setText("");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        Log.i(TAG, "onDataChanged: ");
    }

    /**
     * The text is cleared at once, but the loading layouts stay until the 3000 ms callback
     * restores the entry area with every indicator cleared.
     */
    private void onFailedEvent(String statusMessage) {
        progressBar.setVisibility(View.GONE);
        tvValidatingPin.setVisibility(View.VISIBLE);
        tvValidatingPin.setText(statusMessage);
        tvPinText.setText("");
        tvValidatingPin.postDelayed(new Runnable() {
            @Override
            public void run() {
                llLoadingLayout.setVisibility(View.GONE);
                svLoadingLayout.setVisibility(View.GONE);
                clearPinEntry(); // Clear the pin entry
                rlPinEntry.setVisibility(View.VISIBLE);
            }
        }, 3000);

    }

    /**
     * Unlike onFailedEvent, the entry area is hidden and the typed PIN is kept until the delayed
     * reset clears it after three seconds.
     */
    private void onPinNotNetwork() {
        rlPinEntry.setVisibility(View.GONE);
        llLoadingLayout.setVisibility(View.VISIBLE);
        svLoadingLayout.setVisibility(View.GONE);
        tvValidatingPin.setText(R.string.lbl_no_internet);
        tvValidatingPin.setVisibility(View.VISIBLE);
        tvValidatingPin.postDelayed(new Runnable() {
            @Override
            public void run() {
                svLoadingLayout.setVisibility(View.GONE);
                llLoadingLayout.setVisibility(View.GONE);
                clearPinEntry();
                rlPinEntry.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    /**
     * Does not clear the PIN or schedule a reset; the panel stays until the user acts on the OK
     * button.
     */
    private void showErrorMessageWithButton(String message) {
        svLoadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        llLoadingLayout.setVisibility(View.GONE);
        buttonOk.setVisibility(View.VISIBLE);
        tvMaxPinEntries.setVisibility(View.VISIBLE);
        tvMaxPinEntries.setText(message);
    }

    /**
     * Finishes without calling setResult, so the caller receives Android's default
     * RESULT_CANCELED.
     */
    public void closeActivity(View view) {
        finish();
    }
}
