/*
 * Pairs a name with its locale; both default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Names(

        val nameLocale: String? = null,

        val name: String? = null

)
