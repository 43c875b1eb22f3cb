/*
 * Only urlImage may be null; year is text, not number.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class VehicleInfo (
    val nickname: String,
    val year: String,
    val model: String,
    val vin: String,
    val urlImage: String?
)
