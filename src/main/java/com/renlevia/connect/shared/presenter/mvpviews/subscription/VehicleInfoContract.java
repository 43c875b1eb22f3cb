/*
 * Declares how details for one vehicle are fetched by VIN. Results arrive as a Vehicle or an error
 * with a conversation id, plus a separate progress callback keyed by VIN.
 */
package com.renlevia.connect.shared.presenter.mvpviews.subscription;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface VehicleInfoContract {

    interface View extends SXMMVPView {

        void onVehicleInfoSuccess(Vehicle vehicle, String conversationId);

        void onVehicleInfoFailure(SXMTelematicsError error, String conversationId);

        /**
         * Delivers the progress as a string together with the VIN it belongs to, not a
         * conversation id.
         */
        void onCurrentVehicleSVLProgress(String svlProgress, String vin);
    }

    interface UserInteractionListener {
        void fetchVehicleInfo(String vin);
    }
}
