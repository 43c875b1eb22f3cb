/*
 * Cancels the current vehicle's valet alert. cancelValetMonitoring marks the cached alert as off,
 * records a pending cancel entry on the current vehicle and sends a DELETE request through the
 * cancel service, with this presenter as the callback. On success the view is told and a
 * ValetStatusPresenter, built with parental request type 1, polls the service request ID from the
 * response. On failure the pending entry is reverted using the service request ID that was saved
 * when the request was sent.
 */
package com.renlevia.connect.shared.presenter.valetalert;

import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.service.valetalert.CancelValetServiceImpl;
import com.renlevia.connect.shared.model.service.valetalert.CancelValetService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;

public class CancelValetPresenter implements SXMPresenter, CancelValetService.CancelValetCallback, ValetServicesContract.CancelValetUserActionListener {

    /**
     * Passed to the cancel service with the request. The callbacks forward their own
     * conversationID parameter to the view instead.
     */
    private final String conversationID;
    private ValetServicesContract.View valetServicesContract;
    private final CancelValetService cancelValetService;
    private final String vin;
    private ValetStatusPresenter valetStatusPresenter;
    /**
     * Stays null until cancelValetMonitoring sends a request. It is the key that
     * onCancelValetFailure uses to revert the pending entry.
     */
    private String serviceRequestId;

    public CancelValetPresenter(String VIN, String conversationID, ValetServicesContract.View contract){
        this.conversationID = conversationID;
        this.valetServicesContract = contract;
        this.cancelValetService = new CancelValetServiceImpl();
        this.vin = VIN;
        String type = RemoteServiceType.VALET_ALERT.getValue();
        // The poller takes the view's timeout, start delay and polling delay for the valet alert
        // type. The last argument, 1, is the parental request type the poller uses when it updates
        // or reverts entries.
        this.valetStatusPresenter = new ValetStatusPresenter(vin, type, contract.getRequestTimedOut(type), contract.getStartDelay(type), contract.getPollingDelay(type), contract, 1);
    }

    public CancelValetPresenter(String VIN, String conversationID, ValetServicesContract.View contract, CancelValetService cancelValetService){
        this.conversationID = conversationID;
        this.valetServicesContract = contract;
        this.cancelValetService = cancelValetService;
        this.vin = VIN;
        String type = RemoteServiceType.VALET_ALERT.getValue();
        this.valetStatusPresenter = new ValetStatusPresenter(vin, type, contract.getRequestTimedOut(type), contract.getStartDelay(type), contract.getPollingDelay(type), contract, 1);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onCancelValetSuccess(RemoteServiceResponse response, String conversationID) {
        Log.d(TAG, "onCancelValetSuccess: ");
        //if success then start polling
        if(valetServicesContract != null){
            valetServicesContract.showLoading(false);
            valetServicesContract.onCancelValetSuccess(response, conversationID);
            // Polling is inside the view null check, so it starts only while a view is attached.
            // It polls the ID from the response, not the saved serviceRequestId.
            valetStatusPresenter.startPolling(response.getServiceRequestId());
        }
    }

    @Override
    public void onCancelValetFailure(SXMTelematicsError error, String conversationID) {
        Log.d(TAG, "onCancelValetFailure: ");
        // The revert runs before the view check, so the local entry is rolled back even when no
        // view is attached.
        SXMAccount.getInstance().getCurrentVehicle().revertParentalEntry(serviceRequestId, ParentalItemType.VALET_ALERT, ParentalRequestType.CANCEL);
        if(valetServicesContract != null){
            valetServicesContract.showLoading(false);
            valetServicesContract.onCancelValetFailure(error, conversationID);
        }
    }

    @Override
    public void cancelValetMonitoring() {
        Log.d(TAG, "cancelValetMonitoring: ");
        //Get ServiceID & add Pin parameter
        ReadValetResponse readValetResponse = SXMAccount.getInstance().getCurrentVehicle().getValetAlert();
        // With no cached alert or no view, nothing happens: no entry change, no loading indicator
        // and no request.
        if (readValetResponse != null && valetServicesContract != null){
            // The cached alert is changed before the request is sent. If the request fails, only
            // the parental entry is reverted.
            readValetResponse.setOnDeviceStatus(false);
            readValetResponse.setStatus("");
            SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(readValetResponse, ParentalItemType.VALET_ALERT, ParentalRequestType.CANCEL);
            serviceRequestId = readValetResponse.getServiceRequestId();
            valetServicesContract.showLoading(true);
            Pin pin = new Pin();
            // Sends an empty Pin with the alert's service request ID and the fixed method string
            // "DELETE".
            cancelValetService.cancelValetMonitoring(readValetResponse.getServiceRequestId(), conversationID, "DELETE", pin,this);
        }
    }
}
