/*
 * Sends changed notification preferences for a vehicle and reports the returned preferences or the
 * error to the caller's callback. updateNotificationPreferences keeps the request body,
 * conversation id, vin and callback in fields, then calls the inherited request. execute reads
 * those fields to send the update. handleResponse and handleError forward the outcome to the
 * update methods of the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.notifications.preferences;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications;
import com.renlevia.connect.shared.model.internal.rest.notifications.preferences.NotificationPreferencesApi;
import com.renlevia.connect.shared.model.service.notifications.preferences.UpdateNotificationPreferencesService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class UpdateNotificationPreferencesServiceImpl extends SXMTelematicsService<ContactReceiveNotifications> implements UpdateNotificationPreferencesService {

    private String conversationId;
    private String vin;
    /**
     * This is the request body. The field holds the caller's object by reference, so changes made
     * to that object before execute runs are sent as well.
     */
    private ContactReceiveNotifications receiveNotifications;
    private NotificationPreferencesServiceCallback callback;

    @Override
    public void updateNotificationPreferences(ContactReceiveNotifications receiveNotificationsIn, String conversationId, String vin, NotificationPreferencesServiceCallback callback) {
        this.receiveNotifications = receiveNotificationsIn;
        this.conversationId = conversationId;
        this.vin = vin;
        this.callback = callback;
        // Everything execute needs is stored above, so this call has to come last.
        request(conversationId);
    }

    @Override
    protected void handleResponse(ContactReceiveNotifications receiveNotifications, Response retrofitResponse, String conversationId) {
        // The parameter shadows the field of the same name. The callback gets the entity from the
        // response, not the request body stored earlier.
        callback.onUpdateNotificationPreferenceSuccess(receiveNotifications, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        callback.onUpdateNotificationPreferenceFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<ContactReceiveNotifications> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(NotificationPreferencesApi.class)
                    .updateNotificationPreferences(conversationId, receiveNotifications, SXMAccount.getInstance().getAccountId(), vin, callback);
        } catch (IOException e) {
            // The IOException is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

}
