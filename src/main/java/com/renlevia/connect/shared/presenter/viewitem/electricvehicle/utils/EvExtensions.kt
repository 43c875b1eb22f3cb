/*
 * Converts timestamps, durations and measurements between the string formats exchanged with a
 * backend and the formats shown to the user. Many date helpers build a parser fixed to GMT or UTC,
 * use a regex to choose between a pattern with milliseconds and one without, parse, then reformat
 * with a formatter in the device zone. That formatter is often the 12- or 24-hour one from
 * getHourMinuteDateFormat. Time-only values are prefixed with today's date so they can be parsed
 * as full instants and shifted across zones. Parse failures go to Print.printStackTrace and become
 * an empty string, except where a helper notes otherwise.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

import android.annotation.SuppressLint
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import java.net.URLEncoder
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Converts a GMT time of today to the local hour and minute format
 */

@SuppressLint("SimpleDateFormat")
fun dateFormat(timeFromBackend: String, locale: Locale): String {
    // Blank input returns "" before any parsing, so an empty backend time never reaches the
    // parser.
    if (timeFromBackend.isBlank()) return ""
    // Today's date in the device zone is prefixed to the time, so the GMT-to-local shift uses
    // today's offset, daylight saving included.
    val currentDate = SimpleDateFormat("yyyy-MM-dd", locale).format(Date())
    val sdfs = SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'", locale)
    // The combined string is read as GMT; with a device offset of UTC-5, "14:30:00Z" becomes "9:30
    // AM" on a 12-hour clock or "09:30" on a 24-hour clock.
    sdfs.timeZone = TimeZone.getTimeZone("GMT")
    val dt =
        getHourMinuteDateFormat().apply { this.timeZone = TimeZone.getDefault() }
    try {
        // parse needs only a matching prefix of the text; the ?: "" fallback covers a null result.
        return sdfs.parse("$currentDate $timeFromBackend")?.let { dt.format(it) } ?: ""
    } catch (e: ParseException) {
        // The failure is reported and control falls through to the final return "".
        Print.printStackTrace(e)
    }
    return ""
}
/**
 * It receives input: 2018-07-24T16:00:00Z
 * Format the date to Jul 24, 2018
 */
