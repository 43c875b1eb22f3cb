/*
 * Declares a Retrofit interface that reads and replaces a vehicle's notification preferences for
 * an account. Both calls use the same URL, keyed by accountId and vin, and the same
 * ContactReceiveNotifications type for request and response.
 */
package com.renlevia.connect.shared.model.internal.rest.notifications.preferences;

import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface NotificationPreferencesApi {

    /**
     * Fetches the current preferences asynchronously; the result arrives in the callback.
     */
    @GET("/notification/accounts/{accountId}/vehicles/{vin}/notifications")
    void getNotificationPreferences(@Header("CV-ConversationId") String cvConversationId,
                                    @Path("accountId") String accountId,
                                    @Path("vin") String vin,
                                    Callback<ContactReceiveNotifications> callback);

    /**
     * Sends the whole preferences object as the PUT body and receives the stored preferences back
     * in the callback.
     */
    @PUT("/notification/accounts/{accountId}/vehicles/{vin}/notifications")
    void updateNotificationPreferences(@Header("CV-ConversationId") String cvConversationId,
                                       @Body ContactReceiveNotifications notifications,
                                       @Path("accountId") String accountId,
                                       @Path("vin") String vin,
                                       Callback<ContactReceiveNotifications> callback);
}
