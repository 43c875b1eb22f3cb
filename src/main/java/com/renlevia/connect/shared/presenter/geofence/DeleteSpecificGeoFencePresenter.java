/*
 * Deletes one geofence by its service request id and follows the outcome.
 * deleteGeoFenceByIdService sends the request with a fresh conversation id and a new Pin, and the
 * service calls back into this presenter. On success each live view is notified and status polling
 * starts for the returned request id. On failure the current vehicle's parental cancel entry for
 * the error's request id is reverted before the views are told. onDestroyView hands teardown to
 * the status presenter.
 */
package com.renlevia.connect.shared.presenter.geofence;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.service.geofence.DeleteSpecificGeoFenceServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.DeleteSpecificGeoFenceService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContract;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;

import java.lang.ref.WeakReference;

public class DeleteSpecificGeoFencePresenter implements SXMPresenter,
        GeoFenceServicesContract.DeleteGeoFenceByIdUserActionListener,
        DeleteSpecificGeoFenceService.DeleteGeoFenceByIdCallback {
    private WeakReference<GeoFenceServicesContract.DeleteGeoFenceView> wrGeoFenceView;
    private DeleteSpecificGeoFenceService deleteSpecificGeoFenceService;
    private WeakReference<ValetServicesContract.View> wrGeoFenceValetView;
    /**
     * Held as a strong reference, unlike the two views above.
     */
    private GeoFenceServiceStatusContract.View geoFenceStatusView;
    private String conversationId;
    /**
     * Typed as the status interface; the success and destroy paths check it for null, which only
     * an injected null can cause.
     */
    private final MonitoringContract.StatusUserActionListener geofenceStatusPresenter;
    private final String vin;


    /**
     * Builds its own service and status presenter, reading the timeout, start delay and polling
     * delay for the geofence service type from the delete view, which must therefore be non-null.
     */
    public DeleteSpecificGeoFencePresenter(GeoFenceServicesContract.DeleteGeoFenceView
                                                   geoFenceView,
                                           GeoFenceServiceStatusContract.View geoFenceStatusView,
                                           String vin) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.geoFenceStatusView = geoFenceStatusView;
        this.vin = vin;
        this.deleteSpecificGeoFenceService = new DeleteSpecificGeoFenceServiceImpl();
        String serviceType = RemoteServiceType.GEOFENCE.getValue();
        this.geofenceStatusPresenter = new GeoFenceStatusPresenter(geoFenceStatusView,
                vin, serviceType,
                geoFenceView.getRequestTimedOut(serviceType),
                geoFenceView.getStartDelay(serviceType), geoFenceView.
                getPollingDelay(serviceType),
                1);


    }

    /**
     * Takes the service and status presenter from the caller.
     */
    public DeleteSpecificGeoFencePresenter(GeoFenceServicesContract.DeleteGeoFenceView
                                                   geoFenceView,
                                           DeleteSpecificGeoFenceService deleteSpecificGeoFenceService,
                                           GeoFenceServiceStatusContract.View geoFenceStatusView,
                                           GeoFenceStatusPresenter geofenceStatusPresenter,
                                           String vin) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.geoFenceStatusView = geoFenceStatusView;
        this.deleteSpecificGeoFenceService = deleteSpecificGeoFenceService;
        this.geofenceStatusPresenter = geofenceStatusPresenter;
        this.vin = vin;


    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }


    @Override
    public void onDeleteGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse,
                                        String conversationId) {
        // The two views are checked separately, and each live one is notified and followed by a
        // startPolling call. For example, with only the delete view alive there is one
        // onDeleteGeoFenceByIdSuccess and one poll.
        GeoFenceServicesContract.DeleteGeoFenceView geoFenceView = getContractView();
        ValetServicesContract.View geoFenceViewValet = getValetContractView();
        if (geoFenceViewValet != null) {
            geoFenceViewValet.onCancelValetSuccess(remoteServiceResponse, conversationId);
            if (geofenceStatusPresenter != null) {
                geofenceStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
            }
        }
        if (geoFenceView != null) {
            geoFenceView.onDeleteGeoFenceByIdSuccess(remoteServiceResponse, conversationId);
            if (geofenceStatusPresenter != null) {
                geofenceStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
            }
        }

    }

    @Override
    public void onDeleteGeoFenceFailure(SXMTelematicsError sxmTelematicsError,
                                        String conversationId) {

        // The revert runs before any view check, so it happens even when no view is alive. It keys
        // on the request id in the error, not on the conversation id, and needs a current vehicle.
        SXMAccount.getInstance().getCurrentVehicle().revertParentalEntry(
                sxmTelematicsError.getServiceRequestId(),
                ParentalItemType.GEO_FENCE_ALERT,
                ParentalRequestType.CANCEL);
        GeoFenceServicesContract.DeleteGeoFenceView geoFenceView = getContractView();
        ValetServicesContract.View geoFenceViewValet = getValetContractView();
        // The delete view is told first and the valet view second, the reverse of the success
        // path.
        if (geoFenceView != null) {
            geoFenceView.onDeleteGeoFenceByIdFailure(sxmTelematicsError, conversationId);
        }
        if (geoFenceViewValet != null) {
            geoFenceViewValet.onCancelValetFailure(sxmTelematicsError, conversationId);
        }
    }

    public String getConversationId() {
        // Holds only the id of the latest deleteGeoFenceByIdService call.
        return conversationId;
    }

    @Override
    public void deleteGeoFenceByIdService(GeoFence geoFence) {
        // The geofence is identified to the service by its service request id; the Pin is sent as
        // freshly constructed, with nothing set on it.
        String serviceRequestId = geoFence.getServiceRequestId();
        this.conversationId = Utils.generateConversationId();
        Pin pin = new Pin();
        this.deleteSpecificGeoFenceService.deleteGeoFenceById(this.conversationId,
                "DELETE", serviceRequestId, pin, this);
    }

    /**
     * Null when the reference is absent or its view has been collected.
     */
    private GeoFenceServicesContract.DeleteGeoFenceView getContractView() {
        if (wrGeoFenceView != null) {
            return wrGeoFenceView.get();
        }
        return null;
    }

    private ValetServicesContract.View getValetContractView() {
        if (wrGeoFenceValetView != null) {
            return wrGeoFenceValetView.get();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Without a status presenter this returns silently; otherwise teardown goes to it with a
        // MonitorServiceType built from fixed values.
        if (geofenceStatusPresenter == null)
            return;
        else
            geofenceStatusPresenter.onDestroyView(new MonitorServiceType(2, 1));
    }
}
