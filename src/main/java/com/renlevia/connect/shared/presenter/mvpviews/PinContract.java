/*
 * Declares PIN verification: verifyPin takes no arguments and the view supplies the PIN via
 * getPin. Results split into blank input, invalid PIN, locked account, other errors and success
 * returning the PIN.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface PinContract {

    interface UserActionsListener {
        void verifyPin();
    }

    interface View extends SXMMVPView {
        String getPin();

        void showBlankPinError();

        void onInvalidPin(SXMTelematicsError sxmTelematicsError);

        void onAccountLocked(SXMTelematicsError sxmTelematicsError);

        void onPinVerifiedSuccess(String pin);

        void onPinError(SXMTelematicsError sxmTelematicsError);
    }
}
