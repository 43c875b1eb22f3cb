/*
 * Starts the vehicle engine remotely and then tracks the outcome. executeRemoteService first gates
 * on the PIN state: setup screen, stored security PIN, or PIN entry screen.
 * commonExecuteRemoteService then shows loading, marks the request as initiated and sends the
 * start command under a new conversation id. On success the view is told and polling is handed to
 * a RemoteEngineStatusPresenter, using the service request id from the response. isStatusPolling
 * asks that same status presenter.
 */
package com.renlevia.connect.shared.presenter;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.enums.CommandType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.RequestEventType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.internal.service.RemoteEngineServiceImpl;
import com.renlevia.connect.shared.model.service.RemoteEngineCommandsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract;

public class RemoteEngineStartPresenter implements SXMPresenter, RemoteEngineCommandsService.EngineStartCallback, RemoteServicesContract.UserActionsListener {

    /**
     * Field initialisers run before constructor bodies, so the second constructor can already use
     * this value for the command and the status presenter.
     */
    private final String remoteServiceType = RemoteServiceType.START.getValue();
    /**
     * A plain reference rather than a weak one; the entry point and both callbacks check it for
     * null.
     */
    private RemoteServicesContract.View remoteEngineStartView;
    private final RemoteEngineCommandsService remoteEngineService;
    private final RemoteCommand remoteCommand;
    private final RemoteEngineStatusPresenter remoteEngineStatusPresenter;
    private String conversationId;
    private final String vin;

    public RemoteEngineStartPresenter(RemoteServicesContract.View remoteEngineStartView, RemoteEngineCommandsService remoteEngineCommandService, RemoteCommand remoteCommand, RemoteEngineStatusPresenter remoteEngineStatusPresenter, String vin) {
        this.remoteEngineStartView = remoteEngineStartView;
        this.remoteEngineService = remoteEngineCommandService;
        this.remoteCommand = remoteCommand;
        this.remoteEngineStatusPresenter = remoteEngineStatusPresenter;
        this.vin = vin;
    }

    /**
     * Builds its own service, command and status presenter. The timeout, start delay and polling
     * delay are read from the start view here, so that view must be non-null.
     */
    public RemoteEngineStartPresenter(RemoteServicesContract.View remoteEngineStartView, RemoteServicesStatusContract.View remoteEngineStatusView, String vin) {
        this.remoteEngineStartView = remoteEngineStartView;
        this.vin = vin;
        this.remoteEngineService = new RemoteEngineServiceImpl();
        this.remoteCommand = new RemoteCommand();
        remoteCommand.setCommand(remoteServiceType);
        this.remoteEngineStatusPresenter = new RemoteEngineStatusPresenter(vin, remoteServiceType, remoteEngineStartView.getRequestTimedOut(remoteServiceType), remoteEngineStartView.getStartDelay(remoteServiceType), remoteEngineStartView.getPollingDelay(remoteServiceType), remoteEngineStatusView);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void executeRemoteService() {

        if (remoteEngineStartView == null) {
            return;
        }

        if (!SXMAccount.getInstance().isPinConfigured() && remoteEngineStartView.isPINConfigAvailable()) {
            // When the account has no PIN and the view offers setup, the start command is not
            // sent.
            remoteEngineStartView.showPinConfigScreen(RemoteServiceType.START, 0);
            return;
        }

        String pin = SXMAccount.getInstance().getSecurityPin();

        // With no stored PIN the view's PIN screen is shown, and the command is sent only through
        // executeRemoteServiceWithPIN.
        if (TextUtils.isEmpty(pin)) {
            remoteEngineStartView.showPinScreen(RemoteServiceType.START, CommandType.EXECUTE);
        } else {
            commonExecuteRemoteService(pin, remoteEngineStartView);
        }
    }

    /**
     * The view argument is used without a null check, so callers must pass a live view.
     */
    public void commonExecuteRemoteService(String pin, RemoteServicesContract.View remoteEngineStartView) {
        remoteEngineStartView.showLoading(remoteServiceType);
        remoteEngineStartView.setInstructionText(RequestEventType.REQUEST_INITIATED);
        // Kept in a field so getConversationId reports the most recent start request.
        conversationId = Utils.generateConversationId();
        remoteCommand.setPin(pin);
        remoteEngineService.executeEngineStartCommand(conversationId, remoteCommand, this);
    }

    @Override
    public void executeRemoteServiceWithPIN(String pin) {
        // Passes the current field as the view, skipping the PIN-configuration and stored-PIN
        // checks.
        commonExecuteRemoteService(pin, remoteEngineStartView);
    }


    @Override
    public void onEngineStartSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        if (remoteEngineStartView != null) {
            remoteEngineStartView.onRemoteEngineStartSuccess(remoteServiceResponse, conversationId);
            // The instruction text moves from request-initiated to polling-initiated before
            // polling begins.
            remoteEngineStartView.setInstructionText(RequestEventType.POLLING_INITIATED);
            // Polling starts only if the view is still set; the start response's service request
            // id names the request to poll.
            remoteEngineStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    @Override
    public void onEngineStartFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if (remoteEngineStartView != null) {
            // A failed start shows the error and starts no polling.
            remoteEngineStartView.onRemoteEngineStartFailure(sxmTelematicsError, conversationId);
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public boolean isStatusPolling(String serviceRequestId) {
        // The status presenter tracks requests by service request id, so this answers for that id
        // only.
        return remoteEngineStatusPresenter.isStatusPolling(serviceRequestId);
    }

}
