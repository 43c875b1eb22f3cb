/*
 * Verifies a PIN typed into a view. verifyPin reads the text and rejects a blank entry at once.
 * Otherwise it stores the text in a reusable Pin request, tags the call with a fresh conversation
 * id and hands it to PinService with this presenter as the callback. The service answers through
 * onPinVerifySuccess or onPinVerifyFailure, which turn off loading and route the result to the
 * view.
 */
package com.renlevia.connect.shared.presenter;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.service.PinServiceImpl;
import com.renlevia.connect.shared.model.service.PinService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.PinContract;

public class PinPresenter implements SXMPresenter, PinContract.UserActionsListener, PinService.PinVerifyCallback {

    /**
     * Both codes are matched case-insensitively in onPinVerifyFailure; any other code falls
     * through to the generic onPinError.
     */
    private static final String ACCOUNT_LOCKED = "CV40017";
    private static final String INVALID_PIN = "CV40006";
    private PinContract.View pinView;
    private final PinService pinService;
    private final Pin pin;
    /**
     * Replaced on each verifyPin call that passes the blank check, so getConversationId returns
     * the latest request's id, or null before the first.
     */
    private String conversationId;

    public PinPresenter(PinContract.View pinView) {
        this.pinView = pinView;
        pinService = new PinServiceImpl();
        pin = new Pin();
    }

    /**
     * Takes the service and the request object from the caller instead of creating the defaults.
     */
    public PinPresenter(PinContract.View pinView, PinService pinService, Pin pin) {
        this.pinView = pinView;
        this.pinService = pinService;
        this.pin = pin;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void verifyPin() {
        if (pinView == null) {
            return;
        }
        pinView.showLoading(true);
        String pinText = pinView.getPin();
        // Loading was switched on just above, so it has to be switched off again before the blank
        // error is shown; no service call is made.
        if (TextUtils.isEmpty(pinText)) {
            pinView.showLoading(false);
            pinView.showBlankPinError();
            return;
        }
        pin.setPin(pinText);

        conversationId = Utils.generateConversationId();
        pinService.verifyPin(pin, conversationId, this);
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void onPinVerifySuccess(String pin, String conversationId) {
        if (pinView != null) {
            pinView.showLoading(false);
            pinView.onPinVerifiedSuccess(pin);
        }
    }

    @Override
    public void onPinVerifyFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if (pinView == null) {
            return;
        }
        pinView.showLoading(false);

        // A null error, or one with an empty code, skips the code checks and goes straight to
        // onPinError, which may then receive null.
        if (sxmTelematicsError != null && !TextUtils.isEmpty(sxmTelematicsError.getCode())) {

            if (sxmTelematicsError.getCode().equalsIgnoreCase(ACCOUNT_LOCKED)) {
                pinView.onAccountLocked(sxmTelematicsError);
            } else if (sxmTelematicsError.getCode().equalsIgnoreCase(INVALID_PIN)) {
                pinView.onInvalidPin(sxmTelematicsError);
            } else {
                pinView.onPinError(sxmTelematicsError);
            }
        } else {
            pinView.onPinError(sxmTelematicsError);
        }
    }
}
