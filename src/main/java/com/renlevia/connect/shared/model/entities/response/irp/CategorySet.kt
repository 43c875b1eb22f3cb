/*
 * Holds one optional category id, null unless supplied.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class CategorySet(
        val id: Int? = null
)
