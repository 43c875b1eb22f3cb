/*
 * Declares token refresh. The listener's refreshToken starts the refresh. The view supplies the
 * current app version and can show an unsupported-version error. It then receives either an
 * account id on success or an error with a conversation id on failure, and schedules the next
 * refresh after a delay given in seconds.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews.login;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface RefreshTokenContract {
    interface View extends SXMMVPView {

        /**
         * The version string is supplied by the view, next to the error shown when that version is
         * not supported.
         */
        String getCurrentVersion();

        void showVersionNotSupportedError();

        void refreshTokenSuccess(String accountId);

        /**
         * Failure carries the conversation id alongside the error object.
         */
        void refreshTokenFailed(SXMTelematicsError telematicsError, String conversationId);

        void scheduleAutoTokenRefresh(long timeInSeconds);
    }

    interface UserActionListner {
        /**
         * refreshToken declares the checked exceptions of key store, certificate and cipher work
         * from java.security and javax.crypto, plus IOException. Every caller must therefore catch
         * or rethrow each one.
         */
        void refreshToken() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException, UnrecoverableEntryException, InvalidAlgorithmParameterException;
    }
}
