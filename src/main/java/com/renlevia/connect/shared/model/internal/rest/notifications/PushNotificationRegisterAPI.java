/*
 * Declares a Retrofit endpoint that registers a device for push notifications under an account.
 */
package com.renlevia.connect.shared.model.internal.rest.notifications;

import com.renlevia.connect.shared.model.entities.requests.notifications.NotificationPayload;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface PushNotificationRegisterAPI {

    /**
     * The accountId path segment is filled from accountID, the NotificationPayload is serialized
     * as the request body, and the empty response is delivered asynchronously to the callback.
     */
    @POST("/notification/accounts/{accountId}/push-notifications")
    void registerDevice(@Header("CV-ConversationId") String cvConversationId, @Body NotificationPayload notificationPayload, @Path("accountId") String accountID, Callback<EmptyResponse> callback);
}
