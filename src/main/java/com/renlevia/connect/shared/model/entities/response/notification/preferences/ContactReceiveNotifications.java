/*
 * Wraps a contact's list of ContactPreference entries, which only reflection can assign because
 * there is no setter or constructor argument.
 */
package com.renlevia.connect.shared.model.entities.response.notification.preferences;

import java.util.List;

/**
 * Notification preferences of the contact.
 */
public class ContactReceiveNotifications {
    private List<ContactPreference> preferences;

    public ContactReceiveNotifications() {
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it are visible
     * through this object.
     */
    public List<ContactPreference> getPreferences() {
        return preferences;
    }
}
