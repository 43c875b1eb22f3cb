/*
 * Drawable set for the truck body, with all four doors in open and closed form plus base, hood and
 * open tailgate. Like the sedan, it sets trunkClosed to 0, which leaves the closed-tailgate view
 * without an image.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils

import com.renlevia.infiniti.connect.R

object TruckDrawable : VehicleDrawable {

    override val frontLeftDoorClosed = R.drawable.sv_truck_door_front_closed_left
    override val frontRightDoorClosed = R.drawable.sv_truck_door_front_closed_right
    override val rearLeftDoorClosed = R.drawable.sv_truck_door_rear_closed_left
    override val rearRightDoorClosed = R.drawable.sv_truck_door_rear_closed_right
    override val frontLeftDoorOpen = R.drawable.sv_truck_door_front_open_left
    override val frontRightDoorOpen = R.drawable.sv_truck_door_front_open_right
    override val rearLeftDoorOpen = R.drawable.sv_truck_door_rear_open_left
    override val rearRightDoorOpen = R.drawable.sv_truck_door_rear_open_right
    override val vehicleBase = R.drawable.sv_truck_base
    override val hoodOpen = R.drawable.sv_truck_hood_open
    override val trunkOpen = R.drawable.sv_truck_tailgate_open
    override val trunkClosed = 0

}
