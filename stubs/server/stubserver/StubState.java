/*
 * STAND-IN, not part of the app: the in-memory data of the stand-in backend (StubServer), which
 * plays the services this machine cannot reach (telematics, sign-in, content, push, EV, routing
 * and search). Everything it knows lives here, as told by the app's requests; nothing is stored
 * on disk. Records are kept as JSON objects in the shapes the app's request/response classes use.
 *
 * Seed: one account (StubServer.EMAIL / StubServer.PASSWORD, PIN StubServer.PIN) with two
 * vehicles, an engine car (VIN_ENGINE) and an EV (VIN_EV, of the AVK telematics program, its brake
 * lamp lit); a third vehicle (VIN_SPARE) belongs to no account and can be added by VIN; an account
 * with no vehicle yet (EMAIL_NO_VEHICLE, same password); twelve places around one town.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.infiniti.connect.BuildConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public final class StubState {

    public static final String VIN_ENGINE = "RLV1GAS0000000001";
    public static final String VIN_EV = "RLV2ELEC000000002";
    public static final String VIN_SPARE = "RLV3SPARE00000003";
    /** An account that has no vehicle yet (password StubServer.PASSWORD). */
    public static final String EMAIL_NO_VEHICLE = "jo.walker@example.com";

    /** Access tokens live this long (seconds); the app schedules its refresh 30 s before. */
    public static final long TOKEN_LIFETIME_S = 1800;
    /** A tyre below this pressure (psi) reports low; CO2 an EV saves per km (g) against a fuel car. */
    public static final int LOW_TYRE_PSI = 30;
    public static final int CO2_SAVED_G_PER_KM = 120;

    private final AtomicLong counter = new AtomicLong(1000);

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Every vehicle the back end knows, linked to an account or not, by VIN. */
    public final Map<String, Car> cars = new LinkedHashMap<>();
    /** access token -> session; refresh token -> account id. */
    public final Map<String, Session> accessTokens = new LinkedHashMap<>();
    public final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** Tokens of the password-reset service (am) -> expiry millis. */
    public final Map<String, Long> directoryTokens = new LinkedHashMap<>();
    /** Remote commands and other service requests, by service request id, in arrival order. */
    public final Map<String, Command> commands = new LinkedHashMap<>();
    /** Push registrations (device payloads) and messaging-gateway registrations. */
    public final List<JsonObject> pushRegistrations = new ArrayList<>();
    public final List<JsonObject> gatewayRegistrations = new ArrayList<>();
    /** E-mail addresses for which a password reset was asked. */
    public final List<String> passwordResets = new ArrayList<>();
    /** Ownership documents received. */
    public final List<JsonObject> ownershipDocuments = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();
    /** Live assistance numbers by service (personal_assistance, roadside_assistance, svl, customer_care). */
    public final Map<String, String> assistanceNumbers = new LinkedHashMap<>();
    /** The oldest app version the sign-in answer admits. */
    public String supportedAppMinVersion = "1.0.0";

    public static final class Account {
        public String accountId, email, password, firstName, lastName, phone;
        public String pin;
        /** Security questions with the answers given at PIN set-up (questionId, question, answer). */
        public JsonArray securityQuestions = new JsonArray();
        public final List<String> vins = new ArrayList<>();
        /** Emergency contacts (EmergencyContact shape); each names its vehicles in "vins". */
        public final JsonArray contacts = new JsonArray();
    }

    public static final class Session {
        public final String accountId;
        public final long expires;

        Session(String accountId, long expires) {
            this.accountId = accountId;
            this.expires = expires;
        }
    }

    /** One vehicle and what it reports. */
    public static final class Car {
        public String vin;
        public boolean ev;
        /** The Vehicle record (commons.entities.response.Vehicle shape). */
        public JsonObject record;
        public String lockStatus = "locked";
        public boolean engineRunning;
        public boolean hornLights;
        public double latitude, longitude;
        public int odometerKm;
        public int fuelRangeKm;
        /** Battery state of charge (%), plug and charge state, capacity (kWh). */
        public int batteryLevel;
        public boolean plugged;
        public boolean charging;
        public double capacityKwh = 87;
        /** Charging power (kW); when the charge under way began and the level it began at. */
        public double chargePowerKw = 7.2;
        public long chargeStartedAt;
        public int chargeStartLevel;
        /** Tyre pressures (psi): front left, front right, rear left, rear right. */
        public final int[] tyrePsi = {36, 36, 35, 35};
        /** Warning lamps by their name in the status answer (absWarning, brakeFluidWarning ...): 1 lit, 0 off. */
        public final Map<String, Integer> lamps = new LinkedHashMap<>();
        public boolean hvacOn;
        public String targetTemperature = "21";
        /** Charge schedules (commons.entities.request.chargevehicle.Schedule shape) and climate ones. */
        public JsonArray chargeSchedules = new JsonArray();
        public JsonArray hvacSchedules = new JsonArray();
        public JsonObject pluginReminder;
        public String electricityUnitCost = "0.15", fuelUnitCost = "1.10";
        public final JsonArray speedAlerts = new JsonArray();
        public final JsonArray curfewAlerts = new JsonArray();
        /** Geofence monitors (GeoFence shape). */
        public final JsonArray geofences = new JsonArray();
        /** The valet alert (ReadValetResponse shape), or null. */
        public JsonObject valet;
        /** Planned trips (irp Route shape: id + route). */
        public final JsonArray routes = new JsonArray();
        /** Folders with their channels (ChannelResponse shape) and saved destinations. */
        public final JsonArray folders = new JsonArray();
        public final JsonArray destinations = new JsonArray();
        public final JsonArray journeys = new JsonArray();
        /** Notification preferences (ContactReceiveNotifications shape). */
        public JsonObject notificationPreferences;
        /** Charge sessions, trips and alert breaches the vehicle reported. */
        public final JsonArray chargeSessions = new JsonArray();
        public final JsonArray trips = new JsonArray();
        public final JsonArray breaches = new JsonArray();
        public int wakeUps;
        public int dataWipes;
    }

    /** A service request: what was asked of which vehicle, and how it ended. */
    public static final class Command {
        public String id, vin, serviceType, command, status, message;
        public String activationDateTime, statusChangeDateTime;
        /** Extra answer fields (e.g. a location) for the status reply. */
        public JsonObject extra = new JsonObject();
    }

    /** A place the search services know. */
    public static final class Place {
        public final String id, name, category, phone, street, city, state, postalCode;
        public final double latitude, longitude;
        /** Charging points (EV stations only): total and free. */
        public final int chargers, freeChargers;

        Place(String id, String name, String category, String phone, String street, String city, String state,
              String postalCode, double latitude, double longitude, int chargers, int freeChargers) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.phone = phone;
            this.street = street;
            this.city = city;
            this.state = state;
            this.postalCode = postalCode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.chargers = chargers;
            this.freeChargers = freeChargers;
        }
    }

    StubState() {
        Account account = new Account();
        account.accountId = "10001";
        account.email = StubServer.EMAIL;
        account.password = StubServer.PASSWORD;
        account.firstName = "Alex";
        account.lastName = "Driver";
        account.phone = "6155550100";
        account.pin = StubServer.PIN;
        account.securityQuestions.add(StubServer.obj("questionId", "1", "question", "What was the name of your first pet?",
                "questionToDisplay", "What was the name of your first pet?", "answer", "rex", "priority", 1));
        accounts.put(account.accountId, account);
        Account noVehicle = new Account();
        noVehicle.accountId = "10002";
        noVehicle.email = EMAIL_NO_VEHICLE;
        noVehicle.password = StubServer.PASSWORD;
        noVehicle.firstName = "Jo";
        noVehicle.lastName = "Walker";
        noVehicle.phone = "6155550102";
        accounts.put(noVehicle.accountId, noVehicle);

        Car engine = car(VIN_ENGINE, false, "My Sedan", "Sedan Two", "2021", "GRAY", 36.1627, -86.7816);
        engine.odometerKm = 24180;
        engine.fuelRangeKm = 410;
        engine.record.getAsJsonArray("activeServices").add("PERSONAL_ASSISTANT");
        engine.record.getAsJsonArray("activeServices").add("ENHANCED_ROADSIDE_ASSISTANCE");
        Car ev = car(VIN_EV, true, "My EV", SXMConstants.ARIYA.toUpperCase(Locale.US), "2023", "WHITE", 36.1540, -86.7840);
        ev.odometerKm = 8450;
        ev.batteryLevel = 64;
        ev.plugged = true;
        ev.pluginReminder = StubServer.obj("state", "INACTIVE", "remindBefore", "PT0H15M");
        ev.lamps.put("brakeFluidWarning", 1);
        Car spare = car(VIN_SPARE, false, "", "Sedan Two", "2022", "BLUE", 36.1700, -86.7700);
        spare.record.addProperty("status", "ACTIVE");
        account.vins.add(VIN_ENGINE);
        account.vins.add(VIN_EV);

        account.contacts.add(StubServer.obj("id", "P" + nextId(), "firstName", "Sam", "lastName", "Driver",
                "relationship", "SPOUSE", "role", "EMERGENCY_CONTACT",
                "contactPoints", StubServer.obj("phones", StubServer.arr(StubServer.obj("type", "MOBILE", "category", "PRIMARY", "value", "6155550101"))),
                "vins", StubServer.arr(VIN_ENGINE, VIN_EV)));

        assistanceNumbers.put("personal_assistance", "6155550181");
        assistanceNumbers.put("roadside_assistance", "6155550182");
        assistanceNumbers.put("svl", "6155550183");
        assistanceNumbers.put("customer_care", "6155550184");

        long t = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        ev.chargeSessions.add(chargeSession(ev, t - 2 * day, t - 2 * day + 3 * 3600_000L, 22, 80, "OK"));
        addTrip(ev, t - day, 18.4, 26, 3.1, true);
        addTrip(ev, t - 3 * day, 42.0, 48, 7.4, true);
        addTrip(engine, t - day, 12.5, 22, 1.2, false);
        engine.breaches.add(StubServer.obj("serviceType", "SPEED_ALERT", "breachDateTime", iso(t - 5 * 3600_000L),
                "statusChangeDateTime", iso(t - 5 * 3600_000L), "alertName", "65",
                "coordinate", StubServer.obj("latitude", 36.1800, "longitude", -86.7500, "latlongUOM", "DEGREES")));
        places.add(new Place("PL1", "Riverfront Coffee", "COFFEE SHOP", "6155550111", "100 1st Ave N", "Nashville", "TN", "37201", 36.1622, -86.7744, 0, 0));
        places.add(new Place("PL2", "Broadway Fuel", "GAS STATION", "6155550112", "500 Broadway", "Nashville", "TN", "37203", 36.1589, -86.7790, 0, 0));
        places.add(new Place("PL3", "Central Library", "LIBRARY", "6155550113", "615 Church St", "Nashville", "TN", "37219", 36.1620, -86.7818, 0, 0));
        places.add(new Place("PL4", "Midtown Charging Hub", "CHARGING STATION", "6155550114", "1900 West End Ave", "Nashville", "TN", "37203", 36.1509, -86.7986, 6, 4));
        places.add(new Place("PL5", "Gulch Fast Charge", "CHARGING STATION", "6155550115", "1100 Division St", "Nashville", "TN", "37203", 36.1520, -86.7850, 4, 1));
        places.add(new Place("PL6", "Green Hills Mall", "SHOPPING CENTER", "6155550116", "2126 Abbott Martin Rd", "Nashville", "TN", "37215", 36.1063, -86.8160, 0, 0));
        places.add(new Place("PL7", "Airport Parking", "PARKING GARAGE", "6155550117", "1 Terminal Dr", "Nashville", "TN", "37214", 36.1263, -86.6774, 0, 0));
        places.add(new Place("PL8", "Franklin Pizza House", "RESTAURANT", "6155550118", "230 Main St", "Franklin", "TN", "37064", 35.9251, -86.8689, 0, 0));
        places.add(new Place("PL9", "Franklin EV Plaza", "CHARGING STATION", "6155550119", "400 Mallory Ln", "Franklin", "TN", "37067", 35.9330, -86.8170, 8, 8));
        places.add(new Place("PL10", "Music Row Hotel", "HOTEL", "6155550120", "1600 Division St", "Nashville", "TN", "37203", 36.1497, -86.7920, 0, 0));
        places.add(new Place("PL11", "Church Street Pharmacy", "PHARMACY", "6155550121", "410 Church St", "Nashville", "TN", "37219", 36.1630, -86.7800, 0, 0));
        places.add(new Place("PL12", "Riverside Bank ATM", "ATM", "6155550122", "150 3rd Ave S", "Nashville", "TN", "37201", 36.1600, -86.7750, 0, 0));
    }

    private Car car(String vin, boolean ev, String nickName, String model, String year, String color, double lat, double lon) {
        Car car = new Car();
        car.vin = vin;
        car.ev = ev;
        car.latitude = lat;
        car.longitude = lon;
        JsonArray services = StubServer.arr("REMOTE_DOOR_LOCK", "REMOTE_DOOR_UNLOCK", "REMOTE_HORNBLOW_LIGHTFLASH", "LIGHT_ONLY",
                "CURFEW_ALERT", "GEOFENCE", "SPEED_ALERT", "VALET_ALERT", "VEHICLE_LOCATOR", "STOLEN_VEHICLE_LOCATOR",
                "ALARM_NOTIFICATION", "VEHICLE_DIAGNOSTIC", "REMOTE_DATA_WIPE", "VEHICLE_STATUS");
        if (!ev) {
            services.add("REMOTE_START");
            services.add("REMOTE_STOP");
        }
        car.record = StubServer.obj("id", "V" + vin.substring(11), "vin", vin, "nickName", nickName, "status", "ACTIVE",
                "makeName", "RENLEVIA", "modelName", model, "modelYear", year, "exteriorColor", color,
                "timezone", "America/Chicago", "countryOfRegistration", "US", "language", "en-US",
                "telematicsProgram", ev ? "AVK_EV" : "GEN2", "vehicleOwnershipStatus", "OWNER",
                "isAuthorizationRequired", false, "linkedWithCustomerAccount", true, "remoteSubscriptionStatus", "ACTIVE",
                "originalSalesDate", "2021-03-01", "whereAddedFrom", "MOBILE",
                "serviceCaps", StubServer.arr("Journey Planner", "Remote Services", "Safety and Security"),
                "activeServices", services,
                "subscriptions", StubServer.arr(StubServer.obj("subscriptionEndDate", "2030-12-31-23:59",
                        "product", StubServer.obj("productLine", "INFIPREM", "productName", "Premium", "marketingName", "Premium Package"))),
                "drivers", new JsonArray(), "serviceOptions", new JsonArray(), "freeProductsEligibleDays", 90,
                "premiumProductsEligibleDays", 90);
        JsonArray prefs = new JsonArray();
        for (String service : new String[]{"REMOTE_DOOR_LOCK", "REMOTE_DOOR_UNLOCK", "REMOTE_START", "REMOTE_HORNBLOW_LIGHTFLASH",
                "VEHICLE_LOCATOR", "GEOFENCE", "CURFEW_ALERT", "SPEED_ALERT", "VEHICLE_DIAGNOSTIC", "STOLEN_VEHICLE_LOCATOR",
                "ALARM_NOTIFICATION", "VEHICLE_CHARGE", "REMOTE_HVAC", "PLUGIN_REMINDER", "EV_ROUTE_PLAN"}) {
            prefs.add(StubServer.obj("id", service.toLowerCase(Locale.US), "serviceName", service, "serviceNameToDisplay", service.replace('_', ' '),
                    "notificationTypes", StubServer.arr(StubServer.obj("category", "DEFAULT", "optIn", true),
                            StubServer.obj("category", "SMS", "optIn", false), StubServer.obj("category", "HTML", "optIn", true))));
        }
        car.notificationPreferences = StubServer.obj("preferences", prefs);
        for (String lamp : new String[]{"absWarning", "airbagWarning", "brakeFluidWarning", "emergencyBrakingWarning",
                "oilPressureWarning", "oilPressureSwitch", "lampRequest"}) {
            car.lamps.put(lamp, 0);
        }
        cars.put(vin, car);
        return car;
    }

    private void addTrip(Car car, long start, double km, int minutes, double energy, boolean ev) {
        long end = start + minutes * 60_000L;
        car.trips.add(StubServer.obj("tripId", "T" + nextId(), "startDate", iso(start), "endDate", iso(end),
                "distance", String.valueOf(km), "duration", isoDuration(minutes), "driver", "Alex",
                "averageSpeed", String.valueOf(Math.round(km / (minutes / 60.0))),
                "consumedElectricity", ev ? String.valueOf(energy) : "0", "consumedFuel", ev ? "0" : String.valueOf(energy),
                "electricityCost", ev ? String.format(Locale.US, "%.2f", energy * 0.15) : "0",
                "fuelCost", ev ? "0" : String.format(Locale.US, "%.2f", energy * 1.10),
                // grams of CO2 the trip saved; the energy won back while braking (a sixth of the energy used)
                "co2Saving", ev ? String.valueOf(Math.round(km * CO2_SAVED_G_PER_KM)) : "0",
                "savedElectricity", ev ? String.format(Locale.US, "%.1f", energy / 6) : "0",
                "ecoScore", "80", "accelerationScore", 80, "anticipationScore", 75, "gearShiftScore", 0, "speedScore", 85,
                "tripType", "PRIVATE", "startLatitude", String.valueOf(car.latitude), "startLongitude", String.valueOf(car.longitude),
                "endLatitude", String.valueOf(car.latitude), "endLongitude", String.valueOf(car.longitude)));
    }

    /** A charge of the vehicle from one time and level to another, as the charge history lists it. */
    static JsonObject chargeSession(Car car, long start, long end, int fromLevel, int toLevel, String status) {
        return StubServer.obj("startDate", iso(start), "endDate", iso(end), "duration", isoDuration((int) ((end - start) / 60_000L)),
                "initialBatteryLevel", String.valueOf(fromLevel), "finalBatteryLevel", String.valueOf(toLevel),
                "recoveredEnergy", String.format(Locale.US, "%.1f", car.capacityKwh * (toLevel - fromLevel) / 100),
                "chargePower", "SLOW", "chargeEndAutonomy", String.valueOf(rangeKm(car, toLevel)),
                "initialInstantaneousPower", String.valueOf(car.chargePowerKw), "finalInstantaneousPower", "0.0", "status", status);
    }

    /** The range (km) the battery gives at a level, at 18 kWh per 100 km. */
    static int rangeKm(Car car, int level) {
        return (int) Math.round(car.capacityKwh * level / 100.0 / 18.0 * 100);
    }

    /** Minutes as an ISO-8601 duration, the form the app reads durations in ("PT1H1M"). */
    static String isoDuration(int minutes) {
        return "PT" + minutes / 60 + "H" + minutes % 60 + "M";
    }

    public synchronized String nextId() {
        return String.valueOf(counter.incrementAndGet());
    }

    public Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return a;
            }
        }
        return null;
    }

    /** Accepts the id with or without the prefix the app may put before it. */
    public Account account(String pathId) {
        for (Account a : accounts.values()) {
            if (pathId != null && pathId.endsWith(a.accountId)) {
                return a;
            }
        }
        return null;
    }

    public Car car(String vin) {
        return vin == null ? null : cars.get(vin);
    }

    /** The service requests seen for a vehicle, oldest first. */
    public synchronized List<Command> commandsFor(String vin) {
        List<Command> list = new ArrayList<>();
        for (Command c : commands.values()) {
            if (vin.equals(c.vin)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The last service request of a kind (e.g. "LOCK", "REMOTE_START") for a vehicle, or null. */
    public synchronized Command lastCommand(String vin, String command) {
        Command last = null;
        for (Command c : commands.values()) {
            if (vin.equals(c.vin) && command.equalsIgnoreCase(c.command)) {
                last = c;
            }
        }
        return last;
    }

    /** Makes every access token issued so far expire now (what a long pause does). */
    public synchronized void expireAccessTokens() {
        for (Map.Entry<String, Session> e : accessTokens.entrySet()) {
            e.setValue(new Session(e.getValue().accountId, 0));
        }
    }

    /** Brand word of the app's flavour (its content documents are keyed by it), e.g. the "x" of "xLine_us_store". */
    static String flavourBrand() {
        String token = BuildConfig.FLAVOR.split("_")[0];
        int i = 0;
        while (i < token.length() && !Character.isUpperCase(token.charAt(i))) {
            i++;
        }
        return token.substring(0, i);
    }

    /** Product-line word of the app's flavour, lower case. */
    static String flavourLine() {
        String token = BuildConfig.FLAVOR.split("_")[0];
        return token.substring(flavourBrand().length()).toLowerCase(Locale.US);
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static JsonElement copy(JsonElement e) {
        return e == null ? null : e.deepCopy();
    }
}
