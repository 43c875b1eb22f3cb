/*
 * Polls the status of a geofence alert request through the polling base class and records each
 * result on the current vehicle. Results go to a weakly held status view, or are posted to the UI
 * bus when that view is unavailable. The base class calls executeRemoteOperation, which passes
 * this presenter as the callback to the status service. onGeoFenceStatusSuccess updates the
 * vehicle's parental entry and hands the response back through onRemoteOperationResponse. The
 * polling hooks for success, failure and timeout stamp parentalRequestType on what they deliver so
 * receivers can match it to the request. onDestroyView lets a closing screen drop the view
 * reference for its own request type.
 */
package com.renlevia.connect.shared.presenter.geofence;

import android.os.Handler;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.model.internal.service.geofence.GeoFenceStatusServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.GeoFenceStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContract;

import java.lang.ref.WeakReference;

public class GeoFenceStatusPresenter extends SXMStatusPollingPresenter<GeoFence> implements MonitoringContract
        .StatusUserActionListener, GeoFenceStatusService.GeoFenceAlertStatusCallBack {

    private final GeoFenceStatusService geoFenceStatusService;
    /**
     * Set only by the first constructor; under the second it keeps its default of 0.
     */
    private int parentalRequestType;
    /**
     * Weak so this presenter does not hold the screen in memory; under the second constructor it
     * stays null, so getContractView returns null and all results go to the bus.
     */
    private WeakReference<GeoFenceServiceStatusContract.View> wrStatusView;

    public GeoFenceStatusPresenter(GeoFenceServiceStatusContract.View statusView, String vin, String serviceType, long requestCheckTime, long initialDelay, long pollingInterval, int parentalRequestType) {
        super(vin, serviceType, requestCheckTime, initialDelay, pollingInterval);
        this.wrStatusView = new WeakReference<>(statusView);
        this.parentalRequestType = parentalRequestType;
        this.geoFenceStatusService = new GeoFenceStatusServiceImpl();
    }

    public GeoFenceStatusPresenter(String vin, String serviceType, GeoFenceServiceStatusContract.View geoFenceStatusView, GeoFenceStatusService service, Handler
            mainThreadHandler) {
        super(vin, serviceType, mainThreadHandler);
        this.geoFenceStatusService = service;
    }

    @Override
    protected void executeRemoteOperation(String vin, String serviceType, String serviceRequestId, String conversationId) {
        geoFenceStatusService.executeGeoFenceAlertStatusService(vin, conversationId, serviceRequestId, this);
    }

    @Override
    protected void onPollingSuccess(GeoFence geoFenceStatusResponse, String conversationId) {
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();
        // When there is no current vehicle, the result is dropped and nothing reaches the view or
        // the bus.
        if (connectedVehicle == null) return;
        geoFenceStatusResponse.setParentalRequestType(parentalRequestType);
        // Stores the response as the server copy of the parental entry, whereas
        // onGeoFenceStatusSuccess uses handleParentalEntry.
        SXMAccount.getInstance().getCurrentVehicle().handleServerCopyOnParentalEntry(geoFenceStatusResponse, ParentalItemType.GEO_FENCE_ALERT, parentalRequestType );
        GeoFenceServiceStatusContract.View geoFenceStatusView = getContractView();
        // With no live view, the response is posted on the UI bus so another subscriber can still
        // receive it.
        if (geoFenceStatusView != null)
            geoFenceStatusView.onGeoFenceStatusSuccess(geoFenceStatusResponse, conversationId);
        else
            BusProvider.getUIBusInstance().post(geoFenceStatusResponse);
    }

    @Override
    protected void onPollingFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();
        if (connectedVehicle == null) return;
        sxmTelematicsError.setParentalRequestType(parentalRequestType);
        GeoFenceServiceStatusContract.View geoFenceStatusView = getContractView();
        if (geoFenceStatusView != null)
            geoFenceStatusView.onGeoFenceStatusFailure(sxmTelematicsError, conversationId);
        else
            BusProvider.getUIBusInstance().post(sxmTelematicsError);

        // Posted after the error has been delivered, whether a view received the error or the bus
        // did.
        BusProvider.getUIBusInstance().post(new MonitorServiceType(2, parentalRequestType));
    }

    @Override
    protected void onPollingTimedOut(SXMTelematicsError sxmTelematicsError, String conversationId) {
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();
        if (connectedVehicle == null) return;
        //Set the status as failed in the map entry.
        GeoFence geoFence = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceAlert(sxmTelematicsError.getServiceRequestId());
        if(geoFence != null)
            geoFence.setStatus("failed");
        sxmTelematicsError.setParentalRequestType(parentalRequestType);
        GeoFenceServiceStatusContract.View geoFenceStatusView = getContractView();
        if (geoFenceStatusView != null)
            geoFenceStatusView.onStatusTimeoutError(sxmTelematicsError, conversationId);
        else
            BusProvider.getUIBusInstance().post(sxmTelematicsError);

        // The same event as in onPollingFailure is posted after the timeout has been delivered.
        BusProvider.getUIBusInstance().post(new MonitorServiceType(2, parentalRequestType));
    }

    @Override
    public void onGeoFenceStatusSuccess(GeoFence geoFenceStatusResponse, String conversationId) {
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();
        if (connectedVehicle == null) return;
        geoFenceStatusResponse.setParentalRequestType(parentalRequestType);
        SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(geoFenceStatusResponse,
                ParentalItemType.GEO_FENCE_ALERT, parentalRequestType);
        // Called only after the vehicle entry has been updated, so whatever the base class does
        // next sees the new state.
        onRemoteOperationResponse(geoFenceStatusResponse, conversationId);
    }

    @Override
    public void onGeoFenceStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        //No action required.
    }

    @Override
    public void onDestroyView(MonitorServiceType monitorServiceType) {
        // Events for other parental item types are ignored.
        if (monitorServiceType.getParentalItemType() != ParentalItemType.GEO_FENCE_ALERT)
            return;

        GeoFenceServiceStatusContract.View geoFenceServiceStatusContractView = getContractView();
        if (geoFenceServiceStatusContractView != null) {
            // Clears the reference only while the view is still alive and the event's request type
            // matches this presenter's, so another screen's destruction leaves this view attached.
            if (monitorServiceType.getParentalRequestType() == parentalRequestType)
                wrStatusView.clear();
        }
    }

    /**
     * Returns null when no reference was created or when the view has already been collected.
     */
    private GeoFenceServiceStatusContract.View getContractView() {
        GeoFenceServiceStatusContract.View statusView;
        if (wrStatusView != null)
            statusView = wrStatusView.get();
        else
            statusView = null;

        return statusView;
    }
}
