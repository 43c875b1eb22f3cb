/*
 * Pairs a nullable provided index with a nullable optimized index; both default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class OptimizedWaypoints(
    val providedIndex: Int? = null,
    val optimizedIndex: Int? = null
)
