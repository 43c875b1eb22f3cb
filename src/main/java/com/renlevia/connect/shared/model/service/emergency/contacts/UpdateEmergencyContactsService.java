package com.renlevia.connect.shared.model.service.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface UpdateEmergencyContactsService {

    interface UpdateEmergencyContactsCallback {
        void onUpdateEmergencyContactsSuccess(List<EmergencyContact> emergencyContacts, String conversationId);

        void onUpdateEmergencyContactsFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Takes the same EmergencyContactRequest type as add, with the callback again second; success
     * delivers the contact list tagged with the conversation id.
     */
    void updateEmergencyContacts(String conversationId, UpdateEmergencyContactsCallback updateEmergencyContactsCallback, EmergencyContactRequest emergencyContactRequest);
}
