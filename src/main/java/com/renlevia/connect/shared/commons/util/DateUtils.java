/*
 * Converts between server timestamp strings, Date and Calendar values, and display strings for
 * times, durations and subscription dates. The duration methods work in one order: parse the start
 * with getServerDate, add the day, hour and minute parts of the duration string, write the end
 * back out with getDateInServerFormat, and for display pass it to getTimeInHourMinute. Failed
 * parses are printed through Print, and each method then falls back to either the current time or
 * null. Each call builds its own SimpleDateFormat, so no formatter instance is shared between
 * calls.
 */
package com.renlevia.connect.shared.commons.util;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@Deprecated
public class DateUtils {
    /**
     * Read by parseSubscriptionDate; the date and the time of day are joined by a hyphen.
     */
    private static final String SUBSCRIPTION_INPUT_DATE_FORMAT = "yyyy-MM-dd-HH:mm";
    public static final String SUBSCRIPTION_OUTPUT_DATE_FORMAT = "MM/dd/yyyy";
    public static final String SUBSCRIPTION_OUTPUT_DATE_FORMAT_CA = "dd/MM/yyyy";
    /**
     * The X letter reads the zone as an ISO 8601 offset, with Z meaning UTC.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX";
    /**
     * Quoted literals wrap an unpadded hour of day and a two-digit minute, so getISOFormat renders
     * a time of day as PT<h>H<mm>M.
     */
    public static final String ISO8601_DURATION_FORMAT = "'PT'H'H'mm'M'";

    /**
     * Reads a DATE_FORMAT timestamp and renders it in local time, as HH:mm or h:mm a depending on
     * is24HourFormat.
     */
    public static String getTimeInHourMinute(String serverDate) {

        SimpleDateFormat simpleDateFormat12hr = new SimpleDateFormat("h:mm a", Locale.getDefault());
        SimpleDateFormat simpleDateFormat24hr = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat selectedFormat = is24HourFormat() ? simpleDateFormat24hr : simpleDateFormat12hr;

        SimpleDateFormat read = new SimpleDateFormat(DATE_FORMAT);
        Date date;
        try {
            date = read.parse(serverDate);
        } catch (ParseException ex) {
            Print.printStackTrace(ex);
            // An unparseable timestamp shows the current time instead of failing the caller.
            date = new Date();
        }

        return selectedFormat.format(date);
    }


    // Builds a "PT<h>H<m>M" duration from the time-of-day parts of the two dates.
    public static String getDurationBreakdown(Date endDate, Date startDate) {
        String duration = null;
        try {
            // Only hour and minute survive, so both values land on the formatter's base day and
            // the calendar dates of the inputs are ignored.
            SimpleDateFormat dateDisplayFormat = new SimpleDateFormat("HH:mm");
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(startDate);
            int hoursStart = calendarStart.get(Calendar.HOUR_OF_DAY);
            int minutesStart = calendarStart.get(Calendar.MINUTE);
            String startWithHrsMins = hoursStart + ":" + minutesStart;
            Date date1 = dateDisplayFormat.parse(startWithHrsMins);
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(endDate);
            int hoursEnd = calendarEnd.get(Calendar.HOUR_OF_DAY);
            int minutesEnd = calendarEnd.get(Calendar.MINUTE);
            String endWithHrsMins = hoursEnd + ":" + minutesEnd;
            Date date2 = dateDisplayFormat.parse(endWithHrsMins);
            calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(date2);
            // Pushing the end a day ahead keeps end minus start positive. The step further down
            // then takes 24 hours off again when the end falls later on the same day.
            calendarEnd.add(Calendar.DATE, 1);
            date2 = calendarEnd.getTime();
            long diff = date2.getTime() - date1.getTime();
            if (diff < 0) {
                // Measures start to midnight plus midnight to end; lenient parsing turns 24:00
                // into the following midnight.
                Date dateMax = dateDisplayFormat.parse("24:00");
                Date dateMin = dateDisplayFormat.parse("00:00");
                diff = (dateMax.getTime() - date1.getTime()) + (date2.getTime() - dateMin.getTime());
            }
            // Example: start 09:00 and end 17:30 give 32h30m here, which the check below reduces
            // to PT8H30M. Start 22:30 and end 01:15 give 2h45m, so PT2H45M. Equal times give
            // exactly 24h, which stays PT24H0M.
            int hours = (int) (diff / (1000 * 60 * 60));
            // Minutes are the remainder after whole hours and are not zero-padded in the result.
            int min = (int) (diff - (1000 * 60 * 60 * hours)) / (1000 * 60);
            if (hours > 24 || (hours == 24 && min > 0)) {
                hours = hours - 24;
            }
            Log.i("log_tag", "Hours: " + hours + ", Mins: " + min);

            final StringBuilder formattedDuration = new StringBuilder(64);
            formattedDuration.append("PT");
            formattedDuration.append(hours);
            formattedDuration.append("H");
            formattedDuration.append(min);
            formattedDuration.append("M");
            // Strips any minus sign, so a negative part appears unsigned.
            if (formattedDuration.toString().contains("-")) {
                duration = formattedDuration.toString().replace("-", "");
            } else {
                duration = formattedDuration.toString();
            }
        } catch (Exception e) {
            // On any exception the method returns null.
            Log.e("log_tag", "e: " + e);
        }
        Log.e("log_tag", "duration " + duration);
        return duration;
    }

