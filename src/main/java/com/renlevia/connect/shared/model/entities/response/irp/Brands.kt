/*
 * Wraps a single optional name, which is null when not given.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Brands(
    val name: String? = null
)
