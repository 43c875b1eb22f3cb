/*
 * Fetches a single geofence by its id and forwards the outcome to a weakly held view.
 * getGeoFenceByIdService stores a fresh conversation id and passes this presenter to the service
 * as the callback. The service's success or failure callback looks up the view and drops the
 * result if the view is gone. start and stop do nothing.
 */
package com.renlevia.connect.shared.presenter.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.geofence.GetSpecificGeoFenceServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.GetSpecificGeoFenceService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract;

import java.lang.ref.WeakReference;

public class GetSpecificGeoFencePresenter implements SXMPresenter, GeoFenceServicesContract.GetGeoFenceByIdUserActionListner,
        GetSpecificGeoFenceService.GetGeoFenceByIdCallback {

    /**
     * Weak so a pending request does not keep the view alive; both constructors set it.
     */
    private WeakReference<GeoFenceServicesContract.View> wrGeoFenceView;
    private final GetSpecificGeoFenceService getSpecificGeoFenceService;
    private String conversationId;

    public GetSpecificGeoFencePresenter(GeoFenceServicesContract.View geoFenceView) {
        this.wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.getSpecificGeoFenceService = new GetSpecificGeoFenceServiceImpl();
    }

    public GetSpecificGeoFencePresenter(GeoFenceServicesContract.View geoFenceView, GetSpecificGeoFenceService
            getSpecificGeoFenceService) {
        this.wrGeoFenceView = new WeakReference<>(geoFenceView);
        // Takes the service from the caller instead of creating the default implementation.
        this.getSpecificGeoFenceService = getSpecificGeoFenceService;
    }
    @Override
    public void start() {
        //Do nothing.
    }

    @Override
    public void stop() {
        //Do nothing.
    }

    /**
     * Fetches a single geofence by its id.
     * @param requestId id of the geofence to fetch
     */
    @Override
    public void getGeoFenceByIdService(String requestId) {
        // The id is replaced on every call, so getConversationId reflects only the latest request.
        this.conversationId = Utils.generateConversationId();
        getSpecificGeoFenceService.getGeoFenceById(conversationId, requestId,this);
    }

    @Override
    public void onGetGeoFenceSuccess(GeoFence geoFenceResponse, String conversationId) {
        GeoFenceServicesContract.View geoFenceView = getContractView();
        // The result is discarded silently when the view has been collected.
        if (geoFenceView != null)
            geoFenceView.onGetGeoFenceByIdSuccess(geoFenceResponse, conversationId);
    }

    @Override
    public void onGetGeoFenceFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        GeoFenceServicesContract.View geoFenceView = getContractView();
        if (geoFenceView != null)
            geoFenceView.onGetGeoFenceByIdFailure(sxmTelematicsError, conversationId);
    }

    /**
     * Returns null until the first request has been made.
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * Since both constructors set the reference, a null result here means the view has been
     * collected.
     */
    private GeoFenceServicesContract.View getContractView() {
        GeoFenceServicesContract.View geoFenceView;
        if (wrGeoFenceView != null)
            geoFenceView = wrGeoFenceView.get();
        else
            geoFenceView = null;

        return geoFenceView;
    }
}
