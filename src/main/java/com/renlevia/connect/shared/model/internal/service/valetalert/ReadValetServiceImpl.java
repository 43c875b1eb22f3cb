/*
 * Reads the valet alert for the current vehicle and tells a callback the result. readValetAlert
 * saves the callback and calls request. execute asks for the alert using the account id and the
 * current vehicle's VIN. storeInDBorCache and getFromDBorCache write and read the alert on the
 * current vehicle object. handleResponse and handleError both clear the vehicle's valet loading
 * flag after calling the callback.
 */
package com.renlevia.connect.shared.model.internal.service.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.valetalert.ReadValetAPI;
import com.renlevia.connect.shared.model.service.valetalert.ReadValetService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Implementation for Read Valet; the response is cached on the current vehicle.
 */

public class ReadValetServiceImpl extends SXMTelematicsService<ReadValetResponse> implements ReadValetService {
    private static final String TAG = ReadValetServiceImpl.class.getSimpleName();
    private ValetCallback valetCallback;

    @Override
    public void readValetAlert(String conversationID, ValetCallback valetCallback) {
        this.valetCallback = valetCallback;
        request(conversationID);
    }

       @Override
    protected void storeInDBorCache(ReadValetResponse data, Response response, String conversationId) {
           // The base class storage runs first, and then the alert is copied onto the current
           // vehicle.
           super.storeInDBorCache(data,response,conversationId);
           // If there is no current vehicle, the alert is not set on any vehicle and only the base
           // class storage applies.
           if(SXMAccount.getInstance().getCurrentVehicle() != null) {
               SXMAccount.getInstance().getCurrentVehicle().setValetAlert(data);
           }

    }

    @Override
    protected ReadValetResponse getFromDBorCache() {
        // Returns the alert held on the current vehicle, which is the same field that
        // storeInDBorCache writes.
        return SXMAccount.getInstance().getCurrentVehicle().getValetAlert();
    }


    @Override
    protected void handleResponse(ReadValetResponse responseEntity, Response retrofitResponse, String conversationId) {
        // The callback runs before the loading flag is cleared, so code inside it still sees the
        // flag as set.
        valetCallback.onReadValetSuccess(responseEntity, conversationId);
        if(SXMAccount.getInstance().getCurrentVehicle() != null) {
            SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
        }
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // On failure the loading flag is cleared as well, so it does not stay set after an error.
        valetCallback.onReadValetFailure(sxmTelematicsError, conversationId);
        if(SXMAccount.getInstance().getCurrentVehicle() != null) {
            SXMAccount.getInstance().getCurrentVehicle().setValetLoading(false);
        }
    }

    @Override
    protected void execute(Callback<ReadValetResponse> callback) {
        try {
            // Perform the async get rest call
            SXMSessionManager.getSessionManager().getRestAdapter().create(ReadValetAPI.class).readValetAlert(SXMAccount.getInstance().getAccountId(), SXMAccount.getInstance().getCurrentVehicle().getVin(), callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // This failure reaches onReadValetFailure with a null conversation id.
            handleError(new SXMTelematicsError(500), null);
        }
    }
}
