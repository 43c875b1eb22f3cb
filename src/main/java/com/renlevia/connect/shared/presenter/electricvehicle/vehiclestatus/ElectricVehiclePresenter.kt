package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val FRIDAY = "FR"
const val MONDAY = "MO"
const val SATURDAY = "SA"
const val SUNDAY = "SU"
const val THURSDAY = "TH"
const val TUESDAY = "TU"
const val WEDNESDAY = "WE"

/**
 * Parses a time of day such as "14:05:00.000Z", read in GMT by default. The date part falls on the
 * epoch day. Input that does not match throws ParseException.
 */
internal fun String.toDate(timeZone: TimeZone = TimeZone.getTimeZone("GMT")): Date {
    val parser = SimpleDateFormat("HH:mm:ss.SSS'Z'", Locale.getDefault())
    parser.timeZone = timeZone
    return parser.parse(this)
}

internal fun Date.formatTo(timeZone: TimeZone = TimeZone.getDefault()): String {
    // 'Z' is a literal, so the output ends in Z even when formatted in the local default zone.
    val formatter = SimpleDateFormat("HH:mm:ss.SSS'Z'", Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

/**
 * Maps Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday) to a two-letter code, using the device's
 * default zone.
 */
fun getDayOfWeek(): String {
    var day: String = ""
    val dayNumber = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    when (dayNumber) {
        1 -> day = SUNDAY
        2 -> day = MONDAY
        3 -> day = TUESDAY
        4 -> day = WEDNESDAY
        5 -> day = THURSDAY
        6 -> day = FRIDAY
        7 -> day = SATURDAY
    }
    return day
}
