/*
 * Declares the VHR fetch: getVHR takes no arguments, and the view receives either a list of
 * VHRResponse entries or an SXMTelematicsError, each with the VIN first.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.ArrayList;

public interface GetVHRContract {
    interface UserActionListner {
        void getVHR();
    }

    interface View extends SXMMVPView {

        void getVHRSuccess(String vin, ArrayList<VHRResponse> response);

        void getVHRFailure(String vin, SXMTelematicsError error);
    }
}
