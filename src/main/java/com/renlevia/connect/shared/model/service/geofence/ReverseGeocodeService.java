package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface ReverseGeocodeService {

    interface ReverseGeocodeCallback {
        void onReverseGeocodeSuccess(List<ReverseGeocodeData> reverseGeocodeDataList, String conversationId);

        void onReverseGeocodeFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * This variant also sends a service request id.
     */
    void reverseGeocodeAddress(String conversationId, Location location, String serviceRequestId, ReverseGeocodeCallback reverseGeocodeCallBack);

    /**
     * Same callback and result as reverseGeocodeAddress, but no service request id is passed.
     */
    void reversrGeocodeAddress(String conversationId, Location location, ReverseGeocodeCallback reverseGeocodeCallBack);
}
