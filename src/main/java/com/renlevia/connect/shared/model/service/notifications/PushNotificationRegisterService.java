package com.renlevia.connect.shared.model.service.notifications;

import com.renlevia.connect.shared.model.entities.requests.notifications.NotificationPayload;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface PushNotificationRegisterService {

    interface NotificationCallback {
        void onDeviceRegisterSuccess(EmptyResponse emptyResponse, String conversationId);

        void onDeviceRegisterFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * The argument order is payload, conversation id, callback, unlike unRegisterDevice; success
     * carries only an EmptyResponse plus the conversation id.
     */
    void registerDevice(NotificationPayload payload, String conversationId, NotificationCallback callback);
}
