/*
 * Maps each VehicleType to its shared drawable object. The when is exhaustive, so a new enum
 * constant fails compilation until it gets a branch here.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils

import com.renlevia.connect.shared.commons.enums.VehicleType

object DrawableFactory {

    fun createVehicleDrawables(vehicleType: VehicleType): VehicleDrawable = when (vehicleType) {
        VehicleType.SEDAN -> SedanDrawable
        VehicleType.SUV -> SuvDrawable
        VehicleType.TRUCK -> TruckDrawable
        VehicleType.COUPE -> CoupeDrawable
        VehicleType.COUPE_Z -> CoupeZDrawable
    }
}