    /**
     * Maps a Calendar.AM_PM value: 0 gives AM and any other value gives PM.
     */
    public static String getAmPmString(int ampm) {
        String hour;
        if (ampm == 0) {
            hour = "AM";
        } else
            hour = "PM";
        return hour;
    }

    /**
     * Returns the Calendar.AM_PM flag for a 0 to 23 hour: 0 to 11 give 0 and 12 to 23 give 1. Only
     * the flag is returned; the changes to hour stay local.
     */
    public static int setCalenderAM_PM(int hour) {
        int ampm;
        if (hour == 0) {
            hour += 12;
            ampm = 0;
        } else if (hour == 12) {
            ampm = 1;
        } else if (hour > 12) {
            hour -= 12;
            ampm = 1;
        }
        else {
            ampm = 0;
        }
        return ampm;
    }

    /**
     * Converts a 0 to 23 hour to a 12-hour clock hour: 0 gives 12, 12 stays 12, and 15 gives 3.
     */
    public static int get12HourTime(final int originalHour) {
        int finalTime;

        int hour = originalHour;
        if (hour == 0) {
            hour += 12;
        }

        if (hour > 12) {
            finalTime = hour - 12;
        }
        else {
            finalTime = hour;
        }

        return finalTime;
    }

    public static String getCurrentDateAndTime() {
        // XXX writes the offset with a colon, or Z for UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        Date startDate = new Date();
        return dateFormat.format(startDate);
    }


