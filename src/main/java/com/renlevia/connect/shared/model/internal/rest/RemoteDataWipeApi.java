/*
 * Declares a Retrofit POST to the remote-data-wipe resource of one vehicle, sending a Pin body and
 * returning a RemoteServiceResponse to the Callback.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RemoteDataWipeApi {

    /**
     * vin comes before accountID in the parameter list, the reverse of the path order, so callers
     * must pass the arguments in this order.
     */
    @POST("/remote/accounts/{accountId}/vehicles/{vin}/remote-data-wipe")
    void vehicleSettingsReset(  @Header("CV-ConversationId") String conversationId,
                                @Path("vin") String vin,
                                @Path("accountId") String accountID,
                                @Body Pin pin,
                                Callback<RemoteServiceResponse> response);

}
