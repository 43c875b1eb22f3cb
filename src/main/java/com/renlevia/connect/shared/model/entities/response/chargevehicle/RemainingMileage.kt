/*
 * Remaining mileage as UoM and value strings, both nullable and empty by default.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

data class RemainingMileage(
    var UoM: String? = "",
    var value: String? = ""
)
