/*
 * Status view for a geofence request: receives the GeoFence or an SXMTelematicsError for a VIN,
 * and inherits the polling timeout callback.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface GeoFenceServiceStatusContract {
    interface View  extends SXMPollingContract.View{
        void onGeoFenceStatusSuccess(GeoFence response, String vin);

        void onGeoFenceStatusFailure(SXMTelematicsError error, String vin);
    }
}
