/*
 * Declares the geofence management contract as listener/view pairs for listing, active listing,
 * lookup by id, preference activation and deletion. Fetch results go to FetchView, lookup and
 * activation results to View, and both delete flows to DeleteGeoFenceView. Every success and
 * failure callback carries the VIN. The activate and delete listeners extend
 * ServicesUserActionListener, so implementations also handle onDestroyView.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.request.geofence.ActivateGeoFenceScheduledPreference;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface GeoFenceServicesContract {
    interface FetchGeoFenceUserActionsListener {
        void executeGeoFenceService();

    }

    /**
     * Extends ValidateAlerts.View; setEmptyState takes no arguments and stands apart from the
     * success callback, for when there are no geofences to show.
     */
    interface FetchView extends ValidateAlerts.View {

        void onGetGeoFenceSuccess(List<GeoFence> value, String vin);

        void onGetGeoFenceFailure(SXMTelematicsError error, String vin);

        void setEmptyState();
    }

    //FetchActiveGeoFenceList
    interface FetchActiveGeoFenceUserActionsListener extends ValidateAlerts.UserActionsListener {
        /**
         * Takes the VIN explicitly, while executeGeoFenceService takes none; the interface also
         * inherits the ValidateAlerts actions.
         */
        void executeFetchActiveGeoFenceService(String vin);

    }

    //GetGeoFenceById
    interface GetGeoFenceByIdUserActionListner{
        void getGeoFenceByIdService(String geoFenceId);
    }

    interface View extends SXMPollingContract.ConfigView {
        void onActivateGeoFencePrefSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onActivateGeoFencePrefFailure(SXMTelematicsError error, String vin);

        void onGetGeoFenceByIdSuccess(GeoFence response, String vin);

        void onGetGeoFenceByIdFailure(SXMTelematicsError error, String vin);

    }

    //ActivateGeoFencePref
    interface ActivateGeoFencePrefUserActionListener extends MonitoringContract.ServicesUserActionListener{
        void activateGeoFencePrefService(String id, ActivateGeoFenceScheduledPreference pin);
    }

    //DeleteGeoFencePref
    interface DeleteGeoFencePrefUserActionListener extends MonitoringContract.ServicesUserActionListener{
        /**
         * Deleting a preference needs a Pin, while deleteGeoFenceByIdService takes only the
         * GeoFence.
         */
        void deleteGeoFencePrefService(String geoFenceId, Pin pin);
    }

    interface DeleteGeoFenceView extends SXMPollingContract.ConfigView{
        void onDeleteGeoFencePrefSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onDeleteGeoFencePrefFailure(SXMTelematicsError error, String vin);

        /**
         * Delete-by-id results share this view with preference-deletion results.
         */
        void onDeleteGeoFenceByIdSuccess(RemoteServiceResponse value, String vin);

        void onDeleteGeoFenceByIdFailure(SXMTelematicsError error, String vin);
    }


    //DeleteGeoFenceById
    interface DeleteGeoFenceByIdUserActionListener extends MonitoringContract.ServicesUserActionListener{
        void deleteGeoFenceByIdService(GeoFence geoFence);
    }
}
