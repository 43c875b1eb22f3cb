package com.renlevia.infiniti.connect.fragments;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renlevia.connect.shared.commons.util.FingerprintHandler;
import com.renlevia.infiniti.connect.R;

/**
 * Dialog shown over the PIN screen while the fingerprint sensor listens. A recognised finger
 * reports success to the host; a scan error (e.g. too many attempts) reports failure. Cancelling
 * the dialog leaves the user on the PIN entry. The host must implement FingerPrintResponseListener.
 */
public class FingerPrintScannerFragment extends DialogFragment implements FingerprintHandler.FingerprintListner {

    private FingerPrintResponseListener listener;
    private FingerprintHandler fingerprintHandler;

    public static FingerPrintScannerFragment newInstance() {
        return new FingerPrintScannerFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FingerPrintResponseListener) {
            listener = (FingerPrintResponseListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FingerPrintResponseListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) requireContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                fingerprintHandler = new FingerprintHandler(this);
                fingerprintHandler.startAuth(fingerprintManager, null);
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.label_touch_id)
                .setMessage(R.string.touch_id_scan_message)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The scan ends with the dialog, so the sensor does not stay on once it is gone.
        if (fingerprintHandler != null) {
            fingerprintHandler.stopAuth();
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (listener != null) {
            dismissAllowingStateLoss();
            listener.onAuthFailure();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        if (listener != null) {
            showMessage(getString(R.string.touch_id_not_recognized));
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (listener != null) {
            dismissAllowingStateLoss();
            listener.onAuthSuccess();
        }
    }

    private void showMessage(CharSequence message) {
        if (getDialog() instanceof AlertDialog) {
            ((AlertDialog) getDialog()).setMessage(message);
        }
    }

    /**
     * Result of the fingerprint scan, delivered to the host activity.
     */
    public interface FingerPrintResponseListener {
        void onAuthSuccess();

        void onAuthFailure();
    }
}
