/*
 * Speed alert status: the listener queries by id, and the view receives a SpeedAlertResponse or an
 * SXMTelematicsError with the VIN, plus the inherited polling timeout callback.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface SpeedAlertServicesStatusContract {
    interface SpeedAlertStatusUserActionsListener {
        void getSpeedAlertStatus(String id);

    }

    interface View extends SXMPollingContract.View {


        void onSpeedAlertStatusSuccess(SpeedAlertResponse speedAlertResponse, String vin);

        void onSpeedAlertStatusFailure(SXMTelematicsError error, String vin);

    }
}
