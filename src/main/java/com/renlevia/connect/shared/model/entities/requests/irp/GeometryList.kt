/*
 * Describes one geometry by type; vertices, position and radius default to null.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class GeometryList(
    val type: String,
    val vertices: List<String>? = null,
    val position: String? = null,
    val radius: Double? = null
)
