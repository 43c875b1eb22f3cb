package com.renlevia.connect.shared.model.service.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface AddEmergencyContactsService {

    interface AddEmergencyContactsCallback {
        void onAddEmergencyContactsSuccess(List<EmergencyContact> emergencyContacts, String conversationId);

        void onAddEmergencyContactsFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * The callback comes before the request object here, unlike most services in this package;
     * success returns a contact list with the conversation id.
     */
    void addEmergencyContacts(String conversationId, AddEmergencyContactsCallback addEmergencyContactsCallback, EmergencyContactRequest emergencyContactRequest);
}
