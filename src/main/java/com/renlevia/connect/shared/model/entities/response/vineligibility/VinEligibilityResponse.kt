/*
 * Reports a VIN's enrollment eligibility, which Gson fills from the Enrollment_Eligible JSON key,
 * plus an optional code and error description.
 */
package com.renlevia.connect.shared.model.entities.response.vineligibility

import com.google.gson.annotations.SerializedName

data class VinEligibilityResponse(
        val vin: String?,
        @SerializedName("Enrollment_Eligible") val enrollmentEligible: Boolean?,
        val code: String?,
        val errorDescription: String?
)
