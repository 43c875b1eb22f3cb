/*
 * Polls the status of a remote engine request and reports it to a status view. The
 * SXMStatusPollingPresenter base gets the vin, the command type and either the timing values or a
 * Handler. This class supplies the remote call through executeRemoteOperation and handles
 * onPollingSuccess, onPollingFailure and onPollingTimedOut from the base. Service answers and Otto
 * push events are fed into the inherited onRemoteOperationResponse. A PollingEvent on the bus can
 * stop polling for a request.
 */
package com.renlevia.connect.shared.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.enums.PollingEvent;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.internal.service.RemoteEngineStatusServiceImpl;
import com.renlevia.connect.shared.model.service.RemoteEngineStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract;

public class RemoteEngineStatusPresenter extends SXMStatusPollingPresenter<RemoteServiceStatusResponse> implements RemoteEngineStatusService.EngineStatusCallback {

    /**
     * A plain strong reference; getContractView returns it directly.
     */
    private RemoteServicesStatusContract.View wrRemoteEngineStatusView;
    private final RemoteEngineStatusService engineStatusService;

    public RemoteEngineStatusPresenter(String vin, String remoteCommandType, long timeOut, long delay, long pollingDelay, RemoteServicesStatusContract.View remoteEngineStatusView) {
        super(vin, remoteCommandType, timeOut, delay, pollingDelay);
        this.wrRemoteEngineStatusView = remoteEngineStatusView;
        engineStatusService = new RemoteEngineStatusServiceImpl();
    }

    /**
     * Takes the service and a Handler from the caller; the base receives the handler instead of
     * the timeout and delays the other constructor passes.
     */
    public RemoteEngineStatusPresenter(String vin, String remoteCommandType, RemoteServicesStatusContract.View remoteEngineStatusView, RemoteEngineStatusService engineStatusService, Handler handler) {
        super(vin, remoteCommandType, handler);
        this.wrRemoteEngineStatusView = remoteEngineStatusView;
        this.engineStatusService = engineStatusService;
    }

    @Override
    protected void executeRemoteOperation(String vin, String serviceType, String serviceRequestId, String conversationId) {
        // The answer returns through onEngineStatusSuccess or onEngineStatusFailure below.
        engineStatusService.getRemoteEngineStatus(vin, serviceType, serviceRequestId, conversationId, this);
    }

    @Override
    protected void onPollingSuccess(RemoteServiceStatusResponse response, String conversationId) {
        RemoteServicesStatusContract.View remoteEngineStatusView = getContractView();
        if (remoteEngineStatusView != null) {
            remoteEngineStatusView.onEngineStatusSuccess(response, conversationId);
        }
    }

    @Override
    protected void onPollingFailure(SXMTelematicsError response, String conversationId) {
        RemoteServicesStatusContract.View remoteEngineStatusView = getContractView();
        if (remoteEngineStatusView != null) {
            // Only a non-empty message is mapped; otherwise the error reaches the view with its
            // status unchanged.
            if (!TextUtils.isEmpty(response.getMessage())) {
                // Map the failure message to a status code for the view
                String message = response.getMessage().toUpperCase();
                switch (message) {

                    case "MAXIMUM_START_REQUESTS_EXCEEDED":
                        response.setStatus(1000);
                        break;
                    case "NETWORK_PROBLEM":
                        response.setStatus(2000);
                        break;
                    case "INTERNAL_VEHICLE_PROBLEM":
                        response.setStatus(3000);
                        break;
                    case "CONDITIONS_NOT_MET":
                        response.setStatus(4000);
                        break;
                    case "FAILED":
                        response.setStatus(1);
                        break;
                    case "failed":
                        response.setStatus(1);
                        break;
                    default:
                        break;

                }
            }
            // The view is told whether or not a status was set.
            remoteEngineStatusView.onEngineStatusFailure(response, conversationId);
        }
    }

    @Override
    protected void onPollingTimedOut(SXMTelematicsError response, String conversationId) {
        RemoteServicesStatusContract.View remoteEngineStatusView = getContractView();

        if (remoteEngineStatusView != null) {
            // Timeouts go to a separate view method from ordinary failures.
            remoteEngineStatusView.onStatusTimeoutError(response, conversationId);
        }
    }

    @Override
    public void onEngineStatusSuccess(RemoteServiceStatusResponse remoteServiceStatusResponse, String conversationId) {
        // Success is handed to the inherited onRemoteOperationResponse rather than straight to the
        // view.
        onRemoteOperationResponse(remoteServiceStatusResponse, conversationId);
    }

    @Override
    public void onEngineStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        RemoteServicesStatusContract.View remoteEngineStatusView = getContractView();

        if (remoteEngineStatusView != null) {
            // Service failures go directly to the view, bypassing the message-to-status mapping in
            // onPollingFailure.
            remoteEngineStatusView.onEngineStatusFailure(sxmTelematicsError, conversationId);
        }
    }


    /**
     * Otto delivers PollingEvent posts here once this object is registered on a bus.
     */
    @Subscribe
    public void onPollingStopEvent(PollingEvent pollingEvent) {
        // Events for another service type (compared ignoring case) and START commands are ignored;
        // any other command stops polling for the event's request id.
        if (!getServiceType().equalsIgnoreCase(pollingEvent.getRemoteServiceType().getValue())
                || pollingEvent.getCommand() == PollingEvent.Command.START) {
            return;
        }
        stopPolling(pollingEvent.getServiceRequestId());
    }

    private RemoteServicesStatusContract.View getContractView() {
        RemoteServicesStatusContract.View remoteEngineStatusView = null;

        if (wrRemoteEngineStatusView != null) {
            remoteEngineStatusView = wrRemoteEngineStatusView;
        }

        return remoteEngineStatusView;
    }

    /**
     * Receives status responses posted on the Otto bus and logs each one before handling it.
     */
    @Subscribe
    public void onPushReceivedEvent(RemoteServiceStatusResponse remoteServiceStatusResponse) {
        Log.i("Engine", "onPushReceivedEvent: ");
        onPushReceived(remoteServiceStatusResponse);
    }

    public void onPushReceived(RemoteServiceStatusResponse remoteServiceStatusResponse) {
        // A null push is ignored.
        if (remoteServiceStatusResponse == null) {
            return;
        }
        String pushServiceType = remoteServiceStatusResponse.getServiceType();
        // A push is accepted only if its service type matches REMOTE_START or REMOTE_STOP,
        // ignoring case, and its request id is one currently being polled. It is then passed on
        // with the inherited conversationId.
        if ((pushServiceType.equalsIgnoreCase(RemoteServiceType.REMOTE_START.getValue()) || pushServiceType.equalsIgnoreCase(RemoteServiceType.REMOTE_STOP.getValue())) &&
                isStatusPolling(remoteServiceStatusResponse.getServiceRequestId())) {
            onRemoteOperationResponse(remoteServiceStatusResponse, conversationId);
        }
    }
}
