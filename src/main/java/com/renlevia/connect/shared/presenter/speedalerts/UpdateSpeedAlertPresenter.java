/*
 * Sends speed alert update requests and starts status polling for each one the service accepts.
 * updateSpeedAlerts stores the alert under its service request id and the request id under a new
 * conversation id, then calls the service. On success the stored alert becomes a
 * SpeedAlertResponse written to the current vehicle as an UPDATE entry. The view is then told of
 * the success and the status presenter starts polling for that request id. On failure the request
 * id for that conversation is set on the error before the view sees it. onDestroyView forwards a
 * MonitorServiceType to the status presenter so it can release its view.
 */
package com.renlevia.connect.shared.presenter.speedalerts;

import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.speedalert.UpdateSpeedAlertServiceImpl;
import com.renlevia.connect.shared.model.service.speedalert.UpdateSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertServicesStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;

/**
 * Class contains methods to update speed alert and start polling server for updated value.
 */
public class UpdateSpeedAlertPresenter implements SXMPresenter,
        SpeedAlertsServicesContract.UpdateSpeedAlertUserActionsListener,
        UpdateSpeedAlertService.UpdateSpeedAlertsCallback {

    private final UpdateSpeedAlertService updateSpeedAlertService;
    /**
     * Polling and its view cleanup are delegated here; onDestroyView and the success callback are
     * its only callers in this class.
     */
    private final MonitoringContract.StatusUserActionListener speedAlertStatusPresenter;
    private SpeedAlertsServicesContract.UpdateView speedAlertsView;
    /**
     * Holds only the most recent request id. onUpdateSpeedAlertFailure attaches the id mapped to
     * the failing conversation to the error.
     */
    private String serviceRequestId;
    /**
     * Maps conversation id to service request id; each entry is removed by whichever callback
     * answers that conversation.
     */
    private ArrayMap<String, String> requestIdsByConversation = new ArrayMap<>();
    private String conversationId;
    /**
     * Holds sent alerts keyed by service request id until a success callback with that id removes
     * them.
     */
    private ArrayMap<String, SpeedAlert> speedAlertList = new ArrayMap<>();

    /**
     * Uses the given service and status presenter; the vin is not read here.
     */
    public UpdateSpeedAlertPresenter(SpeedAlertsServicesContract.UpdateView speedAlertsView,
                                     UpdateSpeedAlertService updateSpeedAlertService,
                                     SpeedAlertStatusPresenter speedAlertStatusPresenter,
                                     String vin) {
        this.speedAlertsView = speedAlertsView;
        this.updateSpeedAlertService = updateSpeedAlertService;
        this.speedAlertStatusPresenter = speedAlertStatusPresenter;
    }

    /**
     * Needs a non-null speedAlertsView, because the status presenter's timeout and delays are read
     * from it under the SPEED_ALERT service name. The last argument, 2, is the status presenter's
     * parentalRequestType.
     */
    public UpdateSpeedAlertPresenter(SpeedAlertsServicesContract.UpdateView speedAlertsView,
                                     SpeedAlertServicesStatusContract.View statusView,
                                     String vin) {
        this.speedAlertsView = speedAlertsView;
        this.updateSpeedAlertService = new UpdateSpeedAlertServiceImpl();
        String name = RemoteServiceType.SPEED_ALERT.getValue();
        this.speedAlertStatusPresenter =
                new SpeedAlertStatusPresenter(statusView, vin,
                        name,
                        speedAlertsView.getRequestTimedOut(name),
                        speedAlertsView.getStartDelay(name),
                        speedAlertsView.getPollingDelay(name),
                        2);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void updateSpeedAlerts(SpeedAlert speedAlert, String serviceRequestId) {
        // Both maps are filled before the service call, so even a callback made during that call
        // finds its entries.
        this.serviceRequestId = serviceRequestId;
        speedAlertList.put(serviceRequestId, speedAlert);
        this.conversationId = Utils.generateConversationId();
        requestIdsByConversation.put(conversationId, serviceRequestId);
        updateSpeedAlertService.updateSpeedAlerts(conversationId, speedAlert, serviceRequestId, this);
    }

    @Override
    public void onUpdateSpeedAlertsSuccess(RemoteServiceResponse remoteServiceResponse,
                                           String conversationId) {
        requestIdsByConversation.remove(conversationId);
        if (!speedAlertList.isEmpty()) {
            // Looks the alert up by the response's request id, not by conversation; if none is
            // stored, the vehicle is left unchanged.
            SpeedAlert speedAlert = speedAlertList.get(remoteServiceResponse.getServiceRequestId());
            if (speedAlert != null) {
                speedAlertList.remove(remoteServiceResponse.getServiceRequestId());
                SpeedAlertResponse speedAlertResponse =
                        SpeedAlertResponse.getSpeedAlertStatusResponse(speedAlert,
                                remoteServiceResponse.getServiceRequestId());
                speedAlertResponse.setStatus("");
                SXMAccount.getInstance().getCurrentVehicle()
                        .handleParentalEntry(speedAlertResponse,
                                ParentalItemType.SPEED_ALERT,
                                ParentalRequestType.UPDATE);
            }
        }
        // Polling starts only while a view is attached; without one the vehicle is still updated
        // above.
        if (speedAlertsView != null) {
            speedAlertsView.onUpdateSpeedAlertsSuccess(remoteServiceResponse, conversationId);
            speedAlertStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    @Override
    public void onUpdateSpeedAlertFailure(SXMTelematicsError error, String conversationId) {
        // ArrayMap.remove returns the mapped id or null. With updates A on c1 and B on c2, a
        // failure on c1 reports A, and only an unknown conversation falls back to the latest id,
        // B.
        String failedRequestId = requestIdsByConversation.remove(conversationId);
        if (failedRequestId == null) {
            failedRequestId = serviceRequestId;
        }
        if (speedAlertsView != null) {
            error.setServiceRequestId(failedRequestId);
            speedAlertsView.onUpdateSpeedAlertsFailure(error, conversationId);
        }
    }

    /**
     * Returns the id of the latest update request, or null before the first one.
     */
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void onDestroyView() {
        // The request type 2 here equals the value the second constructor gives the status
        // presenter, and its onDestroyView compares the two.
        speedAlertStatusPresenter.onDestroyView(
                new MonitorServiceType(0, 2));
    }
}
