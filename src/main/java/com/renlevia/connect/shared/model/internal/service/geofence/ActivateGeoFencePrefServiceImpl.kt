/*
 * Sends a request to activate a scheduled preference for one geofence on the current vehicle, and
 * reports the outcome through a callback the caller supplies. activateGeoFencesPreferences stores
 * the conversation id, geofence id, preference and callback in fields, then calls the base class
 * request. execute later reads those fields to build the REST call, and handleResponse and
 * handleError pass results on to the stored callback. Each call overwrites the fields, so an
 * instance holds only the parameters of its latest request.
 */
package com.renlevia.connect.shared.model.internal.service.geofence

import com.renlevia.connect.shared.commons.entities.request.geofence.ActivateGeoFenceScheduledPreference
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.geofence.ActivateGeoFencePrefAPI
import com.renlevia.connect.shared.model.service.geofence.ActivateGeoFencePrefService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

internal class ActivateGeoFencePrefServiceImpl : SXMTelematicsService<RemoteServiceResponse>(), ActivateGeoFencePrefService {
    /**
     * Reading this lateinit field before activateGeoFencesPreferences has run throws
     * UninitializedPropertyAccessException, so execute and handleError depend on that setup having
     * happened first.
     */
    private lateinit var conversationId: String
    private var activateGeoFenceScheduledPreference: ActivateGeoFenceScheduledPreference? = null
    private lateinit var activateGeoFencePrefCallback: ActivateGeoFencePrefService.ActivateGeoFencePrefCallback
    private var geoFenceId: String? = null

    override fun handleResponse(responseEntity: RemoteServiceResponse, retrofitResponse: Response, conversationId: String) {
        activateGeoFencePrefCallback.onActivationGeoFencePrefSuccess(responseEntity, conversationId)
    }
    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        activateGeoFencePrefCallback.onActivationGeoFencePrefFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<RemoteServiceResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            // The account id and VIN are read from SXMAccount when execute runs, not when
            // activateGeoFencesPreferences was called, so a change of current vehicle in between
            // changes the target of the call.
            sessionManager.restAdapter.create(ActivateGeoFencePrefAPI::class.java).activateGeoFencePreference(conversationId, activateGeoFenceScheduledPreference, SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin,geoFenceId, callback)
        } catch (e: IOException) {
            // Only IOException is caught. That failure goes straight to the stored callback with
            // an SXMTelematicsError built from 500 and does not pass through handleError.
            activateGeoFencePrefCallback.onActivationGeoFencePrefFailure(SXMTelematicsError(500), conversationId)
        }
    }

    public override fun activateGeoFencesPreferences(conversationID: String,geoFenceId:String, activateGeoFenceScheduledPreference: ActivateGeoFenceScheduledPreference, activateGeoFencePrefCallback: ActivateGeoFencePrefService.ActivateGeoFencePrefCallback) {
        this.conversationId = conversationID
        this.geoFenceId=geoFenceId
        this.activateGeoFenceScheduledPreference = activateGeoFenceScheduledPreference
        this.activateGeoFencePrefCallback = activateGeoFencePrefCallback
        // request runs last so that every field execute reads is already assigned.
        request(conversationID)
    }
}
