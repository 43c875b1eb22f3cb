/*
 * Declares an asynchronous fetch of the vehicle list as vin strings; neither the request nor its
 * callbacks carry a conversation id.
 */
package com.renlevia.connect.shared.model.service.subscription;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.ArrayList;

public interface VehicleListService {
    void getVehicleList(VehicleListCallBack vehicleListCallBack);

    interface VehicleListCallBack {
        void onVehicleListSuccess(ArrayList<String> vinList);

        void onVehicleListFailure(SXMTelematicsError error);
    }
}
