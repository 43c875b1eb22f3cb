/*
 * Formats a distance string given in kilometres as miles with two decimals, and returns the input
 * unchanged when it does not parse as a number.
 */
package com.renlevia.infiniti.connect.util

fun String.getDistanceFormatted(): String {
    return try {
        val distanceInKilometers = this.toDouble()
        // For example, "10" converts to 6.21371, which is printed as "6.21 miles".
        val finalDistanceToReturn: String = if ("US" == "US") {
            val distanceInMiles = distanceInKilometers.getKmToMiles()
            "%.2f".format(distanceInMiles) + " miles"
        } else "%.2f".format(distanceInKilometers) + " km"
        finalDistanceToReturn
    } catch (e: NumberFormatException) {
        this
    }
}


fun Double.getKmToMiles(): Double {
    return this * 0.621371
}
