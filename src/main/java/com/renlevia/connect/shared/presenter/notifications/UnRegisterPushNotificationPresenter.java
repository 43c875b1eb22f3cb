/*
 * Sends a request to unregister this device from push notifications. unRegisterDevice reads the
 * device token from the view and calls the service with a new conversation id, passing itself as
 * the callback. Success or failure is then forwarded to the view, if it is still reachable.
 */
package com.renlevia.connect.shared.presenter.notifications;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.internal.service.notifications.PushNotificationUnRegisterServiceImpl;
import com.renlevia.connect.shared.model.service.notifications.PushNotificationUnRegisterService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.notifications.PushNotificationContract;

import java.lang.ref.WeakReference;

public class UnRegisterPushNotificationPresenter implements SXMPresenter, PushNotificationContract.UnRegisterUserActionListener,
        PushNotificationUnRegisterService.NotificationUnRegisterCallback {
    /**
     * Weak so the presenter does not keep the screen alive. Every use goes through
     * getContractView.
     */
    private WeakReference<PushNotificationContract.UnRegisterPushNotificationView> wrView;
    /**
     * Fixed to the concrete service implementation at construction.
     */
    private final PushNotificationUnRegisterService service;

    public UnRegisterPushNotificationPresenter(PushNotificationContract.UnRegisterPushNotificationView view) {
        this.wrView = new WeakReference<>(view);
        this.service = new PushNotificationUnRegisterServiceImpl();
    }

    /**
     * Both lifecycle methods are empty, so there is no setup or teardown.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {
    }

    @Override
    public void onVinUnRegisterSuccess(final EmptyResponse emptyResponse, String conversationId) {
        // A result that arrives after the view was collected is discarded.
        PushNotificationContract.UnRegisterPushNotificationView view = getContractView();
        if (view != null) {
            view.onVinUnRegistered(emptyResponse, conversationId);
        }
    }

    @Override
    public void onVinUnRegisterFailure(final SXMTelematicsError sxmTelematicsError, String conversationID) {
        PushNotificationContract.UnRegisterPushNotificationView view = getContractView();
        if (view != null) {
            view.onVinUnRegistrationFailed(sxmTelematicsError, conversationID);
        }
    }

    @Override
    public void unRegisterDevice() {
        PushNotificationContract.UnRegisterPushNotificationView view = getContractView();
        // No request is made when the view is gone, so no callback follows in that case.
        if (view != null) {
            // A fresh conversation id per call identifies this request in the callbacks.
            service.unRegisterDevice(view.getDeviceToken(), Utils.generateConversationId(), this);
        }
    }

    private PushNotificationContract.UnRegisterPushNotificationView getContractView() {
        // Guards against both a null reference and a collected referent.
        return wrView != null ? wrView.get() : null;
    }
}
