/*
 * Declares the Retrofit POST that sends a VinRequest body to /vhcl/eligibility and reports the
 * VinEligibilityResponse, or the failure, to the callback asynchronously.
 */
package com.renlevia.connect.shared.model.internal.rest.vineligibility

import com.renlevia.connect.shared.model.entities.requests.VinRequest
import com.renlevia.connect.shared.model.entities.response.vineligibility.VinEligibilityResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.POST

interface VinEligibilityApi {

    @POST("/vhcl/eligibility")
    fun validateVinEligibility(@Body body: VinRequest, callback: Callback<VinEligibilityResponse>)
}
