/*
 * Pairs a nullable id with a nullable source name; both default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class PoiDetails(
    val id: String? = null,
    val sourceName: String? = null
)
