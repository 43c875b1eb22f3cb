package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface GetValetStatusService {
    /**
     * The query is by vin, yet both callbacks name their string parameter deviceId; the
     * implementation decides what it carries.
     */
    void getValetStatus(String vin, String serviceId, String userId,
                        ValetStatusCallback valetStatusCallback);

    interface ValetStatusCallback {
        void onValetStatusSuccess(ReadValetResponse valetResponse, String deviceId);

        void onValetStatusFailure(SXMTelematicsError error, String deviceId);
    }
}
