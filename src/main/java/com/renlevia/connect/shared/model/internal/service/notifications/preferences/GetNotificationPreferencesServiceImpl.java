/*
 * Fetches a vehicle's notification preferences and hands the result or the error to the caller's
 * callback. getNotificationPreferences stores its arguments in fields and then calls the inherited
 * request. execute reads those fields to build the REST call. handleResponse and handleError pass
 * the outcome to the stored callback along with the conversation id.
 */
package com.renlevia.connect.shared.model.internal.service.notifications.preferences;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications;
import com.renlevia.connect.shared.model.internal.rest.notifications.preferences.NotificationPreferencesApi;
import com.renlevia.connect.shared.model.service.notifications.preferences.GetNotificationPreferencesService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class GetNotificationPreferencesServiceImpl extends SXMTelematicsService<ContactReceiveNotifications> implements GetNotificationPreferencesService {

    /**
     * These fields hold the state of the most recent call. A second call on the same instance
     * replaces all three, so a result that arrives later goes to the newer callback.
     */
    private String conversationId;
    private String vin;
    private NotificationPreferencesServiceCallback callback;

    @Override
    public void getNotificationPreferences(String conversationId, String vin, NotificationPreferencesServiceCallback callback) {
        this.conversationId = conversationId;
        this.vin = vin;
        this.callback = callback;
        // The fields are set before this call because execute takes only the retrofit callback and
        // reads everything else from them.
        request(conversationId);
    }

    @Override
    protected void handleResponse(ContactReceiveNotifications receiveNotifications, Response retrofitResponse, String conversationId) {
        callback.onGetNotificationPreferenceSuccess(receiveNotifications, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        callback.onGetNotificationPreferenceFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<ContactReceiveNotifications> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(NotificationPreferencesApi.class)
                    .getNotificationPreferences(conversationId, SXMAccount.getInstance().getAccountId(), vin, callback);
        } catch (IOException e) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            // A local I/O failure goes through handleError, so the caller gets the same failure
            // callback it gets for errors reported by the server.
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

}
