/*
 * Sends a remote horn-and-lights or lights-only command for the current vehicle through the shared
 * telematics request flow. Each entry point stores the conversation id, the command and one result
 * callback, clears the other callback, then calls the inherited request. execute reads those
 * fields to start the Retrofit call, and handleResponse and handleError forward the outcome to
 * whichever callback is set. Because this state lives on the instance, a new call replaces the
 * fields of any earlier call.
 */
package com.renlevia.connect.shared.model.internal.service

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand
import com.renlevia.connect.shared.model.internal.rest.RemoteHornLightAPI
import com.renlevia.connect.shared.model.service.RemoteHornLightService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

class RemoteHornLightServiceImpl : SXMTelematicsService<RemoteServiceResponse>(), RemoteHornLightService {
    /**
     * Must be set by flashHornLights or flashLightsOnly before execute runs, or reading it throws.
     */
    private lateinit var remoteCommand: RemoteCommand
    /**
     * At most one of these two callbacks is non-null at a time, which decides which result methods
     * fire.
     */
    private var hornAndLightsCallback: RemoteHornLightService.HornAndLightsCallback? = null
    private var lightsOnlyCallback: RemoteHornLightService.LightsOnlyCallback? = null

    private var conversationId: String? = null

    override fun flashHornLights(conversationId: String?, remoteCommand: RemoteCommand,
                                 hornAndLightsCallback: RemoteHornLightService.HornAndLightsCallback) {
        this.conversationId = conversationId
        this.remoteCommand = remoteCommand
        this.hornAndLightsCallback = hornAndLightsCallback
        // Cleared so a result from this request is not also sent to a lights-only callback left
        // from an earlier call.
        lightsOnlyCallback = null
        request(conversationId)
    }

    override fun flashLightsOnly(conversationId: String?, remoteCommand: RemoteCommand,
                                 lightsOnlyCallback: RemoteHornLightService.LightsOnlyCallback) {
        this.conversationId = conversationId
        this.remoteCommand = remoteCommand
        hornAndLightsCallback = null
        this.lightsOnlyCallback = lightsOnlyCallback
        request(conversationId)
    }

    override fun handleResponse(responseEntity: RemoteServiceResponse?, retrofitResponse: Response?, conversationId: String?) {
        hornAndLightsCallback?.onHornLightSuccess(responseEntity, conversationId)
        lightsOnlyCallback?.onLightsOnlySuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        hornAndLightsCallback?.onHornLightFailure(sxmTelematicsError, conversationId)
        lightsOnlyCallback?.onLightsOnlyFailure(sxmTelematicsError, conversationId)
    }

    /**
     * Account id and VIN are read from SXMAccount when the call starts, not when flashHornLights
     * or flashLightsOnly was called, so a vehicle switch in between changes the target.
     */
    override fun execute(callback: Callback<RemoteServiceResponse>?) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val api = sessionManager.restAdapter.create(RemoteHornLightAPI::class.java)
            api.executeHornLightsCommand(conversationId, remoteCommand,
                    SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, callback)
        } catch (e: IOException) {
            // On IOException the stack trace is printed and the set callback gets error 500.
            Print.printStackTrace(e)
            hornAndLightsCallback?.onHornLightFailure(SXMTelematicsError(500), conversationId)
            lightsOnlyCallback?.onLightsOnlyFailure(SXMTelematicsError(500), conversationId)
        }
    }
}
