/*
 * Unregisters push notifications for a device token across every active vehicle VIN of the current
 * account, and reports the result to a NotificationUnRegisterCallback. unRegisterDevice stores the
 * token, conversation id and callback and calls the inherited request. execute builds the call
 * from those fields plus account data, and the handlers forward success or failure to the stored
 * callback.
 */
package com.renlevia.connect.shared.model.internal.service.notifications;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.notifications.VinListHolder;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.internal.rest.notifications.PushNotificationUnRegisterAPI;
import com.renlevia.connect.shared.model.service.notifications.PushNotificationUnRegisterService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

public class PushNotificationUnRegisterServiceImpl extends SXMTelematicsService<EmptyResponse> implements PushNotificationUnRegisterService {

    private NotificationUnRegisterCallback notificationCallback;
    private String conversationId;
    private String deviceTokenId;

    @Override
    public void unRegisterDevice(String deviceTokenId, String conversationId, NotificationUnRegisterCallback notificationCallback) {
        // Fields are set before request so execute sends this call's token and conversation id; a
        // later call overwrites them.
        this.deviceTokenId = deviceTokenId;
        this.conversationId = conversationId;
        this.notificationCallback = notificationCallback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(EmptyResponse responseEntity, Response retrofitResponse, String conversationId) {
        notificationCallback.onVinUnRegisterSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        notificationCallback.onVinUnRegisterFailure(sxmTelematicsError, conversationId);
    }

    /**
     * Rest client execution method.
     *
     * @param callback the callback receiving the rest client result
     */
    @Override
    protected void execute(Callback<EmptyResponse> callback) {
        try {
            PushNotificationUnRegisterAPI unRegisterAPI = SXMSessionManager.getSessionManager().getRestAdapter().create(PushNotificationUnRegisterAPI.class);
            // The VIN list is read when execute runs, so it reflects the account's active vehicles
            // at that moment rather than when unRegisterDevice was called.
            List<String> vins = SXMAccount.getInstance().getActiveVehicleVinList();
            VinListHolder vinListHolder = new VinListHolder(vins);
            // Sends the conversation id, the literal "DELETE", the VIN list wrapped in
            // VinListHolder, the account id and the device token in one call; the outcome arrives
            // through callback.
            unRegisterAPI.unRegisterPushNotification(conversationId, "DELETE", vinListHolder, SXMAccount.getInstance().getAccountId(), deviceTokenId, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // An IOException is reported as error 500 to onVinUnRegisterFailure through
            // handleError, with the stored conversation id.
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
