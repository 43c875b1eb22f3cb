package com.renlevia.connect.shared.model.service.notifications;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface PushNotificationUnRegisterService {

    interface NotificationUnRegisterCallback {
        void onVinUnRegisterSuccess(EmptyResponse emptyResponse, String conversationId);

        void onVinUnRegisterFailure(SXMTelematicsError error, String conversationId);
    }

    /**
     * Unregisters by device token and conversation id alone; success carries an EmptyResponse and
     * the conversation id echoed back.
     */
    void unRegisterDevice(String deviceToken, String conversationId, NotificationUnRegisterCallback notificationUnRegisterCallback);
}
