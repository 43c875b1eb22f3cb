/*
 * Declares a plain fetch-and-report contract for the account's vehicles. Unlike the subscription
 * contract of the same name, success delivers Vehicle objects instead of VIN strings.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface VehicleListContract {
    interface View extends SXMMVPView {
        void onVehicleListSuccess(List<Vehicle> vehicles);

        void onVehicleListFailure(SXMTelematicsError sxmTelematicsError);
    }

    interface UserActionsListener {
        void getVehicleList();
    }
}
