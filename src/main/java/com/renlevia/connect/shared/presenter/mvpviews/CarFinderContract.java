/*
 * Declares the car finder contract: UserActionListener starts or stops a VIN-keyed search, and
 * View receives the start notice, the found CarLocation or an SXMTelematicsError, plus per-account
 * polling timings through ConfigView.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CarFinderContract {

    interface UserActionListener {
        void findCarWithPIN(boolean useKeepAlive, String vin);

        void findCarWithPINDirections(boolean useKeepAlive, String vin);

        void stopCarSearching();
    }

    interface View extends SXMPollingContract.ConfigView {


        void carSearchInitiated(String vin, RemoteServiceType remoteServiceType);

        void carFound(CarLocation carLocation);

        void showCarFounderError(SXMTelematicsError sxmTelematicsError, String vin);
    }

    /**
     * Carries only the two result callbacks, without polling timings or the start notice.
     */
    interface StatusView {

        void carFound(CarLocation carLocation);

        void showCarFounderError(SXMTelematicsError sxmTelematicsError, String vin);
    }
}
