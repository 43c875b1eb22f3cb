/*
 * Holds a trip's origin, destinations, timing, distance, climate settings and route type as a
 * parcelable value, and decides from the departure time whether the trip may still be edited. The
 * check parses estimatedTimeOfDeparture against three timestamp patterns in turn and compares the
 * resulting instant with the current clock.
 */
package com.renlevia.connect.shared.model.entities.response.irp

import android.os.Parcelable
import com.renlevia.connect.shared.commons.constants.RouteType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RouteObj(
    var destinations: MutableList<RoutePoint>?,
    var distance: String? = null,
    var downloadTrafficInfo: Boolean? = null,
    var estimatedTimeOfArrival: String? = null,
    var estimatedTimeOfDeparture: String? = null,
    var hvacSettings: HvacSettings? = null,
    var origin: RoutePoint? = null,
    var routeType: RouteType? = RouteType.ADD_TRIP
) : Parcelable {

    /**
     * Recomputed on every read; false when the departure time is null, when no pattern can parse
     * it, or when it is not far enough ahead.
     */
    val validateEditTrip: Boolean
        get() {
            val dateFormat1: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            dateFormat1.timeZone = TimeZone.getTimeZone("UTC")

            val dateFormat2: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            dateFormat2.timeZone = TimeZone.getTimeZone("UTC")

            val dateFormat3: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
            dateFormat3.timeZone = TimeZone.getDefault()

            var dateFormat: MutableList<SimpleDateFormat> = arrayListOf()
            dateFormat.add(dateFormat1)
            dateFormat.add(dateFormat2)
            dateFormat.add(dateFormat3)

            // Patterns are tried in order: the first one that parses decides the result, and a
            // ParseException only moves on to the next pattern.
            dateFormat.forEach {
                try {
                    val oldFormated =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                    oldFormated.timeZone = TimeZone.getDefault()

                    val calDate: Calendar = Calendar.getInstance()
                    val dateNow: Long = calDate.timeInMillis
                    var dateTrip: Date = it.parse(estimatedTimeOfDeparture ?: return false)
                    // Round-trips the parsed date through a zone-less local pattern before its
                    // epoch milliseconds are taken.
                    val dateTripconverted = oldFormated.format(dateTrip)
                    val dateTripReturned: Date? = oldFormated.parse(dateTripconverted)
                    val time = dateTripReturned?.time ?: (-960000L)

                    // The trip is editable only if departure is more than 16 minutes away
                    val diff = time - dateNow
                    // For example, a departure 20 minutes ahead gives a diff of 1,200,000 ms and
                    // 240,000 after the subtraction, so the result is true; exactly 16 minutes
                    // gives 0 and false.
                    val diffMinutes = diff - 960000
                    if (diffMinutes > 0) {
                        return true
                    } else {
                        return false
                    }
                } catch (pe: ParseException) {
                    pe.printStackTrace()
                }
            }

            return false
        }
}
