/*
 * Declares five vehicle type constants, whose ordinals follow declaration order.
 */
package com.renlevia.connect.shared.commons.enums

enum class VehicleType {
    SEDAN,
    SUV,
    TRUCK,
    COUPE,
    COUPE_Z
}
