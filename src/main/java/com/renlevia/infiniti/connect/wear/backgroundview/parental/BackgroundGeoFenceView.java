/*
 * Acts as the background view for the geofence fetch, toggle, status and delete presenters and the
 * valet presenter, forwarding their results to the wearable. Fetched geofences are cached in
 * SavedAlerts. When the current vehicle reports isAVKVehicle, the first fence whose first schedule
 * name equals the valet alert label is then dropped. The remaining fences become WearAlert data
 * maps on "/geofence_list_wearable", while toggle outcomes go to "/geofence_toggle_wearable".
 * Polling timing for the status checks comes from getRequestTimedOut, getPollingDelay and
 * getStartDelay. Most valet and delete callbacks are empty or only log.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.parental;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.renlevia.connect.shared.commons.entities.response.Radius;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.entities.wear.SavedAlerts;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.UpdateGeoFenceServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.commons.util.LocationUtil;
import com.renlevia.infiniti.connect.util.VehicleUtil;
import com.renlevia.infiniti.connect.util.WearUtil;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackgroundGeoFenceView implements GeoFenceServicesContract.FetchView,
        UpdateGeoFenceServiceContract.View,
        GeoFenceServiceStatusContract.View, ValetServicesContract.View,
        GeoFenceServicesContract.DeleteGeoFenceView {

    public final static String TAG = BackgroundGeoFenceView.class.getName();

    /**
     * Set once in the constructor; every message to the wearable goes through this service.
     */
    private final MobileBackgroundService mMobileBackgroundService;

    private boolean isDeleting = false;

    public BackgroundGeoFenceView(MobileBackgroundService service) {
        mMobileBackgroundService = service;
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError sxmTelematicsError, String requestId) {
        Log.i(TAG, "Failed to connect. Timeout.");
        // WearUtil maps the error to a message, falling back to "operation_update_failed".
        this.mMobileBackgroundService.messageWearable("/geofence_toggle_wearable",
                WearUtil.getMessageFromTelematicsError(sxmTelematicsError, "operation_update_failed"));
    }

    @Override
    public void onGeoFenceStatusSuccess(GeoFence response, String requestId) {
        Log.i(TAG, "Connected to geofence alerts.");
        // Only the status callback sends "success" on the geofence toggle path; the response and
        // request id are not forwarded.
        this.mMobileBackgroundService.messageWearable("/geofence_toggle_wearable", "success");
    }

    @Override
    public void onGeoFenceStatusFailure(SXMTelematicsError sxmTelematicsError, String requestId) {
        Log.i(TAG, "Failed to connect. Status Failure.");
        this.mMobileBackgroundService.messageWearable("/geofence_toggle_wearable",
                WearUtil.getMessageFromTelematicsError(sxmTelematicsError, "operation_update_failed"));
    }

    @Override
    public void setEmptyState() {

    }

    @Override
    public void isAlertsWithinLimit(boolean isWithinLimit) {

    }

    @Override
    public String getCreateButtonText(boolean isEditMode, int alertCount) {
        return null;
    }

    @Override
    public void updateCreateButtonText(String text, int alertCount) {

    }

    @Override
    public void onGetGeoFenceSuccess(List<GeoFence> geoFenceList, String requestId) {
        Log.e(TAG, "onGetSpeedAlertsSuccess: ");
        //save alerts to saved alerts
        SavedAlerts.getInstance().setGeoFenceAlerts(geoFenceList);

        //remove valet
        try {
            // The session lookup chain is declared to throw IOException; if it does, the stack
            // trace is printed and the list is sent unfiltered.
            if (SXMSessionManager.getSessionManager().getSxmAccount().getCurrentVehicle().isAVKVehicle()) {
                for (GeoFence geoFence : geoFenceList) {
                    // Null names are skipped before comparing against the localized valet alert
                    // label from the string resources.
                    if (geoFence.getSchedules().get(0).getName() != null &&
                            geoFence.getSchedules().get(0).getName().equals(Utils.getString(R.string.label_valet_alert))) {
                        // The break right after remove is required, because continuing a for-each
                        // loop after removing from the same list throws
                        // ConcurrentModificationException; as a result, only the first matching
                        // fence is removed.
                        geoFenceList.remove(geoFence);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Print.printStackTrace(e);
        }

        //send the alert
        ArrayList<DataMap> datamaps = new ArrayList<>();
        for(GeoFence item: geoFenceList) {
            // Each fence needs at least one schedule, because only its first schedule supplies the
            // display name.
            Schedule schedule = item.getSchedules().get(0);

            WearAlert alert = new WearAlert(schedule.getName(), item.getServiceRequestId(), item.isOnDeviceStatus());
            datamaps.add(alert.putToDataMap(new DataMap()));
        }
        // The whole list, with the valet fence removed where the filter applied, is sent in a
        // single updateDataMaps call.
        this.mMobileBackgroundService.updateDataMaps("/geofence_list_wearable", datamaps);
    }

    @Override
    public void showNoAlertsFoundError() {
        // Lets the wearable tell an empty list apart from a fetch error.
        this.mMobileBackgroundService.messageWearable("/geofence_list_wearable", "empty_results");
    }

    @Override
    public void onGetGeoFenceFailure(SXMTelematicsError sxmTelematicsError, String requestId) {
        Log.i(TAG, "Failed to get geofence alerts.");
        this.mMobileBackgroundService.messageWearable("/geofence_list_wearable",
                WearUtil.getMessageFromTelematicsError(sxmTelematicsError, "failure"));
    }

    @Override
    public void geoFenceUpdateStatus(boolean isSuccess, SXMTelematicsError sxmTelematicsError) {
        // Only failures reach the wearable here; success is sent once the status poll confirms it.
        if (isSuccess) {
            // A successful update is only logged here.
            Log.i(TAG, "Successfully updated speed alert.");

        } else {
            Log.i(TAG, "Failed to update speed alert.");
            this.mMobileBackgroundService.messageWearable("/geofence_toggle_wearable",
                    WearUtil.getMessageFromTelematicsError(sxmTelematicsError, "operation_update_failed"));

        }
    }

    @Override
    public long getRequestTimedOut(String s) {
        // The timeout comes from VehicleUtil and is the same value the speed view uses; the
        // request key argument is ignored.
        return VehicleUtil.getMonitoringServicesTimeOut();
    }

    @Override
    public long getPollingDelay(String s) {
        // The same fixed polling delay applies to every request key.
        return 7000;
    }

    @Override
    public long getStartDelay(String s) {
        // The fixed start delay is longer than the polling delay, so the first status check waits
        // longer than the gaps between later checks.
        return 11000;
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showLoading(boolean show, String message) {

    }

    @Override
    public void onDeleteGeoFenceByIdSuccess(RemoteServiceResponse response, String requestId) {

    }

    @Override
    public void onCreateValetSuccess(RemoteServiceResponse response, String requestId) {
        // Valet creation results are only logged; nothing is sent to the wearable.
        Log.d(TAG, "onCreateValetSuccess: ");
    }

    @Override
    public void onCreateValetFailure(SXMTelematicsError sxmTelematicsError, String requestId) {
        Log.d(TAG, "onCreateValetFailure: ");
    }

    @Override
    public void onCancelValetSuccess(RemoteServiceResponse response, String requestId) {

    }

    @Override
    public void onCancelValetFailure(SXMTelematicsError sxmTelematicsError, String requestId) {

    }

    @Override
    public void onReadValetSuccess(ReadValetResponse response, String requestId) {

    }

    @Override
    public void onReadValetFailure(SXMTelematicsError sxmTelematicsError, String requestId) {

    }

    @Override
    public Coordinate getGeoAddress() {
        Location location = new LocationUtil().getLocation(getViewContext());
        // Copies the longitude and latitude of the Location returned by LocationUtil into a new
        // Coordinate.
        Coordinate geoAddress = new Coordinate();
        geoAddress.setLongitude(location.getLongitude());
        geoAddress.setLatitude(location.getLatitude());
        return geoAddress;
    }

    @Override
    public Radius getValetRadius() {
        // No valet radius is supplied by this view.
        return null;
    }

    public void setDeletingStatus(boolean isDeleting) {
        this.isDeleting = isDeleting;
    }

    @Override
    public void onValetStatusSuccess(ReadValetResponse response, String requestId) {

    }

    @Override
    public void onValetStatusFailure(SXMTelematicsError sxmTelematicsError, String requestId) {

    }

    @Override
    public void onDeleteGeoFenceByIdFailure(SXMTelematicsError sxmTelematicsError, String requestId) {
        // A failed delete is reported on the valet toggle path, not the geofence one, with the
        // error mapped to a message or the "operation_update_failed" fallback.
        this.mMobileBackgroundService.messageWearable("/valet_toggle_wearable", WearUtil.getMessageFromTelematicsError(sxmTelematicsError, "operation_update_failed"));
    }

    @Override
    public void onDeleteGeoFencePrefSuccess(RemoteServiceResponse response, String requestId) {

    }

    @Override
    public void onDeleteGeoFencePrefFailure(SXMTelematicsError sxmTelematicsError, String requestId) {

    }
}
