/*
 * Declares a Retrofit endpoint that fetches speed alert reports for a vehicle over a time window.
 */
package com.renlevia.connect.shared.model.internal.rest.speedalert;

import com.renlevia.connect.shared.model.entities.response.speedalert.SpeedAlertReportsResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GetSpeedAlertReportsAPI {

    /**
     * The end time comes before the start time in the argument list. Swapping the two String
     * arguments would still compile but would query the wrong window.
     */
    @GET("/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/reports")
    void getSpeedAlertReportConfig(@Header("CV-ConversationId") String conversationId,
                                  @Path("accountId") String accountId,
                                  @Path("vin") String vin,
                                  @Query("endDateTime") String endTime,
                                  @Query("startDateTime") String startTime,
                                  Callback<SpeedAlertReportsResponse> speedAlertReportCallBack);
}
