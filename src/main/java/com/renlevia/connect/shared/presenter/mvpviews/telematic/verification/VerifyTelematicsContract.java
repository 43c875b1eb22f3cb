/*
 * Declares how a VIN is verified. verifyVin takes raw text, and the view is told one of four
 * outcomes: the VIN is already present, it is eligible for a trial, verification failed, or the
 * input was invalid.
 */
package com.renlevia.connect.shared.presenter.mvpviews.telematic.verification;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

import org.jetbrains.annotations.NotNull;

public interface VerifyTelematicsContract {

    interface View extends SXMMVPView{
        void vinPresentOnSxm(Vehicle vehicleInfo);
        void vinEligibleForTrial(@NotNull Vehicle vehicleInfo, boolean discrepancy);
        void verifyVinFailure(SXMTelematicsError error, String conversationId);
        void showEnterValidVinError();
    }

    interface UserActionListener{
        void verifyVin(String text);
    }
}
