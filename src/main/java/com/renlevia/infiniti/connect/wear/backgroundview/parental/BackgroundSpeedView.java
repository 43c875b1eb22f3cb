/*
 * Relays speed-alert presenter callbacks from the background service to the wearable. Toggle
 * outcomes and update failures go to "/speed_toggle_wearable", and list results, errors and the
 * empty case go to "/speed_list_wearable". Fetched alerts are cached in SavedAlerts. Each alert
 * then becomes a WearAlert whose title comes from its first schedule and its speed threshold. An
 * update success is only logged, so the toggle's "success" depends on the status callback. Polling
 * timings are the same as in the geofence view.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.parental;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.entities.wear.SavedAlerts;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertServicesStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;
import com.renlevia.infiniti.connect.util.VehicleUtil;
import com.renlevia.infiniti.connect.util.WearUtil;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

import java.util.ArrayList;
import java.util.List;

public class BackgroundSpeedView implements SpeedAlertsServicesContract.FetchListView, SpeedAlertsServicesContract.UpdateView,
        SpeedAlertServicesStatusContract.View {

    public final static String TAG = BackgroundSpeedView.class.getName();

    /**
     * Set once in the constructor; every callback sends its result through this service.
     */
    private final MobileBackgroundService mMobileBackgroundService;


    public BackgroundSpeedView(MobileBackgroundService service) {
        mMobileBackgroundService = service;
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String requestId) {
        Log.i(TAG, "Failed to connect. Timeout.");
        // A timeout sends a fixed failure text without consulting the error.
        this.mMobileBackgroundService.messageWearable("/speed_toggle_wearable", "operation_update_failed");
    }

    @Override
    public void onSpeedAlertStatusSuccess(SpeedAlertResponse response, String requestId) {
        Log.i(TAG, "Connected to speed alerts.");
        // The status callback is the only place that sends "success" on the speed toggle path.
        this.mMobileBackgroundService.messageWearable("/speed_toggle_wearable", "success");
    }

    @Override
    public void onSpeedAlertStatusFailure(SXMTelematicsError error, String requestId) {
        Log.i(TAG, "Failed to connect. Status Failure.");
        this.mMobileBackgroundService.messageWearable("/speed_toggle_wearable",
                WearUtil.getMessageFromTelematicsError(error, "operation_update_failed"));
    }

    @Override
    public void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> alerts, String requestId) {
        Log.i(TAG, "onGetSpeedAlertsSuccess: ");

        // Alerts are cached before any conversion.
        SavedAlerts.getInstance().setSpeedAlerts(alerts);

        ArrayList<DataMap> datamaps = new ArrayList<>();
        for(SpeedAlertResponse item: alerts) {
            // Each alert needs at least one schedule, because get(0) on an empty schedule list
            // throws.
            Schedule schedule = item.getSchedules().get(0);
            String title;

            // A non-empty schedule name is used with the threshold type; otherwise the threshold
            // value is used. For example, a schedule named "School" with threshold type "X" gives
            // "School X", and a blank name with value 65 gives "65 X".
            if (schedule.getName() != null && !schedule.getName().isEmpty()) {
                title = schedule.getName() + " " + item.getSpeedThreshold().getType();
            } else {
                title = item.getSpeedThreshold().getValue() + " " + item.getSpeedThreshold().getType();
            }

            WearAlert alert = new WearAlert(title, item.getServiceRequestId(), item.isOnDeviceStatus());
            datamaps.add(alert.putToDataMap(new DataMap()));
        }
        // All alerts go out in a single updateDataMaps call; an empty input list sends an empty
        // data-map list.
        this.mMobileBackgroundService.updateDataMaps("/speed_list_wearable", datamaps);
    }

    @Override
    public void onGetSpeedAlertsFailure(SXMTelematicsError error, String requestId) {
        Log.i(TAG, "Failed to get speed alerts.");
        // WearUtil maps the error to a message, with "failure" as the fallback.
        this.mMobileBackgroundService.messageWearable("/speed_list_wearable",
                WearUtil.getMessageFromTelematicsError(error, "failure"));
    }

    @Override
    public void onUpdateSpeedAlertsSuccess(RemoteServiceResponse response, String requestId) {
        // The wearable gets no message on update success.
        Log.i(TAG, "Successfully updated speed alert.");
    }

    @Override
    public void onUpdateSpeedAlertsFailure(SXMTelematicsError error, String requestId) {
        Log.i(TAG, "Failed to update speed alert.");
        // Update failures use the toggle path with "operation_update_failed" as the fallback text.
        this.mMobileBackgroundService.messageWearable("/speed_toggle_wearable",
                WearUtil.getMessageFromTelematicsError(error, "operation_update_failed"));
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
    public void showNoAlertsFoundError() {
        Log.i(TAG, "No speed alerts.");
        // Lets the wearable tell an empty list apart from a fetch error.
        this.mMobileBackgroundService.messageWearable("/speed_list_wearable", "empty_results");
    }

    @Override
    public long getRequestTimedOut(String s) {
        // The timeout comes from VehicleUtil, shared with the geofence view; the key argument is
        // ignored.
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
        // longer than later ones.
        return 11000;
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showLoading(boolean show, String message) {

    }

    @Override
    public Context getViewContext() {
        return null;
    }
}
