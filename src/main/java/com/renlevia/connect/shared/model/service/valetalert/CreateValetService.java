package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.valet.CreateValetAlert;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CreateValetService {

    /**
     * Creates a valet alert under accountId from the given request. Both callback outcomes carry
     * an accountId string.
     */
    void createValetAlert(String accountId, CreateValetAlert valetRequest, ValetCallback valetCallback);

    interface ValetCallback {
        void onCreateValetSuccess(RemoteServiceResponse response, String accountId);

        void onCreateValetFailure(SXMTelematicsError error, String accountId);
    }
}
