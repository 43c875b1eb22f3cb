/*
 * Declares the geofence creation contract. The view exposes the form fields (name, type, alert
 * types, schedule dates, frequency, distance, location, address and coordinate) through getters.
 * It answers with per-field error callbacks, success or failure callbacks for create and modify,
 * and point-of-interest search results. Through SXMPollingContract it also reports status timeouts
 * and supplies polling timings per account.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import android.location.Location;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface CreateGeoFenceServiceContract {
    /**
     * Actions on geofences: creation takes no arguments, valet alerts take a location and VIN, and
     * modification takes an existing GeoFence. The two boolean methods answer alert-limit queries.
     */
    interface CreateGeoFenceUserActionListener {
        void executeCreateGeoFenceService();

        void executeCreateValetAlertService(Location location, String vin);

        GeoFenceOptionalSchedule[] getGeoFenceSchedule();

        void modifyGeoFenceService(GeoFence geoFence);

        boolean canCreateBothAlerts();

        boolean maxAlertLimitReached();
    }

    interface View extends SXMPollingContract.View, SXMPollingContract.ConfigView {

        String getDistanceType();

        Location getLocation();

        Address getAddress();

        String getGeoFenceType();

        List<String> getGeoFenceAlertTypes();

        String getGeoFenceName();

        Coordinate getCoordinate();

        String getFrequency();

        String getEndDate();

        String getStartDate();

        Double getDistance();

        boolean getInVehicleWarning();

        int getSchedulePriority();

        boolean getScheduleStatus();

        /**
         * Create and modify results both pair a RemoteServiceResponse or SXMTelematicsError with
         * the VIN they concern.
         */
        void onCreateGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onCreateGeoFenceFailure(SXMTelematicsError error, String vin);

        void onModifyGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onModifyGeoFenceFailure(SXMTelematicsError error, String vin);
    
        void onPOINoResultFoundError();

        void onPOISearchFailure(SXMTelematicsError sxmTelematicsError, String vin);
    
        void onPOISearchSuccess(Address address, Coordinate coordinate, String vin);
    
        /**
         * Validation errors, one per input, carry no details, so the view chooses the message for
         * each.
         */
        void showInvalidGeoFenceTypeError();

        void showInvalidGeoFenceNameError();

        void showInvalidFreqError();

        void showNotUniqueNameError();

        void showInvalidEndDateError();

        void showInvalidStartDateError();

        void showInvalidAlertTypeError();

        void showInvalidDistanceError();

        void showInvalidDistanceTypeError();

        void showNoLocationError();

        void showNoAddressError();


    }
}
