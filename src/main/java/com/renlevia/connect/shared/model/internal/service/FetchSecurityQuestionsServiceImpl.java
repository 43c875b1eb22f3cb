/*
 * Fetches the list of security questions for a tsp id and returns it to a callback.
 * getSecurityQuestions records the ids and the callback, then calls the inherited request. execute
 * calls the questions API through the session's REST adapter. Both handlers forward the
 * conversation id first, followed by the list or the error.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.FetchSecurityQuestionsAPI;
import com.renlevia.connect.shared.model.service.SecurityQuestionsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

public class FetchSecurityQuestionsServiceImpl extends SXMTelematicsService<List<SecurityQuestion>> implements SecurityQuestionsService {
    private SecurityQuestionsServiceCallback securityQuestionsServiceCallback;
    private String conversationId;
    private String tspId;

    @Override
    protected void handleResponse(List<SecurityQuestion> listResponse, Response response, String conversationId) {
        // A null callback is allowed: the result is dropped rather than raising a
        // NullPointerException.
        if (securityQuestionsServiceCallback != null) {
            securityQuestionsServiceCallback.onFetchSecurityQuestionsSuccess(conversationId, listResponse);
        }
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        if (securityQuestionsServiceCallback != null) {
            securityQuestionsServiceCallback.onFetchSecurityQuestionsFail(conversationId, error);
        }
    }

    @Override
    protected void execute(Callback<List<SecurityQuestion>> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter().create(FetchSecurityQuestionsAPI.class).fetchSecurityQuestions(conversationId, tspId, callback);
        } catch (Exception e) {
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    public void getSecurityQuestions(String conversationId, String tspId, SecurityQuestionsServiceCallback callback) {
        this.conversationId = conversationId;
        this.tspId = tspId;
        this.securityQuestionsServiceCallback = callback;
        request(conversationId);
    }
}
