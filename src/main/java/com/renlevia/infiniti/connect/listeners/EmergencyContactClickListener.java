/*
 * Declares one callback carrying the EmergencyContact whose edit action was clicked.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;

public interface EmergencyContactClickListener {


    void onEditContactClick(EmergencyContact emergencyContact);
}
