/*
 * Declares fetching security questions for a VIN. The view receives the VIN first, then either the
 * SecurityQuestion list or an SXMTelematicsError. SecurityQuestion is the same type that
 * configurePIN in PinConfigServiceContract accepts.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface SecurityQuestionsServiceContract {
    interface UserActionListner{
        void fetchSecurityQuestions(String vin);
    }

    interface View extends SXMMVPView {
        void onFetchSecurityQuestionsSuccess(String vin, List<SecurityQuestion> securityQuestions);

        void onFetchSecurityQuestionsFail(String vin, SXMTelematicsError sxmTelematicsError);
    }
}
