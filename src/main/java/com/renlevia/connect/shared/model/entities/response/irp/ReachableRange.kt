/*
 * Pairs an optional center with an optional list of boundary entries, both null unless supplied.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ReachableRange(
    val center: Center? = null,
    val boundary: List<Boundary>? = null
)
