/*
 * Wraps a required, non-null mutable list of Route values that has no default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class RoutesBody (
    val routes: ArrayList<Route>
)
