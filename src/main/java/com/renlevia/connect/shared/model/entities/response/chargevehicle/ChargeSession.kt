/*
 * Holds one charging session's figures as text and makes sessions sortable by end time, parsing
 * the endDate strings again on each comparison; every field except initialInstantaneousPower may
 * be null.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

import java.text.SimpleDateFormat

data class ChargeSession(
    val chargeEndAutonomy: String?,
    val chargePower: String?,
    val duration: String?,
    val endDate: String?,
    val finalBatteryLevel: String?,
    val finalInstantaneousPower: String?,
    val initialBatteryLevel: String?,
    val initialInstantaneousPower: String,
    val recoveredEnergy: String?,
    val startDate: String?,
    val status: String?
) : Comparable<ChargeSession> {
    /**
     * Orders sessions by endDate. A null endDate sorts before any non-null endDate.
     */
    override fun compareTo(other: ChargeSession): Int {
        if (this.endDate != null && other.endDate != null) {
            // The trailing Z is matched as a literal, so both strings parse in the same default
            // time zone and their relative order holds; text not in this pattern makes parse throw
            // ParseException.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            val thisDate = inputFormat.parse(this.endDate)
            val otherDate = inputFormat.parse(other.endDate)
            return thisDate.compareTo(otherDate)
        } else if (this.endDate == null && other.endDate == null) {
            return 0
        } else {
            // Exactly one endDate is null here, and that side counts as smaller, so an ascending
            // sort puts sessions without an endDate first.
            return if (this.endDate == null) -1 else 1
        }
    }

}
