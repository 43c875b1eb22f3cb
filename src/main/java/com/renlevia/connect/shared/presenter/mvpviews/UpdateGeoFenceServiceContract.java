/*
 * Declares the contract for switching a geofence on or off. The presenter receives
 * toggleGeoFenceStatus and reports back through geoFenceUpdateStatus, next to the inherited
 * polling callbacks.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface UpdateGeoFenceServiceContract {

    interface View extends SXMPollingContract.View, SXMPollingContract.ConfigView {
        /**
         * Reports the outcome as a boolean together with the accompanying error object.
         */
        void geoFenceUpdateStatus(boolean status, SXMTelematicsError sxmTelematicsError);

    }

    interface UserActionListener extends MonitoringContract.ServicesUserActionListener {
        void toggleGeoFenceStatus(GeoFence geoFence);
    }


    
}
