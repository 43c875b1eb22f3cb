/*
 * Pairs a list of instructions with a list of instruction groups; both default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Guidance (
        val instructions      : List<Instructions>?      = null,
        val instructionGroups : List<InstructionGroups>? = null
)
