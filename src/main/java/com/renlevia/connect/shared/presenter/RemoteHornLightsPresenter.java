/*
 * Sends a horn-and-lights request for one vehicle and, when the service accepts it, starts status
 * polling through a RemoteHornLightsStatusPresenter. executeRemoteService shows loading, generates
 * a random UUID conversation id and calls the service with this presenter as the callback. On
 * success the view is notified and polling starts with the returned service request id; on failure
 * only the view is notified. The view is held directly, and no PIN is used at any point.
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

public class RemoteHornLightsPresenter implements SXMPresenter, RemoteHornLightService.HornAndLightsCallback,
        RemoteServicesContract.UserActionsListener {

    private final RemoteHornLightsStatusPresenter remoteHornLightsStatusPresenter;
    private final RemoteHornLightService remoteHornLightService;
    /**
     * Strong reference; every method skips its work when it is null.
     */
    private RemoteServicesContract.View remoteHornLightsView;
    private final String remoteServiceType;
    private final RemoteCommand remoteCommand;
    private String conversationId;
    private final String vin;

    /**
     * The command is used as given; this constructor does not set its type.
     */
    public RemoteHornLightsPresenter(RemoteServicesContract.View remoteHornLightsView, RemoteHornLightService remoteHornLightService,
                                     RemoteCommand remoteCommand, RemoteHornLightsStatusPresenter remoteHornLightsStatusPresenter, String vin) {
        this.remoteServiceType = RemoteServiceType.HORN_LIGHT.getValue();
        this.remoteHornLightsView = remoteHornLightsView;
        this.remoteHornLightService = remoteHornLightService;
        this.remoteCommand = remoteCommand;
        this.remoteHornLightsStatusPresenter = remoteHornLightsStatusPresenter;
        this.vin = vin;
    }

    /**
     * Reads the HORN_LIGHT timing values from the view, so the view must be non-null here.
     */
    public RemoteHornLightsPresenter(RemoteServicesContract.View remoteHornLightsView, RemoteServicesStatusContract.View remoteHornLightsStatusView, String vin){
        this.remoteServiceType = RemoteServiceType.HORN_LIGHT.getValue();
        this.remoteHornLightsView = remoteHornLightsView;
        this.vin = vin;
        this.remoteHornLightService = new RemoteHornLightServiceImpl();
        this.remoteCommand = new RemoteCommand();
        this.remoteCommand.setCommand(remoteServiceType);
        // Polling results go to the separate status view; this presenter's own view only hears the
        // outcome of the request.
        this.remoteHornLightsStatusPresenter = new RemoteHornLightsStatusPresenter(vin, remoteServiceType, remoteHornLightsView.getRequestTimedOut(remoteServiceType), remoteHornLightsView.getStartDelay(remoteServiceType), remoteHornLightsView.getPollingDelay(remoteServiceType), remoteHornLightsStatusView);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }


    @Override
    public void executeRemoteService() {
        if (remoteHornLightsView != null) {
            remoteHornLightsView.showLoading(remoteServiceType);
            remoteHornLightsView.setInstructionText(RequestEventType.REQUEST_INITIATED);
            // A new id on every call, which overwrites the one getConversationId returned before.
            conversationId = UUID.randomUUID().toString();
            remoteHornLightService.flashHornLights(conversationId, remoteCommand, this);
        }
    }

    /**
     * The PIN is ignored, and the command goes out exactly as it does from executeRemoteService.
     */
    @Override
    public void executeRemoteServiceWithPIN(String pin) {
        executeRemoteService();
    }

    @Override
    public void onHornLightSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        if (remoteHornLightsView != null) {
            remoteHornLightsView.onHornLightsSuccess(remoteServiceResponse, conversationId);
            remoteHornLightsView.setInstructionText(RequestEventType.POLLING_INITIATED);
            // Polling is keyed by the service request id from the response, and isStatusPolling
            // later answers for that same id.
            remoteHornLightsStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    @Override
    public void onHornLightFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if (remoteHornLightsView != null) {
            // A failed request starts no polling; only the view hears of it.
            remoteHornLightsView.onHornLightsFailure(sxmTelematicsError, conversationId);
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public boolean isStatusPolling(String serviceRequestId) {
        return remoteHornLightsStatusPresenter.isStatusPolling(serviceRequestId);
    }
}
