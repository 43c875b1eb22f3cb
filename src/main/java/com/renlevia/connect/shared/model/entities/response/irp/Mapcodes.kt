/*
 * Holds one mapcode entry: its type, full form, territory and code, all nullable.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Mapcodes(

        val type: String? = null,

        val fullMapcode: String? = null,

        val territory: String? = null,

        val code: String? = null
)
