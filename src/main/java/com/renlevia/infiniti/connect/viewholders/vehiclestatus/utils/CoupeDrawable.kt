/*
 * Drawable set for the coupe body: front doors, base, hood and a tailgate with both open and
 * closed images. The four rear-door entries are 0, which Android never assigns as a resource id,
 * so the card's rear-door views get no image for this body.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils

import com.renlevia.infiniti.connect.R

object CoupeDrawable : VehicleDrawable {

    override val frontLeftDoorClosed = R.drawable.sv_coupe_door_front_closed_left
    override val frontRightDoorClosed = R.drawable.sv_coupe_door_front_closed_right
    override val rearLeftDoorClosed = 0
    override val rearRightDoorClosed = 0
    override val frontLeftDoorOpen = R.drawable.sv_coupe_door_front_open_left
    override val frontRightDoorOpen = R.drawable.sv_coupe_door_front_open_right
    override val rearLeftDoorOpen = 0
    override val rearRightDoorOpen = 0
    override val vehicleBase = R.drawable.sv_coupe_base
    override val hoodOpen = R.drawable.sv_coupe_hood_open
    override val trunkOpen = R.drawable.sv_coupe_tailgate_open
    override val trunkClosed = R.drawable.sv_coupe_tailgate_closed

}
