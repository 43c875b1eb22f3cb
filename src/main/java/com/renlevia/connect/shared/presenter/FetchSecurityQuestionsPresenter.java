/*
 * Loads the list of security questions for a TSP id and passes it to a weakly held view.
 * fetchSecurityQuestions shows the loading indicator, then calls the service with a new
 * conversation id and this presenter as callback. Both the success and failure callbacks hide the
 * indicator before handing over the result, and they do nothing once the view has been collected.
 */
package com.renlevia.connect.shared.presenter;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.FetchSecurityQuestionsServiceImpl;
import com.renlevia.connect.shared.model.service.SecurityQuestionsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SecurityQuestionsServiceContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class FetchSecurityQuestionsPresenter implements SXMPresenter, SecurityQuestionsServiceContract.UserActionListner, SecurityQuestionsService.SecurityQuestionsServiceCallback {

    private WeakReference<SecurityQuestionsServiceContract.View> wrFetchSecurityQuesView;
    final private SecurityQuestionsService securityQuestionsService;

    public FetchSecurityQuestionsPresenter(SecurityQuestionsServiceContract.View fetchSecurityQuesView) {
        wrFetchSecurityQuesView = new WeakReference<>(fetchSecurityQuesView);
        securityQuestionsService = new FetchSecurityQuestionsServiceImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void fetchSecurityQuestions(String tspId) {
        SecurityQuestionsServiceContract.View fetchSecurityQuesView = getContractView();

        // The request is still sent when the view is gone; only the loading indicator is skipped.
        if (fetchSecurityQuesView != null) {
            fetchSecurityQuesView.showLoading(true);
        }
        String conversationId = Utils.generateConversationId();
        securityQuestionsService.getSecurityQuestions(conversationId, tspId, this);
    }

    @Override
    public void onFetchSecurityQuestionsSuccess(String conversationId, List<SecurityQuestion> securityQuestionList) {
        SecurityQuestionsServiceContract.View fetchSecurityQuesView = getContractView();

        if (fetchSecurityQuesView != null) {
            // Hidden before the result is delivered, so the view is no longer loading when it
            // handles the list.
            fetchSecurityQuesView.showLoading(false);
            fetchSecurityQuesView.onFetchSecurityQuestionsSuccess(conversationId, securityQuestionList);
        }
    }

    @Override
    public void onFetchSecurityQuestionsFail(String conversationId, SXMTelematicsError sxmTelematicsError) {
        SecurityQuestionsServiceContract.View fetchSecurityQuesView = getContractView();

        if (fetchSecurityQuesView != null) {
            // The same ordering applies on failure: hide loading, then report the error.
            fetchSecurityQuesView.showLoading(false);
            fetchSecurityQuesView.onFetchSecurityQuestionsFail(conversationId, sxmTelematicsError);
        }
    }

    private SecurityQuestionsServiceContract.View getContractView() {
        return wrFetchSecurityQuesView != null ? wrFetchSecurityQuesView.get() : null;
    }
}
