/*
 * Polls the status of a submitted speed alert request by supplying the hooks of
 * SXMStatusPollingPresenter. executeRemoteOperation queries the status service with this presenter
 * as callback. onSpeedAlertStatusSuccess records the answer on the current vehicle and hands it to
 * the base through onRemoteOperationResponse, and failures go to onRemoteOperationFailure. The
 * polling outcome hooks tag results with parentalRequestType and update the vehicle's stored
 * alerts. They deliver to the view through a weak reference, or post to the UI bus when the view
 * is gone. Failure and timeout also post a MonitorServiceType event. onDestroyView clears the view
 * for a matching event.
 */
package com.renlevia.connect.shared.presenter.speedalerts;

import android.os.Handler;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.model.internal.service.speedalert.SpeedAlertStatusServiceImpl;
import com.renlevia.connect.shared.model.service.speedalert.SpeedAlertStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertServicesStatusContract;

import java.lang.ref.WeakReference;

/**
 * This is a presenter that give information about polling status of connected vehicle API
 * for SpeedAlert request. This class will poll the server to know about status of given
 * serviceRequestId and its vin. Once it gets successful response or error from the server then
 * it will notify the same to the caller using view.
 *
 */
public class SpeedAlertStatusPresenter extends SXMStatusPollingPresenter<SpeedAlertResponse>
        implements MonitoringContract.StatusUserActionListener,
        SpeedAlertStatusService.SpeedAlertStatusCallback {
    private static final String TAG = SpeedAlertStatusPresenter.class.getSimpleName();

    private final SpeedAlertStatusServiceImpl speedAlertStatusService;
    private WeakReference<SpeedAlertServicesStatusContract.View> wrSpeedAlertsStatusView;
    /**
     * Set on every response and error sent out and compared in onDestroyView; the second
     * constructor does not set it, so there it stays 0.
     */
    private int parentalRequestType;

    public SpeedAlertStatusPresenter(SpeedAlertServicesStatusContract.View speedAlertsStatusView,
                                     String vin, String serviceName, long requestTimedOut,
                                     long pollingInitialDelay, long pollingDelay,
                                     int parentalRequestType) {
        super(vin, serviceName, requestTimedOut, pollingInitialDelay, pollingDelay);
        this.wrSpeedAlertsStatusView = new WeakReference<>(speedAlertsStatusView);
        this.parentalRequestType = parentalRequestType;
        this.speedAlertStatusService = new SpeedAlertStatusServiceImpl();
    }

    /**
     * Passes a Handler to the base in place of the timeout and delay values, and keeps the given
     * status service.
     */
    public SpeedAlertStatusPresenter(SpeedAlertServicesStatusContract.View view,
                                     String vin,
                                     String serviceName,
                                     boolean isUpdate,
                                     SpeedAlertStatusServiceImpl statusService,
                                     Handler testHandler) {
        super(vin, serviceName, testHandler);
        this.wrSpeedAlertsStatusView = new WeakReference<>(view);
        this.speedAlertStatusService = statusService;
    }

    @Override
    protected void executeRemoteOperation(String vin, String serviceName,
                                          String serviceRequestId, String conversationId) {
        // Sends this presenter as the callback, so the answer comes back through
        // onSpeedAlertStatusSuccess or onSpeedAlertStatusFailure.
        speedAlertStatusService.getSpeedAlertStatus(vin, serviceRequestId, conversationId, this);
    }

    @Override
    protected void onPollingSuccess(SpeedAlertResponse response, String conversationId) {
        //nothing to update without a current vehicle
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();
        if (connectedVehicle == null) {
            return;
        }
        // Tags the response before it is stored on the vehicle and delivered, so view and bus
        // listeners can tell which request type it belongs to.
        response.setParentalRequestType(parentalRequestType);
        SXMAccount.getInstance().getCurrentVehicle().
                handleServerCopyOnParentalEntry(response,
                        0,
                        parentalRequestType);

        // A view that is still alive gets the response directly; otherwise the same object goes to
        // the UI bus.
        SpeedAlertServicesStatusContract.View speedAlertsStatusView = getContractView();
        if (speedAlertsStatusView != null) {
            speedAlertsStatusView.onSpeedAlertStatusSuccess(response, conversationId);
        } else {
            //this means view is already gone, so the response goes out on the bus
            BusProvider.getUIBusInstance().post(response);
        }
    }

    @Override
    protected void onPollingFailure(SXMTelematicsError error, String conversationId) {
        // This path has no current-vehicle check, so the error is delivered even when no vehicle
        // is selected.
        error.setParentalRequestType(parentalRequestType);
        SpeedAlertServicesStatusContract.View speedAlertsStatusView = getContractView();
        if (speedAlertsStatusView != null) {
            speedAlertsStatusView.onSpeedAlertStatusFailure(error, conversationId);
        } else {
            //this means view is already gone, so the error goes out on the bus
            BusProvider.getUIBusInstance().post(error);
        }
        // Posted whether or not the view was still present.
        BusProvider.getUIBusInstance()
                .post(new MonitorServiceType(0, parentalRequestType));
    }

    @Override
    protected void onPollingTimedOut(SXMTelematicsError error,
                                     String conversationId) {
        //nothing to update without a current vehicle
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();
        if (connectedVehicle == null) {
            return;
        }
        //update local model
        SpeedAlertResponse speedAlertResponse =
                SXMAccount.getInstance().getCurrentVehicle().getSpeedAlert(error.getServiceRequestId());
        if (speedAlertResponse != null) {
            speedAlertResponse.setStatus("failed");
        }
        error.setParentalRequestType(parentalRequestType);
        //make a connection with UI and deliver response
        SpeedAlertServicesStatusContract.View speedAlertsStatusView = getContractView();
        if (speedAlertsStatusView != null) {
            speedAlertsStatusView.onStatusTimeoutError(error, conversationId);
        } else {
            //this means view is already gone, so the error goes out on the bus
            BusProvider.getUIBusInstance().post(error);
        }
        // As in onPollingFailure, this event is posted in both cases.
        BusProvider.getUIBusInstance()
                .post(new MonitorServiceType(0, parentalRequestType));
    }

    @Override
    public void onSpeedAlertStatusSuccess(SpeedAlertResponse speedAlertResponse,
                                          String conversationId) {
        //nothing to update without a current vehicle
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();
        // Without a current vehicle it returns before onRemoteOperationResponse, so the base does
        // not get this answer.
        if (connectedVehicle == null) {
            return;
        }
        speedAlertResponse.setParentalRequestType(parentalRequestType);
        // Stores the answer on the vehicle as a SPEED_ALERT entry before handing it to the base.
        SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(speedAlertResponse,
                ParentalItemType.SPEED_ALERT,
                parentalRequestType);
        onRemoteOperationResponse(speedAlertResponse, conversationId);
    }

    @Override
    public void onSpeedAlertStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // Forwarded unchanged; the request type is added later, in onPollingFailure.
        onRemoteOperationFailure(sxmTelematicsError, conversationId);
    }

    @Override
    public void onDestroyView(MonitorServiceType monitorServiceEvent) {
        // Ignores destroy events for other item types. The view is cleared only when it is still
        // present and the event's request type matches this presenter's, so another screen's event
        // leaves it attached.
        if (monitorServiceEvent.getParentalItemType() != ParentalItemType.SPEED_ALERT) {
            return;
        }
        if (wrSpeedAlertsStatusView.get() != null
                && monitorServiceEvent.getParentalRequestType() == parentalRequestType) {
            wrSpeedAlertsStatusView.clear();
        }
    }

    /**
     * Returns null once the reference is cleared; every caller then falls back to the UI bus.
     */
    private SpeedAlertServicesStatusContract.View getContractView() {
        SpeedAlertServicesStatusContract.View view = null;
        if (wrSpeedAlertsStatusView != null) {
            view = wrSpeedAlertsStatusView.get();
        }
        return view;
    }
}
