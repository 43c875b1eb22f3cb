/*
 * Holds counts grouped by status; each count is a nullable Int that defaults to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Current(
    val available: Int? = null,
    val occupied: Int? = null,
    val reserved: Int? = null,
    val unknown: Int? = null,
    val outOfService: Int? = null
)
