/*
 * Adds an emergency contact for the signed-in account through the AddEmergencyContactsAPI endpoint
 * and reports the returned contact list, or an error, to a callback the caller supplies.
 * addEmergencyContacts stores the conversation ID, the callback and the request body in fields,
 * then calls the inherited request. execute reads those fields to build the REST call.
 * handleResponse and handleError forward the outcome to the stored callback. Each call on the same
 * instance overwrites the stored values.
 */
package com.renlevia.connect.shared.model.internal.service.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.emergency.contacts.AddEmergencyContactsAPI;
import com.renlevia.connect.shared.model.service.emergency.contacts.AddEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class AddEmergencyContactsServiceImpl extends SXMTelematicsService<List<EmergencyContact>> implements AddEmergencyContactsService {
    private String conversationId;
    private AddEmergencyContactsCallback emergencyContactsCallback;
    /**
     * Sent whole as the request body. Unlike the update service, its ID is not read here.
     */
    private EmergencyContactRequest emergencyContact;

    /**
     * The fields are assigned before request so that execute and the handlers see this call's
     * values. The callback must be non-null, because both handlers call it without a check.
     */
    @Override
    public void addEmergencyContacts(final String conversationID, AddEmergencyContactsCallback addEmergencyContactsCallback, final EmergencyContactRequest emergencyContact) {
        this.conversationId = conversationID;
        this.emergencyContactsCallback = addEmergencyContactsCallback;
        this.emergencyContact = emergencyContact;
        request(this.conversationId);
    }

    @Override
    protected void handleResponse(final List<EmergencyContact> responseEntity, final Response retrofitResponse, final String conversationId) {
        this.emergencyContactsCallback.onAddEmergencyContactsSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        this.emergencyContactsCallback.onAddEmergencyContactsFailure(error, conversationId);
    }

    @Override
    protected void execute(final Callback<List<EmergencyContact>> callback) {
        try {
            // The account ID is read from the SXMAccount singleton when the call is built, not
            // taken from the caller. No VIN is sent, so this call does not need a current vehicle.
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(AddEmergencyContactsAPI.class).addEmergencyContacts(this.conversationId, this.emergencyContact, SXMAccount.getInstance().getAccountId(),
                    callback);
        } catch (final IOException exception) {
            // An IOException is printed here and reported to the failure callback as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), this.conversationId);
        }
    }
}
