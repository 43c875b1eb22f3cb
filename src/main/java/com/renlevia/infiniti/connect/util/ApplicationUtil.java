/*
 * Static helpers used across screens: resource-driven text casing, relative "Updated …"
 * timestamps, address and version strings, drawable lookup by name, distance and valet-radius
 * conversions, and small persistence helpers. The radius helpers work as a pair: a slider progress
 * value maps to a radius in quarter-unit steps above the valet_min_radius resource, and
 * getProgressFromRadius maps a radius back to progress. The preference helpers keep values under
 * per-VIN or per-service keys, either in the "ah_firebase" shared preferences or through
 * PersistentSharedPreferenceUtil, and ownership lists are stored there as Gson JSON. Unit labels
 * and conversion factors follow the current account's units setting from SXMAccount.
 */
package com.renlevia.infiniti.connect.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Geocoder;
import android.location.Location;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.connect.shared.commons.constants.UnitMeasure;
import com.renlevia.connect.shared.commons.entities.response.Radius;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType;
import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.entities.response.RemoteHistory;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.commons.util.LocationUtil;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.entity.OwnershipVerificationDetail;
import com.renlevia.infiniti.connect.presenter.util.PersistentSharedPreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for application
 */
public class ApplicationUtil {

    private static final String TAG = ApplicationUtil.class.getSimpleName();

    private static final String STAGING = "staging";

    private static final String APPSTORE = "appstore";

    /**
     * Padded with spaces so the replace in toTitleCase(Context, String) matches only the whole
     * word between two spaces, never at either end of the string or inside a longer word.
     */
    private static final String NIP = " nip ";

    private static final String NIP_UPPER = " NIP ";

