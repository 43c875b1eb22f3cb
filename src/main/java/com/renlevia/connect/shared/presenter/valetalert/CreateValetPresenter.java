/*
 * Creates a valet alert for the current vehicle. Both createValetAlert and createValetAlertWear
 * fill one shared CreateValetAlert, derive a ReadValetResponse from it and record that as a
 * pending create entry. They then show loading and send the request with this presenter as the
 * callback. Success starts status polling with the returned service request ID, and failure
 * reverts the pending entry keyed by this presenter's conversation ID. The AVK flag, set through
 * setAVK, decides where the geo address comes from in the non-wear path.
 */
package com.renlevia.connect.shared.presenter.valetalert;

import android.location.Location;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.valet.CreateValetAlert;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.model.internal.service.valetalert.CreateValetServiceImpl;
import com.renlevia.connect.shared.model.service.valetalert.CreateValetService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;

public class CreateValetPresenter implements SXMPresenter, CreateValetService.ValetCallback, ValetServicesContract.CreateValetUserActionListener {

    private final CreateValetAlert createValetAlert;
    private final CreateValetService createValetService;
    private final String conversationID;
    private ValetServicesContract.View viewContract;
    private final String vin;
    private final ValetStatusPresenter valetStatusPresenter;
    /**
     * Stays false unless setAVK(true) is called. While false, createValetAlert uses
     * setGeoAddressTCU2K instead of the view's geo address.
     */
    private boolean isAVK = false;

    /**
     * Lets the caller supply the alert object, the service and the poller instead of creating them
     * here.
     */
    public CreateValetPresenter(String VIN, String conversationID, CreateValetAlert createValetAlert, ValetServicesContract.View view, CreateValetService createValetService, ValetStatusPresenter valetStatusPresenter){
        this.vin = VIN;
        this.conversationID = conversationID;
        this.createValetAlert = createValetAlert;
        this.viewContract = view;
        this.createValetService = createValetService;
        this.valetStatusPresenter = valetStatusPresenter;
    }

    public CreateValetPresenter(String vin, String conversationID, ValetServicesContract.View view) {
        this.vin = vin;
        this.conversationID = conversationID;
        this.viewContract = view;
        this.createValetAlert = new CreateValetAlert();
        this.createValetService = new CreateValetServiceImpl();
        String type = RemoteServiceType.VALET_ALERT.getValue();
        // Passes 0 as the parental request type, where CancelValetPresenter passes 1. The poller's
        // entry updates and reverts are therefore tied to the create flow.
        this.valetStatusPresenter = new ValetStatusPresenter(vin,type, view.getRequestTimedOut(type),view.getStartDelay(type), view.getPollingDelay(type), view, 0);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onCreateValetSuccess(RemoteServiceResponse response, String conversationID) {
        if (viewContract != null) {
            viewContract.showLoading(false);
            viewContract.onCreateValetSuccess(response, conversationID);
            // Polling starts only while a view is attached, because the call sits inside the null
            // check.
            valetStatusPresenter.startPolling(response.getServiceRequestId());
        }
    }

    @Override
    public void onCreateValetFailure(SXMTelematicsError error, String conversationID) {
        // Uses the field this.conversationID rather than the callback parameter. That matches the
        // ID given to getReadValetResponse when the entry was recorded. It also runs before the
        // view check, so the entry is reverted even when no view is attached.
        SXMAccount.getInstance().getCurrentVehicle().revertParentalEntry(this.conversationID, ParentalItemType.VALET_ALERT, ParentalRequestType.CREATE);

        if (viewContract != null) {
            viewContract.showLoading(false);
            viewContract.onCreateValetFailure(error, conversationID);
        }
    }

    @Override
    public void createValetAlert() {
        // Without a view no entry is recorded and no request is sent.
        if (viewContract == null) {
            return;
        }

        // The radius is read from the view on every call.
        createValetAlert.setRadius(viewContract.getValetRadius());

        if (isAVK) {
            createValetAlert.setGeoAddress(viewContract.getGeoAddress());
        } else {
            createValetAlert.setGeoAddressTCU2K();
        }
        // The pending entry mirrors the alert as just configured. It is marked on-device with an
        // empty status until polling reports back.
        ReadValetResponse readValetResponse = ReadValetResponse.getReadValetResponse(createValetAlert, conversationID);
        readValetResponse.setOnDeviceStatus(true); readValetResponse.setStatus("");
        SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(readValetResponse, ParentalItemType.VALET_ALERT, ParentalRequestType.CREATE);

        viewContract.showLoading(true);
        // createValetAlert is a single shared object, so a later call overwrites the fields sent
        // by an earlier one.
        createValetService.createValetAlert(this.conversationID, createValetAlert, this);

    }

    @Override
    public void createValetAlertWear(Location location) {
        if(viewContract == null){
            return;
        }
        // The wear path ignores isAVK and takes its coordinates from the given Location. It never
        // sets the radius, so the shared alert keeps whatever radius an earlier call set.
        Coordinate coordinate = new Coordinate();
        coordinate.setLongitude(location.getLongitude());
        coordinate.setLatitude(location.getLatitude());
        createValetAlert.setGeoAddress(coordinate);

        ReadValetResponse readValetResponse = ReadValetResponse.getReadValetResponse(createValetAlert, conversationID);
        readValetResponse.setOnDeviceStatus(true); readValetResponse.setStatus("");
        SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(readValetResponse, ParentalItemType.VALET_ALERT, ParentalRequestType.CREATE);

        viewContract.showLoading(true);
        createValetService.createValetAlert(this.conversationID, createValetAlert, this);
    }

    public void setAVK(boolean AVK) {
        isAVK = AVK;
    }
}
