/*
 * Declares a Retrofit endpoint that unregisters push notifications for an account by posting a
 * list of VINs to the URL of one registration.
 */
package com.renlevia.connect.shared.model.internal.rest.notifications;

import com.renlevia.connect.shared.model.entities.requests.notifications.VinListHolder;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface PushNotificationUnRegisterAPI {
    /**
     * The request goes out as POST. The caller's X-Http-Method-Override value names the method the
     * server should apply, and id selects the registration.
     */
    @POST("/notification/accounts/{accountId}/push-notifications/{id}")
    void unRegisterPushNotification(@Header("CV-ConversationId") String cvConversationId, @Header("X-Http-Method-Override") String methodOverride, @Body VinListHolder vins, @Path("accountId") String accountId, @Path("id") String id, Callback<EmptyResponse> callback);
}
