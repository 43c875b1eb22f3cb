/*
 * Defines the string keys, message paths, command tokens, status codes and delay values shared
 * between a mobile app and a wearable for remote vehicle operations, plus one mutable PIN value.
 * Most paths begin with a slash, data keys and status strings are lowercase words, and commands
 * are uppercase tokens, so each kind must be matched exactly against its constant. The PIN is the
 * only state: setPIN stores it in a private static field, and getPIN returns the last value
 * stored.
 */
package com.renlevia.connect.shared.commons.constants;

public class WearableConstants {
    public static final String INTENT_ACTION = "RemoteServiceEvent";
    public static final String HVAC_ON_PATH = "/hvac_on";
    public static final String HVAC_OFF_PATH = "/hvac_off";
    public static final String CHARGE_START_PATH = "/charge_start";
    public static final String CHARGE_STOP_PATH = "/charge_stop";
    public static final String DOOR_STATUS_PATH = "/door_status_path";
    public static final String HVAC_CHARGE_PATH = "/hvac_charge_path";
    /**
     * Unlike the other path constants, these two values have no leading slash, so matching a
     * received path against them must not add one.
     */
    public static final String HVAC_STATUS_PATH = "hvac_status";
    public static final String CHARGE_STATUS_PATH = "charge_status";
    public static final String HORN_LIGHTS_PATH = "/horn_lights_wearable";
    public static final String LIGHTS_PATH = "/lights_wearable";
    public static final String LOCK_PATH = "/lock_wearable";
    public static final String UNLOCK_PATH = "/unlock_wearable";
    public static final String REMOTE_START_PATH = "/start_wearable";
    public static final String REMOTE_STOP_PATH = "/stop_wearable";
    public static final String DRIVER_ASSISTANCE_PATH = "/driver_assistance";
    /**
     * These are keys for entries in a message payload. The location fields use the short strings
     * lat and lon.
     */
    public static final String TIME_STAMP = "time_stamp";
    public static final String PATH = "path";
    public static final String MESSAGE = "message";
    public static final String ADDRESS_KEY = "address";
    public static final String ALERT_LIST = "AlertList";
    public static final String UPDATE_ALERT = "UpdateAlert";
    public static final String LATITUDE_KEY = "lat";
    public static final String LONGITUDE_KEY = "lon";
    public static final String TIME_WEAR = "time_wear";
    public static final String TIME_MOBILE = "time_mobile";
    public static final String VEHICLE_MODEL_NAME = "vehicle_model_name";
    public static final String ASSISTANCE_NUMBERS_LIST = "assistance_numbers_list";
    public static final String WEARABLE_BATTERY_LEVEL = "wearable_battery_level";
    public static final String WEARABLE_UOM = "wearable_is_charging";
    public static final String WEARBLE_REMAINING_MILEAGE = "wearable_remaining_mileage";
    public static final String WEARABLE_PLUG_STATUS = "wearable_plug_status";
    public static final String WEARABLE_DOOR_STATE = "wearable_door_state";
    public static final String WEARABLE_HVAC_STATE = "wearable_hvac_state";

    public static final String WEARABLE_BATTERY_SUCCESS = "wearble_batttery_success";

    public static final String CURRENT_VEHICLE = "current_vehicle";
    public static final String IS_PZ1A = "is_pz1a";
    public static final String IS_HVAC_INCLUDED = "is_hvac_included";

    public static final String IS_VEHICLE_LOCATOR_ACTIVE = "is_vehicle_locator_active";

    public static final String IS_PIN_CONFIGURED = "is_pin_configured";

    //remote
    public static final String LIGHTS_ONLY_FUNCTION_ENABLED = "lights_only_function_enabled";
    /**
     * These are keys for per-function enabled flags; the lock and unlock counterparts are declared
     * further down, next to the PIN paths.
     */
    public static final String HORN_LIGHTS_FUNCTION_ENABLED = "horn_lights_function_enabled";
    public static final String START_LIMIT_REACHED = "start_limit_reached";
    public static final String ENGINE_FUNCTION_ENABLED = "start_function_enabled";

