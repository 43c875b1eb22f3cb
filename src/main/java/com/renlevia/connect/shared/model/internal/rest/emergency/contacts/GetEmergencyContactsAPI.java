/*
 * Fetches a vehicle's contacts with an asynchronous GET and passes them to the callback as a List
 * of EmergencyContact.
 */
package com.renlevia.connect.shared.model.internal.rest.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface GetEmergencyContactsAPI {
    /**
     * This reads from the vehicle's drivers URL, not the account's parties URL that the add, edit
     * and delete calls write to.
     */
    @GET("/subscription/accounts/{accountId}/vehicles/{vin}/drivers")
	public
	void getEmergencyContacts(
            @Header("CV-ConversationId") String cvConversationId,
            @Path("accountId") String accountId,
            @Path("vin") String vin,
            Callback<List<EmergencyContact>> getEmergencyContactsCallback
    );
}
