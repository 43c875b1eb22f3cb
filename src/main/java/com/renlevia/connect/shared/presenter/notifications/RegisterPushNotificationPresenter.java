/*
 * Sends a device registration for push notifications. registerDevice collects device and app
 * details from the view, adds the active vehicles' VINs, and passes the payload to the register
 * service with a new conversation id. The service calls back into this presenter, which forwards
 * the success or failure to the view if the view still exists.
 */
package com.renlevia.connect.shared.presenter.notifications;

import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.notifications.NotificationPayload;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.internal.service.notifications.PushNotificationRegisterServiceImpl;
import com.renlevia.connect.shared.model.service.notifications.PushNotificationRegisterService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.notifications.PushNotificationContract;

import java.lang.ref.WeakReference;

public class RegisterPushNotificationPresenter implements SXMPresenter, PushNotificationContract.UserActionListener,
        PushNotificationRegisterService.NotificationCallback {

    /**
     * Held weakly so the presenter does not keep the view alive. Every access goes through
     * getContractView and a null check.
     */
    private WeakReference<PushNotificationContract.View> wrNotificationView;
    /**
     * Created in the constructor and always the concrete implementation, so it cannot be injected
     * or replaced.
     */
    private final PushNotificationRegisterService registerService;


    public RegisterPushNotificationPresenter(PushNotificationContract.View notificationView) {
        this.wrNotificationView = new WeakReference<>(notificationView);
        this.registerService = new PushNotificationRegisterServiceImpl();
    }

    /**
     * Has no lifecycle work: nothing is subscribed in start or released in stop.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void registerDevice() {

        PushNotificationContract.View view = getContractView();
        // If the view has been collected, nothing is sent and no callback will follow.
        if (view == null){
            return;
        }

        // Each field is read from the view on every call, so changes such as a refreshed token are
        // picked up.
        NotificationPayload payload = new NotificationPayload();
        payload.setAliasName(view.getAliasName());
        payload.setApplicationId(view.getApplicationId());
        payload.setApplicationVersion(view.getApplicationVersion());
        payload.setDeviceOSName(view.getDeviceOSName());
        payload.setDeviceOSVersion(view.getDeviceOSVersion());
        payload.setDeviceToken(view.getDeviceToken());
        payload.setDeviceType(view.getDeviceType());
        payload.setMobileDeviceId(view.getMobileDeviceId());
        // The VINs come from the shared account singleton, not from the view.
        payload.setVins(SXMAccount.getInstance().getActiveVehicleVinList());

        // Each request gets its own conversation id, and the callbacks pass that id back to the
        // view.
        registerService.registerDevice(payload, Utils.generateConversationId(), this);


    }

    @Override
    public void onDeviceRegisterSuccess(final EmptyResponse emptyResponse, String conversationId) {
        // Results that arrive after the view is gone are dropped silently.
        PushNotificationContract.View view = getContractView();
        if (view != null){
            view.onDeviceRegistered(emptyResponse,conversationId);
        }
    }

    @Override
    public void onDeviceRegisterFailure(final SXMTelematicsError sxmTelematicsError, String conversationID) {
        PushNotificationContract.View view = getContractView();
        if (view != null){
            view.onDeviceRegistrationFailed(sxmTelematicsError,conversationID);
        }
    }

    private PushNotificationContract.View getContractView() {
        // Returns null if either the reference or its target is missing.
        return wrNotificationView == null ? null : wrNotificationView.get();
    }


}
