/*
 * Holds a relation type string and an id, both null unless supplied.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class RelatedPois(
    val relationType: String? = null,
    val id: String? = null
)
