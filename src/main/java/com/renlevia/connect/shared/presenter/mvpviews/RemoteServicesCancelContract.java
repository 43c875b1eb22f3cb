/*
 * Declares cancellation of remote services for a VIN, with and without a PIN. The view adds
 * success/failure pairs for cancelling lights-only, horn-and-lights and remote start, each
 * carrying the VIN.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface RemoteServicesCancelContract {

    interface UserActionsListener {

        void executeCancelRemoteServiceWithPIN(String vin, String pin);

        void executeCancelRemoteService(String vin);
    }

    /**
     * Because it extends the remote services view, an implementation must also handle the command
     * callbacks, PIN screens and polling timings.
     */
    interface View extends RemoteServicesContract.View {

        void onCancelLightsOnlySuccess(RemoteServiceResponse response, String vin);

        void onCancelLightsOnlyFailure(SXMTelematicsError error, String vin);

        void onCancelFlashHornLightsSuccess(RemoteServiceResponse response, String vin);

        void onCancelFlashHornLightsFailure(SXMTelematicsError error, String vin);

        void onCancelRemoteStartSuccess(RemoteServiceResponse response, String vin);

        void onCancelRemoteStartFailure(SXMTelematicsError error, String vin);

    }
}
