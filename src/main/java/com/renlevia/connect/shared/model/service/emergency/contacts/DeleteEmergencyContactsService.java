/*
 * Declares removal of one emergency contact, reporting a contact list or an SXMTelematicsError,
 * each paired with the conversation id.
 */
package com.renlevia.connect.shared.model.service.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface DeleteEmergencyContactsService {

    interface DeleteEmergencyContactsCallback {
        void onDeleteEmergencyContactsSuccess(List<EmergencyContact> emergencyContacts, String conversationId);

        void onDeleteEmergencyContactsFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Unlike add and update, this takes a single EmergencyContact rather than an
     * EmergencyContactRequest, with the callback second as in those services.
     */
    void deleteEmergencyContacts(String conversationId, DeleteEmergencyContactsCallback deleteEmergencyContactsCallback, EmergencyContact emergencyContact);
}
