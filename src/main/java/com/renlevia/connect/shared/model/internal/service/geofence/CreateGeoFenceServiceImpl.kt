/*
 * Creates a geofence with an optional schedule for the current vehicle, and reports success or
 * failure to a callback the caller supplies. createGeoFences saves the conversation id, schedule
 * and callback in fields, then calls the base class request. execute reads those fields to issue
 * the REST call, and handleResponse and handleError forward results to the stored callback. Each
 * call overwrites the fields.
 */
package com.renlevia.connect.shared.model.internal.service.geofence

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.geofence.CreateGeoFenceAPI
import com.renlevia.connect.shared.model.service.geofence.CreateGeoFenceService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

internal class CreateGeoFenceServiceImpl : SXMTelematicsService<RemoteServiceResponse>(), CreateGeoFenceService {
    private lateinit var conversationID: String
    private var geoFenceSchedule: GeoFenceOptionalSchedule? = null
    private lateinit var createGeoFenceCallback: CreateGeoFenceService.CreateGeoFenceCallback

    override fun handleResponse(responseEntity: RemoteServiceResponse, retrofitResponse: Response, conversationId: String) {
        createGeoFenceCallback.onCreateGeoFenceSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        createGeoFenceCallback.onCreateGeoFenceFailure(sxmTelematicsError, conversationId)
    }

    /**
     * Here the callback parameter is nullable, unlike in the sibling geofence services, and it is
     * handed unchanged to createGeoFence.
     */
    override fun execute(callback: Callback<RemoteServiceResponse>?) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            sessionManager.restAdapter.create(CreateGeoFenceAPI::class.java).createGeoFence(conversationID, geoFenceSchedule, SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, callback)
        } catch (e: IOException) {
            // The catch reports through the stored conversationID field, which holds the same id
            // that was given to request.
            createGeoFenceCallback.onCreateGeoFenceFailure(SXMTelematicsError(500), conversationID)
        }

    }

    public override fun createGeoFences(conversationID: String, geoFenceSchedule: GeoFenceOptionalSchedule, createGeoFenceCallback: CreateGeoFenceService.CreateGeoFenceCallback) {
        this.conversationID = conversationID
        this.createGeoFenceCallback = createGeoFenceCallback
        this.geoFenceSchedule = geoFenceSchedule
        // Passing the field instead of the parameter gives the same value, since the field was
        // assigned just above.
        request(this.conversationID)
    }
}
