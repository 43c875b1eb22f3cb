/*
 * Declares a point-of-interest search driven by a POISearch request; matching addresses arrive as
 * a list, and failures as an SXMTelematicsError, each tagged with the conversation id.
 */
package com.renlevia.connect.shared.model.service.geofence;

import com.renlevia.connect.shared.model.entities.requests.poi.POISearch;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface SearchPOIService {

    interface SearchPOICallback {
        /**
         * Results are addresses, tied to their request only by the conversationId.
         */
        void onSearchPOISuccess(List<POIAddress> addressList, String conversationId);

        void onSearchPOIFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Searches by POISearch; matches arrive as a List<POIAddress>, with no device
     * token involved.
     */
    void searchPOI(String conversationId, POISearch poiSearch, SearchPOICallback searchPOICallback);
}
