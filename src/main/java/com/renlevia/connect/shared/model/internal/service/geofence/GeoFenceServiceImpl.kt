/*
 * Fetches the list of geofences for the current account and vehicle, and hands it to a callback
 * the caller supplies. getGeoFences stores the conversation id and callback, then calls the base
 * class request. execute reads those values to make the REST call, and handleResponse and
 * handleError forward to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.geofence

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.internal.rest.geofence.GeoFenceAPI
import com.renlevia.connect.shared.model.service.geofence.GeoFenceService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

/**
 * The type argument is nullable, so handleResponse accepts a null list and forwards it as it is.
 */
internal class GeoFenceServiceImpl : SXMTelematicsService<List<GeoFence>?>(), GeoFenceService {
    private lateinit var mConversationID: String
    private lateinit var getGeoFenceCallback: GeoFenceService.GetGeoFenceCallback

    override fun handleResponse(geoFences: List<GeoFence>?, retrofitResponse: Response, conversationId: String) {
        getGeoFenceCallback.onGetGeoFenceSuccess(geoFences, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        getGeoFenceCallback.onGetGeoFenceFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<List<GeoFence>?>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            sessionManager.restAdapter.create(GeoFenceAPI::class.java).getGeoFence(mConversationID, SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, callback)
        } catch (e: IOException) {
            // This failure goes directly to the callback instead of through handleError, with an
            // SXMTelematicsError built from 500.
            getGeoFenceCallback.onGetGeoFenceFailure(SXMTelematicsError(500), mConversationID)
        }

    }

    public override fun getGeoFences(conversationID: String, getGeoFenceCallback: GeoFenceService.GetGeoFenceCallback) {
        this.mConversationID = conversationID
        this.getGeoFenceCallback = getGeoFenceCallback
        // request runs after both fields are set, since execute and both handlers read them.
        request(this.mConversationID)
    }
}
