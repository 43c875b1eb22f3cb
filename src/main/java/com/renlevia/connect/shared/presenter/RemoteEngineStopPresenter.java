/*
 * Runs the remote engine-stop request for one vehicle, then hands status tracking to a
 * RemoteEngineStatusPresenter. executeRemoteService checks the account's PIN state. It either
 * sends the view to a PIN setup or PIN entry screen, or sends the command with the stored PIN.
 * executeRemoteServiceWithPIN sends it with a PIN the caller supplies. Both paths meet in
 * commonExecuteRemoteService, which records a new conversation id and calls the service with this
 * presenter as the callback. On success the view is told and polling starts with the returned
 * service request id; on failure only the view is told. The view is held weakly, so each entry
 * point returns quietly once it is gone.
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

import java.lang.ref.WeakReference;

public class RemoteEngineStopPresenter implements SXMPresenter, RemoteEngineCommandsService.EngineStopCallback,
        RemoteServicesContract.UserActionsListener {

    /**
     * Owns status polling; it is started from onEngineStopSuccess and queried through
     * isStatusPolling.
     */
    private final RemoteEngineStatusPresenter remoteEngineStatusPresenter;
    private final RemoteEngineCommandsService remoteEngineService;
    /**
     * Weak, so this presenter does not keep the view alive; read only through getContractView.
     */
    private WeakReference<RemoteServicesContract.View> wrRemoteEngineStopView;
    private final String remoteServiceType;
    /**
     * One command object is reused across requests, and each send overwrites its PIN.
     */
    private final RemoteCommand remoteCommand;
    /**
     * Replaced on every send, so getConversationId always names the most recent request.
     */
    private String conversationId;
    private final String vin;

    /**
     * The injected collaborators are used as given; this constructor does not set the command's
     * type, so the caller must supply a command that is already set up.
     */
    public RemoteEngineStopPresenter(RemoteServicesContract.View remoteEngineStopView, RemoteEngineCommandsService remoteEngineService,
                                     RemoteCommand remoteCommand, RemoteEngineStatusPresenter remoteEngineStatusPresenter, String vin) {
        this.remoteServiceType = RemoteServiceType.STOP.getValue();
        this.wrRemoteEngineStopView = new WeakReference<>(remoteEngineStopView);
        this.remoteEngineService = remoteEngineService;
        this.remoteCommand = remoteCommand;
        this.remoteEngineStatusPresenter = remoteEngineStatusPresenter;
        this.vin = vin;
    }

    /**
     * The stop view must be non-null here, because its timeout, start delay and polling delay for
     * the STOP type are read to configure the status presenter.
     */
    public RemoteEngineStopPresenter(RemoteServicesContract.View remoteEngineStopView, RemoteServicesStatusContract.View remoteEngineStatusView, String vin){
        this.remoteServiceType = RemoteServiceType.STOP.getValue();
        this.wrRemoteEngineStopView = new WeakReference<>(remoteEngineStopView);
        this.vin = vin;
        this.remoteEngineService = new RemoteEngineServiceImpl();
        this.remoteCommand = new RemoteCommand();
        this.remoteCommand.setCommand(remoteServiceType);
        this.remoteEngineStatusPresenter = new RemoteEngineStatusPresenter(vin, remoteServiceType, remoteEngineStopView.getRequestTimedOut(remoteServiceType), remoteEngineStopView.getStartDelay(remoteServiceType), remoteEngineStopView.getPollingDelay(remoteServiceType), remoteEngineStatusView);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }


    @Override
    public void executeRemoteService() {
        RemoteServicesContract.View remoteEngineStopView = getContractView();
        if (remoteEngineStopView == null) {
            return;
        }

        // PIN setup comes first, but only when no PIN is configured and the view can offer the
        // setup screen; otherwise control falls through to the stored-PIN check.
        if (!SXMAccount.getInstance().isPinConfigured() && remoteEngineStopView.isPINConfigAvailable()) {
            remoteEngineStopView.showPinConfigScreen(RemoteServiceType.STOP, 1);
            return;
        }

        String pin = SXMAccount.getInstance().getSecurityPin();
        // A null or empty stored PIN sends the user to PIN entry instead of sending the command.
        if (TextUtils.isEmpty(pin)) {
            remoteEngineStopView.showPinScreen(RemoteServiceType.STOP, CommandType.CANCEL);
            return;
        }

        commonExecuteRemoteService(pin, remoteEngineStopView);
    }

    /**
     * Shows loading and the initiated text before the call. It then sets a fresh conversation id
     * and writes the PIN into the shared command, so the id passed to the service matches what
     * getConversationId returns.
     */
    public void commonExecuteRemoteService(String pin, RemoteServicesContract.View remoteEngineStopView) {
        remoteEngineStopView.showLoading(remoteServiceType);
        remoteEngineStopView.setInstructionText(RequestEventType.REQUEST_INITIATED);
        conversationId = Utils.generateConversationId();
        remoteCommand.setPin(pin);
        remoteEngineService.executeEngineStopCommand(conversationId, remoteCommand, this);
    }

    @Override
    public void executeRemoteServiceWithPIN(String pin) {
        RemoteServicesContract.View remoteEngineStopView = getContractView();
        if (remoteEngineStopView == null) {
            return;
        }
        commonExecuteRemoteService(pin, remoteEngineStopView);
    }

    @Override
    public boolean isStatusPolling(String serviceRequestId) {
        return remoteEngineStatusPresenter.isStatusPolling(serviceRequestId);
    }

    @Override
    public void onEngineStopSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        RemoteServicesContract.View remoteEngineStopView = getContractView();
        if (remoteEngineStopView == null) {
            return;
        }
        remoteEngineStopView.onRemoteEngineStopSuccess(remoteServiceResponse, conversationId);
        remoteEngineStopView.setInstructionText(RequestEventType.POLLING_INITIATED);
        // Polling starts only after the view is notified. It does not start at all if the view has
        // been released, because the method returns early above.
        remoteEngineStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
    }

    @Override
    public void onEngineStopFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        RemoteServicesContract.View remoteEngineStopView = getContractView();
        if (remoteEngineStopView == null) {
            return;
        }
        remoteEngineStopView.onRemoteEngineStopFailure(sxmTelematicsError, conversationId);
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Returns null both when the reference is unset and when the view has been collected; every
     * caller treats either case as a reason to do nothing.
     */
    private RemoteServicesContract.View getContractView() {
        RemoteServicesContract.View remoteEngineStopView = null;
        if (wrRemoteEngineStopView != null) {
            remoteEngineStopView = wrRemoteEngineStopView.get();
        }
        return remoteEngineStopView;
    }
}
