/*
 * Declares an asynchronous read of contact notification preferences for one vehicle, keyed by vin,
 * whose outcome is delivered through the nested callback rather than returned.
 */
package com.renlevia.connect.shared.model.service.notifications.preferences;

import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface GetNotificationPreferencesService {
    void getNotificationPreferences(String conversationId, String vin, NotificationPreferencesServiceCallback notificationPreferencesServiceCallback);

    interface NotificationPreferencesServiceCallback {

        /**
         * Both outcomes echo the conversation id passed in, which lets a caller match a reply to
         * its request.
         */
        void onGetNotificationPreferenceSuccess(ContactReceiveNotifications contactReceiveNotifications, String conversationId);

        void onGetNotificationPreferenceFailure(SXMTelematicsError error, String conversationId);
    }
}
