package com.renlevia.connect.shared.model.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.valet.CreateValetAlert;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface CreateValetService {

    /**
     * Creates a valet alert from the given request. Both callback outcomes carry the conversation
     * id.
     */
    void createValetAlert(String conversationId, CreateValetAlert valetRequest, ValetCallback valetCallback);

    interface ValetCallback {
        void onCreateValetSuccess(RemoteServiceResponse response, String conversationId);

        void onCreateValetFailure(SXMTelematicsError error, String conversationId);
    }
}
