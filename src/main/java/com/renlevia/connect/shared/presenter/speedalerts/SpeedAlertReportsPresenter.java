/*
 * Requests speed alert reports for one account and vin over a start and end time and passes the
 * service's answer to a ReportsView. The view is held through a WeakReference, so the presenter
 * does not keep it reachable. Each request stores a new conversation id. Both callbacks drop the
 * result when the view has been cleared or collected.
 */
package com.renlevia.connect.shared.presenter.speedalerts;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.speedalert.SpeedAlertReportsResponse;
import com.renlevia.connect.shared.model.internal.service.speedalert.SpeedAlertReportsServiceImpl;
import com.renlevia.connect.shared.model.service.speedalert.SpeedAlertReportsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;

import java.lang.ref.WeakReference;

/**
 * Class contains methods to get Speed Alert Reports and pass them to the view.
 */

public class SpeedAlertReportsPresenter implements SXMPresenter,
        SpeedAlertsServicesContract.SpeedAlertReportsUserActionsListener,
        SpeedAlertReportsService.SpeedAlertReportsCallback {

    /**
     * Set once in the constructor, so every report request uses the same account and vin.
     */
    private final String accountId;
    private final String vin;
    private final SpeedAlertReportsService speedAlertReportsService;
    private String conversationId;
    private WeakReference<SpeedAlertsServicesContract.ReportsView> wrSpeedAlertsView;

    public SpeedAlertReportsPresenter(String accountId, String vin,
                                      SpeedAlertsServicesContract.ReportsView speedAlertsView) {
        this.accountId = accountId;
        this.vin = vin;
        this.wrSpeedAlertsView = new WeakReference<>(speedAlertsView);
        this.speedAlertReportsService = new SpeedAlertReportsServiceImpl();
    }

    /**
     * Same as the first constructor, but takes the service to call instead of building
     * SpeedAlertReportsServiceImpl.
     */
    public SpeedAlertReportsPresenter(String accountId, String vin,
                                      SpeedAlertsServicesContract.ReportsView speedAlertsView,
                                      SpeedAlertReportsService speedAlertReportsService) {
        this.accountId = accountId;
        this.vin = vin;
        this.wrSpeedAlertsView = new WeakReference<>(speedAlertsView);
        this.speedAlertReportsService = speedAlertReportsService;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void getSpeedAlertReports(String startDateTime, String endDateTime) {
        // Overwrites the previous id; an answer to an earlier request still reaches the view with
        // its own id.
        this.conversationId = Utils.generateConversationId();
        speedAlertReportsService.getSpeedAlertReports(accountId, vin, startDateTime, endDateTime,
                conversationId, this);
    }

    @Override
    public void onDestroyView() {

    }

    /**
     * Passes the callback's conversation id through as received; it is not compared with the
     * stored one.
     */
    @Override
    public void onSpeedAlertReportsSuccess(SpeedAlertReportsResponse speedAlertReportsResponse,
                                           String conversationId) {
        SpeedAlertsServicesContract.ReportsView speedAlertsView = getContractView();
        if (speedAlertsView != null) {
            speedAlertsView.onSpeedAlertReportsSuccess(speedAlertReportsResponse, conversationId);
        }
    }

    @Override
    public void onSpeedAlertReportsFailure(SXMTelematicsError sxmTelematicsError,
                                           String conversationId) {
        SpeedAlertsServicesContract.ReportsView speedAlertsView = getContractView();
        if (speedAlertsView != null) {
            speedAlertsView.onSpeedAlertReportsFailure(sxmTelematicsError, conversationId);
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Returns null when the reference field is null or the view has been garbage collected; both
     * callbacks check for this.
     */
    private SpeedAlertsServicesContract.ReportsView getContractView() {
        SpeedAlertsServicesContract.ReportsView view = null;
        if (wrSpeedAlertsView != null) {
            view = wrSpeedAlertsView.get();
        }
        return view;
    }
}
