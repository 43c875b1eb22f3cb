/*
 * Carries one vin string as an immutable, value-compared request payload.
 */
package com.renlevia.connect.shared.model.entities.requests

data class VinRequest(
    val vin: String
)
