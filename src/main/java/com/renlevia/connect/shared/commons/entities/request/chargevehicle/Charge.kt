/*
 * Holds one charge entry: an id plus optional state, mode and schedules.
 */
package com.renlevia.connect.shared.commons.entities.request.chargevehicle

data class Charge (
        val id: String = "",
        var state: String? = null,
        val mode: String? = null,
        var schedules: ArrayList<Schedule>? = null)
