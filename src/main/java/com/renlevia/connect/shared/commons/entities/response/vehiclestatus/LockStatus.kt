/*
 * Reports the overall lock state, four door states, and hatch and hood states as nullable strings,
 * with an unparsed text update time.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class LockStatus(
    val lockStatus: String?,
    val doorStatusFrontLeft: String?,
    val doorStatusFrontRight: String?,
    val doorStatusRearLeft: String?,
    val doorStatusRearRight: String?,
    val hatchStatus: String?,
    val engineHoodStatus: String?,
    val lastUpdateTime: String?
)
