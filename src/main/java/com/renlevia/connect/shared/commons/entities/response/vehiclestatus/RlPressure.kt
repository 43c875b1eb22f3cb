/*
 * Pairs an integer pressure with its unit; both are nullable.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class RlPressure(
    val unit: String?,
    val value: Int?
)
