/*
 * Declares the Retrofit DELETE that removes the vehicle named by the VIN in the path, sending an
 * unlinkReason query value and a CV-ConversationId header; the DeleteVehicleResponse arrives
 * through the callback.
 */
package com.renlevia.connect.shared.model.internal.rest.subscription

import com.renlevia.connect.shared.commons.entities.response.deletevehicle.DeleteVehicleResponse
import retrofit.Callback
import retrofit.http.DELETE
import retrofit.http.Header
import retrofit.http.Path
import retrofit.http.Query

interface DeleteVehicleAPI {

    @DELETE("/subscription/vehicles/{vin}")
    fun deleteVehicle (@Header("CV-ConversationId") cvConversationID: String,
                       @Path("vin") vin: String,
                       @Query("unlinkReason") unlinkReason: String,
                       deleteVehicleResponseCallback: Callback<DeleteVehicleResponse>)
}
