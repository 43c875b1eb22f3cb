/*
 * Holds temperature readings as nullable strings, each defaulting to empty instead of null.
 */
package com.renlevia.connect.shared.commons.entities.response.hvacvehicle

data class Temperature(
    var external: String? = "",
    var internal: String? = "",
    var nextTarget: String? = "",
    var state: String? = "",
    var unitOfMeasure: String? = ""
)
