package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface ReadValetService {
    /**
     * Reads the valet alert for one device. Both outcomes carry a deviceId string.
     */
    void readValetAlert(String deviceId, ValetCallback valetCallback);

    interface ValetCallback {
        void onReadValetSuccess(ReadValetResponse valetResponse, String deviceId);

        void onReadValetFailure(SXMTelematicsError error, String deviceId);
    }
}
