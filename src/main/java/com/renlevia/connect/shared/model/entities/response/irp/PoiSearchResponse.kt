/*
 * Wraps a nullable summary and a nullable list of results; both default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class PoiSearchResponse(
    val summary: Summary? = null,
    val results: List<Results>? = null
)
