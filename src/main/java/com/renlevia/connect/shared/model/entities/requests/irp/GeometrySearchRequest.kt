/*
 * Holds the geometries to search; geometryList is a var and can be reassigned.
 */
package com.renlevia.connect.shared.model.entities.requests.irp

data class GeometrySearchRequest(
    var geometryList: List<GeometryList>
)
