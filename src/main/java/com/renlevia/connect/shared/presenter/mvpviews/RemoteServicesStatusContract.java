/*
 * Status view for remote commands: receives a RemoteServiceStatusResponse or an SXMTelematicsError
 * per VIN for horn and lights, doors and engine, and inherits the polling timeout callback.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface RemoteServicesStatusContract {

    interface View extends SXMPollingContract.View {

        void onHornLightsStatusSuccess(RemoteServiceStatusResponse response, String vin);

        void onHornLightsStatusFailure(SXMTelematicsError error, String vin);

        void onDoorStatusSuccess(RemoteServiceStatusResponse response, String vin);

        void onDoorStatusFailure(SXMTelematicsError error, String vin);

        void onEngineStatusSuccess(RemoteServiceStatusResponse response, String vin);

        void onEngineStatusFailure(SXMTelematicsError error, String vin);

        /**
         * getMaximumLimitReached returns a String, and a separate callback reports that too many
         * start requests were made.
         */
        String getMaximumLimitReached();

        void showErrorMaximumStartRequestExceeded();
    }
}
