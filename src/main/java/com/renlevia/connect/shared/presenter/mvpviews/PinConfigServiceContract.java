/*
 * Declares PIN setup: configurePIN takes the new PIN with a list of SecurityQuestion entries, and
 * the view receives a RemoteServiceResponse or an SXMTelematicsError together with the VIN.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface PinConfigServiceContract {
    interface UserActionListner{
        void configurePIN(String pin, List<SecurityQuestion> securityQuestions);
    }

    interface View extends SXMMVPView {
        void onPinConfigurationSuccess(RemoteServiceResponse response, String vin);

        void onPinConfigurationFailure(SXMTelematicsError error, String vin);
    }
}
