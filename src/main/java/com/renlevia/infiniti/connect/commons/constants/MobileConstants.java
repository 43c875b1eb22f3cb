package com.renlevia.infiniti.connect.commons.constants;

public class MobileConstants
{
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EMPTY = "";
    public static final String NNA_LOGIN_ERROR = "invalid_request";


    /**
     * Kilometres in one mile; multiply a mile value by it, e.g. 10 miles × 1.609344 = 16.09344 km.
     */
    public static final double MILE_TO_KM_MULTIPLIER = 1.609344;
    /**
     * Metres in one mile, rounded to two decimals, unlike MILE_TO_KM_MULTIPLIER × 1000 = 1609.344;
     * dividing 3218.68 m by it gives 2 miles.
     */
    public static final double METER_TO_MILES_CONVERSION = 1609.34;
    public static final String KM = "km";
    public static final String MILES = "miles";
    public static final String LEAF = "leaf";

    public static final String SERVICE_TYPE_KEY = "SERVICE_TYPE";
    
    public static final int GEOFENCE_NAME_MAX_CHAR = 20;

    /**
     * Held as strings because some codes carry letter prefixes, so compare them with equals rather
     * than parsing them as numbers.
     */
    public static final String NNA_ERROR_ELIGIBLE_INVALID_CHARACTERS = "CV40001";
    public static final String NNA_ERROR_ELIGIBLE_NOT_IN_SYSTEM = "CV40401";
    public static final String NNA_ERROR_ELIGIBLE_NOT_ELIGIBLE = "CV41000";
    public static final String NNA_ERROR_NOP_VALIDATION_FAILED = "4008";
    public static final String NNA_ERROR_NOP_EMAIL_AND_NAME_EXIST = "4012";
    public static final String NNA_ERROR_NOP_DUPLICATE_USER = "4009";
    public static final String NNA_ERROR_POO_VIN_OTHER_OWNER = "4016";
    public static final String NNA_ERROR_POO_DIFFERENT_OWNER = "4024";
    public static final String NNA_ERROR_POO_DUPLICATE_OWNER = "4025";
    public static final String NNA_ERROR_POO_MSV105 = "MSV105";
    public static final String NNA_ERROR_POO_MVO105 = "MVO105";

//　Start of Curfew alert
    public static final String CURFEW_ALERT_DATA = "curfew_alert_data";
//　End of Curfew alert

    public static final String NISSAN_ABREV = "NIS";
    public static final String INFINITI_ABREV = "INF";

    public static final String FIELD_PROGRAM = "fields.program";
    public static final String FIELD_LANGUAGE = "fields.language";
    public final static String CONTENT_TYPE="content_type";
    public final static String INFO_DIALOG_TAG = "INFO_DIALOG";

    public final static String APP_TYPE_NISSAN="nissan";
    public final static String APP_TYPE_INFINITI="infiniti";
    //Circular progress
    public static final float VALET_PROGRESS_CONVERSION = 4f;
    public static final float VALET_PROGRESS_CONVERSION_IN_KM = 2.5f;
    public static final int VALET_MAX_PROGRESS = 19;
    /**
     * Measured in degrees.
     */
    public static final int SWEEP_ANGLE = 90;             // Progress drawable progress bar sweep angle
    public static final int CIRCULAR_ANIMATION_DURATION = 800;
	public static final String STATIC_MAP_FILE = "file:///android_asset/BingMapUnScroll.html";
    public static final String STATIC_MAP_LISTNER = "MapListener";
    public static final String STATIC_TERMS_AND_CONDITIONS_FILE = "file:///android_asset/TermsAndConditions.html";

    public static final String ADB_MOBILE_CONFIG = "adbmobileconfig.json";
}
