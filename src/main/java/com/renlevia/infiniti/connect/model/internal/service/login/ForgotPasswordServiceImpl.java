/*
 * Sends a forgot-password request and reports the outcome to one callback. forgotPassword stores
 * the app id, payload and callback in fields and then calls request, and execute reads those same
 * fields to build the call. A normal response and a null-error response both count as success. An
 * error, a JSON syntax error or an IOException while getting the session manager counts as
 * failure. Each call overwrites the fields, so one instance carries only the latest request's
 * data.
 */
package com.renlevia.infiniti.connect.model.internal.service.login;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.login.ForgotPasswordPayload;
import com.renlevia.infiniti.connect.model.internal.rest.login.ForgotPasswordAPI;
import com.renlevia.infiniti.connect.model.service.login.ForgotPasswordService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * The type Forgot password service.
 */
public class ForgotPasswordServiceImpl extends SXMTelematicsService<String>
        implements ForgotPasswordService {
    private ForgotPasswordPayload forgotPasswordPayload;
    private ForgotPasswordCallback forgotPasswordCallback;
    private String appId;

    /**
     * Fields are set before request because execute and the handlers read them rather than taking
     * them as parameters.
     */
    @Override
    public void forgotPassword(String appId,
                               ForgotPasswordPayload forgotPasswordPayload,
                               ForgotPasswordCallback forgotPasswordCallback,
                               String conversationId) {
        this.appId = appId;
        this.forgotPasswordPayload = forgotPasswordPayload;
        this.forgotPasswordCallback = forgotPasswordCallback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(String responseEntity,
                                  Response retrofitResponse, String conversationId) {
        forgotPasswordCallback.onForgotPasswordSuccess(conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        forgotPasswordCallback.onForgotPasswordFailure(sxmTelematicsError, conversationId);
    }

    /**
     * A null-error response is treated the same as a normal one, because success here needs no
     * body.
     */
    @Override
    protected void handleNullError(String responseEntity, Response retrofitResponse, String conversationId) {
        forgotPasswordCallback.onForgotPasswordSuccess(conversationId);
    }

    @Override
    protected void handleJsonSyntaxError(String conversationId) {
        // A malformed body is still reported as a failure, using an error built from an empty
        // message.
        forgotPasswordCallback.onForgotPasswordFailure(new SXMTelematicsError(""), conversationId);
    }

    @Override
    protected void execute(Callback<String> callback) {
        try {
            // Uses the change-password adapter. If the session manager throws IOException, the
            // exception is printed and reported to the failure callback as error 500.
            SXMSessionManager.getSessionManager().getChangePasswordRestAdapter().create(ForgotPasswordAPI.class).forgotPassword(appId, forgotPasswordPayload, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // This failure reaches the callback with a null conversation id, because execute has
            // none to pass on.
            handleError(new SXMTelematicsError(500), null);
        }
    }
}
