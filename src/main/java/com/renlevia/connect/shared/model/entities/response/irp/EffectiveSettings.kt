/*
 * A single string key and value pair; both are nullable, and data-class equality compares both.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class EffectiveSettings(
    val key: String? = null,
    val value: String? = null
)
