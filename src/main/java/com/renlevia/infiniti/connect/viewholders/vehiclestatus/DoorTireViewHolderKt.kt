/*
 * Holds the placeholder text shown where a tire pressure cannot be displayed.
 */
@file:JvmName("DoorTireViewHolderKt")

package com.renlevia.infiniti.connect.viewholders.vehiclestatus

const val DASH_TIRE_PRESSURE = "--"
