/*
 * Fetches the emergency contacts of the current vehicle through GetEmergencyContactsAPI, keeps
 * them on that vehicle and hands them to a callback. getEmergencyContacts stores the conversation
 * ID and the callback, then calls the inherited request. execute builds the call from the account
 * ID and the current vehicle's VIN. storeInDBorCache writes a non-empty result to the vehicle.
 * handleResponse or handleError forwards the outcome to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.emergency.contacts;

import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.emergency.contacts.GetEmergencyContactsAPI;
import com.renlevia.connect.shared.model.service.emergency.contacts.GetEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class GetEmergencyContactsServiceImpl extends SXMTelematicsService<List<EmergencyContact>> implements GetEmergencyContactsService {

    private String conversationId;
    private GetEmergencyContactsCallback emergencyContactsCallback;

    /**
     * The callback must be non-null, because both handlers call it without a check.
     */
    @Override
    public void getEmergencyContacts(final String conversationID, final GetEmergencyContactsCallback getEmergencyContactCallback) {
        this.conversationId = conversationID;
        this.emergencyContactsCallback = getEmergencyContactCallback;
        request(this.conversationId);
    }

    @Override
    protected void handleResponse(final List<EmergencyContact> responseEntity, final Response retrofitResponse, final String conversationId) {
        Log.i("handleResponse", "handleResponse: ");
        this.emergencyContactsCallback.onGetEmergencyContactsSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        // Before reporting the failure, this logs the same fixed tag and message as
        // handleResponse.
        Log.i("handleResponse", "handleResponse: ");
        this.emergencyContactsCallback.onGetEmergencyContactsFailure(error, conversationId);
    }

    /**
     * An empty result leaves the contacts already stored on the vehicle in place instead of
     * clearing them. When no current vehicle is set, nothing is stored.
     */
    @Override
    protected void storeInDBorCache(final List<EmergencyContact> emergencyContactList, final Response retrofitResponse, final String conversationId) {
        if(CollectionUtil.isNotEmpty(emergencyContactList)) {
            if(SXMAccount.getInstance().getCurrentVehicle() != null)
                SXMAccount.getInstance().getCurrentVehicle().setEmergencyContacts(emergencyContactList);
        }
    }

    @Override
    protected void execute(final Callback<List<EmergencyContact>> callback) {
        try {
            // The VIN is read from the current vehicle without a null check, so a vehicle must be
            // selected before the request runs. storeInDBorCache, by contrast, tolerates a missing
            // vehicle.
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(GetEmergencyContactsAPI.class).getEmergencyContacts(this.conversationId,
                    SXMAccount.getInstance().getAccountId(),
                    SXMAccount.getInstance().getCurrentVehicle().getVin(),
                    callback);
        } catch (final IOException exception) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), this.conversationId);
        }
    }
}