    public static final String LAST_KNOWN_LOCATION = "last_known_location";
    public static final String LAST_KNOWN_LOCATION_PATH = "/last_known_location";

    public static final String INITIAL_HVAC_CHARGE_STATUS = "initial_hvac_charge_status";

    //WearableCommands
    public static final String UPDATE_COMMAND = "UPDATE";
    /**
     * These are uppercase command tokens. The lowercase strings that follow (hvac_charge_state,
     * service_command, cancel, execute, status, command and the remote_operation keys) are keys
     * rather than command tokens.
     */
    public static final String PIN_COMMAND = "PIN";
    public static final String LOCK_COMMAND = "LOCK";
    public static final String UNLOCK_COMMAND = "UNLOCK";
    public static final String HORN_LIGHTS_COMMAND = "HORN_AND_LIGHTS";
    public static final String START_COMMAND = "START";
    public static final String STOP_COMMAND = "STOP";
    public static final String HVAC_ON = "HVAC_ON";
    public static final String HVAC_OFF = "HVAC_OFF";
    public static final String GET_COMMAND = "GET";
    public static final String VEHICLE_LOCATOR = "VEHICLE_LOCATOR";
    public static final String LIGHTS_COMMAND = "LIGHTS";
    public static final String CHARGE_START = "CHARGE_START";
    public static final String CHARGE_STOP = "CHARGE_STOP";
    public static final String HVAC_CHARGE_STATE = "hvac_charge_state";
    public static final String SERVICE_COMMAND = "service_command";
    public static final String CANCEL = "cancel";
    public static final String EXECUTE = "execute";
    public static final String STATUS_EXTRA = "status";
    public static final String COMMAND_EXTRA = "command";
    public static final String REMOTE_OPERATION = "remote_operation";
    public static final String REMOTE_OPERATION_EVENT = "remote_operation_event";

    public static final String PIN_PATH = "/pin_wearable";
    public static final String PIN_ENTRY_PATH = "/pin_entry_path";
    public static final String UNLOCK_FUNCTION_ENABLED = "unlock_function_enabled";
    public static final String LOCK_FUNCTION_ENABLED = "lock_function_enabled";
    public static final String CURRENT_VEHICLE_PATH = "/current_vehicle";


    //Wear Login Constants
    public static final String SUCCESS = "success";
    /**
     * These are login outcome strings: failure_error5xx and failure_no_network are distinct from
     * plain failure, and invalid is a separate outcome again.
     */
    public static final String FAILURE = "failure";
    public static final String FAILURE_ERROR5XX ="failure_error5xx";
    public static final String FAILURE_NO_NETWORK = "failure_no_network";
    public static final String INVALID = "invalid";

    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String LOGIN_PATH = "/log_in";
    public static final String WAKEUP_PATH = "/wake_up";


    /**
     * No unit is given here for these delays. CALL_DELAY is 1500, twice TEXT_DELAY, and HIDE_DELAY
     * is 3*1000 = 3000.
     */
    public static final int TEXT_DELAY = 750;
    public static final int CALL_DELAY = 1500;
    public static final int HIDE_DELAY = 3*1000;
    /**
     * These products are computed at compile time: 121*1000 = 121000 for the default, and 3*1000 =
     * 3000 when not connected, the same as HIDE_DELAY; both fit easily in an int.
     */
    public static final int TIMEOUT_INTERVAL_DEFAULT = 121*1000;
    public static final int TIMEOUT_INTERVAL_NOT_CONNECTED = 3*1000;

    //Operation Status constants
    public static final String VEHICLE_LOCATOR_PATH = "/vehicle_locator_path";
    public static final String REMOTE_OPERATION_PATH = "/remote_operation_path";
    public static final String ERROR_PATH = "/error";

