/*
 * Pairs a type string with a Position; either may be null, and both default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class EntryPoints(
    val type: String? = null,
    val position: Position? = null
)
