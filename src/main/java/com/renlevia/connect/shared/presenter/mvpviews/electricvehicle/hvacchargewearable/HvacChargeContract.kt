package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvacchargewearable

import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject

/**
 * [HvacChargeContract] is responsible for providing functions for HvacChargeWearable Component.
 * @see VehicleLocationHomeView
 */
interface HvacChargeContract {

    interface VehicleLocationHomeView {
        /**
         * Only batteryObject is nullable; every other argument must be non-null.
         */
        fun sendHvacChargeInfo(hvacDisplay: String, DoorDisplay: String, declineChargeSchedule: Boolean, batteryObject: BatteryObject?, vehicleVin: String)
    }
}
