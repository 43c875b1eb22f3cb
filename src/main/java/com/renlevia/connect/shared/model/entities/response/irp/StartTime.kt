/*
 * Holds a start time as a date string plus a separate hour and minute, each null when absent.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class StartTime(
        val date: String? = null,
        val hour: Int? = null,
        val minute: Int? = null
)
