/*
 * Sends a delete-preferences request for one geofence together with a PIN and passes the service's
 * answer on to the delete view. Each call makes a new conversation id, and the service calls back
 * into this presenter with either success or failure. Only a view that is still alive is notified,
 * and start, stop and onDestroyView do nothing.
 */
package com.renlevia.connect.shared.presenter.geofence;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.service.geofence.DeleteGeoFencePrefServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.DeleteGeoFencePrefService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract;

import java.lang.ref.WeakReference;

public class DeleteGeoFencePrefPresenter implements SXMPresenter, GeoFenceServicesContract.DeleteGeoFencePrefUserActionListener,
        DeleteGeoFencePrefService.DeleteGeoFencePrefCallback {
    private final DeleteGeoFencePrefService deleteGeoFencePrefService;
    private WeakReference<GeoFenceServicesContract.DeleteGeoFenceView> wrGeoFenceView;
    private String conversationId;

    /**
     * Builds its own service; the other constructor lets a caller supply one.
     */
    public DeleteGeoFencePrefPresenter(GeoFenceServicesContract.DeleteGeoFenceView geoFenceView) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.deleteGeoFencePrefService = new DeleteGeoFencePrefServiceImpl();
    }

    public DeleteGeoFencePrefPresenter(GeoFenceServicesContract.DeleteGeoFenceView geoFenceView,
                                       DeleteGeoFencePrefService deleteGeoFencePrefService) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.deleteGeoFencePrefService = deleteGeoFencePrefService;
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void deleteGeoFencePrefService(String geofenceId, Pin pin) {
        // Each call replaces the stored id, so getConversationId reports only the latest request.
        // The callbacks forward the id the service returns unchanged.
        this.conversationId = Utils.generateConversationId();
        // The action string is fixed, so this presenter only asks for deletions.
        deleteGeoFencePrefService.deleteGeoFencesPreferences(this.conversationId, geofenceId,
                pin,
                "DELETE",
                this);
    }

    @Override
    public void onDeleteGeoFencePrefSuccess(RemoteServiceResponse remoteServiceResponse,
                                            String conversationId) {
        // If the view has been collected, the result is dropped and nothing else happens.
        GeoFenceServicesContract.DeleteGeoFenceView geoFenceView = getContractView();
        if (geoFenceView != null) {
            geoFenceView.onDeleteGeoFencePrefSuccess(remoteServiceResponse, conversationId);
        }
    }

    @Override
    public void onDeleteGeoFencePrefFailure(SXMTelematicsError sxmTelematicsError,
                                            String conversationId) {
        // As on success, a collected view means the error is dropped.
        GeoFenceServicesContract.DeleteGeoFenceView geoFenceView = getContractView();
        if (geoFenceView != null) {
            geoFenceView.onDeleteGeoFencePrefFailure(sxmTelematicsError, conversationId);
        }
    }


    private GeoFenceServicesContract.DeleteGeoFenceView getContractView() {
        if (wrGeoFenceView != null) {
            return wrGeoFenceView.get();
        }
        return null;
    }

    @Override
    public void onDestroyView() {

    }
}
