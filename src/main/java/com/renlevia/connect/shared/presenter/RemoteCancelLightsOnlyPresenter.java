/*
 * Sends a cancel request for a running lights-only remote command, following the same path as the
 * horn-and-lights cancel. The request is gated on the PIN state: PIN setup screen, stored security
 * PIN, or PIN entry screen. It is then sent by commonExecuteCancelRemoteService through the shared
 * RemoteCancelHornLightsService, using its lights-only method. Results come back through the
 * CancelLightsOnlyCallback methods and reach the view only if it has not been collected.
 */
package com.renlevia.connect.shared.presenter;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.enums.CommandType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.internal.service.RemoteCancelHornLightsServiceImpl;
import com.renlevia.connect.shared.model.service.RemoteCancelHornLightsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesCancelContract;

import java.lang.ref.WeakReference;

public class RemoteCancelLightsOnlyPresenter implements SXMPresenter, RemoteServicesCancelContract.UserActionsListener, RemoteCancelHornLightsService.CancelLightsOnlyCallback {
    /**
     * A weak reference, so a destroyed view can be collected; every read goes through
     * getContractView and is null-checked.
     */
    private WeakReference<RemoteServicesCancelContract.View> wrRemoteServiceCancelView;
    private final RemoteCancelHornLightsService remoteCancelHornLightsService;
    private final RemoteCommand cancelRemoteCommand;

    public RemoteCancelLightsOnlyPresenter(RemoteServicesCancelContract.View remoteCancelLightsOnlyView) {
        this.wrRemoteServiceCancelView = new WeakReference<>(remoteCancelLightsOnlyView);
        remoteCancelHornLightsService = new RemoteCancelHornLightsServiceImpl();
        // LIGHT_ONLY is set once as the command type; the same command object carries each cancel,
        // with only its PIN replaced.
        final String serviceType = RemoteServiceType.LIGHT_ONLY.getValue();
        cancelRemoteCommand = new RemoteCommand();
        cancelRemoteCommand.setCommand(serviceType);
    }

    public RemoteCancelLightsOnlyPresenter(RemoteServicesCancelContract.View remoteCancelLightsOnlyView, RemoteCancelHornLightsService remoteCancelHornLightsService, RemoteCommand remoteCommand) {
        this.wrRemoteServiceCancelView = new WeakReference<>(remoteCancelLightsOnlyView);
        this.remoteCancelHornLightsService = remoteCancelHornLightsService;
        // The caller's command is used as is, so its command type must already be set; this
        // constructor does not set one.
        this.cancelRemoteCommand = remoteCommand;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void executeCancelRemoteService(String serviceRequestId) {
        RemoteServicesCancelContract.View remoteServiceCancelView = getContractView();

        if (remoteServiceCancelView == null) {
            return;
        }

        // With no PIN on the account and PIN setup available in the view, setup is shown and the
        // cancel is not sent.
        if (!SXMAccount.getInstance().isPinConfigured() && remoteServiceCancelView.isPINConfigAvailable()) {
            remoteServiceCancelView.showPinConfigScreen(RemoteServiceType.LIGHT_ONLY, 1);
            return;
        }

        String pin = SXMAccount.getInstance().getSecurityPin();

        // An empty stored PIN hands control to the view's PIN screen; sending resumes only through
        // executeCancelRemoteServiceWithPIN.
        if (TextUtils.isEmpty(pin)) {
            remoteServiceCancelView.showPinScreen(RemoteServiceType.LIGHT_ONLY, CommandType.CANCEL);
        } else {
            commonExecuteCancelRemoteService(pin, serviceRequestId);
        }
    }

    public void commonExecuteCancelRemoteService(String pin, String serviceRequestId) {
        // A fresh conversation id for each request, used only for this call.
        String conversationId = Utils.generateConversationId();
        cancelRemoteCommand.setPin(pin);

        // Lights-only cancels go to cancelFlashLightsOnly on the horn-and-lights service, with
        // this presenter receiving the lights-only callbacks.
        remoteCancelHornLightsService.cancelFlashLightsOnly(serviceRequestId, conversationId, cancelRemoteCommand, this);
    }

    @Override
    public void executeCancelRemoteServiceWithPIN(String serviceRequestId, String pin) {
        // Sends the cancel with the given PIN directly, without the configuration check or the
        // stored PIN lookup.
        commonExecuteCancelRemoteService(pin, serviceRequestId);
    }

    @Override
    public void onCancelLightsOnlySuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        RemoteServicesCancelContract.View remoteCancelLightsOnlyView = getContractView();

        if (remoteCancelLightsOnlyView != null) {
            remoteCancelLightsOnlyView.onCancelLightsOnlySuccess(remoteServiceResponse, conversationId);
        }
    }

    @Override
    public void onCancelLightsOnlyFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        RemoteServicesCancelContract.View remoteCancelLightsOnlyView = getContractView();

        // Results for a view that no longer exists are discarded.
        if (remoteCancelLightsOnlyView != null) {
            remoteCancelLightsOnlyView.onCancelLightsOnlyFailure(sxmTelematicsError, conversationId);
        }
    }

    /**
     * Returns null once the referenced view has been garbage-collected.
     */
    private RemoteServicesCancelContract.View getContractView() {
        RemoteServicesCancelContract.View remoteServiceCancelView = null;
        if (wrRemoteServiceCancelView != null) {
            remoteServiceCancelView = wrRemoteServiceCancelView.get();
        }
        return remoteServiceCancelView;
    }
}
