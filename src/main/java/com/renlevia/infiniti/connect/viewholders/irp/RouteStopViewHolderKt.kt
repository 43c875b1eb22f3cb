/*
 * Sets the battery percentage at or below which the low-charge colour is used.
 */
@file:JvmName("RouteStopViewHolderKt")

package com.renlevia.infiniti.connect.viewholders.irp

const val MIN_BATTERY_CHARGE = 20
