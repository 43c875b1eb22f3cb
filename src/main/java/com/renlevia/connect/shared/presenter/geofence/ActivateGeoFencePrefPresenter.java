/*
 * Activates a scheduled preference for a geofence and forwards the result, with its conversation
 * id, to a weakly referenced geofence view. activateGeoFencePrefService generates a new
 * conversation id, stores it and starts the service call with this presenter as the callback. The
 * success or failure callback then passes the response or the error, plus the id, to the view if
 * it is still reachable. One constructor builds the default service implementation, and the other
 * accepts a service passed in from outside.
 */
package com.renlevia.connect.shared.presenter.geofence;

import com.renlevia.connect.shared.commons.entities.request.geofence.ActivateGeoFenceScheduledPreference;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.geofence.ActivateGeoFencePrefServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.ActivateGeoFencePrefService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract;

import java.lang.ref.WeakReference;

public class ActivateGeoFencePrefPresenter implements SXMPresenter, GeoFenceServicesContract.ActivateGeoFencePrefUserActionListener,
        ActivateGeoFencePrefService.ActivateGeoFencePrefCallback {

    /**
     * Holds the id of the most recent activation; it is null until activateGeoFencePrefService is
     * first called and is overwritten by each later call.
     */
    private String conversationId;
    // Weak reference to the View, so the presenter does not keep it alive.
    private WeakReference<GeoFenceServicesContract.View> wrGeoFenceView;

    private final ActivateGeoFencePrefService activateGeoFencePrefService;

    public ActivateGeoFencePrefPresenter(GeoFenceServicesContract.View geoFenceView) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        activateGeoFencePrefService = new ActivateGeoFencePrefServiceImpl();
    }

    public ActivateGeoFencePrefPresenter(GeoFenceServicesContract.View geoFenceView, ActivateGeoFencePrefService activateGeoFencePrefService) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.activateGeoFencePrefService = activateGeoFencePrefService;
    }

    /**
     * Lets callers match a callback's conversation id against the latest request, since a callback
     * for an earlier request may carry a different id.
     */
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void activateGeoFencePrefService(String geoFenceId, ActivateGeoFenceScheduledPreference geoFenceScheduledPreference) {
        conversationId = Utils.generateConversationId();
        activateGeoFencePrefService.activateGeoFencesPreferences(conversationId, geoFenceId, geoFenceScheduledPreference, this);
    }

    @Override
    public void onActivationGeoFencePrefSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        GeoFenceServicesContract.View geoFenceView = getContractView();
        if (geoFenceView != null) {
            // The id handed to the view is the one the service sent back, not the stored field.
            geoFenceView.onActivateGeoFencePrefSuccess(remoteServiceResponse, conversationId);
        }
    }

    @Override
    public void onActivationGeoFencePrefFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        GeoFenceServicesContract.View geoFenceView = getContractView();
        if (geoFenceView != null) {
            geoFenceView.onActivateGeoFencePrefFailure(sxmTelematicsError, conversationId);
        }
    }

    /**{@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // give the ability to destroy any alive references or used resources here
    }

    /**
     * Yields null if the view was collected, and both callbacks then drop the result without
     * notice.
     */
    private GeoFenceServicesContract.View getContractView() {
        GeoFenceServicesContract.View view = null;
        if (wrGeoFenceView != null) {
            view = wrGeoFenceView.get();
        }
        return view;
    }

}
