/*
 * Holds one vehicle status snapshot and reduces its lamp warnings and tire pressures to flags:
 * tireStatus picks a single tire code, evRequireMaintenance turns lamps plus any positive tire
 * code into 0 or 1, and requireMaintenance also counts the oil pressure warning.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class VehicleStatus(
    val lastUpdateTime              : String?,
    val cockpit                     : Cockpit?,
    val pressure                    : Pressure?,
    val healthStatus                : HealthStatus?,
    val lockStatus                  : LockStatus?,
    var vehicleInfo                 : VehicleInfo
) {

    fun requireMaintenance() =
        (evRequireMaintenance() + (healthStatus?.malfunctionIndicatorLamps?.oilPressureWarning?:0)).run {
            if(this > 0) 1 else 0
        }

    /**
     * Missing lamps count as 0; coercing the tire code lifts -1 to 0, so only positive tire codes
     * add to the sum.
     */
    fun evRequireMaintenance() =  listOf(
            healthStatus?.malfunctionIndicatorLamps?.absWarning?:0,
            healthStatus?.malfunctionIndicatorLamps?.airbagWarning?:0,
            healthStatus?.malfunctionIndicatorLamps?.brakeFluidWarning?:0,
            healthStatus?.malfunctionIndicatorLamps?.lampRequest?:0,
            tireStatus().coerceAtLeast(0)
        ).sum().run {
            if (this > 0) 1 else 0
        }

    /**
     * Missing tire statuses become -1.
     */
    fun tireStatus() =
        listOf(
            pressure?.flStatus?:-1,
            pressure?.frStatus?:-1,
            pressure?.rlStatus?:-1,
            pressure?.rrStatus?:-1
        ).run {
            val fuxedCodes = applyRule(this)

            // First status in priority order that is reported by a tire or the tyre pressure warning
            listOf(1, 2, 0, -1, null, 3, 4).dropWhile {
                // A missing pressure warning puts null in the set; if nothing matches, the result
                // falls back to -1.
                it !in (fuxedCodes + healthStatus?.malfunctionIndicatorLamps?.tyrePressureWarning).toSet()
            }.firstOrNull()
        } ?: -1

    // A mix of only 0 and -1 statuses is treated as all unknown
    private fun applyRule(list: List<Int?>): List<Int?> {
        val groupedByValues = list.groupBy { it }
        // For example, [0, 0, -1, 0] has keys 0 and -1 only, so it becomes all -1.
        return if (groupedByValues.size == 2 && groupedByValues.keys.containsAll(listOf(0, -1))) {
            List(list.size) { -1 }
        } else {
            list.toList()
        }
    }
}
