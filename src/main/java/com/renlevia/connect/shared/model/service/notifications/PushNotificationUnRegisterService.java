package com.renlevia.connect.shared.model.service.notifications;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface PushNotificationUnRegisterService {

    interface NotificationUnRegisterCallback {
        void onVinUnRegisterSuccess(EmptyResponse emptyResponse, String vin);

        void onVinUnRegisterFailure(SXMTelematicsError error, String vin);
    }

    /**
     * Unregisters by vin and device token alone; success carries an EmptyResponse and the vin
     * echoed back.
     */
    void unRegisterDevice(String vin, String deviceToken, NotificationUnRegisterCallback notificationUnRegisterCallback);
}
