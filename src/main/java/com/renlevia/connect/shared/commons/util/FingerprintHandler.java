/*
 * Connects the platform fingerprint API to a FingerprintListner. startAuth starts a scan with this
 * object as the callback and keeps its CancellationSignal, and stopAuth cancels that scan. Each of
 * the four platform callbacks is passed on unchanged. Calling startAuth again replaces the stored
 * signal without cancelling the earlier scan. Requires API 23.
 */
package com.renlevia.connect.shared.commons.util;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Receives every forwarded callback; set once in the constructor.
     */
    private final FingerprintListner fingerprintListner;
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(FingerprintListner fingerprintListner){

        this.fingerprintListner = fingerprintListner;
  }

    public void startAuth(FingerprintManager fingerprintManager,
                          FingerprintManager.CryptoObject cryptoObject) {

        // The signal is kept so that stopAuth() can cancel the scan once it starts. A
        // null handler delivers callbacks on the main looper.
        cancellationSignal = new CancellationSignal();
        // A flags value of 0 sets no options.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the field makes a second stopAuth call do nothing.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

        fingerprintListner.onAuthenticationError(errMsgId,errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        fingerprintListner.onAuthenticationHelp(helpMsgId,helpString);
    }

    @Override
    public void onAuthenticationFailed() {

        fingerprintListner.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        fingerprintListner.onAuthenticationSucceeded(result);
    }

    /**
     * Mirrors the four AuthenticationCallback methods one for one.
     */
    public interface FingerprintListner{
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
        void onAuthenticationFailed();

        void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);
    }

}
