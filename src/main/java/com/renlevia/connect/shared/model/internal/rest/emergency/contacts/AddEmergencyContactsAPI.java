/*
 * Adds emergency contacts to an account by POSTing an EmergencyContactRequest to its parties
 * collection, and reports the reply, parsed as a List of EmergencyContact, to the callback
 * asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface AddEmergencyContactsAPI {
    /**
     * The URL holds only accountId, so no vehicle is named in this request.
     */
    @POST("/subscription/accounts/{accountId}/parties")
	public
	void addEmergencyContacts(
            @Header("CV-ConversationId") String cvConversationId,
            @Body EmergencyContactRequest emergencyContactRequest,
            @Path("accountId") String accountId,
            Callback<List<EmergencyContact>> editDriverCallback
    );
}
