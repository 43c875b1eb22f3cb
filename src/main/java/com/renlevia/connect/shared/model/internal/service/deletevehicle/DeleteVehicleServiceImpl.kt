/*
 * Asks the backend to remove a vehicle and passes the result, together with the conversation id,
 * to a callback supplied by the caller. deleteVehicle stores the VIN, conversation id and
 * callback, then calls request. execute builds the REST call from those fields, and the two handle
 * methods forward success or error to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.deletevehicle

import com.renlevia.connect.shared.commons.entities.response.deletevehicle.DeleteVehicleResponse
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.subscription.DeleteVehicleAPI
import com.renlevia.connect.shared.model.service.deletevehicle.DeleteVehicleService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

class DeleteVehicleServiceImpl : SXMTelematicsService<DeleteVehicleResponse>(), DeleteVehicleService {
    private lateinit var vin:String
    private lateinit var conversationId:String
    private lateinit var deleteVehicleCallback: DeleteVehicleService.DeleteVehicleCallback

    override fun deleteVehicle(vin: String, conversationId: String, deleteVehicleCallback: DeleteVehicleService.DeleteVehicleCallback) {
        this.vin = vin
        this.conversationId = conversationId
        this.deleteVehicleCallback = deleteVehicleCallback
        // This is called only after every field is assigned. execute reads vin and conversationId,
        // which would otherwise throw as unset lateinit properties.
        request(conversationId)
    }

    override fun handleResponse(responseEntity: DeleteVehicleResponse, retrofitResponse: Response, conversationId: String) {
        this.deleteVehicleCallback.onDeleteVehicleSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        this.deleteVehicleCallback.onDeleteVehicleFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<DeleteVehicleResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val deleteVehicleApi = sessionManager.restAdapter.create(DeleteVehicleAPI::class.java)
            // The third argument is always the fixed value "SOLD", and callers cannot supply
            // another.
            deleteVehicleApi.deleteVehicle(this.conversationId, this.vin,"SOLD", callback)
        } catch (exp: IOException) {
            // An IOException becomes a failure with error code 500, delivered directly to the
            // stored callback along with the conversation id.
            this.deleteVehicleCallback.onDeleteVehicleFailure(SXMTelematicsError(500),this.conversationId)
        }

    }
}
