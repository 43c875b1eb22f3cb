/*
 * Polls the status of a horn or lights request and reports the results to a status view. It fills
 * in the hooks of SXMStatusPollingPresenter: executeRemoteOperation asks the status service for
 * the current state, and the service's success callback feeds the reply back into
 * onRemoteOperationResponse. The onPolling hooks forward success, failure and timeout to the view.
 * Two Otto subscriber methods let outside events take part. A matching PollingEvent with STOP ends
 * polling for a request, and a pushed status response is accepted in place of a polled one while
 * that request is still being polled.
 */
package com.renlevia.connect.shared.presenter;

import android.os.Handler;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.enums.PollingEvent;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.internal.service.RemoteHornLightsStatusServiceImpl;
import com.renlevia.connect.shared.model.service.RemoteHornLightsStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract;

public class RemoteHornLightsStatusPresenter extends SXMStatusPollingPresenter<RemoteServiceStatusResponse> implements RemoteHornLightsStatusService.HornLightsStatusCallback {

    /**
     * A plain reference; getContractView returns it as it is, null included.
     */
    private RemoteServicesStatusContract.View wrRemoteHornLightsStatusView;
    private final RemoteHornLightsStatusService remoteHornLightsStatusService;

    public RemoteHornLightsStatusPresenter(String vin, String remoteServiceType, long timeOut, long initialDelay, long pollingInterval,
                                           RemoteServicesStatusContract.View remoteHornLightsStatusView) {

        super(vin, remoteServiceType, timeOut, initialDelay, pollingInterval);
        this.wrRemoteHornLightsStatusView = remoteHornLightsStatusView;
        remoteHornLightsStatusService = new RemoteHornLightsStatusServiceImpl();
    }

    /**
     * Takes the status service and a Handler from the caller instead of building them, and passes
     * no timeout or delays to the base constructor.
     */
    public RemoteHornLightsStatusPresenter(String vin,
                                           String remoteServiceType,
                                           RemoteServicesStatusContract.View remoteHornLightsStatusView,
                                           RemoteHornLightsStatusService remoteHornLightsStatusService,
                                           Handler testHandler) {
        super(vin, remoteServiceType, testHandler);
        this.wrRemoteHornLightsStatusView = remoteHornLightsStatusView;
        this.remoteHornLightsStatusService = remoteHornLightsStatusService;
    }

    @Override
    protected void executeRemoteOperation(String vin, String remoteService, String serviceRequestId, String conversationId) {
        // This presenter is the callback, so each poll's reply comes back through
        // onHornLightsStatusSuccess or onHornLightsStatusFailure.
        remoteHornLightsStatusService.getRemoteHornLightsStatus(vin, remoteService, serviceRequestId, conversationId, this);
    }

    @Override
    protected void onPollingSuccess(RemoteServiceStatusResponse remoteServiceStatusResponse, String conversationId) {
        RemoteServicesStatusContract.View remoteHornLightsStatusView = getContractView();
        if (remoteHornLightsStatusView != null) {
            remoteHornLightsStatusView.onHornLightsStatusSuccess(remoteServiceStatusResponse, conversationId);
        }
    }

    @Override
    protected void onPollingFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        RemoteServicesStatusContract.View remoteHornLightsStatusView = getContractView();
        if (remoteHornLightsStatusView != null) {
            remoteHornLightsStatusView.onHornLightsStatusFailure(sxmTelematicsError, conversationId);
        }
    }

    @Override
    protected void onPollingTimedOut(SXMTelematicsError sxmTelematicsError, String conversationId) {
        RemoteServicesStatusContract.View remoteHornLightsStatusView = getContractView();
        if (remoteHornLightsStatusView != null) {
            remoteHornLightsStatusView.onStatusTimeoutError(sxmTelematicsError, conversationId);
        }
    }

    @Override
    public void onHornLightsStatusSuccess(RemoteServiceStatusResponse remoteServiceStatusResponse, String conversationId) {
        // Hands the reply to the base class rather than to the view, so the shared polling logic
        // decides what happens next.
        onRemoteOperationResponse(remoteServiceStatusResponse, conversationId);
    }

    @Override
    public void onHornLightsStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // A failed status call goes straight to the view and does not pass through the base class.
        RemoteServicesStatusContract.View remoteHornLightsStatusView = getContractView();
        if (remoteHornLightsStatusView != null) {
            remoteHornLightsStatusView.onHornLightsStatusFailure(sxmTelematicsError, conversationId);
        }
    }

    private RemoteServicesStatusContract.View getContractView() {
        RemoteServicesStatusContract.View remoteHornLightsStatusView = null;
        if (wrRemoteHornLightsStatusView != null) {
            remoteHornLightsStatusView = wrRemoteHornLightsStatusView;
        }
        return remoteHornLightsStatusView;
    }

    @Subscribe
    public void onPollingStopEvent(PollingEvent pollingEvent) {
        // The service type is compared without regard to case, so this presenter ignores stop
        // events meant for a different service type.
        if (getServiceType().equalsIgnoreCase(pollingEvent.getRemoteServiceType().getValue())) {
            if (pollingEvent.getCommand() == PollingEvent.Command.STOP) {
                // Stops only the request whose id the event carries.
                stopPolling(pollingEvent.getServiceRequestId());
            }
        }

    }

    @Subscribe

    public void onPushReceivedEvent(RemoteServiceStatusResponse remoteServiceStatusResponse) {
        Log.i("HornNLight", "onPushReceivedEvent: ");
        onPushReceived(remoteServiceStatusResponse);
    }

    /**
     * Can be called directly as well as from onPushReceivedEvent; a null push is ignored.
     */
    public void onPushReceived(RemoteServiceStatusResponse remoteServiceStatusResponse) {
        if(remoteServiceStatusResponse== null){
           return;
        }

        // Accepts only the three horn and light service types, and only while the request is being
        // polled. For example, a LIGHT_ONLY push for a request id that is not being polled is
        // dropped.
        if ((remoteServiceStatusResponse.getServiceType().equalsIgnoreCase(RemoteServiceType.REMOTE_HORN_LIGHTFLASH.getValue()) ||
                remoteServiceStatusResponse.getServiceType().equalsIgnoreCase(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.getValue())||
                remoteServiceStatusResponse.getServiceType().equalsIgnoreCase(RemoteServiceType.LIGHT_ONLY.getValue())) &&
                isStatusPolling(remoteServiceStatusResponse.getServiceRequestId())) {
                // Passes the conversationId field visible in this class, not a value taken from
                // the push.
                onRemoteOperationResponse(remoteServiceStatusResponse, conversationId);
        }
    }
}
