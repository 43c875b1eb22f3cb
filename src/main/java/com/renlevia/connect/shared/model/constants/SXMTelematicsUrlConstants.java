/*
 * Holds the request paths that the rest of the program uses to reach account, subscription,
 * remote-command, telemetry, monitoring, location, notification and identity endpoints, plus one
 * absolute base address and one placeholder name. Nothing is computed here: every field is a
 * compile-time String constant, so its value is inlined into each caller at compile time, and
 * changing one means recompiling its users. Most paths carry brace placeholders such as
 * {accountId} and {vin} that a caller must fill before use. Many fields hold identical values and
 * differ only in name.
 */
package com.renlevia.connect.shared.model.constants;

/**
 * Final, with only a private constructor, so the class can be neither subclassed nor instantiated;
 * callers read the fields statically.
 */
public final class SXMTelematicsUrlConstants {


    /**
     * Private and empty so no instance is ever created; nothing in the class calls it.
     */
    private SXMTelematicsUrlConstants() {
    }

    /**
     * A caller has to replace each {name} placeholder before the path can be sent; for example,
     * account 42 and vin ABC turn this into
     * /notification/accounts/42/vehicles/ABC/notification-preferences/contacts.
     */
    public static final String URL_ADD_CONTACTS_TO_RECEIVE_NOTIFICATION = "/notification/accounts/{accountId}/vehicles/{vin}/notification-preferences/contacts";
    /**
     * Paths under /subscription/accounts/{accountId} need an accountId, while the billing,
     * product, dealer, vehicle-only and bare /subscription/accounts paths take no id or other ids.
     */
    public static final String URL_ADD_PAYMENT_METHOD_TO_ACCOUNT = "/subscription/accounts/{accountId}/paymentMethods";
    public static final String URL_PUT_SUBSCRIPTION_ACCOUNT_WITH_ACCOUNT_ID = "/subscription/accounts/{accountId}/primarySubscriber";
    public static final String URL_UPDATE_PRIMARY_SUBSCRIPTION_AUTHORIZATION = "/subscription/accounts/{accountId}/primarySubscriber/authorization";
    /**
     * Holds exactly the same string as the party delete path two lines below, so the constant
     * alone cannot tell an update from a delete; that difference has to come from how the caller
     * sends the request.
     */
    public static final String URL_UPDATE_PARTY_INFO = "/subscription/accounts/{accountId}/parties/{partyId}";
    public static final String URL_CREATE_SUBSCRIPTIONS = "/subscription/billing/subscriptions";
    public static final String URL_DELETE_PARTY_FROM_ACCOUNT = "/subscription/accounts/{accountId}/parties/{partyId}";
    /**
     * Equal in value to the payment-method delete path two lines below; both need a {methodId}
     * alongside {accountId}.
     */
    public static final String URL_UPDATE_PAYMENT_METHOD_TO_ACCOUNT = "/subscription/accounts/{accountId}/paymentMethods/{methodId}";
    /**
     * Takes only {vin}, with no account segment; the telematic verification constant further down
     * holds this same path.
     */
    public static final String URL_DELETE_VEHICLE = "/subscription/vehicles/{vin}";
    public static final String URL_DELETE_PAYMENT_METHOD_FROM_ACCOUNT = "/subscription/accounts/{accountId}/paymentMethods/{methodId}";
    public static final String URL_GET_ALL_PARTIES = "/subscription/accounts/{accountId}/parties";
    /**
     * A fixed path with no placeholders, as is the enrollment path below, so it can be used as it
     * stands.
     */
    public static final String URL_ENROLLMENT_ELIGIBILITY = "/vhcl/eligibility";
    public static final String URL_ADD_PARTIES_WITH_ACCOUNT = "/subscription/accounts/{accountId}/parties";
    /**
     * Uses the singular /vehicle/ segment, unlike the neighbouring /vehicles/ paths, so it cannot
     * be built by reusing their prefix.
     */
    public static final String URL_VALIDATE_PIN = "/subscription/accounts/{accountId}/vehicle/{vin}/pin";
    public static final String URL_ENROLLMENT = "/enroll";
    /**
     * Same value as the vehicle info, retrieve vehicle and remove vehicle constants further down:
     * four names for one path.
     */
    public static final String URL_UPDATE_VEHICLE_INFO = "/subscription/accounts/{accountId}/vehicles/{vin}";
    /**
     * Sits under a separate /aas root rather than /subscription, as does the vehicle list path
     * further down.
     */
    public static final String URL_VERIFY_OWNERSHIP = "/aas/vehicle/uploadProofDoc";
    public static final String URL_ADD_DRIVERS_TO_VEHICLE = "/subscription/accounts/{accountId}/vehicles/{vin}/drivers";
    /**
     * The update and delete driver constants hold one identical path ending in {partyId}, while
     * the add and get driver constants share the shorter collection path without it.
     */
    public static final String URL_UPDATE_DRIVER_TO_VEHICLE = "/subscription/accounts/{accountId}/vehicles/{vin}/drivers/{partyId}";
    public static final String URL_DELETE_DRIVER_FROM_VEHICLE = "/subscription/accounts/{accountId}/vehicles/{vin}/drivers/{partyId}";
    public static final String URL_GET_DRIVER_WITH_ACCOUNT = "/subscription/accounts/{accountId}/vehicles/{vin}/drivers";
    public static final String URL_CALCULATE_ELIGIBLE_PRODUCT = "/subscription/products/productOffers";
    /**
     * Health reports sit under a /v1/maintenance root. The next constant appends a {reportDate}
     * segment, whose format is whatever the caller substitutes, since nothing here constrains it.
     */
    public static final String URL_VEHICLE_HEALTH_REPORTS = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/vehicle-health-reports";
    public static final String URL_VEHICLE_HEALTH_REPORTS_WITH_REPORT_DATE = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/vehicle-health-reports/{reportDate}";
    /**
     * The POI status constant adds {serviceRequestId} to this /poi path, whereas history uses a
     * separate poi-history segment.
     */
    public static final String URL_POST_POI_TO_VEHICLE = "/location/accounts/{accountId}/vehicles/{vin}/poi";
    public static final String URL_GET_POI_HISTORY_SENT_TO_VEHICLE = "/location/accounts/{accountId}/vehicles/{vin}/poi-history";
    public static final String URL_GET_POI_STATUS_SENT_TO_VEHICLE_WITH_ID = "/location/accounts/{accountId}/vehicles/{vin}/poi/{serviceRequestId}";
    /**
     * The last-status, settings-reset and execute constants for the remote data wipe all hold this
     * one path. Likewise, remote start and retrieve remote start status share the remote-engine
     * collection path.
     */
    public static final String URL_LAST_EXECUTED_REMOTE_DATA_WIPE_STATUS = "/remote/accounts/{accountId}/vehicles/{vin}/remote-data-wipe";
    public static final String URL_REMOTE_START = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine";
    public static final String URL_REMOTE_VEHICLE_SETTINGS_RESET = "/remote/accounts/{accountId}/vehicles/{vin}/remote-data-wipe";
    /**
     * Spells its placeholder {service-request-id} with hyphens, while the otherwise identical
     * paths below use {serviceRequestId}. A caller that fills placeholders by name must supply the
     * key exactly as spelled here.
     */
    public static final String URL_RETRIEVE_REMOTE_START_STATUS_REQUEST_ID = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/{service-request-id}";
    public static final String URL_RETRIEVE_REMOTE_START_STATUS = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine";
    /**
     * The status, cancel, start-delay update and schedule update constants all resolve to this
     * same remote-engine/{serviceRequestId} path.
     */
    public static final String URL_REMOTE_ENGINE_STATUS_WITH_REQUEST_ID = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/{serviceRequestId}";
    public static final String URL_CANCEL_REMOTE_ENGINE_COMMANDS = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/{serviceRequestId}";
    public static final String URL_EXECUTE_REMOTE_DATA_WIPE_COMMAND = "/remote/accounts/{accountId}/vehicles/{vin}/remote-data-wipe";
    public static final String URL_REMOTE_DATA_WIPE_STATUS_WITH_SERVICE_REQUEST_ID = "/remote/accounts/{accountId}/vehicles/{vin}/remote-data-wipe/{serviceRequestId}";
    /**
     * Door commands follow the engine layout: the collection path for the command, then
     * {serviceRequestId} appended for status and cancel, which share one string.
     */
    public static final String URL_REMOTE_DOOR_COMMAND = "/remote/accounts/{accountId}/vehicles/{vin}/remote-door";
    /**
     * The identity paths (this reset, plus the token and user info paths further down) sit outside
     * the account and vehicle scheme. Reset takes an {id}, and the token path takes a {tenantId}
     * inside nested realms segments.
     */
    public static final String URL_CPS_RESET_PASSWORD = "/openidm/v1/managed/user/password/{id}";
    public static final String URL_REMOTE_DOOR_STATUS_WITH_REQUEST_ID = "/remote/accounts/{accountId}/vehicles/{vin}/remote-door/{serviceRequestId}";
    public static final String URL_CANCEL_DOORLOCK_UNLOCK = "/remote/accounts/{accountId}/vehicles/{vin}/remote-door/{serviceRequestId}";
    /**
     * Create valet alert, get valet alert, send valet geofence monitor and get valet monitor
     * status are four names for this path. Its {serviceRequestId} form is shared by polling,
     * cancel valet monitoring, status-with-id and cancel-for-valet.
     */
    public static final String URL_CREATE_VALET_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet";
    public static final String URL_VALET_ALERT_POLLING = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet/{serviceRequestId}";
    /**
     * Uses {id} for the geofence, whereas the delete and update geofence paths further down spell
     * the same position {geofenceId}; each caller must match the spelling of the constant it uses.
     */
    public static final String URL_GET_SPECIFIC_GEOFENCE_STATUS = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}";
    /**
     * Same value as the account-with-id constant below. Likewise, post and get subscription
     * accounts share the bare /subscription/accounts path.
     */
    public static final String URL_GET_ACCOUNT_INFO = "/subscription/accounts/{accountId}";
    public static final String URL_GET_VEHICLE_INFO = "/subscription/accounts/{accountId}/vehicles/{vin}";
    public static final String URL_RETRIEVE_VEHICLE = "/subscription/accounts/{accountId}/vehicles/{vin}";
    public static final String URL_POST_VEHICLE_INFO = "/subscription/accounts/{accountId}/vehicles";
    public static final String URL_GET_SUBSCRIPTION = "/subscription/accounts/{accountId}/vehicles/{vin}/subscriptions";
    public static final String URL_REMOVE_VEHICLE_FROM_ACCOUNT = "/subscription/accounts/{accountId}/vehicles/{vin}";
    public static final String URL_GET_SALES_TAX = "/subscription/billing/salesTax";
    public static final String URL_POST_SUBSCRIPTION_ACCOUNTS = "/subscription/accounts";
    /**
     * The literal segment express sits where {accountId} sits in the account paths, so an account
     * id equal to express would yield this exact string.
     */
    public static final String URL_CREATE_EXPRESS_ACCOUNT = "/subscription/accounts/express";
    public static final String URL_GET_SUBSCRIPTION_ACCOUNTS = "/subscription/accounts";
    public static final String URL_GET_SUBSCRIPTION_ACCOUNTS_WITH_ACCOUNT_ID = "/subscription/accounts/{accountId}";
    /**
     * The delete, update and get-with-id favourite constants share this {poiId} path; the save and
     * last favourites constants share its collection form without the id.
     */
    public static final String URL_DELETE_POI_FROM_FAVORITE = "/location/accounts/{accountId}/vehicles/{vin}/poi/favorites/{poiId}";
    public static final String URL_UPDATE_POI_IN_FAVORITE = "/location/accounts/{accountId}/vehicles/{vin}/poi/favorites/{poiId}";
    /**
     * Has no placeholders, unlike the account-scoped /location paths above.
     */
    public static final String URL_SEARCH_POI_BY_LAT_LONG_NAME = "/location/poi";
    public static final String URL_QUERY_DEALERS = "/subscription/dealers";
    /**
     * The /irp/v1 paths put the query itself into one path segment and follow it with a format
     * suffix. For example, {querySearch} = cafe on the POI search path gives
     * /irp/v1/search/2/poiSearch/cafe.json, so the value must be encoded as a single segment,
     * because nothing separates it from the suffix.
     */
    public static final String URL_CALCULATE_REACHABLE_RANGE = "/irp/v1/routing/1/calculateReachableRange/{queryOrigin}/json";
    /**
     * The only /irp path without a placeholder; it still ends in .json.
     */
    public static final String URL_CHARGING_STATION_AVAILABILITY = "/irp/v1/search/2/chargingAvailability.json";
    public static final String URL_ALONG_ROUTE_SEARCH = "/irp/v1/search/2/searchAlongRoute/{querySearch}.json";
    public static final String URL_GEOMETRIC_SEARCH = "/irp/v1/search/2/geometrySearch/{querySearch}.json";
    public static final String URL_GEOCODE_SEARCH = "/irp/v1/search/2/geocode/{querySearch}.json";
    /**
     * The token and OAuth paths carry no placeholders and no account scope.
     */
    public static final String URL_VERIFY_OWNERSHIP_TOKEN = "/login/token";
    public static final String URL_OAUTH = "/idm/oauth2/access_token";
    public static final String URL_POI_SEARCH = "/irp/v1/search/2/poiSearch/{querySearch}.json";
    /**
     * Get status view and its POST variant hold the same string; the polling path appends
     * {serviceRequestId}.
     */
    public static final String URL_GET_STATUS_VIEW = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/vehicleStatus";
    public static final String URL_GET_STATUS_VIEW_POLLING = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/vehicleStatus/{serviceRequestId}";
    public static final String URL_GET_STATUS_VIEW_POST = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/vehicleStatus";
    public static final String URL_GET_TELEMATIC_VERIFICATION = "/subscription/vehicles/{vin}";
    /**
     * History data and remote service history are two names for this one path.
     */
    public static final String URL_GET_REMOTE_HISTORY_DATA = "/remote/accounts/{accountId}/vehicles/{vin}/remote-service-history";
    public static final String URL_REMOTE_SERVICE_HISTORY = "/remote/accounts/{accountId}/vehicles/{vin}/remote-service-history";
    public static final String URL_CPS_TOKEN = "/auth/oauth2/realms/root/realms/{tenantId}/access_token";
    public static final String URL_CPS_USER_INFO = "/openidm/v1/managed/user/info";
    /**
     * Short fixed paths with no placeholders; the vehicle list path carries a literal 1.0 segment
     * and a .json suffix.
     */
    public static final String URL_RETRIEVE_ACCOUNT_EMAIL = "/users";
    public static final String URL_GET_VEHICLE_LIST = "/aas/vehicle/1.0/vehicles.json";
    /**
     * Breaches hang directly off the vehicle under the /monitor root, not under geofences.
     */
    public static final String URL_GET_BREACH_DATA = "/monitor/accounts/{accountId}/vehicles/{vin}/breaches";
    public static final String URL_DELETE_GEOFENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{geofenceId}";
    public static final String URL_UPDATE_GEOFENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{geofenceId}";
    /**
     * Create geofence and geofences hold this same collection path. The literal segments
     * capabilities, notificationHistory, monitors and notifications used further down sit at the
     * depth where {id} or {geofenceId} sits, so an id equal to one of those words would produce
     * the same string.
     */
    public static final String URL_CREATE_GEOFENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences";
    public static final String URL_GEOFENCES = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences";
    public static final String URL_GET_LAST_POI_FAVORITES = "/location/accounts/{accountId}/vehicles/{vin}/poi/favorites";
    public static final String URL_GET_POI_CAPABILITIES = "/location/accounts/{accountId}/vehicles/{vin}/poi/capabilities";
    public static final String URL_SAVE_POI_TO_FAVORITE = "/location/accounts/{accountId}/vehicles/{vin}/poi/favorites";
    public static final String URL_GET_POI_FAVORITES_WITH_ID = "/location/accounts/{accountId}/vehicles/{vin}/poi/favorites/{poiId}";
    /**
     * These two use a /v1/navigation root for POI history and status, while the /location
     * constants earlier carry the same trailing segments under a different root.
     */
    public static final String URL_RETRIEVE_POI_HISTORY = "/v1/navigation/accounts/{accountId}/vehicles/{vin}/poi-history";
    public static final String URL_RETRIEVE_POI_STATUS = "/v1/navigation/accounts/{accountId}/vehicles/{vin}/poi/{serviceRequestId}";
    /**
     * Each maintenance resource here has paired constants (get and update, or retrieve and
     * acknowledge) that hold one string per pair; odometer alone has a single constant.
     */
    public static final String URL_VEHICLE_HEALTH_REPORT_PREFERENCES = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/vehicle-health-report-preference";
    public static final String URL_UPDATE_VEHICLE_HEALTH_REPORT_PREFERENCES = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/vehicle-health-report-preference";
    public static final String URL_RETRIEVE_AUTO_DTC = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/auto-dtc";
    public static final String URL_ACKNOWLEDGE_AUTO_DTC = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/auto-dtc";
    public static final String URL_MAINTENANCE_ALERTS = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/maintenance-alerts";
    public static final String URL_ACKNOWLEDGE_MAINTENANCE_ALERTS = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/maintenance-alerts";
    public static final String URL_ODOMETER_READING = "/v1/maintenance/accounts/{accountId}/vehicles/{vin}/odometer";
    /**
     * Roll type subscriber and retrieve subscriber hold the same /v1/sms path.
     */
    public static final String URL_RETRIEVE_ROLL_TYPE_SUBSCRIBER = "/v1/sms/accounts/{accountId}/vehicles/{vin}/subscribers";
    /**
     * These /v1/monitoring valet-alert paths are a separate family from the /monitor geofence
     * valet paths. Retrieve and activate share the collection path, and status, update and cancel
     * share its {serviceRequestId} form.
     */
    public static final String URL_STOLEN_VEHICLE_TRACKER = "/v1/monitoring/accounts/{accountId}/vehicles/{vin}/stolen-vehicletracker";
    public static final String URL_RETRIEVE_VALET_ALERT_STATUS = "/v1/monitoring/accounts/{accountId}/vehicles/{vin}/valet-alert/{serviceRequestId}";
    public static final String URL_RETRIEVE_VALET_ALERT = "/v1/monitoring/accounts/{accountId}/vehicles/{vin}/valet-alert";
    public static final String URL_ACTIVATE_VALET_ALERT = "/v1/monitoring/accounts/{accountId}/vehicles/{vin}/valet-alert";
    public static final String URL_UPDATE_VALET_ALERT = "/v1/monitoring/accounts/{accountId}/vehicles/{vin}/valet-alert/{serviceRequestId}";
    public static final String URL_CANCEL_VALET_ALERT = "/v1/monitoring/accounts/{accountId}/vehicles/{vin}/valet-alert/{serviceRequestId}";
    /**
     * Origin and destination travel together in one placeholder, {queryOriginDestination},
     * followed by a /json segment rather than a .json suffix, as on the reachable range path.
     */
    public static final String URL_LONG_DISTANCE_EV_ROUTING = "/irp/v1/routing/1/calculateLongDistanceEVRoute/{queryOriginDestination}/json";
    public static final String URL_GET_GEOFENCE_SERVICE_CAPABILITIES = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/capabilities";
    public static final String URL_GET_GEOFENCE_NOTIFICATION_HISTORY = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/notificationHistory";
    /**
     * Activate and deactivate append an action word after {id}; activate geofence preference
     * instead appends monitors, giving geofences/{id}/monitors.
     */
    public static final String URL_ACTIVATE_GEOFENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}/activate";
    public static final String URL_DEACTIVATE_GEOFENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}/deactivate";
    public static final String URL_RETRIEVE_GEOFENCE_STATUS = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors";
    /**
     * Delete and modify preference share this {id} path, which has the same shape as the specific
     * geofence status path.
     */
    public static final String URL_DELETE_GEOFENCE_PREFENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}";
    public static final String URL_MODIFY_GEOFENCE_PREFERENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}";
    public static final String URL_ACTIVATE_GEOFENCE_PREFERENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{id}/monitors";
    /**
     * Get and update notification preferences for geofences share this path.
     */
    public static final String URL_GET_GEOFENCE_REPORT_NOTIFICATION_PREFERENCE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/notifications";
    public static final String URL_UPDATE_GEOFENCE_NOTIFICATION_PREFERENCES = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/notifications";
    /**
     * Reference data keyed by {tspId} under /ref/tsp, with no account or vehicle scope.
     */
    public static final String URL_GET_ASSISTANCE_CALL_NUMBER = "/ref/tsp/{tspId}/helpTelnos";
    public static final String URL_GET_SECURITY_QUESTIONS = "/ref/tsp/{tspId}/securityQstns";
    /**
     * Ends in /geofences/valet with no monitors segment, so it is a different path from the
     * geofences/monitors/valet constants above and below.
     */
    public static final String URL_CANCEL_GEOFENCE_MONITOR = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/valet";
    /**
     * Create schedule and delete-all use {geofenceId}, the get constant spells it {geoFenceId}
     * with a capital F, and update and delete-single add {scheduleId}. A value supplied under one
     * spelling will not fill the other.
     */
    public static final String URL_SCHEDULE_GEOFENCE_MONITOR = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{geofenceId}/schedules";
    public static final String URL_GET_GEOFENCE_SCHEDULES = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{geoFenceId}/schedules";
    public static final String URL_UPDATE_GEOFENCE_SCHEDULE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{geofenceId}/schedules/{scheduleId}";
    public static final String URL_DELETE_SCHEDULE_GEOFENCE_MONITOR = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{geofenceId}/schedules/{scheduleId}";
    /**
     * The /v1/sms root scopes subscription, services and subscribers by account and vehicle.
     */
    public static final String URL_RETRIEVE_VEHICLE_SUBSCRIPTION = "/v1/sms/accounts/{accountId}/vehicles/{vin}/subscription";
    public static final String URL_RETRIEVE_USER_SUBSCRIBED_SERVICES = "/v1/sms/accounts/{accountId}/vehicles/{vin}/services";
    public static final String URL_RETRIEVE_SUBSCRIBER = "/v1/sms/accounts/{accountId}/vehicles/{vin}/subscribers";
    /**
     * Creation targets notification-preferences, while the plain preferences constant targets
     * notifications, a different segment. The contact-info and update-and-delete paths put an {id}
     * after notification-preferences.
     */
    public static final String URL_NOTIFICATION_PREFERENCES_CREATION = "/notification/accounts/{accountId}/vehicles/{vin}/notification-preferences";
    public static final String URL_NOTIFICATION_PREFERENCES = "/notification/accounts/{accountId}/vehicles/{vin}/notifications";
    public static final String URL_NOTIFICATION_PREFERENCES_CONTACT_INFO = "/notification/accounts/{accountId}/vehicles/{vin}/notification-preferences/{id}/contacts";
    public static final String URL_NOTIFICATION_PREFERENCES_UPDATE_AND_DELETE = "/notification/accounts/{accountId}/vehicles/{vin}/notification-preferences/{id}";
    public static final String URL_UPDATE_REMOTE_START_DELAY = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/{serviceRequestId}";
    /**
     * Per-vehicle push paths carry {vin}, while device registration and all-vin un-registration
     * drop the vehicle segment. Unregister and single-vin un-registration differ only in naming
     * the last placeholder {deviceToken} versus {id}.
     */
    public static final String URL_RETRIEVE_PUSH_NOTIFICATION_REGISTRATION = "/notification/accounts/{accountId}/vehicles/{vin}/push-notifications";
    public static final String URL_UNREGISTER_PUSH_NOTIFICATION = "/notification/accounts/{accountId}/vehicles/{vin}/push-notifications/{deviceToken}";
    public static final String URL_PUSH_NOTIFICATION_DEVICE_REGISTRATION = "/notification/accounts/{accountId}/push-notifications";
    public static final String URL_PUSH_NOTIFICATION_DEVICE_UN_REGISTRATION_ALL_VIN = "/notification/accounts/{accountId}/push-notifications/{id}";
    public static final String URL_PUSH_NOTIFICATION_DEVICE_UN_REGISTRATION_SINGLE_VIN = "/notification/accounts/{accountId}/vehicles/{vin}/push-notifications/{id}";
    public static final String URL_GET_VALET_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet";
    /**
     * Horn-and-lights follows the remote layout: command and status share the collection path, and
     * status-with-id and cancel share the {serviceRequestId} form. Capabilities and notifications
     * are literal segments at that depth, so a request id of capabilities would give the
     * capabilities path.
     */
    public static final String URL_REMOTE_HORN_LIGHT = "/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights";
    public static final String URL_REMOTE_HORN_LIGHT_STATUS_WITH_REQUEST_ID = "/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights/{serviceRequestId}";
    public static final String URL_CANCEL_HORN_LIGHT_REQUEST = "/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights/{serviceRequestId}";
    public static final String URL_REMOTE_HORN_LIGHT_CAPABILITIES = "/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights/capabilities";
    public static final String URL_REMOTE_HORN_LIGHT_STATUS = "/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights";
    public static final String URL_REMOTE_HORN_LIGHT_NOTIFICATION_PREFERENCE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights/notifications";
    public static final String URL_UPDATE_REMOTE_HORN_LIGHT_NOTIFICATION_PREFERENCE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-horn-and-lights/notifications";
    /**
     * Door capabilities and notifications use the same literal-segment layout; retrieve door
     * status equals the door command path above.
     */
    public static final String URL_REMOTE_DOOR_CAPABILITIES = "/remote/accounts/{accountId}/vehicles/{vin}/remote-door/capabilities";
    public static final String URL_RETRIEVE_REMOTE_DOOR_STATUS = "/remote/accounts/{accountId}/vehicles/{vin}/remote-door";
    public static final String URL_REMOTE_DOOR_NOTIFICATION = "/remote/accounts/{accountId}/vehicles/{vin}/remote-door/notifications";
    public static final String URL_UPDATE_REMOTE_DOOR_NOTIFICATION_PREFERENCE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-door/notifications";
    /**
     * Schedule create and get share remote-engine/schedule, and delete adds {scheduleId}. The
     * update schedule constant instead points at the {serviceRequestId} path, where schedule would
     * also be a possible literal value.
     */
    public static final String URL_REMOTE_ENGINE_SCHEDULE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/schedule";
    public static final String URL_DELETE_REMOTE_ENGINE_START_SCHEDULE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/schedule/{scheduleId}";
    public static final String URL_UPDATE_REMOTE_ENGINE_START_SCHEDULE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/{serviceRequestId}";
    public static final String URL_CREATE_REMOTE_ENGINE_START_SCHEDULE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/schedule";
    /**
     * The notification preference pairs for engine and data wipe each hold one string for get and
     * update.
     */
    public static final String URL_REMOTE_ENGINE_NOTIFICATION_PREF = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/notifications";
    public static final String URL_UPDATE_REMOTE_ENGINE_NOTIFICATION_PREF = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/notifications";
    public static final String URL_REMOTE_DATA_WIPE_NOTIFICATION_PREFERENCE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-data-wipe/notifications";
    public static final String URL_UPDATE_REMOTE_DATA_WIPE_NOTIFICATION_PREFERENCE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-data-wipe/notifications";
    public static final String URL_REMOTE_ENGINE_CAPABILITY = "/remote/accounts/{accountId}/vehicles/{vin}/remote-engine/capabilities";
    /**
     * The /v1/services paths for security questions and PIN change take no placeholders, unlike
     * the account-scoped change-pin path further down.
     */
    public static final String URL_CHANGE_SECURITY_QUESTION_AND_ANSWER = "/v1/services/change-security-question-and-answer";
    public static final String URL_RETRIEVE_METADATA = "/v1/information/accounts/{accountId}/vehicles/{vin}/metadata";
    public static final String URL_REMOTE_CAPABILITIES_ALL_SERVICE = "/remote/accounts/{accountId}/vehicles/{vin}/remote-capabilities";
    /**
     * The only field holding a full absolute address rather than a path starting with a slash;
     * nothing in this class joins it to the paths.
     */
    public static final String BASE_URL = "https://gateway.example/m";
    /**
     * Keyed by {space_id} with an underscore, unlike the camel-case placeholders elsewhere.
     */
    public static final String GET_CONTENTFUL_DATA = "/spaces/{space_id}/entries";
    /**
     * Holds the bare name of the placeholder on the previous line, without braces, so a caller can
     * use it as the key when filling that placeholder.
     */
    public static final String PATH_SPACE_ID = "space_id";
    /**
     * Address-to-geocode, geocode-to-address and address validation take no placeholders.
     */
    public static final String URL_GET_ADDRESS_FOR_GEOCODE = "/location/postalAddress";
    public static final String URL_GET_GEOCODE_FOR_ADDRESS = "/location/geocode";
    public static final String URL_VALIDATE_ADDRESS = "/location/validateAddress";
    public static final String URL_NOTIFICATION_CAPABILITIES = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/capabilities";
    /**
     * Update, cancel and get-status of a scheduled reminder share this path with {remainderId};
     * the post and get-list constants share the form without it.
     */
    public static final String URL_UPDATE_SCHEDULED_REMAINDER = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/reminders/{remainderId}";
    public static final String URL_CANCEL_SCHEDULED_REMAINDER = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/reminders/{remainderId}";
    public static final String URL_GET_SCHEDULED_REMAINDER_STATUS = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/reminders/{remainderId}";
    public static final String URL_GET_SCHEDULED_REMAINDER_NOTIFICATION = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/reminders";
    public static final String URL_POST_SCHEDULE_REMAINDER = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/reminders";
    public static final String URL_NEW_AGREEMENT_NOTIFICATION = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/agreement";
    public static final String URL_NEW_AUTHORIZATION_CODE_NOTIFICATION = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/authCode";
    public static final String URL_GET_NOTIFICATION_HISTORY = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/history";
    /**
     * Uses a /v1/notification root, while the other notification paths start at /notification.
     */
    public static final String URL_RETRIEVE_NOTIFICATION_HISTORY = "/v1/notification/accounts/{accountId}/vehicles/{vin}/notifications";
    /**
     * A fixed registration path under /notification/user, with no account or vehicle.
     */
    public static final String URL_VORDEL_REGISTER = "/notification/user/register";
    /**
     * Same value as the plain notification preferences constant; the delete contact path below
     * extends it with contacts/{contactId}.
     */
    public static final String URL_UPDATE_NOTIFICATION_CONTACT = "/notification/accounts/{accountId}/vehicles/{vin}/notifications";
    /**
     * The subscriber id placeholder is spelled {conatctId}; a caller filling placeholders by name
     * has to use that exact key, which differs from {contactId} on the delete contact path.
     */
    public static final String URL_CHANGE_PIN = "/v1/sms/accounts/{accountId}/vehicles/{vin}/subscribers/{conatctId}/change-pin";
    public static final String URL_CHANGE_PIN_CREDENTIALS = "/v1/services/change-pin";
    public static final String URL_DELETE_NOTIFICATION_CONTACT = "/notification/accounts/{accountId}/vehicles/{vin}/notifications/contacts/{contactId}";
    /**
     * Equals the post vehicle info path earlier.
     */
    public static final String URL_GET_VEHICLES = "/subscription/accounts/{accountId}/vehicles";
    /**
     * Delete-all, retrieve and create share the speed-alert schedules collection; deleting or
     * updating a single schedule appends {scheduleId}.
     */
    public static final String URL_DELETE_SPEED_ALERT_SCHEDULE = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/schedules/{scheduleId}";
    public static final String URL_DELETE_ALL_SPEED_ALERT_SCHEDULES = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/schedules";
    public static final String URL_RETRIEVE_SPEED_ALERT_SCHEDULE = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/schedules";
    public static final String URL_CREATE_SPEED_ALERT_SCHEDULE = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/schedules";
    public static final String URL_GET_DEALER_DETAILS = "/subscription/dealers/{dealerId}";
    public static final String URL_GET_DEALER_VEHICLE_DETAILS = "/subscription/dealers/{dealerId}/vehicles";
    public static final String URL_GET_PAYMENT_METHOD = "/subscription/accounts/{accountId}/paymentMethods";
    public static final String URL_GET_SERVICES = "/subscription/accounts/{accountId}/vehicles/{vin}/services";
    /**
     * Report config get and update share the reports path, and the report-with-id path appends
     * {reportId}. Capabilities, notificationHistory and notifications are literal siblings at the
     * depth where {serviceRequestId} sits.
     */
    public static final String URL_UPDATE_SPEED_ALERT_REPORT_CONFIG = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/reports";
    public static final String URL_RETRIEVE_SPEED_ALERT_REPORT_CONFIG = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/reports";
    public static final String URL_RETRIEVE_SPEED_ALERT_CAPABILITIES = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/capabilities";
    public static final String URL_RETRIEVE_SPEED_ALERT_NOTIFICATION_HISTORY = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/notificationHistory";
    public static final String URL_UPDATE_SPEED_ALERT_NOTIFICATION_PREF = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/notifications";
    public static final String URL_RETRIEVE_SPEED_ALERT_NOTIFICATION_PREF = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/notifications";
    public static final String URL_UDAPTE_SPEED_ALERT_SCHEDULE = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/schedules/{scheduleId}";
    /**
     * Update, cancel and status of one speed alert share this {serviceRequestId} path; create and
     * retrieve share the collection path below.
     */
    public static final String URL_UPDATE_SPEED_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/{serviceRequestId}";
    public static final String URL_CANCEL_SPEED_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/{serviceRequestId}";
    public static final String URL_RETRIEVE_SPEED_ALERT_STATUS = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/{serviceRequestId}";
    public static final String URL_CREATE_SPEED_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts";
    public static final String URL_RETRIEVE_SPEED_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts";
    public static final String URL_RETRIEVE_SPEED_ALERT_REPORT_WITH_REPORTID = "/monitor/accounts/{accountId}/vehicles/{vin}/speed-alerts/reports/{reportId}";
    /**
     * Curfew alerts repeat the speed alert layout: the collection for create and retrieve, and
     * {serviceRequestId} for cancel, status and update.
     */
    public static final String URL_CREATE_CURFEW_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts";
    public static final String URL_CANCEL_CURFEW_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts/{serviceRequestId}";
    public static final String URL_RETRIEVE_CURFEW_ALERT_STATUS = "/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts/{serviceRequestId}";
    public static final String URL_UPDATE_CURFEW_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts/{serviceRequestId}";
    public static final String URL_RETRIEVE_CURFEW_ALERT = "/monitor/accounts/{accountId}/vehicles/{vin}/curfew-alerts";
    /**
     * Same value as the schedule geofence monitor path; with no {scheduleId}, it targets all
     * schedules of one geofence.
     */
    public static final String URL_DELETE_GEOFENCE_SCHEDULE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/{geofenceId}/schedules";
    /**
     * Telemetry requests come in families (dashboard, location, idle fuel and cabin temperature).
     * The send and last-request constants hold one collection path, and the with-request-id
     * constant appends {serviceRequestId}.
     */
    public static final String URL_GET_STATUS_AND_DATA_OF_LAST_DASHBOARD_REQUEST = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/dashboard";
    public static final String URL_SEND_DASHBOARD_REQUEST_TO_VEHICLE = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/dashboard";
    public static final String URL_GET_STATUS_AND_DATA_OF_DASHBOARD_WITH_REQUEST_ID = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/dashboard/{serviceRequestId}";
    public static final String URL_SEND_LOCATION_REQUEST_TO_VEHICLE = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/location";
    public static final String URL_GET_STATUS_AND_DATA_OF_LAST_LOCATION_REQUEST = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/location";
    public static final String URL_GET_STATUS_AND_DATA_OF_LOCATION_WITH_REQUEST_ID = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/location/{serviceRequestId}";
    public static final String URL_SEND_FUEL_AND_CABIN_TEMPERATURE_REQUEST_TO_VEHICLE = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/idleFuelCabinTemp";
    public static final String URL_GET_STATUS_AND_DATA_OF_LAST_FUEL_AND_CABIN_TEMPRATURE = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/idleFuelCabinTemp";
    public static final String URL_GET_STATUS_AND_DATA_OF_FUEL_AND_CABIN_TEMPERATURE_WITH_REQUEST_ID = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/idleFuelCabinTemp/{serviceRequestId}";
    /**
     * Wake-up and capabilities sit under the telemetry segment, but the VHR path drops it and
     * hangs directly off the vehicle.
     */
    public static final String URL_WAKE_UP_CALL = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/wakeUp";
    public static final String URL_GET_VHR = "/telemetry/accounts/{accountId}/vehicles/{vin}/vhr";
    public static final String URL_GET_TELEMETRY_CAPABILITIES = "/telemetry/accounts/{accountId}/vehicles/{vin}/telemetry/capabilities";
    /**
     * Four more names for the valet monitor path and its {serviceRequestId} form, defined near the
     * top.
     */
    public static final String URL_SEND_VALET_GEOFENCE_MONITOR = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet";
    public static final String URL_CANCEL_VALET_MONITORING = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet/{serviceRequestId}";
    public static final String URL_GET_VALET_GEOFENCE_MONITOR_STATUS_WITH_ID = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet/{serviceRequestId}";
    public static final String URL_GET_VALET_GEOFENCE_MONITOR_STATUS = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet";
    public static final String URL_CANCEL_GEOFENCE_MONITOR_VEHICLE_FOR_VALET = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/valet/{serviceRequestId}";
    /**
     * Send uses the monitors collection, the same value as retrieve geofence status. Status,
     * update and cancel share monitors/{serviceRequestId}, the depth where valet appears as a
     * literal word.
     */
    public static final String URL_SEND_GEOFENCE_MONITOR_PROVISIONING = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors";
    public static final String URL_GET_GEOFENCE_MONITOR_PROVISIONING_STATUS = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/{serviceRequestId}";
    public static final String URL_UPDATE_GEOFENCE_MONITOR_VEHICLE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/{serviceRequestId}";
    public static final String URL_CANCEL_GEOFENCE_MONITOR_VEHICLE = "/monitor/accounts/{accountId}/vehicles/{vin}/geofences/monitors/{serviceRequestId}";
    /**
     * The remaining paths share a longer multi-segment prefix, distinct from the short service
     * roots above; route delete adds {id} to the route path.
     */
    public static final String URL_ROUTE_DELETE = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/route/{id}";
    public static final String URL_ROUTE = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/route";
    /**
     * EV charge vehicle and charge status hold the same batteries/charges path, which extends the
     * battery status path.
     */
    public static final String URL_EV_CHARGE_VEHICLE = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries/charges";
    /**
     * The only path in this group keyed by {vin} alone, with no account segment, under its own
     * root.
     */
    public static final String URL_EV_ELECTRIC_RATE = "/kamereon/v1/cars/{vin}/energy-unit-cost";
    public static final String URL_EV_TRIPS = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/trips";
    public static final String URL_EV_HISTORY_TRIPS = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/history/trip";
    public static final String URL_EV_CHARGE_PLUG_IN_REMINDER = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/alerts/charges/plugin-reminder";
    public static final String URL_EV_CHARGE_STATUS = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries/charges";
    /**
     * Charge history and trip history sit under a history segment, separate from the trips
     * collection.
     */
    public static final String URL_EV_CHARGE_HISTORY = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/history/charge/sessions";
    public static final String URL_EV_BATTERY_STATUS = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/batteries";
    /**
     * HVAC status appends a literal status segment to the HVAC path.
     */
    public static final String URL_EV_HVAC_VEHICLE = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/hvac";
    public static final String URL_EV_HVAC_STATUS = "/nissan/telematicsservices/v1/accounts/{accountId}/vehicles/{vin}/hvac/status";

}
