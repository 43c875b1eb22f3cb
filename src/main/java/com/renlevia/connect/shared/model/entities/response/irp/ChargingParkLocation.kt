/*
 * Postal address of a charging park; each part is nullable with no default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ChargingParkLocation(
    val street: String?,
    val houseNumber: String?,
    val city: String?,
    val postalCode: String?,
    val countryCode: String?
)
