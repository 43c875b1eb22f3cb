/*
 * Declares an asynchronous write of contact notification preferences for one vehicle; the caller
 * supplies the new preferences, a conversation id and a vin, and hears back through the nested
 * callback.
 */
package com.renlevia.connect.shared.model.service.notifications.preferences;

import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface UpdateNotificationPreferencesService {
    void updateNotificationPreferences(ContactReceiveNotifications contactReceiveNotifications, String conversationId, String vin, NotificationPreferencesServiceCallback notificationPreferencesServiceCallback);

    interface NotificationPreferencesServiceCallback {

        /**
         * On success the callback receives a ContactReceiveNotifications value together with the
         * conversation id.
         */
        void onUpdateNotificationPreferenceSuccess(ContactReceiveNotifications contactReceiveNotifications, String conversationId);

        void onUpdateNotificationPreferenceFailure(SXMTelematicsError error, String conversationId);
    }
}
