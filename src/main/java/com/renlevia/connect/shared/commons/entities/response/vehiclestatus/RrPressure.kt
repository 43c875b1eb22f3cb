/*
 * Holds a nullable integer pressure reading alongside its nullable unit.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class RrPressure(
    val unit: String?,
    val value: Int?
)
