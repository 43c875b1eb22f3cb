/*
 * Sends a cancel request for a running horn-and-lights remote command. executeCancelRemoteService
 * gates on the PIN state: it opens PIN setup, uses the account's stored security PIN, or asks the
 * view for a PIN. Every path that sends a request ends in commonExecuteCancelRemoteService. That
 * method sets the PIN on a command object built once per presenter and calls the service. The
 * service's success or failure callback is forwarded to the view while it is still reachable.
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

public class RemoteCancelHornLightsPresenter implements SXMPresenter, RemoteCancelHornLightsService.CancelHornLightsCallback, RemoteServicesCancelContract.UserActionsListener {
    /**
     * Held weakly, so the presenter does not keep the view alive; every use goes through
     * getContractView and must tolerate null once the view is collected.
     */
    private WeakReference<RemoteServicesCancelContract.View> wrRemoteServiceCancelView;
    private final RemoteCancelHornLightsService remoteCancelHornLightsService;
    private final RemoteCommand cancelRemoteCommand;

    public RemoteCancelHornLightsPresenter(RemoteServicesCancelContract.View remoteCancelHornLightsView) {
        this.wrRemoteServiceCancelView = new WeakReference<>(remoteCancelHornLightsView);
        remoteCancelHornLightsService = new RemoteCancelHornLightsServiceImpl();
        // The command type is fixed to HORN_LIGHT here and reused for every cancel request; only
        // the PIN changes per call.
        final String serviceType = RemoteServiceType.HORN_LIGHT.getValue();
        cancelRemoteCommand = new RemoteCommand();
        cancelRemoteCommand.setCommand(serviceType);
    }

    public RemoteCancelHornLightsPresenter(RemoteServicesCancelContract.View remoteCancelHornLightsView, RemoteCancelHornLightsService remoteCancelHornLightsService, RemoteCommand cancelRemoteCommand) {
        this.wrRemoteServiceCancelView = new WeakReference<>(remoteCancelHornLightsView);
        this.remoteCancelHornLightsService = remoteCancelHornLightsService;
        this.cancelRemoteCommand = cancelRemoteCommand;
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

        // PIN setup comes first: when the account has no PIN and the view supports configuring
        // one, nothing is sent.
        if (!SXMAccount.getInstance().isPinConfigured() && remoteServiceCancelView.isPINConfigAvailable()) {
            remoteServiceCancelView.showPinConfigScreen(RemoteServiceType.HORN_LIGHT, 1);
            return;
        }

        String pin = SXMAccount.getInstance().getSecurityPin();
        // With no stored PIN the user must enter one; the cancel is sent only if
        // executeCancelRemoteServiceWithPIN is later called with the request id.
        if (TextUtils.isEmpty(pin)) {
            remoteServiceCancelView.showPinScreen(RemoteServiceType.HORN_LIGHT, CommandType.CANCEL);
        } else {
            commonExecuteCancelRemoteService(pin, serviceRequestId);
        }
    }

    public void commonExecuteCancelRemoteService(String pin, String serviceRequestId) {
        // A new id for each request; it is not kept in a field.
        String conversationId = Utils.generateConversationId();
        // Sets the PIN on the command object that every request from this presenter shares.
        cancelRemoteCommand.setPin(pin);

        remoteCancelHornLightsService.cancelFlashHornLights(serviceRequestId, conversationId, cancelRemoteCommand, this);
    }

    @Override
    public void executeCancelRemoteServiceWithPIN(String serviceRequestId, String pin) {
        // Skips the PIN-configuration and stored-PIN checks and never touches the view, so it
        // sends the request even after the view is gone.
        commonExecuteCancelRemoteService(pin, serviceRequestId);
    }

    @Override
    public void onCancelHornLightsSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        RemoteServicesCancelContract.View remoteCancelHornLightsView = getContractView();

        if (remoteCancelHornLightsView != null) {
            remoteCancelHornLightsView.onCancelFlashHornLightsSuccess(remoteServiceResponse, conversationId);
        }

    }

    @Override
    public void onCancelHornLightsFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        RemoteServicesCancelContract.View remoteCancelHornLightsView = getContractView();

        // A view collected while the request was in flight just drops the result.
        if (remoteCancelHornLightsView != null) {
            remoteCancelHornLightsView.onCancelFlashHornLightsFailure(sxmTelematicsError, conversationId);
        }
    }

    /**
     * Returns null once the view has been collected; only the constructors assign the field, and
     * both give it a non-null reference.
     */
    private RemoteServicesCancelContract.View getContractView() {
        RemoteServicesCancelContract.View remoteServiceCancelView = null;
        if (wrRemoteServiceCancelView != null) {
            remoteServiceCancelView = wrRemoteServiceCancelView.get();
        }
        return remoteServiceCancelView;
    }
}
