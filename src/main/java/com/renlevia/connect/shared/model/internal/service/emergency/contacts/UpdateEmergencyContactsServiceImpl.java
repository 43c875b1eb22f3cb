/*
 * Updates an existing emergency contact through the EditEmergencyContactsAPI endpoint and reports
 * the returned contact list, or an error, to a callback. updateEmergencyContacts stores the
 * conversation ID, the callback and the request in fields, then calls the inherited request.
 * execute builds the REST call from those fields plus the account ID. handleResponse and
 * handleError forward the result to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.emergency.contacts.EditEmergencyContactsAPI;
import com.renlevia.connect.shared.model.service.emergency.contacts.UpdateEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

public class UpdateEmergencyContactsServiceImpl extends SXMTelematicsService<List<EmergencyContact>> implements UpdateEmergencyContactsService {


    private String conversationId;
    private UpdateEmergencyContactsCallback emergencyContactsCallback;
    /**
     * execute uses this field twice: as the request body and, through getId, as the identifier of
     * the contact to change. It must therefore carry the ID of an existing contact.
     */
    private EmergencyContactRequest emergencyContact;

    /**
     * Every field is assigned before request so that execute and the handlers see this call's
     * values. A null callback would fail in either handler.
     */
    @Override
    public void updateEmergencyContacts(String conversationID, UpdateEmergencyContactsService.UpdateEmergencyContactsCallback updateEmergencyContactsCallback, EmergencyContactRequest emergencyContact) {
        this.conversationId = conversationID;
        this.emergencyContactsCallback = updateEmergencyContactsCallback;
        this.emergencyContact = emergencyContact;
        request(this.conversationId);
    }

    @Override
    protected void handleResponse(final List<EmergencyContact> responseEntity, final Response retrofitResponse, final String conversationId) {
        this.emergencyContactsCallback.onUpdateEmergencyContactsSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        this.emergencyContactsCallback.onUpdateEmergencyContactsFailure(error, conversationId);
    }

    @Override
    protected void execute(final Callback<List<EmergencyContact>> callback) {
        try {
            // Unlike the delete and get services, no VIN is sent; the contact is identified by the
            // account ID and the contact ID only. A null request fails on getId, and that failure
            // is not caught here.
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(EditEmergencyContactsAPI.class).updateEmergencyContacts(this.conversationId,
                    this.emergencyContact,
                    SXMAccount.getInstance().getAccountId(),
                    this.emergencyContact.getId(),
                    callback);
        } catch (final IOException exception) {
            // The exception is printed and reported to the update callback as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), this.conversationId);
        }
    }
}
