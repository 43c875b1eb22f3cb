/*
 * Wraps an optional list of EffectiveSettings entries, which is null unless supplied.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Report(
    val effectiveSettings: List<EffectiveSettings>? = null
)
