/*
 * Shared constants for the connected-vehicle app: preference and storage keys, date and time
 * patterns, unit labels, numeric bounds for speed, geofence and point-of-interest ranges, server
 * status and error codes, and the names of JavaScript functions called on a bundled map page. The
 * class holds no behaviour, and every field is static and final. Fields of String or primitive
 * type with literal initializers are compile-time constants that javac copies into each caller, so
 * a changed value only takes effect once those callers are recompiled. VALID_REGIONS and
 * URL_WAKE_UP_CALL_SUFFIX are not such constants and are read from this class at run time.
 */
package com.renlevia.connect.shared.commons.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SXMConstants {

    /**
     * The private constructor, together with the final class, keeps the type from being
     * instantiated or subclassed, so its members are reached only through the class name.
     */
    private SXMConstants() {}

	/**
	 * To check whether build is staging or production
	 */
	public static final String BUILD_TYPE_PRODUCTION = "production";
	public static final String BUILD_TYPE_STAGING = "staging";

    //Service Response Constants
    public static final int HTTP_SUCCESS = 200;

    /**
     * These values name stored preference entries. Changing one after release leaves any data
     * saved under the old key unreachable, because lookups then use the new name.
     */
    public static final String KEY_KEEP_ME_LOGGEDIN = "keep_me_logged_in";
    public static final String KEY_KP = "key_kp";
    public static final String KEY_LOGGED_IN = "logged_in";
    public static final String KEY_USR = "key_usr";
    public static final String GLOBAL_PREFS="global_prefs";
    public static final String KEY_USR_PWD = "usr_pwd";
    public static final String ENHANCED_ROADSIDE = "roadside_assistance";
    public static final String PERSONAL_ASSISTANT = "personal_assistance";
    public static final String CUSTOMER_CARE = "customer_care";
    public static final String CUSTOMER = "CUSTOMER";
    public static final String SHARED_PREF_KEY = "SHARED_PREF_KEY";
    public static final String SHARED_PREF = "ah_firebase";
    public static final String DESTINATION_DOWNLOAD_JOURNEY_PLANNER = "journey planner";
    /**
     * The single h gives an unpadded 12-hour clock and a adds the locale's marker, so 14:05
     * formats as 2:05 PM under an English locale.
     */
    public static final String HOUR_MINUTE_FORMAT = "h:mm a";

    //Server date format
    public static final String ARG_SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    /**
     * XXX writes the offset in ISO 8601 form with a colon, such as +05:30, and writes Z for a zero
     * offset.
     */
    public static final String ARG_SERVER_DATE_FORMAT_OFFSET = "yyyy-MM-dd'T'HH:mm:ssXXX";
    /**
     * The lookahead stops the match from consuming the last character of the string. Replacing the
     * match with empty text turns "09" into "9" and "00" into "0", while "0" has no match and
     * stays "0".
     */
    public static final String DATE_REGEX = "^0+(?!$)";
    /**
     * This pattern matches only a zero-width position at the start of a non-empty string, so
     * removing its match leaves the text unchanged: "09" stays "09".
     */
    public static final String DATE_REGEX_24_HOUR = "^(?!$)";
    /**
     * This has the same text as ARG_SERVER_DATE_FORMAT. The five Z letters differ by library:
     * SimpleDateFormat writes the offset as +0530, while java.time's DateTimeFormatter writes
     * +05:30, the shape that XXX gives in both.
     */
    public static final String _24_ARG_SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    /**
     * The pattern has no zone field, so parsing takes the time as local to whatever zone the
     * formatter is set to.
     */
    public static final String YEAR_MONTH_DAY_HOUR_MINUTE_SECONDS_ = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The @ and . are not pattern letters, so they print literally. With SimpleDateFormat, 14:05
     * gives "02.05 PM" after the month and day.
     */
    public static final String MONTH_DAY_AT_HOUR_MINUTE = "MMM dd @ hh.mm aa";
    public static final String MONTH_DAY_AT_HOUR_MINUTE_24_HOUR = "MMM dd @ HH.mm";
    /**
     * d is not zero-padded, so the seventh day prints as 7, whereas the dd used elsewhere gives
     * 07.
     */
    public static final String MONTH_IN_ABREV_DAY_YEAR = "MMM d, yyyy";
    public static final String DATE_ONLY_FORMAT = "yyyy-MM-dd";
	/**
	 * Eight fixed-width digits with the year first, so string order of these values matches date
	 * order for four-digit years.
	 */
	public static final String DATE_ONLY_FORMAT_WITHOUT_DASH = "yyyyMMdd";

    public static final String DEFAULT_CHARGE_NUMBER = "80";

    public static final String COORDINATE = "coordinate";
    public static final String GEOADDRESS = "geoAddress";
    public static final String HYPHEN = "-";
    public static final String UNDERSCORE = "_";
    public static final String DOT = ".";
    public static final String COMMA = ",";
    public static final String EQUAL_CHAR = "=";
    public static final String COLON = ":";
    public static final String FORWARD_SLASH = "/";
    /**
     * String.split takes a regular expression, so the dot must be escaped. An unescaped "."
     * matches every character, and "1.2.3".split(".") then yields an empty array.
     */
    public static final String DOT_SPLITTER = "\\.";
    /**
     * These are char forms of the string separators above, for APIs that take a single char, such
     * as indexOf(int) or a character comparison.
     */
    public static final char COMMA_CHAR = ',';
    public static final char HYPHEN_CHAR = '-';
    public static final char DOT_CHAR = '.';


    public static final String KPH = "KM/H";
    public static final String MPH = "MPH";
    /**
     * The metric and imperial pairs bound the same setting in different units. A radius of 1 lies
     * inside the imperial range of 0.25 to 100 but below the metric minimum of 2, so a check must
     * use the pair that matches the active unit.
     */
    public static final double MAX_METRIC_GEO_FENCE_RADIUS = 150;
    public static final double MIN_METRIC_GEO_FENCE_RADIUS = 2;
    public static final double MAX_IMPERIAL_GEO_FENCE_RADIUS = 100;
    public static final double MIN_IMPERIAL_GEO_FENCE_RADIUS = 0.25;
    /**
     * These are separate caps per unit; pick the one that matches the unit label, POI_KMS or
     * POI_MILES.
     */
    public static final double MAX_POI_RANGE_KM = 43;
    public static final double MAX_POI_RANGE_MILES = 30;
    /**
     * This is the number of meters in a mile, so dividing a distance in meters by it gives miles:
     * 3218.68 / 1609.34 = 2.
     */
    public static final double METER_TO_MILES_CONVERSION = 1609.34;
    public static final String POI_KMS = "km";
    public static final String POI_MILES = "miles";

    public static final String IMAGE_FORMAT_PNG = "png";
    public static final String IMAGE_SIZE_LARGE = "large";
    public static final String DRAWABLES = "drawable";
    public static final String NA_STRING = "NA";
    public static final String QUES_NEAREST_PLACE_SIBLING_LIVE = "Where does your nearest sibling live?";
    public static final String QUES_FIRST_PET_NAME = "What was the name of your first pet?";
    public static final String QUES_COLOR_FIRST_CAR = "What was the color of your first car?";
    public static final String QUES_MIDDLE_NAME_SIGNIFICANT_OTHER = "What is the middle name of your significant other?";
    public static final String QUES_IN_WHICH_MEET_YOUR_PARTNER = "In what city did you meet your spouse /significant other?";
    public static final String QUES_CITY_YOUR_PARENT_MEET = "In which city did your parents meet?";
    public static final String RESPONSE_SUCCESS = "SUCCESS";
    public static final String RESPONSE_FAILURE = "FAIL";
    public static final String UNABLE_TO_READ = "Unable to read objects";
    /**
     * This is the four-letter text "null", which is what String.valueOf gives for a null object.
     * It is not a null reference, so comparing it with == null is always false.
     */
    public static final String NULL = "null";
    /**
     * String.format with this pattern rounds to two places, so 3.14159 becomes "3.14". Without an
     * explicit Locale it uses the default format locale, which under French gives "3,14".
     */
    public static final String TWO_DECIMAL = "%.2f";
    public static final String ONE_ZERO = "0";
    public static final String ZERO = "00";
    public static final String SI_UNIT_KMH = "kmh";
    public static final String SI_UNIT_MPH = "mph";
    public static final String SI_UNIT_KMS = "km";
    public static final String SI_UNIT_MILES = "mi";
    public static final String SXM = "SXM";
    public static final String DEGREES = "DEGREES";
    public static final String LOCATION = "location";
    public static final String LATLONGUOM = "latlongUOM";
    public static final String SERVICE_TYPE = "SERVICETYPE";
    public static final String KILOMETER = "KILOMETER";
    public static final String MILE = "MILE";
	public static final String KPH_API = "KPH";
    /**
     * KM and KMS are the singular and plural forms and contain an accented è written as a Unicode
     * escape, unlike the plain ASCII unit codes above.
     */
    public static final String KM = "Kilom\u00e8tre";
    public static final String MILES = "miles";
    public static final String KMS = "Kilom\u00e8tres";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    /**
     * The Unicode escape is the degree sign, shown after latitude and longitude values.
     */
    public static final String LATLONGUOM_VALUE = "\u00b0";
    public static final String TWELVE = "12";
    public static final String PIPE_CHARACTER = "|";
    public static final String AM_SUFFIX = "AM";
    public static final String PM_SUFFIX = "PM";
    public static final String COUNTRY_CODE_US = "US";
    public static final String COUNTRY_CODE_MX = "MX";
    public static final String COUNTRY_CODE_CA = "CA";
    public static final String LANGUAGE_CODE_EN = "en";
    public static final String LANGUAGE_CODE_ES = "es";
    public static final String LANGUAGE_CODE_FR = "fr";
    public static final String KG = "kg";
    public static final String LBS = "lbs";
    /**
     * These are URI scheme prefixes: "tel:" followed by a number, or "mailto:" followed by an
     * address, forms a URI that the platform's dial and email intents accept.
     */
    public static final String INTENT_TEL_PREFIX = "tel:";
    public static final String INTENT_MAIL_PREFIX = "mailto:";
    public static final String OPEN_PARENTHESES = "(";
    public static final String CLOSED_PARENTHESES = ")";
    public static final String BING_MAP_URL = "file:///android_asset/BingMap.html";
    public static final String MILE_LC = "mile";
    public final static long TEN_MILLI_SECOND = 10000;
    public final static long FIVE_MILLI_SECOND = 5000;

    /**
     * The set is built once, when the class is initialized, from the three country-code constants.
     * Lookups are case-sensitive, so "us" is not a member.
     */
    public static final Set<String> VALID_REGIONS = new HashSet<String>(Arrays.asList(COUNTRY_CODE_US, COUNTRY_CODE_MX, COUNTRY_CODE_CA));


    /**
     * HH is a 24-hour field, so 14:05 prints as "14 05 PM". The marker is added even though the
     * hour is already unambiguous.
     */
    public final static String HOUR_MINUTE_FORMAT_2 = "HH mm a";

    //Common Constants
    public static final String APOSTROPHE = "'";
    public static final char APOSTROPHE_CHAR = '\'';
    public static final boolean TRUE = true;
    public static final boolean FALSE = false;

    public static final int NEW_NUMBER_OF_MAX_BOUNDARY_ALERTS = 5;
    public static final String MODEL_ALTIMA = "altima";

    /**
     * These strings are JavaScript function names without an argument list, so callers must append
     * the parentheses and arguments before evaluating them in the map WebView.
     */
    public static final String BING_LOCATION_WITH_RADIUS = "javascript:setCurrentLocationWithCircle";
    public static final String BING_REFRESH_SCREEN = "javascript:viewChangeEnd";
    public static final String BING_SEARCH_LOCATION = "javascript:setSearchLocation";
    public static final String BING_UPDATE_GEO_FENCE_RADIUS = "javascript:setCurrentZoomLevel";
    public static final String BING_ZOOM_LOCATION = "javascript:findZoomLocation";
    public static final String BING_CURRENT_LOCATION = "javascript:setCurrentLocation";
    public static final String BING_VEHICLE_AND_CURRENT_LOCATION = "javascript:setVehicleAndCurrentLocation";
    public static final String BING_UPDATE_SELECTED_PIN_IMAGE = "javascript:updateSelectedPinImage";
    public static final String BING_SET_LONG_PRESS = "javascript:setLongPress";
    public static final String BING_MAP_LISTENER = "MapListener";
    public static final String SEARCH_POI_LOCATION = "SearchPOILocation";
    public static final String VEHICLE_CURRENT_LOCATION = "VEHICLE_CURRENT_LOCATION";
    /**
     * Unlike the function names above, these two already include empty parentheses and can be
     * evaluated as complete calls.
     */
    public static final String CLEAR_MAP = "javascript:clearSearchPins()";
    public static final String CLEAR_DROP_PIN = "javascript:clearDropPin()";
    public static final String BAD_REQUEST = "Bad Request";
    public static final String AUTHENTICATION_ERROR_CODE = "CV40101";


	/* Preferences Keys **/
    public static final String KEY_REFRESH_DURATION = "refresh_duration";
    public static final String KEY_REFRESH_START_TIME = "refresh_start_time";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_VEHICLE_STATUS_CONTENT_TIME = "vehicle_status_content_time";
    public static final String KEY_VEHICLE_STATUS_FILENAME_SET = "vehicle_status_filename_set";
    public static final String KEY_SEND_VORDEL_REQUEST = "send_vordel_request";
    public static final String KEY_HVAC_TEMPERATURE_PREFERENCE = "hvac_temperature_preference";


	/**
	 * In units of SECOND below, MIN_STABLE_TIME is 2 * SECOND and MIN_REQUEST_DELAY_TIME is 3 *
	 * SECOND.
	 */
	public static final long MIN_STABLE_TIME = 2000;
    public static final long MIN_REQUEST_DELAY_TIME = 3000;

    public static final long SERVER_DATE = 0;
    public static final long SECOND = 1000;

    /**
     * The quoted 'Z' is literal text, not a zone field. The output reads as UTC only if the
     * formatter's time zone is set to UTC, for example with GMT_STRING.
     */
    public static final String ZULU_EXTENDED_TIME_FORMAT = "HH:mm:ss.SSS'Z'";
    public static final String ZULU_SHORT_TIME_FORMAT = "HH:mm:ss'Z'";
    /**
     * These two patterns differ only in the hour field: 14:05 prints as "02:05PM" with hh and a,
     * and as "14:05" with HH.
     */
    public static final String DATE_TIME_12_FORMAT = "MM/dd/yy hh:mma";
    public static final String DATE_TIME_24_FORMAT = "MM/dd/yy HH:mm";
    public static final String EXCLAMATION_MARK = "!";
    /**
     * The underscore form matches Locale.toString() output. Locale.forLanguageTag expects the
     * hyphenated "en-US" and does not accept this text.
     */
    public static final String US_LOCALE = "en_US";
    public static final String _24_HOUR_FORMAT = "HH";
    public static final String _24_HOUR_MINUTE_FORMAT = "HH:mm";

    public static final String KEY_CONTENT_TIME = "content_time";
    public static final String KEY_TERMS_CONTENT_TIME = "terms_content_time";
    public static final String KEY_TERMS_FILENAME_SET = "terms_filename_set";
    public static final String KEY_PRIVACY_POLICY_CONTENT_TIME = "privacy_policy_content_time";
    public static final String KEY_PRIVACY_POLICY_FILENAME_SET = "privacy_policy_filename_set";
    public static final String KEY_TERMS_AND_CONDITIONS_CONTENT_TIME = "terms_and_conditions_content_time";
    public static final String KEY_TERMS_AND_CONDITIONS_FILENAME_SET = "terms_and_conditions_filename_set";
    public static final String KEY_USERNAME_SET = "username_set";
    public static final String KEY_FAQ_CONTENT_TIME = "faq_content_time";
    public static final String KEY_FAQ_FILENAME_SET = "faq_filename_set";
    public static final String CONTENTFUL_FIELD_NAME = "fields.name[in]";
    public static final String KEY_PHONE_NUMBERS_FILE_NAME = "key_phone_numbers";

    public static final String KEY_PHONE_NUMBERS_CONTENT_TIME = "phone_numbers_content_time";
    //Constants for file extension
    public static final String TEXT_FILE_EXTN = ".txt";
    /**
     * The extensions include their leading dot, so they are appended directly to a base name
     * without adding a DOT.
     */
    public static final String JSON_FILE_EXTN = ".json";
    public static final String ADDRESS_TYPE_HOME = "HOME";
    public static final String GEN1 = "GEN1";


    /**
     * This hyphen is surrounded by spaces for display text, unlike HYPHEN, which has none.
     */
    public static final String SPACED_CHAR_HYPEN = " - ";
    public static final String SPACE_STRING = " ";

    //Error code For 2G/3G
    public static final String ERROR_CODE_2G3G = "4087";

    //address UOM KM
    public final static int MAX_METRIC_SPEED = 160;
    /**
     * The metric range 16 to 160 and the imperial range 10 to 100 apply to the same setting, so a
     * speed of 120 passes the metric check but fails the imperial one.
     */
    public final static int MIN_METRIC_SPEED = 16;

    //address UOM Miles
    public final static int MAX_IMPERIAL_SPEED = 100;
    public final static int MIN_IMPERIAL_SPEED = 10;

    public static final String KEY_WITHIN_REACHABLE_AREA = "key_within_reachable_area";
    public static final String KEY_CHARGE_STATION_AROUND = "key_charge_station_around";

    public static final String KEY_CONTENT_PREFS = "content_prefs";

    public static final String KEY_VEHICLE_ADDRESS = "vehicle_address";

    /**
     * These are alpha factors in the 0 to 1 range, where 1 is fully opaque and 0.3 leaves a view
     * faint but visible.
     */
    public static final float OPACITY_ENABLED = 1f;
    public static final float OPACITY_DISABLED = 0.3f;

	/**
	 * These hold the fully qualified names of the java.security.cert exception classes as plain
	 * strings, so they can be matched against a Throwable's class name or message text.
	 */
	public static final String CERTFICATE_VALIDITY_ERROR = "java.security.cert.CertPathValidatorException";
	public static final String CERTFICATE_EXPIRY_ERROR = "java.security.cert.CertificateExpiredException";

	public static final String KEY_ACC_ID = "acc_id";
	public static final int ONE = 1;

	public static final String PIN_ACCOUNT_LOCKED = "Account locked";
	public static final String PIN_VALIDATION_ERROR = "Validation failure";
	public static final String VALET_ALERT = "Valet Alert";
	public static final String BREAK_LINE = "\n";
    public static final String QUESTION_MARK_STRING = "?";
    public static final String EMERGENCY_CONTACT = "EMERGENCY_CONTACT";
    public static final String AVK_EV = "AVK_EV";
    public static final String AVK = "AVK";
    public static final String NEW_SPEED_ALERT_ID = "new-speed-alert-1";
    public static final String ARIYA = "ariya";
    public static final String KEY_VEHICLE_RESPONSE = "vehicle_response";
    public static final String VIN = "VIN";

	/**
	 * This is an empty string, distinct from the NULL constant above and from a null reference.
	 */
	public static final String EMPTY_STRING = "";
    public static final String PRODUCT_LINE_SVL = "SVL";
    public static final String PRODUCT_LINE_INFTPREM = "INFTPREM";
    public static final String PRODUCT_LINE_INFISELECT = "INFISELECT";
    public static final String PRODUCT_LINE_INFTOUCH = "INFTOUCH";
    public static final String PRODUCT_LINE_INFIPREM = "INFIPREM";
    public static final String PRODUCT_LINE_INFIBASE = "INFIBASE";
    public static final String PRODUCT_LINE_INFPLUS = "INFPLUS";
    public static final String PRODUCT_LINE_INFCONN = "INFCONN";
    public static final String PRODUCT_LINE_NSNSELECTTRIAL = "NSNSELECT";
    public static final String PRODUCT_LINE_NSNPREMPLUSTRIAL = "NSNPREMPLUS";
    public static final String PRODUCT_LINE_NSNPREMTRIAL = "NSNPREM";

    public static final String KEY_CAR_FINDER_INTERACTION = "key_car_finder_interaction";

    /**
     * Each string status code is paired with an int code on the following line.
     * INT_GENERIC_STATUS_ERROR has no string counterpart.
     */
    public static final String INTERNAL_VEHICLE_PROBLEM = "INTERNAL_VEHICLE_PROBLEM";
    public static final int INT_INTERNAL_VEHICLE_PROBLEM = 3000;
    public static final String NETWORK_PROBLEM = "NETWORK_PROBLEM";
    public static final int INT_NETWORK_PROBLEM = 2000;
    public static final String MAXIMUM_START_REQUESTS_EXCEEDED = "MAXIMUM_START_REQUESTS_EXCEEDED";
    public static final int INT_MAXIMUM_START_REQUESTS_EXCEEDED = 1000;
    public static final String CONDITIONS_NOT_MET = "CONDITIONS_NOT_MET";
    public static final int INT_CONDITIONS_NOT_MET = 4000;
    public static final int INT_GENERIC_STATUS_ERROR = 900;

    public static final String VORDEL_SUCCESS_STATUS = "S";
	public static final String UPDATE_REQUIRED = "UPDATE_REQUIRED";

	public static final String _VALET = "_VALET";
    public static final String KEY_VEHICLE_TIMER = "vehicle_timer";
    public static final String KEY_PUSH_NOTIFICATIONS_TK = "push_notifications_tk";
    public static final int TOKEN_REFRESH_BUFFER = 30;

    public static final String STOLEN_VEHICLE_LOCATOR_NOTIFICATION = "STOLEN_VEHICLE_LOCATOR";
    public static final String ON_ENTRY = "ON_ENTRY";
    public static final String ON_EXIT = "ON_EXIT";
    public static final String KEY_PLUG_TYPE_CSS = "key_plug_type_css_";
    public static final String KEY_PLUG_TYPE_J1 = "key_plug_type_j1_";
    public static final String LABEL_WEEKLY = "WEEKLY";
    public static final String LABEL_STOP = "STOP";
    /**
     * This is the name of the Android platform's keystore provider, as passed to
     * KeyStore.getInstance.
     */
    public static final String LABEL_ANDROID_KEYSTORE = "AndroidKeyStore";

    public static final int VALET_SETUP_REQUEST_CODE = 111;
    public static final String STOLEN_VEHICLE_LOCATOR = "svl";
    public static final String UNLINK_REASON = "SOLD";
    public static final String LABEL_ASSISTANCE = "Assistance";
    public static final String PARKING = "PARKING";
    public static final String CELLULAR = "CELLULAR";

    public static final String ALTIMA_EDITION_ONE = "concierge";

    public static final String TCU2K = "TCU2K";

    public static final String _HERO_DEFAULT = "hero_default";

    public static final String KEY_SYNC_CALENDAR_STATE = "sync_calendar_state";

    /**
     * Each pair differs only by an underscore versus a space, so an equals comparison succeeds
     * only against the form the other side actually uses.
     */
    public static final String CANCELLATION_SUCCESS_STRING = "CANCELLATION_SUCCESS";
    public static final String CANCELLATION_SUCCESS = "CANCELLATION SUCCESS";
    public static final String CANCELLATION_FAILED_STRING = "CANCELLATION_FAILED";
    public static final String CANCELLATION_FAILED = "CANCELLATION FAILED";
    public static final String MONITORING_ALERT_FULL_ERROR = "NOT ENOUGH";


    public static final String APP_BRAND_INFINITI = "INFINITI";

    /**
     * This field is declared as CharSequence rather than String, so it is not inlined into
     * callers. It can be passed straight to String.contains, but needs toString() for methods such
     * as endsWith that take a String.
     */
    public static final CharSequence URL_WAKE_UP_CALL_SUFFIX = "/wakeUp";
    public static final String KEY_VEHICLE_VIN = "last_vehicle_vin";

    /**
     * FAILED and FAILED_UPPER differ only in case, so equals matches one or the other, while
     * equalsIgnoreCase matches both.
     */
    public static final String FAILED = "failed";
    public static final String TIME_OUT = "timeout";
    public static final String FAILED_UPPER = "FAILED";
    public static final int CERTIFICATE_VALIDATION_ERROR = 222;
    public static final String PRIMARY = "PRIMARY";

    public static final String SECONDARY = "SECONDARY";

    /**
     * The trailing 'Z' is a quoted literal, unlike the zone letters in the ARG_ patterns. The
     * ".SSS" variant on the next line adds three millisecond digits.
     */
    public static final String YEAR_MONTH_DAY_HOUR_MINUTE_SECONDS = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String YEAR_MONTH_DAY_HOUR_MINUTE_SECONDS_MS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static final String UPDATE_SUCCESS = "UPDATE_SUCCESS";

    /**
     * This is a zone ID that TimeZone.getTimeZone accepts, giving a zero offset for formatters
     * that write the literal 'Z'.
     */
    public static final String GMT_STRING = "GMT";
}
