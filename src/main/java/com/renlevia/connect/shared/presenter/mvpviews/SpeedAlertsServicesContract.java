/*
 * Declares speed alert management as listener/view pairs for listing, activation, update,
 * cancellation and reports. The list listener and view extend ValidateAlerts. The activate,
 * update, cancel and report listeners extend ServicesUserActionListener and so also handle
 * onDestroyView. The activate, update and cancel views extend ConfigView for polling timings; the
 * reports view is a plain SXMMVPView.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.model.entities.response.speedalert.SpeedAlertReportsResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface SpeedAlertsServicesContract {

    interface GetSpeedAlertsUserActionsListener extends ValidateAlerts.UserActionsListener {
        void getSpeedAlerts();
    }

    interface FetchListView extends ValidateAlerts.View {
        void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> value, String vin);

        void onGetSpeedAlertsFailure(SXMTelematicsError error, String vin);
    }

    //ActivateSpeedAlert

    interface ActivateSpeedAlertUserActionsListener extends MonitoringContract.ServicesUserActionListener {
        void activateSpeedAlert(SpeedAlert speedAlert);
    }

    interface ActivateView extends SXMPollingContract.ConfigView {
        void onActivateSpeedAlertSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onActivateSpeedAlertFailure(SXMTelematicsError error, String vin);
    }

    interface UpdateSpeedAlertUserActionsListener extends MonitoringContract.ServicesUserActionListener {
        /**
         * Update takes the new SpeedAlert plus an id string, whereas activation takes only the
         * SpeedAlert.
         */
        void updateSpeedAlerts(SpeedAlert speedAlert, String id);
    }

    interface UpdateView extends SXMPollingContract.ConfigView {
        void onUpdateSpeedAlertsSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        void onUpdateSpeedAlertsFailure(SXMTelematicsError error, String vin);

    }

    interface CancelSpeedAlertUserActionsListener extends MonitoringContract.ServicesUserActionListener {
        /**
         * Cancellation takes the active SpeedAlertResponse rather than an id.
         */
        void cancelSpeedAlert(SpeedAlertResponse activeSpeedAlert);
    }

    interface CancelView extends SXMPollingContract.ConfigView {
        void onCancelSpeedAlertSuccess(RemoteServiceResponse remoteServiceResponse, String vin);

        /**
         * Unlike the other failure callbacks here, cancel failure passes an id and then a VIN
         * argument named optionalVin.
         */
        void onCancelSpeedAlertFailure(SXMTelematicsError exception, String id, String optionalVin);
    }

    interface SpeedAlertReportsUserActionsListener extends MonitoringContract.ServicesUserActionListener {
        /**
         * Reports are requested by speed alert id and a report type string, and arrive as a
         * SpeedAlertReportsResponse.
         */
        void getSpeedAlertReports(String speedAlertId, String reportType);
    }

    interface ReportsView extends SXMMVPView {
        void onSpeedAlertReportsSuccess(SpeedAlertReportsResponse speedAlertReportsResponse, String vin);

        void onSpeedAlertReportsFailure(SXMTelematicsError error, String vin);

    }
}
