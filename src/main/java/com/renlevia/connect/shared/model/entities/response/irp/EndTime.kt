/*
 * A date string with separate hour and minute fields, all nullable and null by default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class EndTime(
    val date: String? = null,
    val hour: Int? = null,
    val minute: Int? = null
)
