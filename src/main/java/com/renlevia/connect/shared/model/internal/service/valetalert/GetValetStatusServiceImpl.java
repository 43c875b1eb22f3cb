/*
 * Fetches the valet alert status for a caller-given VIN and service request id and passes the
 * result to a callback. getValetStatus saves the VIN, request id and callback, then calls request
 * with the conversation id. execute sends the saved VIN and request id together with the account
 * id from SXMAccount. Success or failure goes to the saved callback. Unlike the read and create
 * services, the VIN here comes from the caller, not from the current vehicle.
 */
package com.renlevia.connect.shared.model.internal.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.valetalert.ValetStatusAPI;
import com.renlevia.connect.shared.model.service.valetalert.GetValetStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Implementation for Get Valet Status
 */

public class GetValetStatusServiceImpl extends SXMTelematicsService<ReadValetResponse> implements GetValetStatusService {
    private static final String TAG = GetValetStatusServiceImpl.class.getSimpleName();
    private String vin;
    private String serviceRequestId;
    private String serviceType;
    private ValetStatusCallback valetStatusCallback;

    @Override
    public void getValetStatus(String vin, String serviceRequestID, String conversationID, ValetStatusCallback valetStatusCallback) {
        // The VIN is taken from the caller, so status can be asked for a vehicle other than the
        // current one.
        this.vin = vin;
        this.serviceRequestId = serviceRequestID;
        this.valetStatusCallback = valetStatusCallback;
        request(conversationID);
    }

    @Override
    protected void handleResponse(ReadValetResponse responseEntity, Response retrofitResponse, String conversationId) {
        valetStatusCallback.onValetStatusSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        valetStatusCallback.onValetStatusFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<ReadValetResponse> callback) {
        try {
            // Perform the async get rest call
            SXMSessionManager.getSessionManager().getRestAdapter().create(ValetStatusAPI.class).getValetAlertStatus(SXMAccount.getInstance().getAccountId(), vin, serviceRequestId, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // On an IOException the failure callback receives null as the conversation id, not the
            // id passed to getValetStatus.
            handleError(new SXMTelematicsError(500), null);
        }
    }

    @Override
    protected String getServiceRequestId() {
        // Returns the request id saved by getValetStatus, or null before the first call.
        return serviceRequestId;
    }
}
