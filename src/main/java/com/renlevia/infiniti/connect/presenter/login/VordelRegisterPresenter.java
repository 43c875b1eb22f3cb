/*
 * Registers the device with the Vordel service by building a VordelRegisterRequest from values the
 * view supplies: conversation id, user name without prefix, user type, app id, device token and
 * device type id. The request is sent with this presenter as the callback. The view is held
 * weakly, so registerDevice does nothing and the callbacks drop the result once it has been
 * collected. Success and failure reach the view unchanged.
 */
package com.renlevia.infiniti.connect.presenter.login;

import android.text.TextUtils;
import android.util.Log;

import com.renlevia.connect.shared.model.entities.requests.VordelRegisterRequest;
import com.renlevia.connect.shared.model.entities.response.notification.VordelRegisterResponse;
import com.renlevia.connect.shared.model.internal.service.VordelRegisterServiceImpl;
import com.renlevia.connect.shared.model.service.VordelService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.VordelRegisterContract;

import java.lang.ref.WeakReference;

public class VordelRegisterPresenter implements SXMPresenter,
        VordelRegisterContract.UserActionListener, VordelService.VordelCallback {

    /**
     * Created in the constructor; each registerDevice call sends a new request through it.
     */
    private final VordelService registerService;
    /**
     * Weak so the presenter does not keep a finished view alive.
     */
    private WeakReference<VordelRegisterContract.RegisterVordelView> registerVordelView;

    public VordelRegisterPresenter(VordelRegisterContract.RegisterVordelView registerView) {
        registerVordelView = new WeakReference<>(registerView);
        this.registerService = new VordelRegisterServiceImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void registerDevice() {
        VordelRegisterContract.RegisterVordelView registerVordelViewView = getContractView();
        if (registerVordelViewView == null) {
            return;
        }
        VordelRegisterRequest vordelRegisterRequest = new VordelRegisterRequest();
        // The view's conversation id is used as the request id.
        vordelRegisterRequest.setRequestId(registerVordelViewView.getConversationId());
        String accountName = registerVordelViewView.getUserNameNoPrefix();
        // Without an account name registration is skipped silently: nothing is sent and the view
        // gets no callback.
        if (accountName == null || TextUtils.isEmpty(accountName)) return;
        vordelRegisterRequest.setUserId(accountName);
        vordelRegisterRequest.setUserType(registerVordelViewView.getUserType());
        vordelRegisterRequest.setApplication(registerVordelViewView.getAppId());
        vordelRegisterRequest.setToken(registerVordelViewView.getDeviceToken());
        vordelRegisterRequest.setDeviceType(registerVordelViewView.getDeviceTypeId());
        Log.i(TAG , "Vordel petition registerDevice");
        // This presenter is the callback, so the outcome comes back through
        // onVordelRegisterSuccess or onVordelRegisterFailure.
        registerService.sendVordelRegisterRequest(vordelRegisterRequest, this);
    }

    @Override
    public void onVordelRegisterSuccess(VordelRegisterResponse response) {
        // The response is dropped if the view has been collected since the request was sent.
        VordelRegisterContract.RegisterVordelView registerVordelViewView = getContractView();
        if (registerVordelViewView != null) {
            registerVordelViewView.onVordelRegisterSuccess(response);
        }
    }

    @Override
    public void onVordelRegisterFailure(SXMTelematicsError errors) {
        // As on success, the error is dropped when no view remains.
        VordelRegisterContract.RegisterVordelView registerVordelViewView = getContractView();
        if (registerVordelViewView != null) {
            registerVordelViewView.onVordelRegisterFail(errors);
        }
    }


    private VordelRegisterContract.RegisterVordelView getContractView() {
        // Null when no reference was set or the view has been garbage collected.
        return registerVordelView != null ? registerVordelView.get() : null;
    }
}
