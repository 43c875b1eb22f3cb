package com.renlevia.connect.shared.model.service.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface GetEmergencyContactsService {
    interface GetEmergencyContactsCallback {
        void onGetEmergencyContactsSuccess(List<EmergencyContact> emergencyContacts, String conversationId);

        void onGetEmergencyContactsFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Only a conversation id and callback are needed; no device token is passed, unlike the car finder calls.
     */
    void getEmergencyContacts(String conversationId, GetEmergencyContactsCallback getEmergencyContactsCallback);
}
