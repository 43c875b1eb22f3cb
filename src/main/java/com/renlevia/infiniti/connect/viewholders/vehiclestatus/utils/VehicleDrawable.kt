/*
 * Twelve drawable resource ids, one for each overlay view on the summary card's car picture. An
 * implementation uses 0 for any part its body lacks.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils

interface VehicleDrawable {
    val frontLeftDoorClosed: Int
    val rearLeftDoorClosed: Int
    val frontRightDoorClosed: Int
    val rearRightDoorClosed: Int
    val frontLeftDoorOpen: Int
    val rearLeftDoorOpen: Int
    val frontRightDoorOpen: Int
    val rearRightDoorOpen: Int
    val vehicleBase: Int
    val hoodOpen: Int
    val trunkOpen: Int
    val trunkClosed: Int
}

const val DRAWABLE_DEFAULT = 0