    /**
     * Returns the current local time plus three calendar years, in the same pattern getServerDate
     * parses.
     */
    public static String getEndDateAndTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 3);
        Date endDate = cal.getTime();
        SimpleDateFormat dateFormatEnd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        return dateFormatEnd.format(endDate);

    }

    /**
     * Unlike getTimeInHourMinute, this returns null when parsing fails. The duration methods pass
     * the result straight to Calendar.setTime.
     */
    public static Date getServerDate(String serverDateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date date = null;

        try {
            date = dateFormat.parse(serverDateString);
        } catch (ParseException e) {
            Print.printStackTrace(e);
        }

        return date;
    }

    /**
     * Returns the hour (0-23) or the minute of the timestamp in local time, taken from the
     * space-separated "HH mm a" output. Unparseable input gives the current time's, as
     * getTimeInHourMinute does.
     */
    public static int getHoursAndMinutes(String serverDate, boolean isHours) {

        SimpleDateFormat read = new SimpleDateFormat(DATE_FORMAT);
        Date date = null;

        try {

            date = read.parse(serverDate);
        } catch (ParseException e) {
            Print.printStackTrace(e);
            date = new Date();
        }
        // The hour sits at index 0 and the minute at index 1 of the space-split output; the AM/PM
        // part is not read.
        SimpleDateFormat sdf = new SimpleDateFormat("HH mm a");
        String dateInHoursAndMinutes = sdf.format(date);

        if (isHours) {
            // Example: a formatted 14 05 PM gives 14 for hours and 5 for minutes, because parseInt
            // drops the leading zero.
            return Integer.parseInt(dateInHoursAndMinutes.split(" ")[0]);
        }
        return Integer.parseInt(dateInHoursAndMinutes.split(" ")[1]);
    }

    /**
     * Returns null for a null date. Both branches use the same pattern, so the device's 24-hour
     * setting does not change the output.
     */
    public static String getDateInServerFormat(Date date) {
        String serverDate = null;
        if (date != null) {
            SimpleDateFormat sdf;
            if (DateFormat.is24HourFormat(SXMTelematicsApplication.getInstance().getApplicationContext())) {
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            }
            serverDate = sdf.format(date);
        }
        return serverDate;
    }

    /**
     * Returns the local display time of start plus duration, or an empty string when either input
     * is empty.
     */
    public static String getEndTimeByDuration(String startDate, String duration) {
        String completeDuration = "";
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(duration)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getServerDate(startDate));
            String seperatedDuration[];
            String Days = null;
            String minutes = null;
            String hours = null;

            // Trace for P1DT2H30M: the D split gives P1, hence 1 day, and leaves DT2H30M. The H
            // split gives DT2, hence 2, and leaves H30M. The M split gives H30, hence 30. A
            // duration of PT45M skips the first two steps and yields 45 minutes.
            if (duration.contains("D")) {
                seperatedDuration = duration.split("D");
                // Removing every non-digit drops the P and T designators and any unit letter left
                // in front.
                Days = seperatedDuration[0].replaceAll("\\D+", "");
                // Cutting the consumed prefix means the next split's first piece holds only the
                // next number plus letters that get stripped.
                duration = duration.replace(seperatedDuration[0], "");
            }
            if (duration.contains("H")) {
                seperatedDuration = duration.split("H");
                hours = seperatedDuration[0].replaceAll("\\D+", "");
                duration = duration.replace(seperatedDuration[0], "");
            }
            if (duration.contains("M")) {
                seperatedDuration = duration.split("M");
                minutes = seperatedDuration[0].replaceAll("\\D+", "");
            }

            if (Days != null) {
                calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(Days));
            }

            if (hours != null) {
                // For add, HOUR and HOUR_OF_DAY both move the time by whole hours.
                calendar.add(Calendar.HOUR, Integer.parseInt(hours));
            }

            if (minutes != null) {
                calendar.add(Calendar.MINUTE, Integer.parseInt(minutes));
            }

            String endDate = getDateInServerFormat(calendar.getTime());
            // The end is written in server format and then read back with DATE_FORMAT for display.
            completeDuration = DateUtils.getTimeInHourMinute(endDate.trim());

        }
        return completeDuration;
    }
    /**
     * Same duration parsing as getEndTimeByDuration. Returns the end in server format, or an empty
     * string when either input is empty.
     */
    public static String getServerEndTimeByDuration(String startDate, String duration) {
        String endDate="";
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(duration)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getServerDate(startDate));
            String seperatedDuration[];
            String Days = null;
            String minutes = null;
            String hours = null;

            if (duration.contains("D")) {
                seperatedDuration = duration.split("D");
                Days = seperatedDuration[0].replaceAll("\\D+", "");
                duration = duration.replace(seperatedDuration[0], "");
            }
            if (duration.contains("H")) {
                seperatedDuration = duration.split("H");
                hours = seperatedDuration[0].replaceAll("\\D+", "");
                duration = duration.replace(seperatedDuration[0], "");
            }
            if (duration.contains("M")) {
                seperatedDuration = duration.split("M");
                minutes = seperatedDuration[0].replaceAll("\\D+", "");
            }

            if (Days != null) {
                calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(Days));
            }

            if (hours != null) {
                calendar.add(Calendar.HOUR, Integer.parseInt(hours));
            }

            if (minutes != null) {
                calendar.add(Calendar.MINUTE, Integer.parseInt(minutes));
            }

             endDate = getDateInServerFormat(calendar.getTime());

        }
        return endDate;
    }
    /**
     * Same duration parsing, but returns the start and end display times joined by a spaced
     * hyphen, or null when either input is empty.
     */
    public static String getListTimeByDuration(String startDate, String duration) {
        String completeDuration = null;
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(duration)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getServerDate(startDate));
            String seperatedDuration[];
            String Days = null;
            String minutes = null;
            String hours = null;

            if (duration.contains("D")) {
                seperatedDuration = duration.split("D");
                Days = seperatedDuration[0].replaceAll("\\D+", "");
                duration = duration.replace(seperatedDuration[0], "");
            }
            if (duration.contains("H")) {
                seperatedDuration = duration.split("H");
                hours = seperatedDuration[0].replaceAll("\\D+", "");
                duration = duration.replace(seperatedDuration[0], "");
            }
            if (duration.contains("M")) {
                seperatedDuration = duration.split("M");
                minutes = seperatedDuration[0].replaceAll("\\D+", "");
            }

            if (Days != null) {
                calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(Days));
            }

            if (hours != null) {
                calendar.add(Calendar.HOUR, Integer.parseInt(hours));
            }

            if (minutes != null) {
                calendar.add(Calendar.MINUTE, Integer.parseInt(minutes));
            }

            String endDate = getDateInServerFormat(calendar.getTime());
            // The regex strips leading zeros but keeps a lone 0, so 09:15 becomes 9:15.
            completeDuration = DateUtils.getTimeInHourMinute(startDate.trim()).replaceFirst("^0+(?!$)", "") + " - " + DateUtils.getTimeInHourMinute(endDate.trim()).replaceFirst("^0+(?!$)", "");

        }
        return completeDuration;
    }

    /**
     * Formats epoch milliseconds in the server timestamp pattern.
     */
    public static String getStartFormattedDateAndTime(long startFormattedDateAndTimeInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        Date startDate = new Date(startFormattedDateAndTimeInMillis);
        return dateFormat.format(startDate);
    }

    /**
     * Returns local midnight at the start of today, in the default time zone.
     */
    public static Calendar getTodaysDate() {
        Calendar calender = new GregorianCalendar();
        calender.set(Calendar.HOUR_OF_DAY, 0);
        calender.set(Calendar.MINUTE, 0);
        calender.set(Calendar.SECOND, 0);
        calender.set(Calendar.MILLISECOND, 0);
        return calender;
    }

    /**
     * Returns null for empty or unparseable input. Locale.US keeps parsing independent of the
     * device locale.
     */
    public static Calendar parseSubscriptionDate(final String subscriptionDate) {
        if (TextUtils.isEmpty(subscriptionDate)) {
            return null;
        }
        SimpleDateFormat read = new SimpleDateFormat(SUBSCRIPTION_INPUT_DATE_FORMAT, Locale.US);
        Date date = null;
        try {
            date = read.parse(subscriptionDate);
        } catch (ParseException e) {
            Print.printStackTrace(e);
        }

        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal;
    }

    /**
     * Returns an empty string for a null calendar; the format is typically one of the
     * SUBSCRIPTION_OUTPUT constants.
     */
    public static String getSubscriptionDate(final Calendar calendar, final String format) {
        if (calendar != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            return sdf.format(calendar.getTime());
        } else {
            return "";
        }
    }

    public static Calendar getTodaysDateToMidNight() {
        Calendar calender = new GregorianCalendar();
        calender.set(Calendar.HOUR_OF_DAY, 23);
        calender.set(Calendar.MINUTE, 59);
        calender.set(Calendar.SECOND, 59);
        // Milliseconds are set to 59, so the result is 23:59:59.059, not the last millisecond of
        // the day.
        calender.set(Calendar.MILLISECOND, 59);
        return calender;
    }

    /**
     * Example: in 24-hour mode, 7 and 5 give 07:05. In 12-hour mode, 19 and 5 with a PM clock give
     * 7:05 PM; the AM/PM marker comes from clock, not from hour.
     */
    public static String getDisplayTime(int hour, int minute, Calendar clock) {
        String time;
        String hourString;
        hourString = String.valueOf(hour);
        if (hourString.length() == 1 && is24HourFormat()) {
            hourString = "0" + hourString;
        } else {
            hourString = String.valueOf(hour);
        }
        if (is24HourFormat()) {
            time = hourString + ":" + getTwoDigit(minute);
        } else {
            time = get12HourTime(hour) + ":" + getTwoDigit(minute)
                    + " " + getAmPmString(clock.get(Calendar.AM_PM));
        }

        return time;
    }

    /**
     * True for country CA with French as the default language, or for country MX; the device's own
     * 24-hour setting is not consulted.
     */
    public static boolean is24HourFormat() {
        return (SXMSessionManager.getCountry().equals("CA")
                && Locale.getDefault().getLanguage().equals("fr")) ||
                SXMSessionManager.getCountry().equals("MX");
    }

    /**
     * Pads minutes below 10 to two digits, so 5 gives 05.
     */
    private static String getTwoDigit(int minute) {
        String mins;
        if (minute < 10) {
            mins = new DecimalFormat("00").format(minute);
        } else {
            mins = String.valueOf(minute);
        }
        return mins;
    }

    /**
     * French in CA gives a spaced à, Spanish in MX gives a las, French or Spanish elsewhere give
     * an unspaced @, and every other language gives a spaced @.
     */
    public static String getSeparator(Locale dateLocale) {
        String separator;
        switch (dateLocale.getLanguage()) {
            case "fr":
                separator = SXMSessionManager.getCountry().equals("CA") ?
                            " \u00E0 " :
                            "@";
                break;
            case "es":
                separator = SXMSessionManager.getCountry().equals("MX") ?
                            " a las " :
                            "@";
                break;
            default:
                separator = " @ ";
        }

        return separator;
    }

    public static java.text.DateFormat getShortDateFormat(final Locale dateLocale) {
        // The platform picks the locale's own ordering and punctuation for abbreviated month plus
        // day.
        return new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(dateLocale, "MMM dd"),
                dateLocale
        );
    }

    /**
     * Example: 14 and 30 give PT14H30M. Only the leading hour field of startTime is read, and a
     * failed parse uses hour 0. If either input is empty, the current local time is formatted
     * instead.
     */
    public static String getISOFormat(final String startTime, final String duration) {
        SimpleDateFormat df1 = new SimpleDateFormat("HH", Locale.getDefault());
        SimpleDateFormat df2 = new SimpleDateFormat(ISO8601_DURATION_FORMAT, Locale.getDefault());

        Calendar cal = Calendar.getInstance();

        if (!(startTime.isEmpty() || duration.isEmpty())) {

            int hour = 0;
            try {
                hour = df1.parse(startTime).getHours();
            } catch (ParseException e) {
                Print.printStackTrace(e);
            }
            cal.set(Calendar.HOUR_OF_DAY, hour);
            // The duration goes into the minute field as is; lenient Calendar rolls 90 over into
            // the next hour, giving PT15H30M from 14.
            cal.set(Calendar.MINUTE, Integer.parseInt(duration));
        }

        return df2.format(cal.getTime());
    }

}
