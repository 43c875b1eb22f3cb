/*
 * Sends a request to create a speed alert, then hands the returned service request id to a status
 * presenter that polls for its outcome. activateSpeedAlert stores the alert and a new conversation
 * id before calling the service, with this presenter as callback. On success the alert is recorded
 * as a parental control entry on the account's current vehicle, the view is told and polling
 * starts. On failure only the view is told. onDestroyView passes the teardown on to the status
 * presenter.
 */
package com.renlevia.connect.shared.presenter.speedalerts;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.speedalert.ActivateSpeedAlertServiceImpl;
import com.renlevia.connect.shared.model.service.speedalert.ActivateSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertServicesStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;

import java.lang.ref.WeakReference;

public class ActivateSpeedAlertPresenter implements SXMPresenter, SpeedAlertsServicesContract.ActivateSpeedAlertUserActionsListener, ActivateSpeedAlertService.ActivateSpeedAlertCallback {

    private final ActivateSpeedAlertService activateSpeedAlertService;
    private WeakReference<SpeedAlertsServicesContract.ActivateView> wrSpeedAlertsView;
    /**
     * Owns the polling once a request is accepted. The first constructor builds one from the
     * view's timeout and delay settings for the speed alert service type, with 0 as its last
     * argument, where the cancel presenter passes 1.
     */
    private final MonitoringContract.StatusUserActionListener speedAlertStatusPresenter;
    private final String vin;
    private String conversationId;
    /**
     * Kept from the last activateSpeedAlert call so the success callback can build the stored
     * entry; a second call before the reply replaces it.
     */
    private SpeedAlert speedAlert;

    public ActivateSpeedAlertPresenter(SpeedAlertsServicesContract.ActivateView speedAlertsView, SpeedAlertServicesStatusContract.View speedAlertsStatusView, String vin) {
        this.wrSpeedAlertsView = new WeakReference<>(speedAlertsView);
        this.vin = vin;
        activateSpeedAlertService = new ActivateSpeedAlertServiceImpl();
        // The same service type string is used to read the timeout, start delay and polling delay
        // from the view.
        String serviceType = RemoteServiceType.SPEED_ALERT.getValue();
        speedAlertStatusPresenter = new SpeedAlertStatusPresenter(speedAlertsStatusView, vin,
                serviceType,
                speedAlertsView.getRequestTimedOut(serviceType),
                speedAlertsView.getStartDelay(serviceType),
                speedAlertsView.getPollingDelay(serviceType),
                0);
    }

    /**
     * Lets callers supply the service and the status presenter, so the callbacks can be driven
     * without the default implementations.
     */
    public ActivateSpeedAlertPresenter(SpeedAlertsServicesContract.ActivateView speedAlertsView, ActivateSpeedAlertService activateSpeedAlertService, SpeedAlertStatusPresenter speedAlertStatusPresenter, String vin) {
        this.wrSpeedAlertsView = new WeakReference<>(speedAlertsView);
        this.activateSpeedAlertService = activateSpeedAlertService;
        this.speedAlertStatusPresenter = speedAlertStatusPresenter;
        this.vin = vin;

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void activateSpeedAlert(SpeedAlert speedAlert) {
        this.speedAlert = speedAlert;
        conversationId = Utils.generateConversationId();
        activateSpeedAlertService.activateSpeedAlert(conversationId, speedAlert, this);
    }

    @Override
    public void onActivateSpeedAlertSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        // Builds the entry from the alert stored by activateSpeedAlert and the service request id
        // in the response.
        SpeedAlertResponse speedAlertResponse = SpeedAlertResponse.getSpeedAlertStatusResponse(speedAlert, remoteServiceResponse.getServiceRequestId());
        speedAlertResponse.setStatus("");
        // The entry is saved before the view check, so it is recorded even when the view has gone.
        SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(speedAlertResponse, ParentalItemType.SPEED_ALERT, ParentalRequestType.CREATE);
        SpeedAlertsServicesContract.ActivateView view = getContractView();
        if (view != null) {
            view.onActivateSpeedAlertSuccess(remoteServiceResponse, conversationId);
            // Polling starts only while the view is alive; with no view the entry is recorded but
            // never polled.
            speedAlertStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    @Override
    public void onActivateSpeedAlertFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        SpeedAlertsServicesContract.ActivateView view = getContractView();
        if (view != null) {
            view.onActivateSpeedAlertFailure(sxmTelematicsError, conversationId);
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void onDestroyView() {
        // The second value, 0, is the same as the last argument given to the status presenter
        // here; the cancel presenter uses 1 in both places.
        speedAlertStatusPresenter.onDestroyView(new MonitorServiceType(0, 0));
    }

    private SpeedAlertsServicesContract.ActivateView getContractView() {
        SpeedAlertsServicesContract.ActivateView view = null;
        if (wrSpeedAlertsView != null) {
            view = wrSpeedAlertsView.get();
        }
        return view;
    }

}
