/*
 * Registers a device for push notifications by sending a NotificationPayload with the current
 * account id, and reports the outcome to a NotificationCallback. registerDevice stores the
 * payload, conversation id and callback in fields and calls the inherited request. execute reads
 * those fields to call PushNotificationRegisterAPI, and the two handlers forward the empty
 * response or the error to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.notifications;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.notifications.NotificationPayload;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.internal.rest.notifications.PushNotificationRegisterAPI;
import com.renlevia.connect.shared.model.service.notifications.PushNotificationRegisterService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class PushNotificationRegisterServiceImpl extends SXMTelematicsService<EmptyResponse> implements PushNotificationRegisterService {

    /**
     * Assigned only in registerDevice; both handlers use it, so registerDevice must run before any
     * response or error is handled.
     */
    private NotificationCallback notificationCallback;
    private NotificationPayload notificationPayload;
    private String conversationId;

    @Override
    public void registerDevice(NotificationPayload notificationPayload, String conversationId,
                               NotificationCallback notificationCallback) {
        // All three fields are set before request so execute uses this call's payload and
        // conversation id; a later call replaces them.
        this.notificationPayload = notificationPayload;
        this.conversationId = conversationId;
        this.notificationCallback = notificationCallback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(EmptyResponse responseEntity, Response retrofitResponse,
                                  String conversationId) {
        notificationCallback.onDeviceRegisterSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        notificationCallback.onDeviceRegisterFailure(sxmTelematicsError, conversationId);
    }

    /**
     * Rest client execution method.
     *
     * @param callback the callback receiving the rest client result
     */
    @Override
    protected void execute(Callback<EmptyResponse> callback) {
        try {
            PushNotificationRegisterAPI registerAPI = SXMSessionManager.getSessionManager()
                    .getRestAdapter().create(PushNotificationRegisterAPI.class);
            // The account id comes from the SXMAccount singleton at the moment the request
            // executes.
            registerAPI.registerDevice(conversationId, notificationPayload,
                    SXMAccount.getInstance().getAccountId(), callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // An IOException while creating the API becomes error code 500 sent through
            // handleError, so it reaches onDeviceRegisterFailure the same way a server error does.
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

}
