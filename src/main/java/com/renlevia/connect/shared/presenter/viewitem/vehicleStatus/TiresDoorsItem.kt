package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus

import com.renlevia.connect.shared.commons.enums.VehicleType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.ItemType

/**
 * Holds the data to populate the Vehicle Doors and Tires item.
 *
 * @param vehicleType Indicates if vehicle is ICE, EV or PHEV
 * @param tireFR Front Right Tire Pressure Value
 * @param tireFL Front Left Tire Pressure Value
 * @param tireRR Rear Right Tire Pressure Value
 * @param tireRL Rear Left Tire Pressure Value
 * @param isDoorFR Is Front Right Door open
 * @param isDoorFL Is Front Left Door open
 * @param isDoorRR Is Rear Right Door open
 * @param isDoorRL Is Rear Left Door open
 * @param isHood Is Hood open
 * @param isHatch Is Hatch open
 * @param lockStatus Indicate if the vehicle is locked
 */
class TiresDoorsItem(
        val tireFR: Int?, val tireFL: Int?, val tireRR: Int?, val tireRL: Int?,
        val isDoorFR: Boolean, val isDoorFL: Boolean, val isDoorRR: Boolean, val isDoorRL: Boolean,
        val isHood: Boolean, val isHatch: Boolean,
        val statusTireFR: Int?, val statusTireFL: Int?, val statusTireRR: Int?, val statusTireRL: Int?,
        var lockStatus: String?, val vehicleType: VehicleType, val tyrePressureWarning: Int?
) : StatusViewItem(ItemType.DOORS_STATUS) {

    /**
     * get tire status value based on priorities defined by this function
     */
    fun tireStatus(): Int {
        // Missing tire statuses count as -1, so they take part in the 0/-1 rule below.
        val tireList = listOf(
                statusTireFL ?: -1, statusTireFR ?: -1,
                statusTireRL ?: -1, statusTireRR ?: -1
        )
        val finalTireList = applyRule(tireList)
        //value of tires in order of priority
        val priority = listOf(1, 2, 0, -1, null, 3, 4)
        // statuses without repeated values
        val statuses = setOf(
                finalTireList[0], finalTireList[1], finalTireList[2],
                finalTireList[3], tyrePressureWarning)
        // The first priority value present among the tires and the warning wins; e.g. tires [0, 2,
        // 0, 0] with warning 1 give 1. A null warning outranks 3 and 4 but then yields -1 through
        // the fallback, as does no match at all.
        return priority.dropWhile { status -> !statuses.contains(status) }.firstOrNull() ?: -1
    }

    /**
     * independent rule to say if all tires values have two statuses, 0 and -1, we have NOT_AVAILABLE value (-1),
     * otherwise the list is returned unchanged
     *
     * @param list tire list
     * @return return last list of tires
     */
    fun applyRule(list: List<Int>): List<Int> {
        val map = list.groupBy { it }

        // Example: [0, -1, 0, -1] becomes all -1, while all 0 or all -1 stay unchanged.
        return when {
            (map.size == 2 && map.keys.containsAll(listOf(0, -1))) -> list.map { -1 }
            else -> list.toList()
        }
    }

}
