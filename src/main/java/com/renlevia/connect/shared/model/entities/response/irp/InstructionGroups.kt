/*
 * Holds a first and last instruction index, a group length in meters and a message, each null by
 * default.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class InstructionGroups(
        val firstInstructionIndex: Int? = null,
        val lastInstructionIndex: Int? = null,
        val groupLengthInMeters: Int? = null,
        val groupMessage: String? = null
)
