/*
 * Wraps a single optional IANA time zone identifier, which is null when absent.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class TimeZone(
        val ianaId: String? = null
)
