/*
 * Removes one party from an account with an asynchronous DELETE and reports the reply, parsed as a
 * List of EmergencyContact, to the callback.
 */
package com.renlevia.connect.shared.model.internal.rest.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;

import java.util.List;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DeleteEmergencyContactsAPI {
    /**
     * partyId fills the URL, while vin is sent as a ?vin= query parameter, and the request has no
     * body.
     */
    @DELETE("/subscription/accounts/{accountId}/parties/{partyId}")
	public
	void deleteEmergencyContacts(
            @Header("CV-ConversationId") String conversationId,
            @Path("accountId") String accountId,
            @Query("vin") String vin,
            @Path("partyId") String partyId,
            Callback<List<EmergencyContact>> editDriverCallback
    );
}
