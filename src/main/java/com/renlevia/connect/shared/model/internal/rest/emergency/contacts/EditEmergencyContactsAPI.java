/*
 * Updates one party on an account by PUTting an EmergencyContactRequest to its parties/{partyId}
 * URL, and reports the reply, parsed as a List of EmergencyContact, to the callback
 * asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface EditEmergencyContactsAPI {

    /**
     * This is the same URL that DeleteEmergencyContactsAPI sends a DELETE to, but without the vin
     * query.
     */
    @PUT("/subscription/accounts/{accountId}/parties/{partyId}")
	public
	void updateEmergencyContacts(
            @Header("CV-ConversationId") String cvConversationId,
            @Body EmergencyContactRequest emergencyContactRequest,
            @Path("accountId") String accountId,
            @Path("partyId") String partyId,
            Callback<List<EmergencyContact>> editDriverCallback
    );
}
