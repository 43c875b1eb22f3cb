/*
 * Receives curfew-alert presenter callbacks inside the background service and turns them into
 * wearable messages or data maps. Toggle outcomes are sent on "/curfew_toggle_wearable", and list
 * results, errors and the empty case on "/curfew_list_wearable". Fetched alerts are cached in the
 * SavedAlerts singleton before conversion. Each alert then becomes a WearAlert built from its
 * first schedule's name, its service request id and its on-device status. The UI-oriented methods
 * are no-ops or return null because there is no screen.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.parental;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.entities.wear.SavedAlerts;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.UpdateCurfewStateContract;
import com.renlevia.infiniti.connect.util.WearUtil;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

import java.util.ArrayList;
import java.util.List;

public class BackgroundCurfewView implements CurfewAlertServiceContract.AlertsView,
        UpdateCurfewStateContract.View, CurfewAlertServiceStatusContract.View {

    public final static String TAG = BackgroundCurfewView.class.getName();

    /**
     * Set once in the constructor; every callback routes its output through this service.
     */
    private final MobileBackgroundService mMobileBackgroundService;


    public BackgroundCurfewView(MobileBackgroundService service) {
        mMobileBackgroundService = service;
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showLoading(boolean show, String message) {

    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String requestId) {
        Log.i(TAG, "Failed to connect. Timeout.");
        // A timeout sends a fixed failure text without consulting the error, unlike
        // onCurfewAlertUpdateStatusFailure, which maps the error to a message.
        this.mMobileBackgroundService.messageWearable("/curfew_toggle_wearable", "operation_update_failed");
    }

    @Override
    public void onCurfewAlertStatusSuccess(CurfewAlert response) {
        Log.i(TAG, "Successfully connected to curfew alert.");
        // Status confirmation is the only path that sends "success" to the curfew toggle; the
        // response contents are not forwarded.
        this.mMobileBackgroundService.messageWearable("/curfew_toggle_wearable", "success");
    }

    @Override
    public void onCurfewAlertStatusFailure(SXMTelematicsError error) {
        Log.i(TAG, "Failed to connect. Status Failure.");
        this.mMobileBackgroundService.messageWearable("/curfew_toggle_wearable", "operation_update_failed");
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
        Log.i(TAG, "No curfew alerts.");
        // A distinct "empty_results" text lets the wearable tell an empty list apart from a failed
        // fetch.
        this.mMobileBackgroundService.messageWearable("/curfew_list_wearable", "empty_results");
    }

    @Override
    public void onCurfewAlertsGetSuccess(List<? extends CurfewAlert> curfewAlerts) {
        // The cast narrows the wildcard list so it can be stored; caching happens before any
        // conversion.
        SavedAlerts.getInstance().setCurfewAlerts((List<CurfewAlert>) curfewAlerts);

        Log.e(TAG, "onGetSpeedAlertsSuccess: ");
        ArrayList<DataMap> datamaps = new ArrayList<>();
        for(CurfewAlert item: curfewAlerts) {
            // Each alert needs at least one schedule, because only the first schedule is read and
            // get(0) on an empty list throws.
            Schedule schedule = item.getSchedules().get(0);

            WearAlert alert = new WearAlert(schedule.getName(), item.getServiceRequestId(), item.isOnDeviceStatus());
            datamaps.add(alert.putToDataMap(new DataMap()));
        }
        // All alerts are sent in one updateDataMaps call on the list path; an empty input list
        // produces an empty data-map list.
        this.mMobileBackgroundService.updateDataMaps("/curfew_list_wearable", datamaps);
    }

    @Override
    public void onCurfewAlertGetFailure(SXMTelematicsError error) {
        Log.i(TAG, "Failed to get curfew alerts.");
        // WearUtil turns the error into a message, with "failure" passed as the fallback text.
        this.mMobileBackgroundService.messageWearable("/curfew_list_wearable",
                WearUtil.getMessageFromTelematicsError(error, "failure"));
    }

    @Override
    public void onCurfewAlertUpdateStatusFailure(SXMTelematicsError error) {
        Log.i(TAG, "Failed to connect. Status Failure.");
        // Same error mapping as a list failure, but with "operation_update_failed" as the fallback
        // and the toggle path as the destination.
        this.mMobileBackgroundService.messageWearable("/curfew_toggle_wearable",
                WearUtil.getMessageFromTelematicsError(error, "operation_update_failed"));
    }
}
