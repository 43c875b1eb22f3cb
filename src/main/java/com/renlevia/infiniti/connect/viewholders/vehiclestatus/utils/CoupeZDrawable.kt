/*
 * Drawable set for the COUPE_Z body, with its own base, front doors, hood and open trunk. The
 * rear-door and closed-trunk entries are 0, so those views stay empty, and a shut trunk shows no
 * trunk overlay.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils

import com.renlevia.infiniti.connect.R

object CoupeZDrawable : VehicleDrawable {

    override val frontLeftDoorClosed = R.drawable.sv_coupe_z_door_left_closed
    override val frontRightDoorClosed = R.drawable.sv_coupe_z_door_right_closed
    override val rearLeftDoorClosed = 0
    override val rearRightDoorClosed = 0
    override val frontLeftDoorOpen = R.drawable.sv_coupe_z_door_left_open
    override val frontRightDoorOpen = R.drawable.sv_coupe_z_door_right_open
    override val rearLeftDoorOpen = 0
    override val rearRightDoorOpen = 0
    override val vehicleBase = R.drawable.sv_coupe_z_base
    override val hoodOpen = R.drawable.sv_coupe_z_hood_open
    override val trunkOpen = R.drawable.sv_coupe_z_trunk_open
    override val trunkClosed = 0

}
