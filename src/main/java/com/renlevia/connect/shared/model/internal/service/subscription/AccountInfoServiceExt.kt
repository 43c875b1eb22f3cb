package com.renlevia.connect.shared.model.internal.service.subscription

import com.renlevia.connect.shared.commons.entities.response.Vehicle

/**
 * @internal
 * This method will search for the last viewed vin from the vin list.
 * If its found it will move the last viewed vin at the top of the list
 *
 * @param list complete user's vehicle list.
 * @param vin last viewed vin which accessed by user.
 * @return the modified list with moving the last viewed vin at the top of the list
 */
internal fun sortByLastViewedVin(list: List<Vehicle>, vin: String?): List<Vehicle> {
    // Works on a copy, so the caller's list keeps its original order.
    val tmpList = list.toMutableList()
    when (vin) {
        null -> {}  // Nothing to do if vin argument is null
        else -> {
            // Find out vehicle that could match with most recent VIN
            val vehicleMatching = tmpList.find {
                // This is a substring match, not equality. Only the first matching vehicle moves.
                // For [A, B, C] with B matching, the result is [B, A, C].
                it.vin.contains(other = vin)
            }
            // If found one vehicle, move it in first position of the list
            vehicleMatching?.apply {
                tmpList.remove(element = vehicleMatching)
                tmpList.add(index = 0, element = vehicleMatching)
            }
        }
    }
    return tmpList
}
