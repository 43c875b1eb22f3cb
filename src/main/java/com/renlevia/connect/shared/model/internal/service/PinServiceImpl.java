/*
 * Verifies a security PIN with the server for the current account and vehicle, and keeps the
 * account's cached PIN in line with the result. verifyPin stores the PIN, conversation id and
 * callback before calling the inherited request. execute sends them with the account id and VIN.
 * On success the PIN is cached on the account and reported; on failure the cache is cleared first.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.rest.PinAPI;
import com.renlevia.connect.shared.model.service.PinService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class PinServiceImpl extends SXMTelematicsService<String> implements PinService {

    private Pin pin;
    private String conversationId;
    private PinVerifyCallback pinVerifyCallback;

    @Override
    protected void handleResponse(String response, Response retrofitResponse, String conversationId) {
        // The cached value comes from the stored Pin, not from the response string, which is
        // ignored.
        SXMAccount.getInstance().setSecurityPin(pin.getPin());
        this.pinVerifyCallback.onPinVerifySuccess(this.pin.getPin(), conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        // The cache is cleared before the callback runs, so the callback already sees no cached
        // PIN.
        SXMAccount.getInstance().clearPinCache();
        pinVerifyCallback.onPinVerifyFailure(error, conversationId);
    }

    @Override
    protected void execute(Callback<String> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter().create(PinAPI.class).verifyPin(this.conversationId, this.pin, SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(), callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    public void verifyPin(Pin pin, String conversationId, PinVerifyCallback pinVerifyCallback) {
        // pin must be non-null, since handleResponse reads pin.getPin() without a check.
        this.pin = pin;
        this.conversationId = conversationId;
        this.pinVerifyCallback = pinVerifyCallback;
        request(this.conversationId);
    }
}
