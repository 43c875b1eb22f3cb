/*
 * Sends a lights-only request for one vehicle and, once it is accepted, polls its status with a
 * RemoteHornLightsStatusPresenter set to the LIGHT_ONLY type. executeRemoteService shows loading,
 * makes a random UUID conversation id and calls flashLightsOnly with this presenter as the
 * callback. On success the view is notified and polling starts with the returned service request
 * id; on failure only the view is notified. The view is held directly, and no PIN is involved.
 */
package com.renlevia.connect.shared.presenter;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.RequestEventType;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.internal.service.RemoteHornLightServiceImpl;
import com.renlevia.connect.shared.model.service.RemoteHornLightService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract;

import java.util.UUID;

public class RemoteLightsOnlyPresenter implements SXMPresenter, RemoteHornLightService.LightsOnlyCallback,
        RemoteServicesContract.UserActionsListener {

    /**
     * Reuses the horn and lights status class, whose push filter also accepts LIGHT_ONLY
     * responses.
     */
    private final RemoteHornLightsStatusPresenter remoteLightsOnlyStatusPresenter;
    private final RemoteHornLightService remoteHornLightService;
    /**
     * Strong reference; each method does nothing while it is null.
     */
    private RemoteServicesContract.View remoteLightsOnlyView;
    private final String remoteServiceType;
    private final RemoteCommand remoteCommand;
    private String conversationId;
    private final String vin;

    /**
     * The command is used as given; this constructor does not set its type.
     */
    public RemoteLightsOnlyPresenter(RemoteServicesContract.View remoteLightsOnlyView, RemoteHornLightService remoteHornLightService,
                                     RemoteCommand remoteCommand, RemoteHornLightsStatusPresenter remoteLightsOnlyStatusPresenter, String vin) {
        this.remoteServiceType = RemoteServiceType.LIGHT_ONLY.getValue();
        this.remoteLightsOnlyView = remoteLightsOnlyView;
        this.remoteHornLightService = remoteHornLightService;
        this.remoteCommand = remoteCommand;
        this.remoteLightsOnlyStatusPresenter = remoteLightsOnlyStatusPresenter;
        this.vin = vin;
    }

    /**
     * The view must be non-null, since its LIGHT_ONLY timeout and delays configure polling.
     */
    public RemoteLightsOnlyPresenter(RemoteServicesContract.View remoteLightsOnlyView, RemoteServicesStatusContract.View remoteLightsOnlyStatusView, String vin){
        this.remoteServiceType = RemoteServiceType.LIGHT_ONLY.getValue();
        this.remoteLightsOnlyView = remoteLightsOnlyView;
        this.vin = vin;
        this.remoteHornLightService = new RemoteHornLightServiceImpl();
        this.remoteCommand = new RemoteCommand();
        this.remoteCommand.setCommand(remoteServiceType);
        // Polling results go to the separate status view; this presenter's own view only hears the
        // outcome of the request.
        this.remoteLightsOnlyStatusPresenter = new RemoteHornLightsStatusPresenter(vin, remoteServiceType, remoteLightsOnlyView.getRequestTimedOut(remoteServiceType), remoteLightsOnlyView.getStartDelay(remoteServiceType), remoteLightsOnlyView.getPollingDelay(remoteServiceType), remoteLightsOnlyStatusView);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }


    @Override
    public void executeRemoteService() {
        if (remoteLightsOnlyView != null) {
            remoteLightsOnlyView.showLoading(remoteServiceType);
            remoteLightsOnlyView.setInstructionText(RequestEventType.REQUEST_INITIATED);
            // A fresh id on each call; getConversationId returns the latest one.
            conversationId = UUID.randomUUID().toString();
            remoteHornLightService.flashLightsOnly(conversationId, remoteCommand, this);
        }
    }

    /**
     * The PIN is ignored, and the call behaves exactly like executeRemoteService.
     */
    @Override
    public void executeRemoteServiceWithPIN(String pin) {
        executeRemoteService();
    }

    @Override
    public void onLightsOnlySuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        if (remoteLightsOnlyView != null) {
            remoteLightsOnlyView.onLightsOnlySuccess(remoteServiceResponse, conversationId);
            remoteLightsOnlyView.setInstructionText(RequestEventType.POLLING_INITIATED);
            // Polls by the request id from the response, and isStatusPolling later answers for
            // that same id.
            remoteLightsOnlyStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    @Override
    public void onLightsOnlyFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // A failure starts no polling; only the view is told.
        if (remoteLightsOnlyView != null) {
            remoteLightsOnlyView.onLightsOnlyFailure(sxmTelematicsError, conversationId);
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public boolean isStatusPolling(String serviceRequestId){
        return remoteLightsOnlyStatusPresenter.isStatusPolling(serviceRequestId);
    }
}
