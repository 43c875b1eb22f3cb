/*
 * Holds one route section as a start and end point index, a section type and a travel mode, all
 * null when absent.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Sections(
    val startPointIndex: Int? = null,
    val endPointIndex: Int? = null,
    val sectionType: String? = null,
    val travelMode: String? = null
)
