package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.model.entities.requests.poi.POISearch;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface SearchPOIService {

    interface SearchPOICallback {
        void onSearchPOISuccess(List<POIAddress> addressList, String vin);

        void onSearchPOIFailure(SXMTelematicsError error, String vin);
    }

    /**
     * Searches by POISearch for the vin; matches arrive as a List<POIAddress>, with no device
     * token involved.
     */
    void searchPOI(String vin, POISearch poiSearch, SearchPOICallback searchPOICallback);
}
