/*
 * Callbacks that change an emergency contact list: adding and updating take an
 * EmergencyContactRequest, while deleting takes the existing EmergencyContact entity.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;

public interface EmergencyContactListChangedListener {

    void addEmergencyContact(EmergencyContactRequest emergencyContactRequest);

    void updateEmergencyContact(EmergencyContactRequest emergencyContactRequest);

    void deleteEmergencyContact(EmergencyContact emergencyContact);
}
