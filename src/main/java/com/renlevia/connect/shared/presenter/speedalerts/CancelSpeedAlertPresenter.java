/*
 * Sends delete requests for speed alerts, updates the vehicle's parental control entries before
 * the reply arrives and reverts them if the request fails. cancelSpeedAlert marks the entry as
 * cancelled and remembers the alert. It also maps a new conversation id to the alert's service
 * request id, then calls the service with this presenter as callback. On success the mapping is
 * dropped, the view is told and a status presenter polls the returned request id. On failure the
 * mapping supplies the id whose entry must be reverted, so several deletes can be in flight at
 * once.
 */
package com.renlevia.connect.shared.presenter.speedalerts;

import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.service.speedalert.CancelSpeedAlertServiceImpl;
import com.renlevia.connect.shared.model.service.speedalert.CancelSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertServicesStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;

import java.lang.ref.WeakReference;

public class CancelSpeedAlertPresenter implements SXMPresenter, SpeedAlertsServicesContract.CancelSpeedAlertUserActionsListener, CancelSpeedAlertService.CancelSpeedAlertCallback {

    private final CancelSpeedAlertService cancelSpeedAlertService;
    private WeakReference<SpeedAlertsServicesContract.CancelView> wrSpeedAlertsView;
    private final MonitoringContract.StatusUserActionListener speedAlertStatusPresenter;
    private final String vin;
    private String conversationId;
    /**
     * Id of the most recent delete; the failure callback uses it only when the conversation id is
     * not found in pendingRequestIds.
     */
    private String serviceRequestId;

    /**
     * Keyed by service request id. Each alert is added when its delete is sent and removed only
     * when that delete fails.
     */
    private final ArrayMap<String, SpeedAlertResponse> deletedSpeedAlerts = new ArrayMap<>();

    /**
     * Keyed by conversation id. Holds the service request id of each delete request still pending.
     */
    private final ArrayMap<String, String> pendingRequestIds = new ArrayMap<>();

    /**
     * Lets callers supply the service and the status presenter, so the callbacks can be driven
     * without the default implementations.
     */
    public CancelSpeedAlertPresenter(SpeedAlertsServicesContract.CancelView speedAlertsView, CancelSpeedAlertService cancelSpeedAlertService, SpeedAlertStatusPresenter speedAlertStatusPresenter, String vin) {
        this.wrSpeedAlertsView = new WeakReference<>(speedAlertsView);
        this.cancelSpeedAlertService = cancelSpeedAlertService;
        this.speedAlertStatusPresenter = speedAlertStatusPresenter;
        this.vin = vin;

    }

    public CancelSpeedAlertPresenter(SpeedAlertsServicesContract.CancelView speedAlertsView, SpeedAlertServicesStatusContract.View speedAlertsStatusView, String vin) {
        this.wrSpeedAlertsView = new WeakReference<>(speedAlertsView);
        this.vin = vin;
        cancelSpeedAlertService = new CancelSpeedAlertServiceImpl();
        String serviceType = RemoteServiceType.SPEED_ALERT.getValue();
        // The last argument is 1 here and 0 in the activate presenter; onDestroyView passes the
        // same 1 as the second value of its MonitorServiceType.
        speedAlertStatusPresenter = new SpeedAlertStatusPresenter(speedAlertsStatusView, vin,
                serviceType,
                speedAlertsView.getRequestTimedOut(serviceType),
                speedAlertsView.getStartDelay(serviceType),
                speedAlertsView.getPollingDelay(serviceType),
                1);

    }


    @Override
    public void onCancelSpeedAlertSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        // Only the mapping is dropped; the alert stays in deletedSpeedAlerts, since nothing here
        // removes it on success.
        pendingRequestIds.remove(conversationId);
        SpeedAlertsServicesContract.CancelView view = getContractView();
        if (view != null) {
            view.onCancelSpeedAlertSuccess(remoteServiceResponse, conversationId);
            // Polling starts only while the view is alive.
            speedAlertStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    @Override
    public void onCancelSpeedAlertFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        SpeedAlertsServicesContract.CancelView view = getContractView();
        // remove returns the id stored when the request was sent. For example, if conversation c2
        // mapped to id r2, the result is r2 even though a later delete has since set
        // serviceRequestId to r3.
        String failedRequestId = pendingRequestIds.remove(conversationId);
        if (failedRequestId == null) {
            // An unknown conversation id falls back to the id of the most recent delete.
            failedRequestId = serviceRequestId;
        }
        if (view != null) {
            // The id is looked up by the conversation id carried by this callback.
            view.onCancelSpeedAlertFailure(sxmTelematicsError, conversationId, failedRequestId);
        }

        //On Failure, Revert the previous state
        SXMAccount.getInstance().getCurrentVehicle().revertParentalEntry(failedRequestId, ParentalItemType.SPEED_ALERT, ParentalRequestType.CANCEL);
        // The revert and the removal run whether or not the view is alive, for the request that
        // failed.
        deletedSpeedAlerts.remove(failedRequestId);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void cancelSpeedAlert(SpeedAlertResponse speedAlertResponse) {

        //Update the parental control entry before the delete request is sent
        SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(speedAlertResponse, ParentalItemType.SPEED_ALERT, ParentalRequestType.CANCEL);

        // Taken from the alert itself. This id is the value in pendingRequestIds, the key in
        // deletedSpeedAlerts and the target of the delete request.
        serviceRequestId = speedAlertResponse.getServiceRequestId();

        //Keep the alert while the delete request is pending; it is removed again on failure
        deletedSpeedAlerts.put(serviceRequestId, speedAlertResponse);

        Pin pin = new Pin();
        // A new id for each delete, so two deletes sent before either reply keep separate entries
        // in pendingRequestIds.
        this.conversationId = Utils.generateConversationId();
        pendingRequestIds.put(conversationId, serviceRequestId);

        // The Pin is passed as constructed, with no fields set here, and the request type is the
        // literal DELETE.
        cancelSpeedAlertService.cancelSpeedAlert(serviceRequestId, "DELETE", conversationId, pin, this);
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void onDestroyView() {
        // The second value, 1, matches the last argument given to the status presenter by the
        // second constructor.
        speedAlertStatusPresenter.onDestroyView(new MonitorServiceType(0, 1));
    }


    private SpeedAlertsServicesContract.CancelView getContractView() {
        SpeedAlertsServicesContract.CancelView view = null;
        if (wrSpeedAlertsView != null) {
            view = wrSpeedAlertsView.get();
        }
        return view;
    }


}