    /**
     * Title-cases the first character and each character after a space character, leaving all
     * others as given, so "hello wORLD" becomes "Hello WORLD". Null input gives an empty string,
     * not null.
     */
    public static String toTitleCase(String str) {

        StringBuilder builder = new StringBuilder();

        if (str != null) {

            boolean nextTitleCase = true;

            for (char c : str.toCharArray()) {
                if (Character.isSpaceChar(c)) {
                    nextTitleCase = true;
                } else if (nextTitleCase) {
                    c = Character.toTitleCase(c);
                    nextTitleCase = false;
                }

                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Strings that exactly match an entry in R.array.exception_list come back unchanged. Otherwise
     * the R.bool.convert_text_case flag picks one of the two loops below, and null input gives an
     * empty string.
     */
    public static String toTitleCase(Context context, String str) {
        boolean isTextUpperCase = context.getResources().getBoolean(R.bool.convert_text_case);

        if (isTitleCaseException(context, str)) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        // With the flag off, only the very first character can be title-cased, and only if it is
        // not a space or hyphen. Every later letter is lower-cased, so "NEW-YORK CITY" becomes
        // "New-york city".
        if (str != null && !isTextUpperCase) {

            boolean nextTitleCase = true;

            for (char c : str.toCharArray()) {
                if (Character.isSpaceChar(c) || c == '-') {
                    nextTitleCase = false;
                } else if (!nextTitleCase) {
                    c = Character.toLowerCase(c);
                } else {
                    c = Character.toTitleCase(c);
                    nextTitleCase = false;
                }

                builder.append(c);
            }
        } else if (str != null) {
            boolean nextTitleCase = true;

            for (char c : str.toCharArray()) {

                if (Character.isSpaceChar(c) || c == '-') {
                    nextTitleCase = true;
                } else if (nextTitleCase) {
                    c = Character.toTitleCase(c);
                    nextTitleCase = false;
                } else {
                    c = Character.toLowerCase(c);
                }

                builder.append(c);
            }
        }

        // The replace is case-sensitive, so it only fires where a loop left the word in lower
        // case, as the first loop does: "a nip b" becomes "A nip b" and then "A NIP b". The second
        // loop turns the word into "Nip", which is left alone.
        return builder.toString().replace(NIP, NIP_UPPER);
    }

    /**
     * Exact, case-sensitive comparison against every entry in the array. Null input is never an
     * exception.
     */
    private static boolean isTitleCaseException(Context context, String input) {
        boolean isTitleCaseException = false;

        String[] titlecasExceptionList = context.getResources().getStringArray(R.array.exception_list);

        if (input != null) {
            for (String titlecasException : titlecasExceptionList) {
                if (input.equals(titlecasException)) {
                    isTitleCaseException = true;
                }
            }
        }

        return isTitleCaseException;
    }

    /**
     * With the flag on, upper-cases using the default locale, and a null str then throws. With the
     * flag off, the input is returned as is, null included.
     */
    public static String toUpperCase(Context context, String str) {
        boolean isTextUpperCase = context.getResources().getBoolean(R.bool.convert_text_case);

        if (!isTextUpperCase) {
            return str;
        }

        return str.toUpperCase();
    }

    /**
     * Produces the localized version label, a space, and the package versionName.
     */
    public static String getApplicationVersion(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.label_version))
                .append(" ")
                .append(getAppVersionName(context));
        return sb.toString();
    }

    /**
     * Reads versionName for this app's own package. The lookup failure is only printed, so the
     * caller still gets a string.
     */
    private static String getAppVersionName(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Keeps the first limit characters and appends "...", so the result can be limit + 3 long:
     * ("abcdef", 4) gives "abcd...". Text at or under the limit is returned unchanged. Null text
     * throws, and a negative limit makes substring throw.
     */
    public static String trimTextToLimitedChar(String text, int limit) {
        if (text.length() > limit) {
            text = text.substring(0, limit) + "...";
        }

        return text;
    }

    /**
     * Accepts epoch milliseconds as a Long or a Date. Any other value, null included, is treated
     * as now and so yields "Updated just now". Any exception during the calculation returns an
     * empty string.
     */
    public static String getFormattedDate(Object dateObj) {
        String result = "";

        long currentTimeMillis = System.currentTimeMillis();

        try {
            Date date = dateObj instanceof Long ? new Date((long) dateObj) : (dateObj instanceof Date) ? (Date) dateObj : new Date(currentTimeMillis);

            long currTime = new Date(currentTimeMillis).getTime();
            long diff = currTime - date.getTime();
            // Times in the future, or equal to now, skip the calculation entirely.
            if (diff <= 0) {
                return "Updated just now";
            }
            int days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            // Months are whole 31-day blocks, so 40 days gives 1 and 65 days gives 2.
            int months = days / 31;
            // Only the minutes within the current hour: a 90-minute difference gives hours = 1 and
            // minutes = 30.
            long minutes = (diff / (60 * 1000)) % 60;
            long hours = diff / (60 * 60 * 1000);
            result = "Updated ";
            // Worked cases: under one minute gives "just now", 45 minutes gives "45 min ago", and
            // 90 minutes gives "an hour ago". Further on, 5 hours gives "5 hours ago", 30 hours
            // gives "1 day ago", 40 days gives "A month ago" and 65 days gives "2 months ago".
            result += (minutes == 0 && hours == 0) ? "just now" : (hours == 0) ? minutes + " min ago" :
                    (hours == 1) ? "an hour ago" : (hours < 24) ? hours + " hours ago" :
                            (days == 1) ? days + " day ago" : (days > 1) && (days < 32) ? days + " days ago" :
                                    (months == 1) ? "A month ago" : months + " months ago";

            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins the non-empty parts: street and city each end in ", ", state ends in a space, and the
     * postal code comes last. For example, "1 Main St", "Springfield", "IL", "62701" gives "1 Main
     * St, Springfield, IL 62701". If a trailing part is missing, the separator before it stays, so
     * a street alone gives "1 Main St, ". A null address throws.
     */
    public static String getVehicleAddress(Address address) {
        StringBuilder vehicleAddress = new StringBuilder("");
        if (address.getStreet() != null && !address.getStreet().isEmpty()) {
            vehicleAddress.append(address.getStreet()).append(",").append(" ");

        }
        if (address.getCity() != null && !address.getCity().isEmpty()) {
            vehicleAddress.append(address.getCity()).append(",").append(" ");

        }
        if (address.getState() != null && !address.getState().isEmpty()) {
            vehicleAddress.append(address.getState()).append(" ");

        }
        if (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) {
            vehicleAddress.append(address.getPostalCode());

        }
        Log.e("TAG", "Retro : Address - " + vehicleAddress.toString());
        return vehicleAddress.toString();
    }

    /**
     * This function returns the resource Id to display current
     * vehicle image from drawable
     *
     * @param vehicle SXMConnectedVehicle POJO
     * @return resource id
     */
    public static int getCurrentVehicleImageResId(SXMConnectedVehicle vehicle) {
        int result = getImageResourceIdByKey(generateHeroImageKey(vehicle));
        // getIdentifier returns 0 when no drawable has the name, so an unknown model, or the empty
        // key from incomplete vehicle data, falls back to hero_default. If that drawable is absent
        // too, the result is 0.
        result = (result == 0) ? (getImageResourceIdByKey("hero_default")) : result;
        return result;
    }

    /**
     * This function will generate hero image key based on model name
     */
    public static String generateHeroImageKey(SXMConnectedVehicle vehicle) {
        StringBuilder key = new StringBuilder();
        // If the vehicle or any of these three fields is null, no key is built and the method
        // returns an empty string.
        if (vehicle != null && vehicle.getModelName() != null && vehicle.getMakeName() != null && vehicle.getModelYear() != null) {
            // A multi-word model name loses its first word. With make "Acme", year "2020" and
            // model "X 50-Sport", the text from the first space is " 50-Sport", and the key
            // becomes "acme_2020_50_sport".
            String modelName = vehicle.getModelName().contains(" ") ? vehicle.getModelName().trim().substring(vehicle.getModelName().indexOf(' ')) : vehicle.getModelName();
            key.append(vehicle.getMakeName().trim())
                    .append("_")
                    .append(vehicle.getModelYear().trim())
                    .append("_")
                    .append(modelName.trim().replaceAll(" ", "_").replaceAll("-", "_"));
        }
        return key.toString().toLowerCase();
    }

    /**
     * Resolves a drawable by file name in the app's own package, returning 0 when none matches.
     */
    public static int getImageResourceIdByKey(String key) {
        Resources resources = SXMTelematicsApplication.getInstance().getResources();
        return resources.getIdentifier(key, "drawable", SXMTelematicsApplication.getInstance().getPackageName());
    }

    /**
     * Multipliers used by convertDoubleToKPHForPOI. The input is kept as is for the miles setting
     * and multiplied by 1.60934 otherwise, so that method treats its input as miles.
     */
    private static final double DISTANCE_CONVERSION_FACTOR_MPH = 1;
    private static final double DISTANCE_CONVERSION_FACTOR_KMH = 1.60934;

    /**
     * @return distance in miles between two points
     */
    private static String getDistance(Context context, double latitude, double longitude, double destinationLatitude, double destinationLongitude) {
        double convertedDistance = 0;
        // Measures only when LocationUtil reports GPS enabled; otherwise the caller gets the
        // localized "undefined" string.
        if (LocationUtil.isGPSEnable(context)) {
            Location startLocation = new Location("");
            startLocation.setLatitude(latitude);
            startLocation.setLongitude(longitude);

            Location destinationLocation = new Location("");
            destinationLocation.setLatitude(destinationLatitude);
            destinationLocation.setLongitude(destinationLongitude);

            double distanceInMeters = startLocation.distanceTo(destinationLocation);

            // 1609.34 metres per mile, so 3218.68 m formats as "2.00". The default locale decides
            // the decimal separator.
            convertedDistance = distanceInMeters / 1609.34;

            return String.format(Locale.getDefault(), "%.2f", convertedDistance);
        } else {
            return context.getString(R.string.undefined);
        }
    }

    /**
     * @return distance in miles between device location and destination
     */
    public static String getDistanceFromDeviceLocation(Context context, double destinationLatitude, double destinationLongitude) {
        LocationUtil locationUtil = new LocationUtil();
        // A new LocationUtil is created on each call. If it yields no location, the result is the
        // "undefined" string.
        Location location = locationUtil.getLocation(context);
        if (location != null) {
            return getDistance(context, location.getLatitude(), location.getLongitude(), destinationLatitude, destinationLongitude);
        }
        return context.getString(R.string.undefined);
    }

    public static Location getCurrentLocation() {
        // Returns whatever was last stored in the CurrentLocation holder, which is null until
        // something sets it.
        return CurrentLocation.getInstance().getLocation();
    }

    /**
     * checks if the poi is from a valid region
     */
    public static boolean isValidPOI(POIAddress poiAddress){
        if(poiAddress.getCategory()!=null && poiAddress.getCategory().equals("country") && SXMConstants.VALID_REGIONS.contains(poiAddress.getCategory())){
            return true;
        }
        // Otherwise the POI passes only when its geo address carries a country contained in
        // SXMConstants.VALID_REGIONS. Any null link in that chain gives false, but a null
        // poiAddress throws.
        return poiAddress.getGeoAddress()!=null &&
                poiAddress.getGeoAddress().getAddress() != null &&
                poiAddress.getGeoAddress().getAddress().getCountry() != null &&
                SXMConstants.VALID_REGIONS.contains(poiAddress.getGeoAddress().getAddress().getCountry());
    }

    /**
     * Returns the country code of the first geocoder match, or null when there is none or on IOException.
     */
    public static String getCountry(Context context, double lat, double longitude){
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<android.location.Address> addresses = null;
        try {
            // Asks for at most one match. The call blocks until the lookup finishes. An
            // out-of-range latitude or longitude throws IllegalArgumentException, which is not
            // caught here.
            addresses = gcd.getFromLocation(lat, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0).getCountryCode();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Formats with the locale from SetLocaleUtil.getAppLocale("US"). For 2.5, the km setting gives
     * "4.02 km" (2.5 × 1.60934 = 4.02335), and the miles setting gives "2.50 miles". When
     * isRequiredUnit is false, the label is left off.
     */
    public static String convertDoubleToKPHForPOI(double inKPH, boolean isRequiredUnit){
        double distance = inKPH;
        String unitLabel;
        if(SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES)){
            distance = inKPH * DISTANCE_CONVERSION_FACTOR_MPH;
            unitLabel = "miles";
        }else{
           distance = inKPH * DISTANCE_CONVERSION_FACTOR_KMH;
            unitLabel = "km";
        }

        if(isRequiredUnit) {
            return String.format(SetLocaleUtil.getAppLocale("US"),"%.2f", distance)+" "+unitLabel;
        }
        return String.format(SetLocaleUtil.getAppLocale("US"),"%.2f", distance);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Does nothing unless some view has focus and is attached to a window, because the token
        // comes from the focused view.
        if(imm != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static int getValetProgressPrefs() {
        // Returns 0 when nothing is stored for the current vehicle's VIN. A current vehicle must
        // exist, since getVin is called on it directly.
        return SXMTelematicsApplication.getInstance().getSharedPreferences("ah_firebase", 0).getInt(SXMAccount.getInstance().getCurrentVehicle().getVin() + "_VALET", 0);
    }

    public static void storeValetProgressPrefs(int valetProgressPrefs) {
        // Skips the write without a signal when there is no current vehicle or the value is
        // negative. apply() saves asynchronously.
        if (SXMAccount.getInstance().getCurrentVehicle() != null) {
            if (valetProgressPrefs >= 0) {
                SharedPreferences sharedPreferences = SXMTelematicsApplication.getInstance().getSharedPreferences("ah_firebase", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt(SXMAccount.getInstance().getCurrentVehicle().getVin() + "_VALET", valetProgressPrefs).apply();
            }
        }
    }

    /**
     * The inverse of getRadiusFromProgress: (radius − minimum) × 4, truncated toward zero. Going
     * through String.valueOf into BigDecimal avoids binary-fraction error. With a minimum of 1.0,
     * radius 2.75 gives 7. A radius below the minimum gives negative progress, which
     * storeValetProgressPrefs ignores.
     */
    public static int getProgressFromRadius(Radius valetRadius) {
        BigDecimal minium = new BigDecimal(String.valueOf(Double.parseDouble(SXMTelematicsApplication.getInstance().getString(R.string.valet_min_radius))));
        BigDecimal value = new BigDecimal(String.valueOf(valetRadius.getValue()));
        BigDecimal num = new BigDecimal(4);
        return value.subtract(minium).multiply(num).intValue();
    }

    /**
     * Converts the radius between kilometers and miles
     */
        public static Radius getRadiusInCurrentUnits(Radius input) {
        // Converts only when the input unit is "KILOMETER" under the miles setting or "MILE" under
        // the other setting, returning a new Radius; 8 km becomes about 4.97 MILE. In every other
        // case, including other unit strings, the same instance is returned.
        boolean inMiles = SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES);
        if (inMiles ? input.getUnit().equals("KILOMETER") : input.getUnit().equals("MILE")) {
            Radius output = new Radius();
            if (inMiles) {
                output.setUnit("MILE");
                output.setValue(kmToMiles(input.getValue()));
            } else {
                output.setUnit("KILOMETER");
                output.setValue(milesToKm(input.getValue()));
            }
            return output;
        }
        return input;
    }

    /**
     * Get radius by progress and valet min radius
     */
    public static double getRadiusFromProgress(int progress) {
        double minimum = Double.parseDouble(SXMTelematicsApplication.getInstance().getString(R.string.valet_min_radius));
        // Each progress step adds a quarter unit, so progress 7 with a minimum of 1.0 gives 2.75.
        return minimum + progress * 0.25f;

    }


    public static String getRadiusTextFromProgress(int progress) {

        // Zero or negative progress returns the raw resource text unformatted; positive progress
        // is formatted to two decimals.
        if(progress > 0){
            double radius =  getRadiusFromProgress(progress);
            return String.format(SetLocaleUtil.getAppLocale("US"),"%.2f", radius);
        }
        return  SXMTelematicsApplication.getInstance().getString(R.string.valet_min_radius);
    }

    public static String getRadiusTextWithUnit(int progress, boolean isSIUnit) {
        String radiusUnit = getStandardUnit();

        // isSIUnit picks the short label ("mi"/"km") over the standard one ("miles"/"km").
        // Progress 4 with a minimum of 1.0 under the miles setting then gives "2.00 mi".
        if (isSIUnit) {
            radiusUnit = getSIUnit();
        }
        if (progress > 0) {
            double radius = getRadiusFromProgress(progress);
            return String.format(SetLocaleUtil.getAppLocale("US"),"%.2f", radius)
                    + " " + radiusUnit;
        }
        return SXMTelematicsApplication.getInstance().getString(R.string.valet_min_radius)
                + " " + radiusUnit;
    }
    /**
     *  include units for SI in the analytics tag, otherwise keep units same so below function will
     *  return units based on requirements
     */
    public static String getSIUnit() {
        String radiusUnit;
        if (SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES)) {
            radiusUnit = "mi";
        } else {
            radiusUnit = "km";
        }
        return radiusUnit;
    }

    public static String getStandardUnit() {
        String radiusUnit;
        if (SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES)) {
            radiusUnit = "miles";
        } else {
            radiusUnit = "km";
        }
        return radiusUnit;
    }

    /**
     * Convert miles to kilometers
     * @param miles double
     * @return double
     */
    public static double milesToKm(double miles){
        return miles * 1.609344;
    }

    /**
     * Convert kilometers to miles
     */
    public static double kmToMiles(double km){
        // Divides by the same 1.609344 that milesToKm multiplies by, so the two are inverses up to
        // rounding.
        return km / 1.609344;
    }

    private static String convertStreamToString(InputStream is) throws Exception {
        // Decodes with the platform default charset. Closing the reader also closes the stream
        // beneath it.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // Every line, the last included, gets "\n", so line endings become "\n" and text
            // without a final newline gains one.
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String getFileContentAsString(File fl) throws Exception {
        // FileNotFoundException and read errors propagate to the caller.
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    public static void removeInvalidChar(Editable s) {
        int i = 0;
        // The index advances only when a character is kept, because delete shifts the following
        // characters left. For example, "a-b c!" becomes "ab c". Each delete notifies any
        // TextWatcher attached to the Editable.
        while (i < s.length()) {
            Character c = s.charAt(i);
            if (!Character.isSpaceChar(c) && !Character.isLetterOrDigit(c)) {
                s.delete(i, i + 1);
            } else {
                i++;
            }
        }
    }

    public static String translateString(RemoteHistory remoteHistory, Context context) {

        // The three success statuses are matched case-insensitively. A null status throws, and a
        // status matching no branch gives "NA".
        if (remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.SUCCESS.getValue())
                || remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.SUCCESS_EXECUTION_CONFIRMED.getValue())
                || remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.CANCELLATION_SUCCESS.getValue())) {
            return context.getResources().getString(R.string.success);
        } else if (remoteHistory.getStatus().contains(RemoteServiceStatusType.FAIL.getValue().toUpperCase())) {
            return context.getResources().getString(R.string.failed);
        } else if (remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.SENT.getValue())) {
            return context.getResources().getString(R.string.sent);
        } else if (remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.INITIATED.getValue())) {
            return context.getResources().getString(R.string.initiated);
        } else if (remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.CANCELLATION_SENT.getValue())) {
            return context.getResources().getString(R.string.cancellation_sent);
        } else if (remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.CANCELLATION_INITIATED.getValue())) {
            return context.getResources().getString(R.string.cancellation_initiated);
        } else if (remoteHistory.getStatus().equalsIgnoreCase(RemoteServiceStatusType.CANCELLATION_FAILED.getValue())) {
            return context.getResources().getString(R.string.failed);
        }
        return "NA";
    }
    public static boolean sendVordelRegister(String deviceToken) {

        // Registration is wanted outside demo mode for a non-null token that differs from the
        // stored token, or when the stored send flag is set. Saving the token on success means a
        // repeat call with the same token returns false unless that flag is set.
        boolean result = !SXMTelematicsApplication.isApplicationInDemoMode()
                && deviceToken != null
                && (!deviceToken.equals(SharedPreferenceUtils.getPushNotificationsToken()) || SharedPreferenceUtils.getSendVordelRegister());

        if (result) {
            SharedPreferenceUtils.savePushNotificationsToken(deviceToken);
        }
        return result;
    }
    /**
     * Each line gets a BulletSpan whose gap width is leadingMargin. Lines are separated by a blank
     * line ("\n\n"), with none after the last, and no lines give an empty builder.
     */
    public static CharSequence makeBulletList(final int leadingMargin, CharSequence... lines) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < lines.length; i++) {
            final String line = lines[i] + ((i < lines.length - 1) ? "\n\n" : "");
            final Spannable spannable = new SpannableString(line);
            spannable.setSpan(new BulletSpan(leadingMargin), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spannable);
        }
        return sb;
    }

    private static Gson gson = new Gson();
    /**
     * Captures the generic element type, which erasure would otherwise lose, so Gson builds
     * OwnershipVerificationDetail objects instead of maps.
     */
    private static final Type type = new TypeToken<List<OwnershipVerificationDetail>>() {
    }.getType();

    /**
     * Removes every stored entry whose VIN equals vinForOwnership and writes the rest back as
     * JSON. A list must already be stored under serviceName, because Gson returns null for a null
     * string and iterating that null would throw.
     */
    public static void saveOwnershipOnSharedPreferences(Context context, String serviceName, String vinForOwnership) {
        String preference = PersistentSharedPreferenceUtil.getInstance(context).getStringValue(serviceName, null);
        List<OwnershipVerificationDetail> ownershipVerificationDetails = gson.fromJson(preference, type);
        Iterator<OwnershipVerificationDetail> iterator = ownershipVerificationDetails.iterator();

        while (iterator.hasNext()) {
            OwnershipVerificationDetail value = iterator.next();
            if (value.getVin().equals(vinForOwnership)) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                iterator.remove();
            }
        }

        String ownershipVerificationDetailsJson = gson.toJson(ownershipVerificationDetails);
        PersistentSharedPreferenceUtil.getInstance(context).setValue(serviceName, ownershipVerificationDetailsJson);
    }

    /**
     * Returns an empty, mutable list when nothing is stored, otherwise the parsed list.
     */
    public static List<OwnershipVerificationDetail> getOwnershipPreferencesValues(Context context, String serviceName) {
        List<OwnershipVerificationDetail> ownershipVerificationDetails = new ArrayList<>();
        String preference = PersistentSharedPreferenceUtil.getInstance(context).getStringValue(serviceName, null);
        if (preference != null) {
            ownershipVerificationDetails = gson.fromJson(preference, type);
        }
        return ownershipVerificationDetails;
    }

    public static boolean isValidAvkDevice() {
        // The checks run left to right and stop at the first false, so a null current vehicle is
        // never dereferenced by the later checks.
        return (!SXMTelematicsApplication.isApplicationInDemoMode()) && (SXMAccount.getInstance().getCurrentVehicle() != null) &&
                (!SXMAccount.getInstance().getCurrentVehicle().isSVLInProgress()) &&
                (SXMAccount.getInstance().getCurrentVehicle().isAVKVehicle()) &&
                (!CollectionUtil.isEmpty(SXMAccount.getInstance().getCurrentVehicle().getSubscriptionList()));
    }

    /**
     * Builds a new map on each call from five fixed keys; the "concierge" entry holds an empty
     * string.
     */
    static Map<String, String> getCashedLiveAssistanceNumbers(){

        Map<String, String> cashedLiveAssistanceNumber = new HashMap<>();
        cashedLiveAssistanceNumber.put("concierge", "");
        cashedLiveAssistanceNumber.put("personal_assistance", "5550100001");
        cashedLiveAssistanceNumber.put("roadside_assistance", "5550100002");
        cashedLiveAssistanceNumber.put("svl", "5550100003");
        cashedLiveAssistanceNumber.put("customer_care", "5550100003");

        return cashedLiveAssistanceNumber;
    }

    public static void saveCalendarSyncPreference(Context context, String preferenceKey, Boolean isChecked) {
        // True stores the string "true"; false removes the key rather than storing "false". A null
        // isChecked throws when it is unboxed.
        if (isChecked) {
            PersistentSharedPreferenceUtil.getInstance(context).setValue("sync_calendar_state_" + preferenceKey,
                    isChecked.toString());
        } else {
            PersistentSharedPreferenceUtil.getInstance(context).removeKey("sync_calendar_state_" + preferenceKey);
        }

    }

    public static Boolean getCalendarSyncPreference(Context context, String preferenceKey) {
        // A missing key falls back to an empty string, so a removed or never-set key reads as
        // false.
        return PersistentSharedPreferenceUtil.getInstance(context).getStringValue("sync_calendar_state_" + preferenceKey, "").equals("true");
    }
    public static void saveHvacTemperaturePreference(Context context, String vin, String temperature) {
        PersistentSharedPreferenceUtil.getInstance(context).setValue("hvac_temperature_preference_" + vin, temperature);
    }

    public static String getHvacTemperaturePreference(Context context, String vin) {
        String defaultCelsius = String.format("%s_%s", DefaultTemperature.DEFAULT_CELSIUS.getTemperature(),
                UnitMeasure.CELSIUS.getUnit());
        String defaultFahrenheit = String.format("%s_%s", DefaultTemperature.DEFAULT_FAHRENHEIT.getTemperature(),
                UnitMeasure.FAHRENHEIT.getUnit());

        // With nothing stored for this VIN, the result is the Fahrenheit default, with temperature
        // and unit joined by an underscore.
        return PersistentSharedPreferenceUtil.getInstance(context).getStringValue("hvac_temperature_preference_" + vin, defaultFahrenheit);
    }

}
