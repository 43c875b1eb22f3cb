/*
 * Fetches a list of remote-command history entries for the account's current vehicle, filtered by
 * status, service type and a start and end date. getRemoteHistoryData stores the filters and
 * callback and calls the inherited request. execute sends the stored filters to the history
 * endpoint, and the two handler overrides forward the list or the error to the callback.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.RemoteHistory;
import com.renlevia.connect.shared.model.internal.rest.GetRemoteHistoryAPI;
import com.renlevia.connect.shared.model.service.RemoteHistoryService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * @ingroup DriveBehaviorModel
 * <p><b>Remote History Service Implementation</b></p>
 */
public class RemoteHistoryServiceImpl extends SXMTelematicsService<List<RemoteHistory>> implements RemoteHistoryService {

    /**
     * The filter fields are plain strings passed to the endpoint as they are, with no parsing or
     * checking.
     */
    private String conversationId;
    private String status;
    private String serviceType;
    private String startDate;
    private String endDate;
    /**
     * Dereferenced without a null check in both handlers, so getRemoteHistoryData must have run
     * first.
     */
    private RemoteHistoryServiceCallback remoteHistoryServiceCallback;


    @Override
    protected void handleResponse(List<RemoteHistory> remoteHistoryResponse, Response response, String conversationId) {
        // The list is forwarded as received, so an empty list reaches the callback unchanged.
        this.remoteHistoryServiceCallback.onGetRemoteHistorySuccess(remoteHistoryResponse, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        this.remoteHistoryServiceCallback.onGetRemoteHistoryFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<List<RemoteHistory>> callback) {
        try {
        	GetRemoteHistoryAPI getRemoteHistoryAPI = SXMSessionManager.getSessionManager().getRestAdapter().create(GetRemoteHistoryAPI.class);
            // The endpoint takes the dates before status and service type, the reverse of the
            // getRemoteHistoryData parameter order. Keep the two in step when editing either.
            getRemoteHistoryAPI.getRemoteHistory(this.conversationId, SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(),
            		startDate, endDate, status, serviceType, callback);
        } catch (IOException e) {
            // An IOException is printed and reported to the history callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    /**
     * A second call replaces every stored filter and the callback.
     */
    @Override
    public void getRemoteHistoryData(String conversationId, String status, String serviceType, String startDate,
    		String endDate, RemoteHistoryServiceCallback remoteHistoryServiceCallback) {
    	this.conversationId = conversationId;
    	this.status = status;
    	this.serviceType = serviceType;
    	this.startDate = startDate;
    	this.endDate = endDate;
    	this.remoteHistoryServiceCallback = remoteHistoryServiceCallback;
        // Runs last, after every filter is stored, because execute reads those fields.
        request(conversationId);
    }
}
