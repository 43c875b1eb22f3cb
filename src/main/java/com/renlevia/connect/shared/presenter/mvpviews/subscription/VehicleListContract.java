/*
 * Declares how the account's VIN list is fetched. VehicleListListener both starts the request and
 * receives its outcome, mirroring View's two callbacks, so a presenter can relay results to the
 * view.
 */
package com.renlevia.connect.shared.presenter.mvpviews.subscription;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

import java.util.ArrayList;

public interface VehicleListContract {

    interface View extends SXMMVPView {
        void onVehicleListSuccess(ArrayList<String> vins);

        void onVehicleListFailure(SXMTelematicsError error);
    }

    interface VehicleListListener {
        void getVehicleList();

        void onVehicleListSuccess(ArrayList<String> vins);

        void onVehicleListFailure(SXMTelematicsError error);
    }

}
