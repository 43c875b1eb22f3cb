package com.renlevia.infiniti.connect.viewholders.vehiclestatus

const val STATUS_LOCKED = "locked"
const val STATUS_UNLOCKED = "unlocked"
const val STATUS_UPDATING = "updating"
const val STATUS_UNAVAILABLE = "unavailable"

/**
 * Divides by 1.6093 and truncates, so 100 gives 62.
 */
val Int.toMiles: Int
	get() = this.div(1.6093).toInt()
