/*
 * Holds an integer mileage and its unit, each possibly null.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class TotalMileage(
        val unit: String?,
        val value: Int?
)
