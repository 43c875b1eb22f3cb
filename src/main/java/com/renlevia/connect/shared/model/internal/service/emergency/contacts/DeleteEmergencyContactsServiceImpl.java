/*
 * Deletes one emergency contact of the current vehicle through the DeleteEmergencyContactsAPI
 * endpoint and passes the list the server returns, or an error, to a callback.
 * deleteEmergencyContacts records the conversation ID, the callback and the contact in fields,
 * then calls the inherited request. execute builds the call from those fields. handleResponse and
 * handleError forward the outcome to the stored callback. A later call on the same instance
 * replaces the stored values.
 */
package com.renlevia.connect.shared.model.internal.service.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.emergency.contacts.DeleteEmergencyContactsAPI;
import com.renlevia.connect.shared.model.service.emergency.contacts.DeleteEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class DeleteEmergencyContactsServiceImpl extends SXMTelematicsService<List<EmergencyContact>> implements DeleteEmergencyContactsService {
    private String conversationId;
    private DeleteEmergencyContactsCallback emergencyContactsCallback;
    /**
     * Only its ID is sent. execute reads no other data from the contact.
     */
    private EmergencyContact emergencyContact;


    /**
     * The fields are set before request so execute uses this call's contact. The callback must be
     * non-null, since both handlers call it without a check.
     */
    @Override
    public void deleteEmergencyContacts(final String conversationID, final DeleteEmergencyContactsCallback DeleteEmergencyContactsCallback, final EmergencyContact emergencyContact) {
        this.conversationId = conversationID;
        this.emergencyContactsCallback = DeleteEmergencyContactsCallback;
        this.emergencyContact = emergencyContact;
        request(this.conversationId);
    }


    @Override
    protected void handleResponse(final List<EmergencyContact> responseEntity, final Response retrofitResponse, final String conversationId) {
        this.emergencyContactsCallback.onDeleteEmergencyContactsSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        this.emergencyContactsCallback.onDeleteEmergencyContactsFailure(error, conversationId);
    }

    @Override
    protected void execute(final Callback<List<EmergencyContact>> callback) {
        try {
            // This needs a current vehicle on the SXMAccount singleton and a non-null contact,
            // because getCurrentVehicle().getVin() and emergencyContact.getId() are dereferenced
            // here. Only IOException is caught, so a null in either escapes execute instead of
            // reaching handleError.
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(DeleteEmergencyContactsAPI.class).deleteEmergencyContacts(this.conversationId,
                    SXMAccount.getInstance().getAccountId(),
                    SXMAccount.getInstance().getCurrentVehicle().getVin(),
                    this.emergencyContact.getId(),
                    callback);
        } catch (final IOException exception) {
            // The exception is printed and reported to the callback as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), this.conversationId);
        }
    }
}
