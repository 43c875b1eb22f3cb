/*
 * Describes one instruction by its route offset and travel time, a point and point index, its
 * type, street, country code, driving side, maneuver and message.
 */
package com.renlevia.connect.shared.model.entities.response.irp

/**
 * Every field is nullable and defaults to null, so any of them may be left out.
 */
data class Instructions(
        val routeOffsetInMeters      : Int?     = null,
        val travelTimeInSeconds      : Int?     = null,
        val point      : Point?     = null,
        val pointIndex      : Int?     = null,
        val instructionType        : String?      = null,
        val street    : String?  = null,
        val countryCode           : String?      = null,
        val possibleCombineWithNext         : Boolean?    = null,
        val drivingSide          : String?  = null,
        val maneuver            : String?  = null,
        val message           : String?                   = null
)
