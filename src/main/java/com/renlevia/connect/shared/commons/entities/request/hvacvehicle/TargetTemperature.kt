/*
 * Holds temperature and unit as nullable strings; no-argument construction leaves both null.
 */
package com.renlevia.connect.shared.commons.entities.request.hvacvehicle

data class TargetTemperature (
        var temperature: String? = null,
        var unitOfMeasure: String? = null
)
