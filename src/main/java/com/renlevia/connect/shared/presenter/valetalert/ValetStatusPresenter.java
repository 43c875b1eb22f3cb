/*
 * Polls the status of a valet-alert request through SXMStatusPollingPresenter.
 * executeRemoteOperation issues the status call, and the service's success callback feeds the
 * response into onRemoteOperationResponse for the base class to handle. Each polling outcome first
 * updates the current vehicle's parental entries using parentalRequestType. It then reports to the
 * view if the view is still reachable, or otherwise posts to the UI bus. The view is held through
 * a WeakReference, so a running poll does not keep a discarded view alive.
 */
package com.renlevia.connect.shared.presenter.valetalert;

import android.os.Handler;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.model.internal.service.valetalert.GetValetStatusServiceImpl;
import com.renlevia.connect.shared.model.service.valetalert.GetValetStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;

import java.lang.ref.WeakReference;

public class ValetStatusPresenter extends SXMStatusPollingPresenter<ReadValetResponse> implements GetValetStatusService.ValetStatusCallback {

    private final GetValetStatusService getValetStatusService;
    private WeakReference<ValetServicesContract.View> wrContract;
    /**
     * The cancel presenter passes 1 and the create presenter passes 0. The first constructor never
     * sets this field, so it stays 0 there.
     */
    private int parentalRequestType;

    /**
     * Takes the status service and Handler from the caller, and leaves parentalRequestType at its
     * default of 0.
     */
    public ValetStatusPresenter(String accountID, String VIN, String command, GetValetStatusService getValetStatusService, ValetServicesContract.View view, Handler handler) {
        super(VIN, command, handler);
        this.getValetStatusService = getValetStatusService;
        this.wrContract = new WeakReference<>(view);
    }

    public ValetStatusPresenter(String vin, String type, long requestTimedOut, long startDelay, long pollingDelay, ValetServicesContract.View view, int parentalRequestType) {
        super(vin, type, requestTimedOut, startDelay, pollingDelay);
        this.wrContract = new WeakReference<>(view);
        this.parentalRequestType = parentalRequestType;
        this.getValetStatusService = new GetValetStatusServiceImpl();
    }

    @Override
    protected void executeRemoteOperation(final String vin, String type, String serviceId, String conversationID) {
        getValetStatusService.getValetStatus(vin, serviceId, conversationID, this);
    }

    @Override
    protected void onPollingSuccess(ReadValetResponse statusResponse, String conversationID) {
        // A status response can report the alert as on-device but without a radius. In that case
        // the radius is copied from the cached alert, if the cached alert has one, so the stored
        // entry does not lose it.
        if(statusResponse != null && statusResponse.isOnDeviceStatus() && statusResponse.getRadius() == null){
            ReadValetResponse readValetResponse = SXMAccount.getInstance().getCurrentVehicle().getValetAlert();
            if(readValetResponse != null && readValetResponse.getRadius() != null){
                statusResponse.setRadius(readValetResponse.getRadius());
            }
        }
        // The entry is updated and the server copy is applied before the view or bus is notified,
        // so listeners see the updated vehicle state.
        SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(statusResponse, ParentalItemType.VALET_ALERT, parentalRequestType);
        SXMAccount.getInstance().getCurrentVehicle().handleServerCopyOnParentalEntry(statusResponse, ParentalItemType.VALET_ALERT, parentalRequestType);
        ValetServicesContract.View contract = getContractView();
        if (contract != null) {
            contract.onValetStatusSuccess(statusResponse, conversationID);
        } else{
            // Reached when the view was never given or has been garbage-collected.
            BusProvider.getUIBusInstance().post(statusResponse);
        }
    }

    @Override
    protected void onPollingFailure(SXMTelematicsError sxmTelematicsError, String conversationID) {
        // The revert is keyed by the service request ID carried in the error.
        SXMAccount.getInstance().getCurrentVehicle().revertParentalEntry(sxmTelematicsError.getServiceRequestId(), ParentalItemType.VALET_ALERT, parentalRequestType);
        ValetServicesContract.View contract = getContractView();
        if (contract != null) {
            contract.onValetStatusFailure(sxmTelematicsError, conversationID);
        } else{
            BusProvider.getUIBusInstance().post(sxmTelematicsError);
        }
        // This MonitorServiceType event is posted on every failure, whether or not a view received
        // the error.
        BusProvider.getUIBusInstance().post(new MonitorServiceType(3, parentalRequestType));
    }

    @Override
    protected void onPollingTimedOut(SXMTelematicsError sXmTelematicsError, String conversationID) {
        ReadValetResponse readValetResponse = SXMAccount.getInstance().getCurrentVehicle().getValetAlert();
        // The cached alert is marked "failed" before its pending entry is reverted.
        if(readValetResponse != null)
            readValetResponse.setStatus("failed");
        SXMAccount.getInstance().getCurrentVehicle().revertParentalEntry(sXmTelematicsError.getServiceRequestId(),
                ParentalItemType.VALET_ALERT, parentalRequestType);
        ValetServicesContract.View contract = getContractView();
        if (contract != null) {
            contract.onStatusTimeoutError(sXmTelematicsError, conversationID);
        } else{
            BusProvider.getUIBusInstance().post(sXmTelematicsError);
        }
    }

    @Override
    public void onValetStatusSuccess(ReadValetResponse response, String conversationID) {
        // Hands the response to the base class polling logic, which chooses the outcome.
        onRemoteOperationResponse(response, conversationID);
    }

    @Override
    public void onValetStatusFailure(SXMTelematicsError error, String conversationID) {
    }

    /**
     * Returns null when either the reference itself or its target is gone, so callers need only
     * one null check.
     */
    private ValetServicesContract.View getContractView() {
        ValetServicesContract.View contract = null;
        if (wrContract != null) {
            contract = wrContract.get();
        }
        return contract;
    }

}
