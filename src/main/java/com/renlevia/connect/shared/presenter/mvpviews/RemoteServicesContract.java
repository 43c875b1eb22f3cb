/*
 * Declares remote commands (horn and lights, lights only, engine start and stop). The listener
 * runs a command with or without a PIN and, through PollingStatusContract, answers whether a VIN
 * is polling. The view receives each command's result with the VIN, updates loading and
 * instruction text, and opens PIN or PIN-setup screens.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.RequestEventType;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface RemoteServicesContract {

    interface UserActionsListener extends PollingStatusContract {

        /**
         * Neither method takes a service type or VIN.
         */
        void executeRemoteServiceWithPIN(String pin);

        void executeRemoteService();
    }


    interface View extends SXMPollingContract.ConfigView {

        void onHornLightsSuccess(RemoteServiceResponse response, String vin);

        void onHornLightsFailure(SXMTelematicsError error, String vin);

        void onLightsOnlySuccess(RemoteServiceResponse response, String vin);

        void onLightsOnlyFailure(SXMTelematicsError error, String vin);

        void onRemoteEngineStartSuccess(RemoteServiceResponse response, String vin);

        void onRemoteEngineStartFailure(SXMTelematicsError error, String vin);

        void onRemoteEngineStopSuccess(RemoteServiceResponse response, String vin);

        void onRemoteEngineStopFailure(SXMTelematicsError error, String vin);

        /**
         * This showLoading takes only a VIN, unlike the SXMMVPView overloads that take a flag.
         */
        void showLoading(String vin);

        void setInstructionText(RequestEventType requestEventType);

        void showPinConfigScreen(RemoteServiceType serviceType, int pinConfigRequestCode);

        void showPinScreen(RemoteServiceType serviceType, int pinRequestCode);

        boolean isPINConfigAvailable();
    }

}
