/*
 * Sends a VIN to an eligibility endpoint and relays the outcome to a callback supplied by the
 * caller. sendVinForValidation stores the callback and VIN in fields, then calls request from the
 * SXMTelematicsService base class. execute reads the stored VIN. handleResponse and handleError
 * forward results to the stored callback. One instance holds only one callback at a time, so a
 * second call replaces the first caller's callback.
 */
package com.renlevia.connect.shared.model.internal.service.vineligibility

import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.VinRequest
import com.renlevia.connect.shared.model.entities.response.vineligibility.VinEligibilityResponse
import com.renlevia.connect.shared.model.internal.rest.vineligibility.VinEligibilityApi
import com.renlevia.connect.shared.model.service.vineligibility.VinEligibilityService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import retrofit.Callback
import retrofit.client.Response

class VinEligibilityServiceImpl : SXMTelematicsService<VinEligibilityResponse>(), VinEligibilityService {
    /**
     * Set only by sendVinForValidation. It is lateinit, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: VinEligibilityService.VinEligibilityCallback
    /**
     * execute reads this to build the VinRequest body.
     */
    private lateinit var vin: String

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        this.callback.onVinEligibilityFailure(sxmTelematicsError, conversationId)
    }

    override fun handleResponse(responseEntity: VinEligibilityResponse, retrofitResponse: Response?, conversationId: String?) {
        this.callback.onVinEligibilitySuccess(responseEntity, conversationId)
    }

    override fun sendVinForValidation(vin: String, conversationId: String, callback: VinEligibilityService.VinEligibilityCallback) {
        // Both fields are assigned before request so that execute and the result handlers find
        // them set. A later call on the same instance overwrites both.
        this.callback = callback
        this.vin = vin

        request(conversationId)
    }

    /**
     * Builds the API from the session's eligibility adapter and passes the Retrofit callback to
     * validateVinEligibility, so the result reaches that callback rather than a return value.
     */
    override fun execute(callback: Callback<VinEligibilityResponse>) {
        try {
            SXMSessionManager
                    .getSessionManager()
                    .getEligibilityAdapter()
                    .create(VinEligibilityApi::class.java)
                    .validateVinEligibility(VinRequest(vin), callback)
        } catch (e: Exception) {
            // Any exception while building or starting the call reaches the stored callback as
            // SXMTelematicsError(500). The conversation ID is empty here, not the one the caller
            // gave.
            this.callback.onVinEligibilityFailure(SXMTelematicsError(500), "")
        }
    }
}
