/*
 * Base for per-vehicle home pages that keeps the selected vehicle index and the total vehicle
 * count, read from fragment arguments in onCreate and later replaced by refreshVehicleIndicator.
 */
package com.renlevia.infiniti.connect.fragments

import android.os.Bundle

const val ARG_VEHICLE_POSITION = "arg.vehicle.position"
const val ARG_PAGES_COUNT = "arg.pages.count"

abstract class HomeFragment : AppFragment() {

    /**
     * A value of -1 means no position was supplied.
     */
    var vehiclePosition: Int = -1
    var vehicleTotalCount = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The containsKey check leaves the -1 default in place when an argument is missing.
        arguments?.takeIf {
            it.containsKey(ARG_VEHICLE_POSITION)
        }?.run {
            vehiclePosition = getInt(ARG_VEHICLE_POSITION, -1)
        }
        arguments?.takeIf {
            it.containsKey(ARG_PAGES_COUNT)
        }?.run {
            vehicleTotalCount = getInt(ARG_PAGES_COUNT, -1)
        }
    }

    open fun refreshVehicleIndicator(totalVehicleCount: Int, selectedPosition: Int) {
        vehicleTotalCount = totalVehicleCount
        vehiclePosition = selectedPosition
    }

    override fun getAnalyticName() = ""

    override fun isDefaultTrackingEnabled() = true
}