val String.monthDayYear: String
    @SuppressLint("SimpleDateFormat")
    get() {
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val sdfsAlternate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // The regex is checked with matches(), so it must cover the whole string; the "." is a
        // regex wildcard, so any single character may sit between the seconds and the three
        // fraction digits.
        val dateCorrectResult: Pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}Z")
        sdfs.timeZone = TimeZone.getTimeZone("UTC")
        sdfsAlternate.timeZone = TimeZone.getTimeZone("UTC")
        // Month names follow the default locale and the day is taken in the device zone, so
        // "2018-07-24T02:00:00Z" on a UTC-5 device prints "Jul 23, 2018".
        val dt = SimpleDateFormat("MMM dd, yyyy").apply { this.timeZone = TimeZone.getDefault() }
        sdfs.timeZone = TimeZone.getTimeZone("UTC")
        val dateCorrectFormat =
            if (dateCorrectResult.matcher(this).matches()) sdfs else sdfsAlternate
        try {
            return dateCorrectFormat.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * It receives input: 2019-01-05T16:35:52Z
 * Format the date to 03:20 PM
 */
val String?.timeFormat: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // Null, empty and whitespace-only receivers all give "".
        if (this.isNullOrBlank()) return ""
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdfs.timeZone = TimeZone.getTimeZone("GMT")
        val dt = getHourMinuteDateFormat().apply { this.timeZone = TimeZone.getDefault() }
        try {
            // On a UTC-5 device, "2019-01-05T16:35:52Z" gives "11:35 AM" in 12-hour mode or
            // "11:35" in 24-hour mode.
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * It receives input: 2019-06-11T13:18:48.081Z
 * Format the date to 03:20 PM
 * It should also work with this format 2019-06-11T10:52:59Z
 */
val String?.timeFormatWithMs: String
    @SuppressLint("SimpleDateFormat")
    get() {
        if (this.isNullOrBlank()) return ""
        val dateCorrectResult: Pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}Z")
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdfs.timeZone = TimeZone.getTimeZone("GMT")
        val sdfsAlternate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdfsAlternate.timeZone = TimeZone.getTimeZone("GMT")
        val dt = getHourMinuteDateFormat().apply { this.timeZone = TimeZone.getDefault() }
        // Only a string with exactly three fraction digits uses sdfs; any other text is tried
        // against the no-fraction pattern.
        val dateCorrectFormat =
            if (dateCorrectResult.matcher(this).matches()) sdfs else sdfsAlternate
        try {
            return dateCorrectFormat.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * It receives input: 2019-06-11T13:18:48.081Z
 * Format the date to local timezone
 * 2019-06-11T13:18:48.081Z
 * It should also work with this format 2019-06-11T10:52:59Z
 */
val String?.convertToLocal: String
    @SuppressLint("SimpleDateFormat")
    get() {
        if (this.isNullOrBlank()) return ""
        val dateCorrectResult: Pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}Z")
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdfs.timeZone = TimeZone.getTimeZone("GMT")
        val sdfsAlternate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdfsAlternate.timeZone = TimeZone.getTimeZone("GMT")
        // The chosen formatter is used for both parsing and output, so the result keeps the input
        // pattern.
        val dateCorrectFormat = if (dateCorrectResult.matcher(this).matches()) sdfs else sdfsAlternate
        try {
            val date = dateCorrectFormat.parse(this)
            // The zone is switched only after parsing, so the same instant is printed in
            // device-local clock values. The trailing Z is a pattern literal and is still printed:
            // "2019-06-11T13:18:48.081Z" on a UTC-5 device gives "2019-06-11T08:18:48.081Z".
            dateCorrectFormat.timeZone = TimeZone.getDefault()
            return date?.let { dateCorrectFormat.format(it) } ?: ""
        } catch (e: Exception) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * It receives input: 2019-01-05T16:35:52Z
 * Format the date to Monday, February 04
 */
val String?.dayDateFormat: String
    @SuppressLint("SimpleDateFormat")
    get() {
        if (this.isNullOrBlank()) return ""
        // Only strings without a fraction that end in a literal Z match; anything else is tried
        // against the XXX pattern, which reads an offset such as "-06:00".
        val dateCorrectResult: Pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z")
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val sdfsAlternate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        val dateCorrectFormat = if (dateCorrectResult.matcher(this).matches()) sdfs else sdfsAlternate
        // The UTC zone is set on whichever formatter was chosen; when the text carries its own
        // offset, the parsed offset decides the instant.
        dateCorrectFormat.timeZone = TimeZone.getTimeZone("UTC")
        // "2019-02-04T16:00:00Z" prints "Monday, February 04" in any device zone where that
        // instant still falls on February 4.
        val dt = SimpleDateFormat("EEEE, MMMM dd").apply { this.timeZone = TimeZone.getDefault() }
        try {
            return dateCorrectFormat.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Format from epoch date to yyyyMMdd hh:mm:ss
 */
val Long.getDateInChargeHistoryFormat: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // "hh" is the 12-hour clock with no AM/PM marker, so 01:05 and 13:05 print alike. format()
        // receives the Long through DateFormat's Object overload, which treats a Number as epoch
        // milliseconds. For example, 0 on a UTC device gives "19700101 12:00:00".
        val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd hh:mm:ss")
        return dateFormat.format(this)
    }

/**
 * Formats epoch milliseconds in the device zone. The "@" is a non-letter pattern character, so it
 * is printed literally and then replaced by DateUtils.getSeparator for the default locale, as in
 * "Jul 24 @ 16.05" in 24-hour mode.
 */
val Long.lastUpdatedFormat: String
    get() {
        val dateAndTime =
            if (DateUtils.is24HourFormat()) "MMM dd @ HH.mm" else "MMM dd @ hh.mm aa"
        val dateFormat: DateFormat =
            SimpleDateFormat(dateAndTime, Locale.getDefault())
        return dateFormat.format(this).replace("@", DateUtils.getSeparator(Locale.getDefault()))
    }

/**
 * To prenconditioning service
 * input: 01:00 AM
 * return: 05:00:00.000Z
 */
@SuppressLint("SimpleDateFormat")
fun convertDateToUTC(startTime: String, locale: Locale): String {
    // Blank input gives "".
    if (startTime.isBlank()) return ""
    val currentDate = SimpleDateFormat("yyyy-MM-dd", locale).format(Date())
    // The input must match the device clock style: "01:00 AM" parses only in 12-hour mode, and
    // "01:00" only in 24-hour mode.
    val selectedFormat = if (DateUtils.is24HourFormat()) "HH:mm" else "h:mm a"
    val sdfs = SimpleDateFormat("yyyy-MM-dd $selectedFormat", locale)
    sdfs.timeZone = TimeZone.getDefault()
    val dt = SimpleDateFormat("HH:mm:ss.SSS'Z'", locale)
    // The time is read in the device zone and written in GMT. The input has no seconds, so ".000"
    // is always printed; on a UTC-4 device, "01:00 AM" gives "05:00:00.000Z".
    dt.timeZone = TimeZone.getTimeZone("GMT")
    try {
        return sdfs.parse("$currentDate $startTime")?.let { dt.format(it) } ?: ""
    } catch (e: ParseException) {
        Print.printStackTrace(e)
    }
    return ""
}

/**
 * Input: 22:05:00Z
 * Output: 22:05:00.000Z
 */
val String.dateFormatBackendMismatch: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // Neither formatter sets a zone, so both use the device zone and the clock values pass
        // through unchanged; only ".000" is added, since the input has no milliseconds.
        val sdfs = SimpleDateFormat("HH:mm:ss'Z'", Locale.getDefault())
        val dt = SimpleDateFormat("HH:mm:ss.SSS'Z'", Locale.getDefault())
        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 2019-05-04T11:05:00Z
 * Output: 11:05 AM (in the device time zone)
 */
val String.dateFormatBackendToAt: String
    @SuppressLint("SimpleDateFormat")
    get() {
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply {
            // The input is read as GMT and printed in the device zone and clock style, so
            // "2019-05-04T11:05:00Z" on a UTC-5 device gives "6:05 AM".
            timeZone = (TimeZone.getTimeZone("GMT"))
        }
        val dt = getHourMinuteDateFormat()
        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: May 4, 2019
 * Output: 2019-05-04
 */
val String.dateFormatDayBackend: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // "MMM" uses default-locale month abbreviations, so the input month must be in the device
        // language; "d" accepts one or two digits. Both formatters share the device zone, so the
        // day never shifts.
        val sdfs = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        val dt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 2019-01-05 10:52
 * Output: Date
 */
val String.dateFullFormat: Date
    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    get() {
        // Blank input returns the current time. Unparseable text throws ParseException to the
        // caller instead of returning a fallback.
        if (this.isBlank()) return Date()
        // The time part must match the device clock style: "2019-01-05 10:52" parses only in
        // 24-hour mode, while 12-hour mode needs "2019-01-05 10:52 AM".
        val selectedFormat = if (DateUtils.is24HourFormat()) "HH:mm" else "h:mm a"
        val format = SimpleDateFormat("yyyy-MM-dd $selectedFormat", Locale.getDefault())
        return format.parse(this) ?: Date()
    }

/**
 * Prints only hour and minute, in the device zone and clock style.
 */
val Date.hourFormatFromDate: String
    get() {
        val dateFormat = getHourMinuteDateFormat()
        return dateFormat.format(this)
    }

/**
 * Uses the same "MMM d, yyyy" pattern that dateFormatDayBackend parses, so these two helpers can
 * exchange values.
 */
val Date.dayFormatFromDate: String
    get() {
        val dt = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        return dt.format(this)
    }

/**
 * Input: 05/12/18 07:05AM
 * Output: 2018-05-12T07:05:00-06:00
 */
val String.displayToArrival: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // In 12-hour mode the marker follows the minutes with no space, as in "07:05AM"; in
        // 24-hour mode the input is "05/12/18 19:05".
        val selectedFormat = if (DateUtils.is24HourFormat()) "MM/dd/yy HH:mm" else "MM/dd/yy hh:mma"
        val sdfs = SimpleDateFormat(selectedFormat, Locale.getDefault())
        // XXX prints the device zone's offset, such as "-06:00", and prints "Z" when the offset is
        // zero.
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: Jun 1, 2018 4:05 PM
 * Output: 2018-06-01T16:05:00-06:00
 */
val String.departureFormatUTC: String
    @SuppressLint("SimpleDateFormat")
    get() {
        val selectedFormat = if (DateUtils.is24HourFormat()) "HH:mm" else "h:mm a"
        val sdfs = SimpleDateFormat("MMM d, yyyy $selectedFormat", Locale.getDefault())
        // Both formatters use the device zone, so the output keeps the local clock values and
        // appends the local offset.
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 22:05:00.000Z
 * Output: 12:05 PM
 */
@SuppressLint("SimpleDateFormat")
fun convertToLocalTime(timeFromBackend: String, locale: Locale): String {
    // Blank input returns "--", while a parse failure returns "".
    if (timeFromBackend.isBlank()) return "--"
    val currentDate = SimpleDateFormat("yyyy-MM-dd", locale).format(Date())
    // Milliseconds are required: "22:05:00Z" fails to parse and returns "", while "22:05:00.000Z"
    // on a UTC-10 device gives "12:05 PM".
    val sdfs = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'", locale)
    sdfs.timeZone = TimeZone.getTimeZone("GMT")
    val dt = getHourMinuteDateFormat().apply { this.timeZone = TimeZone.getDefault() }
    try {
        return sdfs.parse("$currentDate $timeFromBackend")?.let { dt.format(it) } ?: ""
    } catch (e: ParseException) {
        Print.printStackTrace(e)
    }
    return ""
}

/**
 * Input: 2012-05-12T07:05:30-06:00
 * Output: 05/12/12 07:05AM (in the device time zone)
 */
val String.dateFormatBackendToViewFull: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // The offset written in the input decides the instant; seconds are dropped in the output.
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        val selectedFormat = if (DateUtils.is24HourFormat()) "MM/dd/yy HH:mm" else "MM/dd/yy hh:mma"
        val dt = SimpleDateFormat(selectedFormat, Locale.getDefault())
        // "2012-05-12T07:05:30-06:00" on a UTC-6 device gives "05/12/12 07:05AM" in 12-hour mode.
        dt.timeZone = TimeZone.getDefault()

        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 2012-05-12T07:05:00-06:00
 * Output: 2012-05-12T13:05:00Z
 */
val String.convertFromOffsetToDateFormat: String
    @SuppressLint("SimpleDateFormat")
    get() {
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        // The instant is printed in GMT with a literal Z, so any input offset is folded into the
        // clock values.
        dt.timeZone = TimeZone.getTimeZone("GMT")

        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

val String.toFahrenheit: String
    get() = if (this.isEmpty()) "" else (this.toDouble().times(9) / 5 + 32).toString()

/**
 * toInt truncates toward zero: "21.5" gives 70.7, which prints as "70".
 */
val String.toFahrenheitNoDecimal: String
    get() = if (this.isEmpty()) "" else (this.toDouble().times(9) / 5 + 32).toInt().toString()

/**
 * Input: 2012-05-12T09:05:00Z
 * Output: the upper-cased short date, the locale separator and the time
 */
val String.displayDateAndHour: String
    @SuppressLint("SimpleDateFormat")
    get() {
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
        val sdfsAlternate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")
        // An exact "…:ssZ" string goes to the X pattern and anything else to XXX; neither
        // formatter has a zone set, so the parsed offset decides the instant and the output is in
        // the device zone.
        val dateCorrectResult: Pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z")
        val dt = DateUtils.getShortDateFormat(Locale.getDefault())
        val dateCorrectFormat = if (dateCorrectResult.matcher(this).matches()) sdfs else sdfsAlternate
        val timeFormatter = getHourMinuteDateFormat()
        try {
            return dateCorrectFormat.parse(this)?.let {
                "${dt.format(it).uppercase(Locale.getDefault())} ${DateUtils.getSeparator(Locale.getDefault())} ${timeFormatter.format(it)}"
            } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * The date is taken in the device zone with default-locale digits.
 */
val Date.getYearMonthDay: String
    get() {
        val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return dateFormat.format(this)
    }

/**
 * Input: 20190621
 * Output: Friday, June 21
 */
val String.dayOfTheWeek: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // Strings with three fraction digits are parsed as GMT instants. Anything else is read as
        // "yyyyMMdd" in the device zone, so "20190621" gives "Friday, June 21".
        val dateCorrectResult: Pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}Z")
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
            this.timeZone = TimeZone.getTimeZone("GMT")
        }
        val sdfsAlternate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).apply {
            this.timeZone = TimeZone.getDefault()
        }
        val dateCorrectFormat = if (dateCorrectResult.matcher(this).matches()) sdfs else sdfsAlternate
        val sdf = SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault())
        try {
            return dateCorrectFormat.parse(this)?.let { sdf.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 2019-07-18T16:00:00.000Z
 * Output: Thursday, July 18
 */
val String.dayOfTheWeekFromTrip: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // The pattern has no zone, and parse stops after the seconds, so a trailing ".000Z" is
        // ignored. The clock values are read as device-local time, and the day never shifts with
        // the zone.
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val sdf = SimpleDateFormat("EEEE, MMMM dd", Locale.getDefault())
        try {
            return sdfs.parse(this)?.let { sdf.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 201906
 * Output:  June, 2019
 */
val String?.monthOfTheYear: String
    @SuppressLint("SimpleDateFormat")
    get() {
        if (this.isNullOrBlank()) return ""
        val sdfs = SimpleDateFormat("yyyyMM", Locale.getDefault())
        // The output pattern starts with two literal spaces and the day defaults to the first of
        // the month, so "201906" gives "  June, 2019".
        val sdf = SimpleDateFormat("  MMMM, yyyy", Locale.getDefault())
        try {
            sdfs.timeZone = TimeZone.getDefault()
            return sdfs.parse(this)?.let { sdf.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

@SuppressLint("SimpleDateFormat")
fun stringToDate(type: String, date: String?): Date? {
    // The text of type selects the pattern: "day" uses yyyyMMdd, "month" uses yyyyMM, and any
    // other value uses yyyy. A null date returns null, and parse errors propagate uncaught. The
    // formatters are lenient by default, so with "month", "201913" rolls over to January 2020.
    val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    val formatMonth = SimpleDateFormat("yyyyMM", Locale.getDefault())
    val formatYear = SimpleDateFormat("yyyy", Locale.getDefault())
    return when (type) {
        "day" -> date?.let { format.parse(it) }
        "month" -> date?.let { formatMonth.parse(it) }
        else -> date?.let { formatYear.parse(it) }
    }
}

/**
 * Input: 7
 * Output: 20190620
 */
val Int.getDaysAgo: String
    get() {
        // Subtracts the receiver in days from now in the device zone, then formats with
        // getYearMonthDay. Seven days before 20190627 gives 20190620, zero gives today, and a
        // negative value gives a future date.
        return Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -this@getDaysAgo) }.time.getYearMonthDay
    }

/**
 * Output: year: 2019
 */
val getCurrentYear: String
    get() {
        // The year is taken in the device zone.
        return Calendar.getInstance().get(Calendar.YEAR).toString()
    }

/**
 * Output: month: 06 or 12
 */

val getCurrentMonth: String
    get() {
        // Calendar.MONTH counts from zero, so one is added; June gives 6, which is padded to "06",
        // while December gives "12".
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        return if (month < 10) "0$month" else month.toString()
    }

val Int.getTime: String
    get() {
        return try {
            val hours = this.toString().toInt() / 60
            val minutes = this.toString().toInt() % 60
            // Treats the receiver as minutes: 125 gives 2 hours and 5 minutes, printed as "2h
            // 05m".
            String.format("%dh %02dm", hours, minutes)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

/**
 * Input: 2016-11-17T07:15:00Z
 * Output: 7:15 AM (in the device time zone)
 */
val String.hourMinuteFormat: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // With no zone set, the offset parsed from the text decides the instant, and the output
        // follows the device zone and clock style.
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
        val dt = getHourMinuteDateFormat()
        try {
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 2016-11-17T12:15:00-07:00
 * Output: 20161117
 */
val String.dateFormatHistory: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // Locale.US keeps the digits and separators fixed. The instant comes from the input
        // offset, while dt prints the day in the device zone. As a result, the printed day can
        // differ from the one written in the input when the two offsets differ.
        val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)
        val dt = SimpleDateFormat("yyyyMMdd", Locale.US)
        try {
            sdfs.timeZone = TimeZone.getDefault()
            return sdfs.parse(this)?.let { dt.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

/**
 * Input: 1484534283000
 * Output: 2017-01-15T19:38:03-07:00
 */
val Long.dateFormatHistoryDetail: String
    @SuppressLint("SimpleDateFormat")
    get() {
        // Formats epoch milliseconds in the device zone through DateFormat's Number overload, with
        // Locale.US digits.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)
        return dateFormat.format(this)
    }

/**
 * Input: Hello there
 * Output: Hello+there
 */
val String.encodeQuery: String
    get() = URLEncoder.encode(this, "UTF-8")

/**
 * Input: PT7H54M0S
 * Output: 474
 */
val String.getDurationInMinutes: Int
    get() {
        return try {
            // A plain integer string is taken as minutes already, so "90" gives 90.
            toInt()
        } catch (e: NumberFormatException) {
            // Empty text gives 0; other non-numeric text is scanned for day, hour and minute
            // markers.
            if (this.isEmpty()) return 0
            var tempString = this
            var days = 0
            var hours = 0
            var min = 0

            // ///////////////////DAYS//////////////////////
            if (tempString.contains("D")) {
                val daysStringArrayList = tempString.split("D")
                var daysString = daysStringArrayList[0]
                // Only the digits before the first "D" are kept, so the "P1" in "P1DT2H" gives 1
                // day.
                daysString = daysString.replace("\\D+".toRegex(), "")
                // The text before the marker is removed, so the next search starts at the
                // remaining "DT2H".
                tempString = tempString.replace(daysStringArrayList[0], "")

                if (daysString.isNotEmpty()) {
                    try {
                        // A digit run too long for Int leaves that part at zero.
                        days = daysString.toInt()
                    } catch (e1: NumberFormatException) {
                    }
                }
            }

            // ///////////////////HOURS//////////////////////

            if (tempString.contains("H")) {
                val hoursStringArrayList = tempString.split("H")
                var hoursString = hoursStringArrayList[0]
                hoursString = hoursString.replace("\\D+".toRegex(), "")
                // For "PT7H54M0S", the hour split reads "PT7" as 7 and leaves "H54M0S".
                tempString = tempString.replace(hoursStringArrayList[0], "")

                if (hoursString.isNotEmpty()) {
                    try {
                        hours = hoursString.toInt()
                    } catch (e1: NumberFormatException) {
                    }
                }
            }

            // ///////////////////MINUTES//////////////////////

            if (tempString.contains("M")) {
                val minStringArrayList = tempString.split("M")
                var minString = minStringArrayList[0]
                // In "H54M0S", the minute split reads "H54" as 54; seconds are never read.
                minString = minString.replace("\\D+".toRegex(), "")

                if (minString.isNotEmpty()) {
                    try {
                        min = minString.toInt()
                    } catch (e1: NumberFormatException) {
                    }
                }
            }

            // "PT7H54M0S" gives 0 × 1440 + 7 × 60 + 54 = 474.
            days * 24 * 60 + hours * 60 + min
        }
    }

/**
 * Input: 1000
 * Output: 1 kg or 1 lbs
 */
val Double.gramsToLbsorKgString: String
    get() {
        // A unit setting equal to UnitType.MILES selects pounds; any other value selects
        // kilograms.
        val result = if (SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES) {
            this.gramsToLbs
        } else {
            this.gramsToKG
        }

        val valueString = if (SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES) {
            "lbs"
        } else {
            "kg"
        }

        // "%.2f" uses the default locale, so the decimal separator may be a comma; 1000 g gives
        // "2.20 lbs" or "1.00 kg".
        return String.format("%.2f", result) + " " + valueString
    }

val Double.gramsToLbs: Double
    get() {
        return this * 0.0022046244201837776
    }

val Double.gramsToKG: Double
    get() {
        return this / 1000
    }

/**
 * Input: Meters 10,200
 * Output: 6.34
 */
val Double.metersToMiles: Double
    get() {
        // 10,200 × 0.0621371 is 633.8, and dividing by 100 gives 6.338.
        return (this * 0.0621371) / 100
    }

val Double.metersToKm: Double
    get() {
        return this / 1000
    }

/**
 * Input: 10
 * Output: 6
 */
val Int.kmToMiles: Int
    get() {
        // toInt truncates, so 10 km gives 6.21371, which becomes 6.
        return (this * 0.621371).toInt()
    }

/**
 * Input: 10.26
 * Output: 6.37
 */
val Double.kmToMiles: Double
    get() {
        // No rounding is applied: 10.26 gives 6.3752…, and round(2) would turn that into 6.38.
        return this * 0.621371
    }

val Int.durationHourMinutesPart: String
    get() {
        // Treats the receiver as seconds: 3725 gives 1 hour and (3725 − 3600) / 60 = 2 minutes,
        // printed as "1h 2m".
        val durationHour = this / 3600
        val durationMin = (this - (durationHour * 3600)) / 60
        // The hour part is left out below one hour, as in "45m"; leftover seconds are dropped and
        // minutes are not zero-padded.
        return (if (durationHour > 0) "${durationHour}h " else "") + "${durationMin}m"
    }

/*
 * Convert Time Zone
 * Input: 2019-09-15T20:34:00Z to current Device
 * Output: 09/15/19 04:34PM
 */
val String.offsetDateToDateTime: String
    get() {
        // The XXX parser takes the offset from the text, so "2019-09-15T20:34:00Z" on a UTC-4
        // device gives "09/15/19 04:34PM".
        val mFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        val selectedFormat = if (DateUtils.is24HourFormat()) "MM/dd/yy HH:mm" else "MM/dd/yy hh:mma"
        val format = SimpleDateFormat(selectedFormat, Locale.getDefault())
        try {
            mFormatter.timeZone = TimeZone.getDefault()
            return mFormatter.parse(this)?.let { format.format(it) } ?: ""
        } catch (e: ParseException) {
            Print.printStackTrace(e)
        }
        return ""
    }

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // The multiplier becomes 10^decimals; zero or negative decimals leave it at 1, which rounds to
    // a whole number.
    repeat(decimals) { multiplier *= 10 }
    // Math.rint rounds halves to the even neighbour, so 0.125.round(2) gives rint(12.5) = 12,
    // which is 0.12.
    return Math.rint(this * multiplier) / multiplier
}

@SuppressLint("SimpleDateFormat")
fun getTimeInterval(startTime: String, duration: String?, locale: Locale? = Locale.getDefault()): String {
    val currentDate = SimpleDateFormat("yyyy-MM-dd", locale).format(Date())
    // startTime must match the milliseconds pattern, such as "16:00:00.000Z", to be joined into a
    // parseable date.
    val completeDate = "${currentDate}T$startTime"
    // A null duration gives 0 minutes, so both ends of the interval print the same time.
    val durationInMinutes = duration?.getDurationInMinutes ?: 0

    val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
    sdfs.timeZone = TimeZone.getTimeZone("GMT")
    val sdf = getHourMinuteDateFormat()
    val formatInterval = StringBuilder()
    try {
        sdfs.parse(completeDate)?.let {
            formatInterval.append(sdf.format(it))
                .append(" - ")
                .append(Calendar.getInstance().apply {
                    time = it
                    // The end time is the start plus the duration in minutes; on a UTC device in
                    // 12-hour mode, "16:00:00.000Z" with "PT1H30M" gives "4:00 PM - 5:30 PM".
                    add(Calendar.MINUTE, durationInMinutes)
                }.time.let { date -> sdf.format(date) })
                .toString()
        }
    } catch (e: ParseException) {
        // On failure, the builder stays empty and "" is returned.
        Print.printStackTrace(e)
    }

    return formatInterval.toString()
}

val String.millisToAmPmDate: String
    @SuppressLint("SimpleDateFormat")
    get() {
        val sdf = getHourMinuteDateFormat()
        // toLong throws NumberFormatException for non-numeric text, and that exception is not
        // caught here.
        return sdf.format(Date(this.toLong()))
    }

/**
 * Builds both a 12-hour and a 24-hour formatter in the default locale and returns the one selected
 * by DateUtils.is24HourFormat(). Each call returns a new instance, so a caller that sets its
 * timeZone changes only its own copy.
 */
@SuppressLint("SimpleDateFormat")
fun getHourMinuteDateFormat(): SimpleDateFormat {
    val hourFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
    val standardFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return if (DateUtils.is24HourFormat()) standardFormat else hourFormat
}

/**
 * The seven two-letter day codes start with Sunday at index 0.
 */
val daysList = arrayListOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

const val HVAC_BUTTON = "hvacButton"
const val REMOTE_DOORS_BUTTON = "remoteDoorsButton"
const val BATTERY_BUTTON = "batteryButton"

/**
 * Through toFahrenheit, the Celsius bounds map to 64.4 °F for 18 and 89.6 °F for 32.
 */
const val MIN_FAHRENHEIT_VALUE = 61F
const val MAX_FAHRENHEIT_VALUE = 89F

const val MIN_CELSIUS_VALUE = 18F
const val MAX_CELSIUS_VALUE = 32F

const val BATTERY_LEVEL_LOW = 10
/**
 * The low battery level is an Int, while the complete level is a Double.
 */
const val BATTERY_LEVEL_COMPLETE = 100.0

const val POSITION_ZERO = 0
const val POSITION_ONE = 1
const val POSITION_TWO = 2
