/*
 * Pairs a charge label with a percentage text.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class ChargePercentages(
    val charge: String,
    val percentage: String
) {
    /**
     * Printing or string templates show only the percentage and leave out the charge.
     */
    override fun toString(): String {
        return percentage
    }
}
