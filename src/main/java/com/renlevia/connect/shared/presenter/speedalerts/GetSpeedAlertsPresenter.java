/*
 * Fetches the current vehicle's speed alerts through a GetSpeedAlertService and drives a
 * FetchListView with the result. getSpeedAlerts shows loading, stores a new conversation id and
 * passes this presenter as the callback. The success or failure callback then hides loading and
 * forwards the outcome. validateAlertList and updateCreateButtonText read the alert lists kept on
 * SXMAccount's current vehicle and compare a count with SXMConnectedVehicle.MAX_SPEED_ALERT_LIMIT.
 * From that they tell the view whether alerts are within the limit and what text and count the
 * create button shows. The success callback runs validateAlertList before it hands the alerts to
 * the view.
 */
package com.renlevia.connect.shared.presenter.speedalerts;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.speedalert.GetSpeedAlertServiceImpl;
import com.renlevia.connect.shared.model.service.speedalert.GetSpeedAlertService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;

import java.util.List;

/**
 * Class contains methods to get the speed alert list and validate it against the alert limit.
 */
public class GetSpeedAlertsPresenter implements SXMPresenter,
        SpeedAlertsServicesContract.GetSpeedAlertsUserActionsListener,
        GetSpeedAlertService.GetSpeedAlertsCallback {

    /**
     * Not final and may be null; each use checks it first, so with a null view service calls still
     * run but nothing is shown.
     */
    private SpeedAlertsServicesContract.FetchListView speedAlertsView;
    private final GetSpeedAlertService getSpeedAlertService;
    private String conversationId;

    public GetSpeedAlertsPresenter(SpeedAlertsServicesContract.FetchListView speedAlertsView) {
        this.speedAlertsView = speedAlertsView;
        // Builds the concrete service; the other constructor accepts any GetSpeedAlertService
        // implementation instead.
        this.getSpeedAlertService = new GetSpeedAlertServiceImpl();
    }

    public GetSpeedAlertsPresenter(SpeedAlertsServicesContract.FetchListView speedAlertsView,
                                   GetSpeedAlertService getSpeedAlertService) {
        this.speedAlertsView = speedAlertsView;
        this.getSpeedAlertService = getSpeedAlertService;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void getSpeedAlerts() {
        if (speedAlertsView != null) {
            speedAlertsView.showLoading(true);
        }
        // Each fetch replaces the stored id, so getConversationId reports only the latest request.
        conversationId = Utils.generateConversationId();
        getSpeedAlertService.getSpeedAlerts(conversationId, this);
    }

    /**
     * Returns without touching the view when there is no view or no current vehicle.
     */
    @Override
    public void validateAlertList(int requestType) {
        // depending on the number of alerts, enables the Create button and updates its text
        if (speedAlertsView == null ||
                SXMAccount.getInstance().getCurrentVehicle() == null) {
            return;
        }
        int maxAlertLimitCount;
        // Stays null for any requestType other than 0 to 3, and that null goes to the emptiness
        // check below.
        List<SpeedAlertResponse> speedAlertUIList = null;
        List<SpeedAlertResponse> speedAlertsServerCopy =
                SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertsServerCopy();
        List<SpeedAlertResponse> speedAlertApplicationList =
                SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertList();

        // Only case 1 shows the server copy; cases 0, 2 and 3 all show the vehicle's application
        // list.
        switch (requestType) {
            case 0: {
                speedAlertUIList = SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertList();
                break;
            }
            case 1: {
                speedAlertUIList = SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertsServerCopy();
                break;
            }
            case 2:
            case 3: {
                speedAlertUIList = SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertList();
                break;
            }
            default: {
                break;
            }
        }

        if (CollectionUtil.isEmpty(speedAlertUIList)) {
            speedAlertsView.showNoAlertsFoundError();
            return;
        }
        // The count starts as the size of the shown list. When both lists are non-empty it becomes
        // the larger of their two sizes: server 3 and application 5 gives 5, and server 6 and
        // application 4 gives 6.
        maxAlertLimitCount = speedAlertUIList.size();
        if (CollectionUtil.isNotEmpty(speedAlertsServerCopy)
                && CollectionUtil.isNotEmpty(speedAlertApplicationList)) {
            maxAlertLimitCount = speedAlertsServerCopy.size();
            if (maxAlertLimitCount <= speedAlertApplicationList.size()) {
                maxAlertLimitCount = speedAlertApplicationList.size();
            }
        }

        // The comparison is strict, so a count equal to the limit takes the else branch. Both
        // branches pass the same flag to isAlertsWithinLimit and getCreateButtonText.
        if (maxAlertLimitCount < SXMConnectedVehicle.MAX_SPEED_ALERT_LIMIT) {
            speedAlertsView.isAlertsWithinLimit(true);
            String buttonDisplayText = speedAlertsView.getCreateButtonText(true, requestType);
            speedAlertsView.updateCreateButtonText(buttonDisplayText, maxAlertLimitCount);
        } else {
            speedAlertsView.isAlertsWithinLimit(false);
            String buttonDisplayText = speedAlertsView.getCreateButtonText(false, requestType);
            speedAlertsView.updateCreateButtonText(buttonDisplayText, maxAlertLimitCount);
        }
    }

    /**
     * Looks for the first alert whose status is neither success nor failed. It returns early when
     * there is no view, when the list is null or empty, or when no such alert exists.
     */
    @Override
    public void updateCreateButtonText() {
        List<SpeedAlertResponse> speedAlertsList = SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertList();
        if (speedAlertsView == null || speedAlertsList == null || speedAlertsList.isEmpty()) {
            return;
        }
        SpeedAlertResponse availableRequest = null;
        boolean isAlertsWaitingServerResponse = false;
        for (SpeedAlertResponse speedAlertResponse : speedAlertsList) {
            if (!(Utils.isSuccess(speedAlertResponse) || Utils.isFailed(speedAlertResponse))) {
                availableRequest = speedAlertResponse;
                // The flag is the update-request check of that first pending entry, and the loop
                // stops there.
                isAlertsWaitingServerResponse = Utils.isUpdateRequest(availableRequest);
                break;
            }
        }
        if (availableRequest == null) {
            return;
        }
        // Type 2 is chosen when the pending entry passed the update check in the loop. Otherwise
        // the same entry is checked again for 1, and the default is 0.
        int requestType = 0;
        if (isAlertsWaitingServerResponse) {
            requestType = 2;
        } else if (Utils.isUpdateRequest(availableRequest)) {
            requestType = 1;
        }

        // Unlike validateAlertList, the count here is just the size of the application list.
        if (speedAlertsList.size() < SXMConnectedVehicle.MAX_SPEED_ALERT_LIMIT) {
            speedAlertsView.isAlertsWithinLimit(true);
            String buttonDisplayText = speedAlertsView.getCreateButtonText(true, requestType);
            speedAlertsView.updateCreateButtonText(buttonDisplayText, speedAlertsList.size());
        } else {
            speedAlertsView.isAlertsWithinLimit(false);
            String buttonDisplayText = speedAlertsView.getCreateButtonText(false, requestType);
            speedAlertsView.updateCreateButtonText(buttonDisplayText, speedAlertsList.size());
        }
    }

    @Override
    public void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> speedAlerts, String conversationId) {
        if (speedAlertsView == null) {
            return;
        }
        speedAlertsView.showLoading(false);

        List<SpeedAlertResponse> alertsToShow = speedAlerts;
        // When the server returns more than the limit allows, the view gets the vehicle's
        // application list instead of the server list.
        if (speedAlerts.size() > SXMConnectedVehicle.MAX_SPEED_ALERT_LIMIT) {
            alertsToShow = SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertList();
        }

        // Runs before the view gets the alerts, so the create button is set first.
        validateAlertList(3);

        speedAlertsView.onGetSpeedAlertsSuccess(alertsToShow, conversationId);
    }

    @Override
    public void onGetSpeedAlertFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if (speedAlertsView == null) {
            return;
        }
        speedAlertsView.showLoading(false);
        speedAlertsView.onGetSpeedAlertsFailure(sxmTelematicsError, conversationId);
    }

    /**
     * Returns the id of the latest getSpeedAlerts call, or null before the first call.
     */
    public String getConversationId() {
        return conversationId;
    }
}
