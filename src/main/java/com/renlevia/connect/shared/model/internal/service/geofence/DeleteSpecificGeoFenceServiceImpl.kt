/*
 * Sends a geofence delete call for the current vehicle. The call is keyed by a service request id
 * and carries an HTTP method string and an optional Pin. The results go to a callback the caller
 * supplies. deleteGeoFenceById stores all of these in fields and then calls the base class
 * request. execute reads the fields to build the REST call, and handleResponse and handleError
 * forward to the stored callback. getServiceRequestId exposes the id kept from the latest call.
 */
package com.renlevia.connect.shared.model.internal.service.geofence

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.Pin
import com.renlevia.connect.shared.model.internal.rest.geofence.DeleteGeoFenceAPI
import com.renlevia.connect.shared.model.service.geofence.DeleteSpecificGeoFenceService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

internal class DeleteSpecificGeoFenceServiceImpl : SXMTelematicsService<RemoteServiceResponse>(), DeleteSpecificGeoFenceService {
    private lateinit var conversationId: String
    /**
     * This value is passed as-is to deleteGeoFence, and the class never checks it.
     */
    private var httpMethods: String? = null
    /**
     * This field may stay null, and null is then forwarded to the API unchanged.
     */
    private var pin: Pin?=null
    /**
     * Because the field is lateinit, getServiceRequestId throws
     * UninitializedPropertyAccessException if it is called before deleteGeoFenceById.
     */
    private lateinit var serviceRequestId:String
    private lateinit var deleteGeoFenceByIdCallback: DeleteSpecificGeoFenceService.DeleteGeoFenceByIdCallback

    override fun handleResponse(responseEntity: RemoteServiceResponse, retrofitResponse: Response, conversationId: String) {
        deleteGeoFenceByIdCallback.onDeleteGeoFenceSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        deleteGeoFenceByIdCallback.onDeleteGeoFenceFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RemoteServiceResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            // The account id and VIN come from SXMAccount when execute runs. An IOException is
            // reported straight to the callback with an SXMTelematicsError built from 500.
            sessionManager.restAdapter.create(DeleteGeoFenceAPI::class.java).deleteGeoFence(conversationId, httpMethods,pin,  SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, serviceRequestId, callback)
        } catch (e: IOException) {
            deleteGeoFenceByIdCallback.onDeleteGeoFenceFailure(SXMTelematicsError(500), conversationId)
        }
    }

    public override fun deleteGeoFenceById(conversationId: String,httpMethods: String, serviceRequstId: String, pin:Pin?, deleteGeoFenceByIdCallback: DeleteSpecificGeoFenceService.DeleteGeoFenceByIdCallback) {
        this.conversationId = conversationId
        this.serviceRequestId=serviceRequstId
        this.httpMethods=httpMethods
        this.pin=pin
        this.deleteGeoFenceByIdCallback = deleteGeoFenceByIdCallback
        // Every field is assigned before request, so execute never reads an unset lateinit.
        request(conversationId)
    }

    /**
     * Returns the id stored by the most recent deleteGeoFenceById call on this instance.
     */
    public override fun getServiceRequestId():String{
        return serviceRequestId
    }
}
