/*
 * Retrieves the vehicle health report list for the account's current vehicle and passes it to a
 * callback. getVHR stores the conversation id and callback before calling the inherited request.
 * execute supplies the account id and VIN to the VHR API. Results and errors go to the stored
 * callback, with the conversation id as the first argument.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.internal.rest.GetVHRAPI;
import com.renlevia.connect.shared.model.service.VHRService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

public class GetVHRServiceImpl extends SXMTelematicsService<List<VHRResponse>> implements VHRService {
    private String conversationId;
    private VHRServiceCallback vhrServiceCallback;

    @Override
    protected void handleResponse(List<VHRResponse> vhrResponses, Response response, String conversationId) {
        // The list is copied into a new ArrayList so the callback receives an ArrayList it owns. A
        // null response list would throw here at addAll.
        ArrayList<VHRResponse> vhrResponseList = new ArrayList<>();
        vhrResponseList.addAll(vhrResponses);
        this.vhrServiceCallback.getVHRSuccess(conversationId, vhrResponseList);
    }

    @Override
    protected void handleError(SXMTelematicsError error, String conversationId) {
        this.vhrServiceCallback.getVHRFailure(conversationId, error);
    }

    @Override
    protected void execute(Callback<List<VHRResponse>> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter().create(GetVHRAPI.class).getVHR(this.conversationId, SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(), callback);
        } catch (Exception e) {
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    public void getVHR(String conversationId, VHRServiceCallback VHRServiceCallback) {
        this.vhrServiceCallback = VHRServiceCallback;
        // Both fields are set before request so that execute sends this call's conversation id.
        this.conversationId = conversationId;
        request(this.conversationId);
    }
}
