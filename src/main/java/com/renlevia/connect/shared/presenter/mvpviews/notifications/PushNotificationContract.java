/*
 * Declares the contracts for registering and unregistering a device for push notifications.
 * Registration reads eight device and app values from View to build the request, while
 * unregistration needs only the device token from its own view. Both report a result or an error
 * with the conversation id of the request.
 */
package com.renlevia.connect.shared.presenter.mvpviews.notifications;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface PushNotificationContract {


    interface UserActionListener{
        void registerDevice();
    }

    /**
     * Apart from the two result callbacks, every getter is called once per registerDevice request
     * to fill the payload.
     */
    interface View extends SXMMVPView {
        void onDeviceRegistered(EmptyResponse emptyResponse, String conversationId);

        void onDeviceRegistrationFailed(SXMTelematicsError sxmTelematicsError, String conversationId);

        String getAliasName();

        String getApplicationId();

        String getApplicationVersion();

        String getDeviceOSName();

        String getDeviceOSVersion();

        String getDeviceToken();

        String getDeviceType();

        String getMobileDeviceId();


    }

    interface UnRegisterUserActionListener{

        void unRegisterDevice();
    }

    interface UnRegisterPushNotificationView extends SXMMVPView{

        void onVinUnRegistered(EmptyResponse emptyResponse, String conversationId);

        void onVinUnRegistrationFailed(SXMTelematicsError sxmTelematicsError, String conversationId);

        /**
         * This token is the only input the unregister request takes.
         */
        String getDeviceToken();
    }
}
