/*
 * Fetches speed alert reports for a vin and account over a time window and passes the result or
 * the error to the caller's callback. Unlike the activate, cancel, get and update services,
 * getSpeedAlertReports takes the account id and vin from its caller instead of the account
 * singleton. It stores them with the window bounds and the callback, then calls the inherited
 * request. execute sends the stored values, and handleResponse and handleError forward the
 * outcome.
 */
package com.renlevia.connect.shared.model.internal.service.speedalert;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.speedalert.SpeedAlertReportsResponse;
import com.renlevia.connect.shared.model.internal.rest.speedalert.GetSpeedAlertReportsAPI;
import com.renlevia.connect.shared.model.service.speedalert.SpeedAlertReportsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service to get the Speed Reports for a vehicle with the given vin that is linked with the given account
 *
 */
public class SpeedAlertReportsServiceImpl extends SXMTelematicsService<SpeedAlertReportsResponse> implements SpeedAlertReportsService {

    /**
     * The account id comes from the caller and is used as given. It is not read from the account
     * singleton.
     */
    private String accountId;
    private String vin;
    /**
     * The window bounds are kept as the caller's strings. This class does not parse or check them.
     */
    private String startDateTime;
    private String endDateTime;
    private String conversationId;

    private SpeedAlertReportsCallback speedAlertReportsCallback;

    @Override
    public void getSpeedAlertReports(String accountId, String vin, String startDateTime, String endDateTime,
                                     String conversationId, SpeedAlertReportsCallback speedAlertReportsCallback) {
        this.accountId = accountId;
        this.vin = vin;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.conversationId = conversationId;
        this.speedAlertReportsCallback = speedAlertReportsCallback;
        // Every value that execute reads is stored before this call. A later call on the same
        // instance overwrites them all.
        request(conversationId);
    }

    @Override
    protected void handleResponse(SpeedAlertReportsResponse responseEntity, Response retrofitResponse, String conversationId) {
        speedAlertReportsCallback.onSpeedAlertReportsSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        speedAlertReportsCallback.onSpeedAlertReportsFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<SpeedAlertReportsResponse> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(GetSpeedAlertReportsAPI.class)
                    .getSpeedAlertReportConfig(conversationId, accountId, vin, endDateTime, startDateTime, callback);
        } catch (IOException e) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