    /**
     * Several of these values differ from their constant names (ACCOUNT_LOCKED is pin_locked,
     * PIN_CONFIGURATION_ERROR is pin_not_configured, CONNECTION_FAILURE is connection_failed), so
     * match on the constant, not on a string guessed from the name.
     */
    public static final String ACCOUNT_LOCKED = "pin_locked";
    public static final String CONDITIONS_NOT_MET = "conditions_not_met";
    public static final String EMPTY_VEHICLE_LIST = "empty_vehicle_list";
    public static final String INTERNAL_VEHICLE_PROBLEM = "internal_vehicle_problem";
    public static final String NETWORK_PROBLEM = "network_problem";
    public static final String PIN_CONFIGURATION_ERROR = "pin_not_configured";
    public static final String SVL_IN_PROGRESS = "svl_in_progress";
    public static final String UNSUPPORTED_VERSION = "unsupported_version";
    public static final String LABEL_SERVICE_REQUEST_ID = "SERVICE_REQUEST_ID";
    public static final String CONNECTION_FAILURE = "connection_failed";
    public static final String CONNECTED = "connected";
    public static final String LABEL_VALET_ALERT = "Valet Alert";


    public static final String OPERATION_UPDATE_FAILURE = "operation_update_failed";
    public static final String TELEMATICS_PROGRAM = "telematics_program";
    public static final String SUBSCRIPTION_EXPIRED = "subscription_expired";

    public static final String MESSAGE_TO_HOME_ACTIVITY = "MESSAGE_TO_HOME_ACTIVITY";
    public static final String RELAUNCH_HOME_ACTIVITY = "RELAUNCH_HOME_ACTIVITY";

    public static final String GEOFENCE_ALERTS_ENABLED= "geofence_alerts_enabled";
    public static final String CURFEW_ALERTS_ENABLED = "curefew_alerts_enabled";
    public static final String SPEED_ALERTS_ENABLED = "speed_alerts_enabled";
    public static final String VALET_ALERT_ENABLED = "valet_alert_enabled";

    public static final String LOADING_VEHICLES = "loading_vehicles";
    public static final String FAILED_TO_REFRESH_TOKEN = "failed_to_refresh_token";
    public static final String FAILED_TO_LOAD_VEHICLES = "failed_to_load_vehicles";
    public static final String NOT_LOGGED_IN = "not_logged_in";
    /**
     * This is the only mutable member: one private static value shared by every caller that loads
     * this class. Each setPIN call replaces it, and it is read only through getPIN.
     */
    private static String PIN = "";

    /**
     * These are paired toggle and list paths for the four alert kinds, each ending in _wearable.
     */
    public static final String CURFEW_TOGGLE_PATH = "/curfew_toggle_wearable";
    public static final String CURFEW_LIST_PATH = "/curfew_list_wearable";
    public static final String VALET_TOGGLE_PATH = "/valet_toggle_wearable";
    public static final String VALET_LIST_PATH = "/valet_list_wearable";
    public static final String GEOFENCE_TOGGLE_PATH = "/geofence_toggle_wearable";
    public static final String GEOFENCE_LIST_PATH = "/geofence_list_wearable";
    public static final String SPEED_TOGGLE_PATH = "/speed_toggle_wearable";
    public static final String SPEED_LIST_PATH = "/speed_list_wearable";

    public static final String EMPTY_RESULTS = "empty_results";

    public static final String VIN ="vin";

    public static final String TCU2K = "NIS_TCU2K";
    public static final String AVK = "AVK";

    /**
     * This method is used as a getter method for the stored Pin.
     * @return - Custom Pin of type String.
     */
    public static String getPIN() {
        // Returns whatever the latest setPIN call stored, including null if null was passed;
        // before any call it returns the field's initial value.
        return PIN;
    }

    /**
     * This method is used as a setter method for storing the Pin.
     * @param PIN - Custom Pin value
     */
    public static void setPIN(String PIN) {
        // The class name is needed because the parameter PIN shadows the static field; a bare PIN
        // = PIN would assign the parameter to itself and leave the stored value unchanged. Nothing
        // is checked, so null or any string is accepted.
        WearableConstants.PIN = PIN;
    }
}
