/*
 * Holds resource metadata; every field except resourceType is an untyped, non-null Any.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions

data class Meta(
        val created: Any,
        val lastModified: Any,
        val location: Any,
        val resourceType: String,
        val version: Any
)
