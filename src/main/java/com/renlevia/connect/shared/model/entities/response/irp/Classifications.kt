/*
 * Pairs a classification code with its names; both default to null when omitted.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Classifications(
    val code: String? = null,
    val names: List<Names>? = null
)
