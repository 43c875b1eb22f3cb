package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface ReverseGeocodeService {

    interface ReverseGeocodeCallback {
        void onReverseGeocodeSuccess(List<ReverseGeocodeData> reverseGeocodeDataList, String vin);

        void onReverseGeocodeFailure(SXMTelematicsError error, String vin);
    }

    /**
     * This variant also sends a device token.
     */
    void reverseGeocodeAddress(String vin, Location location, String deviceToken, ReverseGeocodeCallback reverseGeocodeCallBack);

    /**
     * Same callback and result as reverseGeocodeAddress, but no device token is passed.
     */
    void reversrGeocodeAddress(String vin, Location location, ReverseGeocodeCallback reverseGeocodeCallBack);
}
