package com.renlevia.connect.shared.model.service.notifications;

import com.renlevia.connect.shared.model.entities.requests.notifications.NotificationPayload;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface PushNotificationRegisterService {

    interface NotificationCallback {
        void onDeviceRegisterSuccess(EmptyResponse emptyResponse, String vin);

        void onDeviceRegisterFailure(SXMTelematicsError error, String vin);
    }

    /**
     * The argument order is payload, vin, callback, unlike unRegisterDevice; success carries only
     * an EmptyResponse plus the vin.
     */
    void registerDevice(NotificationPayload payload, String vin, NotificationCallback callback);
}
