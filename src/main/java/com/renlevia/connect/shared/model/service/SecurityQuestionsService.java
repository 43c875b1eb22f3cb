package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

/**
 * The callback methods take the conversation id first and the data or error second, which is the
 * reverse of most callbacks here. Implementations must follow this order. Success delivers a list
 * of SecurityQuestion objects for the given account.
 */
public interface SecurityQuestionsService {

    /**
     * Gets the security questions for this account
     *
     * @param conversationId the conversation id of this call
     * @param tspId the tsp id associated with this request
     * @param callback the callback that is executed on return
     */
    void getSecurityQuestions(String conversationId, String tspId, SecurityQuestionsServiceCallback callback);

    /**
     * The callback that should be implemented
     */
    interface SecurityQuestionsServiceCallback {

        /**
         * The request for security questions was successful.
         *
         * @param conversationId the conversation id of this request
         * @param securityQuestionsResponse a list of SecurityQuestion objects that are associated with the security questions of this account.
         */
        void onFetchSecurityQuestionsSuccess(String conversationId, List<SecurityQuestion> securityQuestionsResponse);

        /**
         * The request for retrieving the security questions was a failure
         *
         * @param conversationId the conversation id of this request
         * @param sxmTelematicsError the error associated with the failure
         */
        void onFetchSecurityQuestionsFail(String conversationId, SXMTelematicsError sxmTelematicsError);
    }
}
