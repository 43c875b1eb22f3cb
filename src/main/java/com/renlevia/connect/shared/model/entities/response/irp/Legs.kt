/*
 * Pairs a leg's summary with its list of points; both may be null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Legs(

        val summary: LegSummary? = null,

        val points: List<Points>? = null

)
