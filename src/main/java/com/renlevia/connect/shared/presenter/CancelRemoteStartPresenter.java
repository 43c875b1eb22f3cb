/*
 * Cancels a running remote engine start, then tracks the engine state through a separate status
 * presenter. executeCancelRemoteService picks one of three paths: PIN setup, PIN entry, or sending
 * the cancel with the stored PIN. Sending goes through commonExecuteCancelRemoteService, which
 * shows loading, puts the PIN on the shared CancelCommand and calls the cancel service with this
 * presenter as callback. On success the view is told, the instruction text moves to polling, and
 * the status presenter starts polling. A failure is only forwarded to the view. Unlike the other
 * presenters here, the view is held by a strong reference.
 */
package com.renlevia.connect.shared.presenter;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.enums.CommandType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.RequestEventType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.CancelCommand;
import com.renlevia.connect.shared.model.internal.service.RemoteCancelEngineCommandsServiceImpl;
import com.renlevia.connect.shared.model.service.RemoteCancelEngineCommandsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesCancelContract;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract;

public class CancelRemoteStartPresenter implements SXMPresenter, RemoteServicesCancelContract.UserActionsListener, RemoteCancelEngineCommandsService.CancelRemoteStartCallback {

    /**
     * Held strongly and never cleared here, so the null checks below only matter when a null view
     * was passed in.
     */
    private RemoteServicesCancelContract.View remoteCancelContractView;
    private final RemoteEngineStatusPresenter remoteEngineStatusPresenter;
    private final RemoteCancelEngineCommandsService remoteCancelEngineCommandsService;
    /**
     * One command object is reused for every cancel; its service type is set once, and each send
     * overwrites its PIN.
     */
    private final CancelCommand cancelRemoteCommand;
    private final String vin;

    /**
     * Builds its own service and status presenter. The cancel command carries REMOTE_START, while
     * polling and the view's timeout, start-delay and polling-delay values all use START.
     */
    public CancelRemoteStartPresenter(RemoteServicesCancelContract.View remoteCancelContractView, RemoteServicesStatusContract.View remoteEngineStatusView, String vin) {
        this.remoteCancelContractView = remoteCancelContractView;
        this.vin = vin;

        this.remoteCancelEngineCommandsService = new RemoteCancelEngineCommandsServiceImpl();
        String serviceType = RemoteServiceType.REMOTE_START.getValue();
        this.cancelRemoteCommand = new CancelCommand();
        cancelRemoteCommand.setServiceType(serviceType);

        // Reuses the local so that the status presenter and the three timing lookups below all
        // receive START rather than REMOTE_START.
        serviceType = RemoteServiceType.START.getValue();
        this.remoteEngineStatusPresenter = new RemoteEngineStatusPresenter(
                vin,
                serviceType,
                remoteCancelContractView.getRequestTimedOut(serviceType),
                remoteCancelContractView.getStartDelay(serviceType),
                remoteCancelContractView.getPollingDelay(serviceType),
                remoteEngineStatusView);
    }

    /**
     * Takes every collaborator ready-made and creates nothing itself, so callers can supply their
     * own service, command and status presenter.
     */
    public CancelRemoteStartPresenter(RemoteServicesCancelContract.View remoteCancelContractView,
                                      RemoteCancelEngineCommandsService remoteCancelEngineCommandsService,
                                      CancelCommand cancelRemoteCommand,
                                      RemoteEngineStatusPresenter remoteEngineStatusPresenter,
                                      String vin) {
        this.remoteCancelContractView = remoteCancelContractView;
        this.remoteCancelEngineCommandsService = remoteCancelEngineCommandsService;
        this.cancelRemoteCommand = cancelRemoteCommand;
        this.remoteEngineStatusPresenter = remoteEngineStatusPresenter;
        this.vin = vin;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void executeCancelRemoteService(String serviceRequestId) {

        boolean isPinConfigured = SXMAccount.getInstance().isPinConfigured();

        if (remoteCancelContractView == null) {
            return;
        }

        // An unconfigured PIN leads to the setup screen only when the view reports setup as
        // available; otherwise the flow falls through to the stored-PIN check.
        if (!isPinConfigured && remoteCancelContractView.isPINConfigAvailable()) {
            remoteCancelContractView.showPinConfigScreen(RemoteServiceType.REMOTE_START, 1);
            return;
        }

        String pin = SXMAccount.getInstance().getSecurityPin();
        // A null or empty stored PIN opens PIN entry for a CANCEL command instead of sending
        // anything.
        if (TextUtils.isEmpty(pin)) {
            remoteCancelContractView.showPinScreen(RemoteServiceType.REMOTE_START, CommandType.CANCEL);
            return;
        }

        commonExecuteCancelRemoteService(pin, remoteCancelContractView, serviceRequestId);
    }

    /**
     * Uses the view passed in, not the field, and does not null-check it, so the caller must
     * supply a live view.
     */
    public void commonExecuteCancelRemoteService(String pin, RemoteServicesCancelContract.View remoteCancelContractView, String serviceRequestId) {
        remoteCancelContractView.showLoading(RemoteServiceType.STOP.toString());
        remoteCancelContractView.setInstructionText(RequestEventType.REQUEST_INITIATED);

        String conversationId = Utils.generateConversationId();
        // Set just before sending, so a later call replaces the PIN on the shared command.
        cancelRemoteCommand.setPin(pin);
        remoteCancelEngineCommandsService.cancelRemoteStartRequest(serviceRequestId, conversationId, cancelRemoteCommand, this);
    }

    /**
     * Skips both the PIN-setup and stored-PIN checks and sends with the PIN supplied by the
     * caller.
     */
    @Override
    public void executeCancelRemoteServiceWithPIN(String serviceRequestId, String pin) {
        commonExecuteCancelRemoteService(pin, remoteCancelContractView, serviceRequestId);
    }

    @Override
    public void onCancelRemoteEngineSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        if (remoteCancelContractView != null) {
            remoteCancelContractView.onCancelRemoteStartSuccess(remoteServiceResponse, conversationId);
            remoteCancelContractView.setInstructionText(RequestEventType.POLLING_INITIATED);
            // Polls with the request id returned in the cancel response, not the id that was
            // passed to the cancel call.
            remoteEngineStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    @Override
    public void onCancelRemoteEngineFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if (remoteCancelContractView != null) {
            // No polling starts on failure.
            remoteCancelContractView.onCancelRemoteStartFailure(sxmTelematicsError, conversationId);
        }
    }
}
