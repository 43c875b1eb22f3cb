/*
 * Pairs a list of weekday strings with a required frequency string.
 */
package com.renlevia.connect.shared.commons.entities.request.hvacvehicle

data class RecurrenceRule (
        val dayOfTheWeek: List<String>,
        var freq: String
)
