/*
 * Wraps one nullable string id, which is null when omitted.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Geometry (

        val id   : String? = null

)
