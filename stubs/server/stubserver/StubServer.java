/*
 * STAND-IN, not part of the app: one plain backend that answers, on 127.0.0.1, every REST call the
 * app's Retrofit interfaces make to services this machine cannot reach: the telematics server that
 * commands the vehicles, sign-in and identity, the content service (terms, privacy, FAQ,
 * packages), push registration, EV services and the routing/search service. It keeps what it is
 * told in memory (StubState) and answers from the request and that state.
 *
 * Seeded account: e-mail EMAIL, password PASSWORD, remote-services PIN PIN, security answer "rex";
 * vehicles StubState.VIN_ENGINE (engine car) and StubState.VIN_EV (EV); StubState.VIN_SPARE is a
 * vehicle on no account, for adding a vehicle by VIN.
 *
 * Ports: HTTP on the port of the url_base setting (src/main/res/values/settings.xml, read from the
 * working directory), 18080 when that file is absent; HTTPS on that port + 1 for the content files
 * the app downloads with HttpsURLConnection (its certificate is trusted by this JVM once started).
 *
 * API: ensureStarted() / ensureStarted(port), stop() (drops the state; the next start seeds it
 * again), state(), main(args) [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.renlevia.infiniti.connect.BuildConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import stubserver.StubState.Account;
import stubserver.StubState.Car;
import stubserver.StubState.Command;
import stubserver.StubState.Place;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class StubServer {

    public static final String EMAIL = "alex.driver@example.com";
    public static final String PASSWORD = "Drive-2024";
    public static final String PIN = "1234";
    public static final int DEFAULT_PORT = 18080;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StubServer running;

    private final StubState state = new StubState();
    private final List<Route> routes = new ArrayList<>();
    private final int port;
    private HttpServer http;
    private HttpsServer https;

    private StubServer(int port) {
        this.port = port;
        registerRoutes();
    }

    // ------------------------------------------------------------------------------------------
    // API for tests and the start runner
    // ------------------------------------------------------------------------------------------

    /** Starts the server on the port of the url_base setting, unless it runs already. */
    public static synchronized void ensureStarted() {
        ensureStarted(portFromSettings());
    }

    public static synchronized void ensureStarted(int port) {
        if (running != null) {
            return;
        }
        StubServer server = new StubServer(port);
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
        running = server;
    }

    /** Stops the server and drops what it kept. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    /** The live state (null while stopped); lock on it while reading from another thread. */
    public static synchronized StubState state() {
        return running == null ? null : running.state;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromSettings();
        ensureStarted(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + " (https " + (port + 1) + "); account "
                + EMAIL + " / " + PASSWORD + ", PIN " + PIN);
    }

    static int portFromSettings() {
        File settings = new File("src/main/res/values/settings.xml");
        try {
            String xml = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"url_base\"[^>]*>([^<]+)<").matcher(xml);
            if (m.find()) {
                int p = URI.create(m.group(1).trim()).getPort();
                return p > 0 ? p : DEFAULT_PORT;
            }
        } catch (IOException | IllegalArgumentException ignored) {
            // no settings file here: the default port
        }
        return DEFAULT_PORT;
    }

    private void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
        http.start();
        SSLContext context = sslContext();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
        https.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    }

    // ------------------------------------------------------------------------------------------
    // Plumbing: requests, routes, replies
    // ------------------------------------------------------------------------------------------

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{([^}]+)}").matcher(template);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, rawBody;
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Account account;

        JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String var(String name) {
            return vars.get(name);
        }

        String q(String name) {
            return query.get(name);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }
    }

    /** A reply other than 200 with the handler's answer. */
    static final class Reply extends RuntimeException {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Reply error(int status, String code, String message) {
        return new Reply(status, obj("status", status, "code", code, "message", message, "faultInfo", arr(message)));
    }

    private void get(String path, Handler h) {
        routes.add(new Route("GET", path, false, h));
    }

    private void post(String path, Handler h) {
        routes.add(new Route("POST", path, false, h));
    }

    private void put(String path, Handler h) {
        routes.add(new Route("PUT", path, false, h));
    }

    private void delete(String path, Handler h) {
        routes.add(new Route("DELETE", path, false, h));
    }

    /** A route that needs no signed-in token (sign-in, registration, content, directory). */
    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        Object answer;
        Req r = new Req();
        try {
            r.path = ex.getRequestURI().getRawPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(Locale.US), h.getValue().get(0));
                }
            }
            String override = r.header("X-Http-Method-Override");
            r.method = override != null && !override.trim().isEmpty() ? override.trim().toUpperCase(Locale.US)
                    : ex.getRequestMethod().toUpperCase(Locale.US);
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            try (InputStream in = ex.getRequestBody()) {
                r.rawBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = r.header("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                JsonObject form = new JsonObject();
                Map<String, String> fields = new LinkedHashMap<>();
                parseForm(r.rawBody, fields);
                fields.forEach(form::addProperty);
                r.body = form;
            } else if (!r.rawBody.trim().isEmpty()) {
                try {
                    r.body = JsonParser.parseString(r.rawBody);
                } catch (RuntimeException notJson) {
                    r.body = new JsonPrimitive(r.rawBody);
                }
            }
            answer = dispatch(r);
            status = 200;
        } catch (Reply reply) {
            status = reply.status;
            answer = reply.body;
        } catch (RuntimeException e) {
            status = 500;
            answer = obj("status", 500, "code", "CV50000", "message", String.valueOf(e), "faultInfo", arr(String.valueOf(e)));
        }
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        if (answer instanceof FileBody) {
            bytes = ((FileBody) answer).bytes;
            contentType = ((FileBody) answer).type;
        } else {
            bytes = GSON.toJson(answer == null ? new JsonObject() : tree(answer)).getBytes(StandardCharsets.UTF_8);
        }
        String conversation = r.header("CV-ConversationId");
        if (conversation != null) {
            ex.getResponseHeaders().add("CV-ConversationId", conversation);
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            r.vars.clear();
            for (int i = 0; i < route.names.size(); i++) {
                r.vars.put(route.names.get(i), decode(m.group(i + 1)));
            }
            synchronized (state) {
                if (!route.open) {
                    authorize(r);
                }
                return route.handler.handle(r);
            }
        }
        throw pathKnown ? error(405, "CV40500", "Method not allowed") : error(404, "CV40400", "No such service: " + r.path);
    }

    /** A signed-in call must carry a live token of this server; an account in the path must be its own. */
    private void authorize(Req r) {
        String token = bearer(r);
        StubState.Session session = token == null ? null : state.accessTokens.get(token);
        if (session == null || session.expires < System.currentTimeMillis()) {
            throw new Reply(401, obj("status", 401, "code", "CV40100", "message", "Token expired or invalid",
                    "error", "invalid_token", "error_description", "The access token is missing, unknown or expired"));
        }
        r.account = session.accountId == null ? null : state.accounts.get(session.accountId);
        String pathAccount = r.var("accountId");
        if (pathAccount != null && (r.account == null || state.account(pathAccount) != r.account)) {
            throw error(403, "CV40300", "Account " + pathAccount + " is not the signed-in account");
        }
    }

    private static String bearer(Req r) {
        String value = r.header("Authorization");
        if (value == null) {
            return null;
        }
        value = value.trim();
        if (value.regionMatches(true, 0, "Bearer", 0, 6)) {
            value = value.substring(6).trim();
        }
        return value.isEmpty() ? null : value;
    }

    /** The vehicle named in the path, which must be on the signed-in account. */
    private Car carOf(Req r) {
        Car car = state.car(r.var("vin"));
        if (car == null || r.account == null || !r.account.vins.contains(car.vin)) {
            throw error(404, "CV40401", "Vehicle " + r.var("vin") + " not found on this account");
        }
        return car;
    }

    private void checkPin(Req r) {
        String pin = str(r.json(), "pin");
        if (pin != null && !pin.isEmpty() && r.account != null && !pin.equals(r.account.pin)) {
            throw error(400, "CV40006", "Invalid PIN");
        }
    }

    // ------------------------------------------------------------------------------------------
    // Routes
    // ------------------------------------------------------------------------------------------

    private void registerRoutes() {
        String acc = "/accounts/{accountId}/vehicles/{vin}";
        String ev = "/{brand}/telematicsservices/v1" + acc;

        // sign-in, tokens, identity
        open("POST", "/login/token", this::signIn);
        open("POST", "/login/refresh", this::refresh);
        open("POST", "/idm/oauth2/access_token", this::clientToken);
        open("POST", "/auth/oauth2/realms/root/realms/{tenantId}/access_token", this::directoryToken);
        open("GET", "/openidm/v1/managed/user/info", this::directoryUser);
        open("POST", "/openidm/v1/managed/user/password/{id}", this::directoryReset);
        open("POST", "/{brand}/forgotPassword", this::forgotPassword);
        open("POST", "/users", this::emailUsers);
        open("POST", "/enroll", this::enroll);
        open("POST", "/Vin/Validate", this::vinValidate);
        open("POST", "/vhcl/eligibility", this::vinEligibility);
        open("GET", "/subscription/vehicles/{vin}", this::vehicleByVin);
        open("GET", "/spaces/{spaceId}/entries", this::contentEntries);
        open("GET", "/files/{name}", this::file);

        // account and vehicles
        get("/subscription/accounts/{accountId}", this::accountInfo);
        get("/subscription/accounts/{accountId}/vehicles", r -> vehicleRecords(r.account));
        get("/subscription" + acc, r -> carOf(r).record);
        delete("/subscription/vehicles/{vin}", this::deleteVehicle);
        get("/aas/vehicle/1.0/vehicles.json", this::vehicleVins);
        post("/aas/vehicle/uploadProofDoc", this::ownershipDocument);
        get("/ref/tsp/{tspId}/securityQstns", this::securityQuestions);
        put("/subscription/accounts/{accountId}/primarySubscriber/authorization", this::configurePin);
        post("/subscription/accounts/{accountId}/vehicle/{vin}/pin", this::verifyPin);
        get("/subscription" + acc + "/drivers", this::contacts);
        post("/subscription/accounts/{accountId}/parties", this::addContact);
        put("/subscription/accounts/{accountId}/parties/{partyId}", this::editContact);
        delete("/subscription/accounts/{accountId}/parties/{partyId}", this::deleteContact);

        // push and notification preferences
        post("/notification/user/register", this::gatewayRegister);
        post("/notification/accounts/{accountId}/push-notifications", this::pushRegister);
        delete("/notification/accounts/{accountId}/push-notifications/{id}", this::pushUnregister);
        get("/notification" + acc + "/notifications", r -> carOf(r).notificationPreferences);
        put("/notification" + acc + "/notifications", this::savePreferences);

        // remote commands
        post("/remote" + acc + "/remote-engine", r -> command(r, "REMOTE_START"));
        delete("/remote" + acc + "/remote-engine/{serviceRequestId}", this::cancelCommand);
        get("/remote" + acc + "/remote-engine/{serviceRequestId}", this::commandStatus);
        post("/remote" + acc + "/remote-door", r -> command(r, "REMOTE_DOOR_LOCK"));
        get("/remote" + acc + "/remote-door/{serviceRequestId}", this::commandStatus);
        post("/remote" + acc + "/remote-horn-and-lights", r -> command(r, "REMOTE_HORNBLOW_LIGHTFLASH"));
        delete("/remote" + acc + "/remote-horn-and-lights/{serviceRequestId}", this::cancelCommand);
        get("/remote" + acc + "/remote-horn-and-lights/{serviceRequestId}", this::commandStatus);
        post("/remote" + acc + "/remote-data-wipe", r -> command(r, "REMOTE_DATA_WIPE"));
        get("/remote" + acc + "/remote-service-history", this::history);

        // telemetry
        post("/telemetry" + acc + "/telemetry/wakeUp", r -> {
            carOf(r).wakeUps++;
            return new JsonObject();
        });
        get("/telemetry" + acc + "/vhr", this::healthReports);
        post("/telemetry" + acc + "/telemetry/location", r -> command(r, "VEHICLE_LOCATOR"));
        get("/telemetry" + acc + "/telemetry/location", r -> carLocation(carOf(r), null));
        get("/telemetry" + acc + "/telemetry/location/{serviceRequestId}", r -> carLocation(carOf(r), commandOf(r)));
        get("/telemetry" + acc + "/telemetry/vehicleStatus", r -> vehicleStatus(carOf(r)));
        post("/telemetry" + acc + "/telemetry/vehicleStatus", r -> command(r, "VEHICLE_STATUS"));
        get("/telemetry" + acc + "/telemetry/vehicleStatus/{serviceRequestId}", this::commandStatus);

        // monitoring: speed, curfew, geofence, valet, breaches
        get("/monitor" + acc + "/speed-alerts/reports", this::speedReports);
        alertRoutes("/monitor" + acc + "/speed-alerts", "SPEED_ALERT", c -> c.speedAlerts);
        alertRoutes("/monitor" + acc + "/curfew-alerts", "CURFEW_ALERT", c -> c.curfewAlerts);
        get("/monitor" + acc + "/geofences", r -> carOf(r).geofences);
        get("/monitor" + acc + "/geofences/monitors/valet", this::readValet);
        post("/monitor" + acc + "/geofences/monitors/valet", this::createValet);
        get("/monitor" + acc + "/geofences/monitors/valet/{serviceRequestId}", this::valetStatus);
        delete("/monitor" + acc + "/geofences/monitors/valet/{serviceRequestId}", this::cancelValet);
        get("/monitor" + acc + "/geofences/monitors", this::geofenceMonitors);
        alertRoutes("/monitor" + acc + "/geofences/monitors", "GEOFENCE", c -> c.geofences);
        get("/monitor" + acc + "/geofences/{id}", r -> find(carOf(r).geofences, r.var("id")));
        delete("/monitor" + acc + "/geofences/{id}", r -> deleteAlert(r, carOf(r).geofences, "GEOFENCE", r.var("id")));
        post("/monitor" + acc + "/geofences/{id}/monitors", this::activateGeofence);
        get("/monitor" + acc + "/breaches", this::breaches);

        // destinations: folders, channels, places sent to the car, journeys
        get("/information" + acc + "/folders-channels", this::folders);
        post("/information" + acc + "/channel", this::createChannel);
        delete("/information" + acc + "/channel", this::deleteChannel);
        put("/information" + acc + "/channel", this::deleteChannel);
        post("/information" + acc + "/folders", this::createFolder);
        delete("/information" + acc + "/folders", this::deleteFolder);
        get("/information" + acc + "/destinations", this::destinations);
        post("/information" + acc + "/destinations", this::addDestination);
        delete("/information" + acc + "/destinations", this::deleteDestinations);
        put("/information" + acc + "/destinations", this::deleteDestinations);
        post("/information" + acc + "/journey", this::journey);
        put("/information" + acc + "/journey", this::journey);

        // place search and reverse geocoding
        post("/location/poi", this::poiSearch);
        post("/location/postalAddress", this::reverseGeocode);

        // EV services
        get(ev + "/batteries", this::battery);
        put(ev + "/batteries", r -> refresh(r, "BATTERY"));
        put(ev + "/batteries/charges", this::putCharges);
        get(ev + "/batteries/charges", this::charges);
        get(ev + "/history/charge/sessions", this::chargeSessions);
        get(ev + "/history/trip", this::tripSummaries);
        get(ev + "/trips", this::trips);
        get(ev + "/hvac", this::hvac);
        put(ev + "/hvac", this::putHvac);
        put(ev + "/hvac/status", r -> refresh(r, "HVAC"));
        get(ev + "/alerts/charges/plugin-reminder", this::pluginReminder);
        put(ev + "/alerts/charges/plugin-reminder", this::putPluginReminder);
        get(ev + "/route", this::routesOf);
        put(ev + "/route", this::putRoute);
        delete(ev + "/route/{id}", this::deleteRoute);
        get("/{ev}/v1/cars/{vin}/energy-unit-cost", this::energyCost);
        post("/{ev}/v1/cars/{vin}/energy-unit-cost", this::energyCost);

        // routing and search service
        get("/irp/v1/search/2/poiSearch/{query}.json", r -> placeResults(r, placesNear(r, r.var("query"), null)));
        get("/irp/v1/search/2/geocode/{query}.json", this::geocode);
        post("/irp/v1/search/2/geometrySearch/{query}.json", this::geometrySearch);
        post("/irp/v1/search/2/searchAlongRoute/{query}.json", this::alongRoute);
        get("/irp/v1/search/2/chargingAvailability.json", this::chargingAvailability);
        get("/irp/v1/routing/1/calculateReachableRange/{origin}/json", this::reachableRange);
        post("/irp/v1/routing/1/calculateLongDistanceEVRoute/{points}/json", this::longRoute);
    }

    // ------------------------------------------------------------------------------------------
    // Sign-in, tokens, identity, registration
    // ------------------------------------------------------------------------------------------

    private Object signIn(Req r) {
        JsonObject b = r.json();
        String user = str(b, "username") != null ? str(b, "username") : str(b, "userName");
        // a user name may come with its directory before a slash ("DIRECTORY/e-mail")
        Account account = state.accountByEmail(user == null ? null : user.substring(user.lastIndexOf('/') + 1));
        if (account == null || !account.password.equals(str(b, "password"))) {
            throw new Reply(401, obj("status", 401, "code", "CV40101", "message", "Invalid e-mail or password",
                    "error", "invalid_grant", "error_description", "Invalid e-mail or password"));
        }
        String refresh = "RT-" + UUID.randomUUID();
        state.refreshTokens.put(refresh, account.accountId);
        return token(account.accountId, refresh);
    }

    private Object refresh(Req r) {
        String refresh = str(r.json(), "refresh_token");
        String accountId = refresh == null ? null : state.refreshTokens.get(refresh);
        if (accountId == null || !state.accounts.containsKey(accountId)) {
            throw new Reply(401, obj("status", 401, "code", "CV40102", "message", "Refresh token not recognised",
                    "error", "invalid_grant", "error_description", "Refresh token not recognised"));
        }
        return token(accountId, refresh);
    }

    private JsonObject token(String accountId, String refresh) {
        String access = "AT-" + UUID.randomUUID();
        state.accessTokens.put(access, new StubState.Session(accountId,
                System.currentTimeMillis() + StubState.TOKEN_LIFETIME_S * 1000));
        return obj("access_token", access, "nna_refresh_token", refresh, "account_id", accountId,
                "expires_in", StubState.TOKEN_LIFETIME_S, "CVApiKey", "KEY-" + accountId,
                "CV_SupportedAppMinVersion", state.supportedAppMinVersion, "token_type", "Bearer");
    }

    /** A token for the app itself (client credentials): valid, but for no account. */
    private Object clientToken(Req r) {
        if (str(r.json(), "client_id") == null) {
            throw error(400, "CV40001", "client_id missing");
        }
        String access = "CT-" + UUID.randomUUID();
        state.accessTokens.put(access, new StubState.Session(null, System.currentTimeMillis() + StubState.TOKEN_LIFETIME_S * 1000));
        return obj("access_token", access, "expires_in", StubState.TOKEN_LIFETIME_S, "token_type", "Bearer");
    }

    private Object directoryToken(Req r) {
        if (str(r.json(), "client_id") == null) {
            throw new Reply(400, obj("error", "invalid_client", "error_description", "client_id missing", "message", "client_id missing"));
        }
        String access = "DT-" + UUID.randomUUID();
        state.directoryTokens.put(access, System.currentTimeMillis() + 3600_000L);
        return obj("access_token", access, "scope", str(r.json(), "scope") == null ? "openid" : str(r.json(), "scope"),
                "id_token", "ID-" + r.var("tenantId"), "token_type", "Bearer", "expires_in", "3599");
    }

    private void directoryAuth(Req r) {
        Long expires = state.directoryTokens.get(bearer(r));
        if (expires == null || expires < System.currentTimeMillis()) {
            throw new Reply(401, obj("code", 401, "reason", "Unauthorized", "message", "Access denied"));
        }
    }

    private Object directoryUser(Req r) {
        directoryAuth(r);
        String filter = r.q("_queryFilter") == null ? "" : r.q("_queryFilter");
        Matcher quoted = Pattern.compile("[\"']([^\"']*)[\"']").matcher(filter);
        String email = quoted.find() ? quoted.group(1) : filter.substring(filter.lastIndexOf(' ') + 1);
        JsonArray result = new JsonArray();
        Account a = state.accountByEmail(email);
        if (a != null) {
            result.add(obj("_id", a.accountId, "userName", a.email, "email", a.email, "givenName", a.firstName,
                    "surname", a.lastName, "accountStatus", "active", "version", "1"));
        }
        return obj("result", result, "resultCount", result.size(), "pagedResultsCookie", null,
                "totalPagedResultsPolicy", "NONE", "totalPagedResults", -1, "remainingPagedResults", -1);
    }

    private Object directoryReset(Req r) {
        directoryAuth(r);
        Account a = state.accounts.get(r.var("id"));
        if (a == null) {
            throw new Reply(404, obj("code", 404, "reason", "Not Found", "message", "Unable to read objects"));
        }
        state.passwordResets.add(a.email);
        return obj("_id", a.accountId, "success", true, "message", "Password reset e-mail sent to " + a.email, "version", "1");
    }

    private Object forgotPassword(Req r) {
        JsonObject inner = r.json().has("forgotpassword") && r.json().get("forgotpassword").isJsonObject()
                ? r.json().getAsJsonObject("forgotpassword") : r.json();
        Account a = state.accountByEmail(str(inner, "userid"));
        if (a == null) {
            throw error(404, "CV40401", "No account for that e-mail");
        }
        state.passwordResets.add(a.email);
        return "Password reset e-mail sent to " + a.email;
    }

    /** Users with this e-mail: an empty list means the address is free. */
    private Object emailUsers(Req r) {
        JsonArray users = new JsonArray();
        Account a = state.accountByEmail(str(r.json(), "email"));
        if (a != null) {
            users.add(obj("id", a.accountId, "externalId", a.accountId, "userName", a.email, "userType", "CUSTOMER",
                    "emails", arr(obj("value", a.email, "type", "HOME", "primary", true)),
                    "name", obj("givenName", a.firstName, "familyName", a.lastName)));
        }
        return users;
    }

    private Object enroll(Req r) {
        JsonObject b = r.json();
        boolean customer = bool(b, "customerEnrollment");
        boolean vehicle = bool(b, "vehicleEnrollment");
        String email = str(b, "email");
        Account account = state.accountByEmail(email);
        if (customer) {
            if (account != null) {
                return enrollError("CV40901", "An account with this e-mail exists already");
            }
            if (email == null || str(b, "password") == null) {
                return enrollError("CV40002", "E-mail and password are required");
            }
            account = new Account();
            account.accountId = String.valueOf(20000 + state.accounts.size());
            account.email = email.trim();
            account.password = str(b, "password");
            account.firstName = str(b, "firstName");
            account.lastName = str(b, "lastName");
            account.phone = str(b, "mobileNumber");
            state.accounts.put(account.accountId, account);
        } else if (account == null) {
            return enrollError("CV40401", "No account for that e-mail");
        }
        boolean vehicleDone = false;
        String vin = b.has("vehicle") && b.get("vehicle").isJsonObject() ? str(b.getAsJsonObject("vehicle"), "vin") : null;
        if (vehicle && vin != null) {
            Car car = state.car(vin);
            if (car == null || owner(vin) != null && owner(vin) != account) {
                return enrollError("CV41000", "Vehicle " + vin + " cannot be enrolled");
            }
            if (bool(car.record, "proofOfOwnershipRequired")) {
                // the owner must first send a document proving the ownership (upload below)
                return enrollError("MVO105", "Proof of ownership needed for " + vin);
            }
            if (!account.vins.contains(vin)) {
                account.vins.add(vin);
            }
            vehicleDone = true;
        }
        return obj("customerEnrollment", customer, "vehicleEnrollment", vehicleDone, "cdiid", account.accountId,
                "enrollmentIC", true, "enrollmentNS", false, "errorDetails", null);
    }

    private static JsonObject enrollError(String code, String description) {
        return obj("customerEnrollment", false, "vehicleEnrollment", false, "enrollmentIC", false, "enrollmentNS", false,
                "errorDetails", obj("errorCode", code, "errorDescription", description, "source", "enrollment"));
    }

    private Account owner(String vin) {
        for (Account a : state.accounts.values()) {
            if (a.vins.contains(vin)) {
                return a;
            }
        }
        return null;
    }

    private Object vinValidate(Req r) {
        Car car = state.car(str(r.json(), "vin"));
        if (car == null) {
            throw error(404, "CV40401", "VIN not recognised");
        }
        if (owner(car.vin) != null && owner(car.vin) != accountOfToken(r)) {
            throw error(400, "CV41000", "Vehicle is enrolled on another account");
        }
        return car.record;
    }

    private Account accountOfToken(Req r) {
        StubState.Session s = state.accessTokens.get(bearer(r));
        return s == null || s.accountId == null ? null : state.accounts.get(s.accountId);
    }

    private Object vinEligibility(Req r) {
        String vin = str(r.json(), "vin");
        Car car = state.car(vin);
        boolean eligible = car != null && owner(vin) == null;
        return obj("vin", vin, "Enrollment_Eligible", eligible, "code", car == null ? "404" : eligible ? "200" : "409",
                "errorDescription", car == null ? "VIN not recognised" : eligible ? null : "Vehicle is enrolled already");
    }

    private Object vehicleByVin(Req r) {
        Car car = state.car(r.var("vin"));
        if (car == null) {
            throw error(404, "CV40401", "VIN not recognised");
        }
        return car.record;
    }

    // ------------------------------------------------------------------------------------------
    // Account, vehicles, PIN, contacts, push
    // ------------------------------------------------------------------------------------------

    private JsonArray vehicleRecords(Account a) {
        JsonArray list = new JsonArray();
        for (String vin : a.vins) {
            list.add(state.car(vin).record);
        }
        return list;
    }

    private Object accountInfo(Req r) {
        Account a = r.account;
        JsonArray questions = new JsonArray();
        for (JsonElement q : a.securityQuestions) {
            JsonObject copy = q.getAsJsonObject().deepCopy();
            copy.remove("answer");
            questions.add(copy);
        }
        return obj("vehicles", vehicleRecords(a),
                "primarySubscriber", obj("firstName", a.firstName, "lastName", a.lastName,
                        "contactPoints", obj("phones", arr(obj("type", "MOBILE", "category", "PRIMARY", "value", a.phone)),
                                "emails", arr(obj("type", "HOME", "value", a.email, "primary", true)),
                                "addresses", arr(obj("type", "HOME", "street", "1 Main St", "city", "Nashville", "state", "TN",
                                        "postalCode", "37201", "country", "US"))),
                        "authenticationInfo", obj("pinConfigured", a.pin != null, "securityQuestions", questions)));
    }

    private Object deleteVehicle(Req r) {
        if (r.account == null || !r.account.vins.remove(r.var("vin"))) {
            throw error(404, "CV40401", "Vehicle " + r.var("vin") + " not found on this account");
        }
        return new JsonObject();
    }

    private Object vehicleVins(Req r) {
        JsonArray list = new JsonArray();
        if (r.account != null) {
            for (String vin : r.account.vins) {
                JsonObject rec = state.car(vin).record;
                list.add(obj("uvi", vin, "modelname", str(rec, "modelName"), "modelyear", str(rec, "modelYear"),
                        "extcolor", str(rec, "exteriorColor"), "nickname", str(rec, "nickName"), "telematicsenabled", "true"));
            }
        }
        return obj("vehicles", obj("vehicle", list));
    }

    private Object ownershipDocument(Req r) {
        JsonObject b = r.json();
        JsonObject vehicle = b.has("vehicle") && b.get("vehicle").isJsonObject() ? b.getAsJsonObject("vehicle") : new JsonObject();
        JsonObject customer = b.has("customer") && b.get("customer").isJsonObject() ? b.getAsJsonObject("customer") : new JsonObject();
        String vin = str(vehicle, "vin");
        if (state.car(vin) == null || str(vehicle, "ownershipVerificationAttachmentBlob") == null) {
            return obj("ownershipVerification", "REJECTED", "vin", vin, "email", str(customer, "email"),
                    "errorDetails", obj("errorCode", "INVALID_REQUEST", "errorDescription", "Unknown VIN or no document"));
        }
        state.ownershipDocuments.add(b);
        String caseNumber = "C-" + state.nextId();
        return obj("ownershipVerification", "PENDING", "email", str(customer, "email"), "vin", vin,
                "salesforceCaseId", "SF" + caseNumber, "salesforceCaseNumber", caseNumber,
                "errorDetails", obj("errorCode", "", "errorDescription", ""));
    }

    private Object securityQuestions(Req r) {
        JsonArray list = new JsonArray();
        String[] questions = {"What was the name of your first pet?", "In what city were you born?",
                "What was the make of your first car?", "What is your favourite book?"};
        for (int i = 0; i < questions.length; i++) {
            list.add(obj("questionId", String.valueOf(i + 1), "question", questions[i], "questionToDisplay", questions[i]));
        }
        return list;
    }

    private Object configurePin(Req r) {
        Account a = r.account;
        JsonObject b = r.json();
        if (b.has("oldSecurityQuestions") && b.get("oldSecurityQuestions").isJsonArray()) {
            boolean answered = false;
            for (JsonElement given : b.getAsJsonArray("oldSecurityQuestions")) {
                String id = str(given.getAsJsonObject(), "questionId");
                String answer = str(given.getAsJsonObject(), "answer");
                for (JsonElement stored : a.securityQuestions) {
                    if (id != null && id.equals(str(stored.getAsJsonObject(), "questionId"))
                            && !str(stored.getAsJsonObject(), "answer").equalsIgnoreCase(answer == null ? "" : answer.trim())) {
                        // the message the app tells a wrong answer by
                        throw error(400, "CV40008", "Validation failure");
                    }
                    answered |= id != null && id.equals(str(stored.getAsJsonObject(), "questionId"));
                }
            }
            if (!answered) {
                // answers only to questions the account has not stored count as wrong
                throw error(400, "CV40008", "Validation failure");
            }
        }
        String pin = str(b, "newPin");
        if (pin == null || !pin.matches("\\d{4}")) {
            throw error(400, "CV40007", "The PIN must be four digits");
        }
        a.pin = pin;
        if (b.has("securityQuestions") && b.getAsJsonArray("securityQuestions").size() > 0) {
            JsonArray questions = new JsonArray();
            for (JsonElement q : b.getAsJsonArray("securityQuestions")) {
                JsonObject o = q.getAsJsonObject();
                questions.add(obj("questionId", str(o, "questionId"), "question", str(o, "question"),
                        "questionToDisplay", str(o, "question"), "answer", str(o, "answer") == null ? "" : str(o, "answer").trim(),
                        "priority", o.has("priority") ? o.get("priority").getAsInt() : 1));
            }
            a.securityQuestions = questions;
        }
        return obj("serviceRequestId", state.nextId());
    }

    private Object verifyPin(Req r) {
        carOf(r);
        String pin = str(r.json(), "pin");
        if (pin == null || !pin.equals(r.account.pin)) {
            throw error(400, "CV40006", "Invalid PIN");
        }
        return "SUCCESS";
    }

    private JsonArray contactsFor(Account a, String vin) {
        JsonArray list = new JsonArray();
        for (JsonElement c : a.contacts) {
            JsonArray vins = c.getAsJsonObject().getAsJsonArray("vins");
            if (vin == null || vins == null || vins.contains(new JsonPrimitive(vin))) {
                list.add(c);
            }
        }
        return list;
    }

    private Object contacts(Req r) {
        return contactsFor(r.account, carOf(r).vin);
    }

    private Object addContact(Req r) {
        JsonObject contact = contactFrom(r.json(), "P" + state.nextId());
        r.account.contacts.add(contact);
        return contactsFor(r.account, firstVin(contact));
    }

    private Object editContact(Req r) {
        JsonObject old = find(r.account.contacts, r.var("partyId"));
        JsonObject contact = contactFrom(r.json(), r.var("partyId"));
        r.account.contacts.set(indexOf(r.account.contacts, old), contact);
        return contactsFor(r.account, firstVin(contact));
    }

    private Object deleteContact(Req r) {
        JsonObject old = find(r.account.contacts, r.var("partyId"));
        r.account.contacts.remove(old);
        return contactsFor(r.account, r.q("vin"));
    }

    private static JsonObject contactFrom(JsonObject b, String id) {
        JsonArray vins = b.has("vins") && b.get("vins").isJsonArray() ? b.getAsJsonArray("vins") : new JsonArray();
        if (vins.size() == 0 && b.has("vehicleRelationships") && b.get("vehicleRelationships").isJsonObject()) {
            String vin = str(b.getAsJsonObject("vehicleRelationships"), "vin");
            if (vin != null) {
                vins.add(vin);
            }
        }
        if (str(b, "firstName") == null || str(b, "lastName") == null) {
            throw error(400, "CV40001", "First and last name are required");
        }
        return obj("id", id, "firstName", str(b, "firstName"), "lastName", str(b, "lastName"),
                "secondLastName", str(b, "secondLastName"), "relationship", str(b, "relationship"),
                "role", str(b, "role") == null ? "EMERGENCY_CONTACT" : str(b, "role"),
                "contactPoints", b.has("contactPoints") ? b.get("contactPoints") : new JsonObject(), "vins", vins);
    }

    private static String firstVin(JsonObject contact) {
        JsonArray vins = contact.getAsJsonArray("vins");
        return vins.size() == 0 ? null : vins.get(0).getAsString();
    }

    private Object gatewayRegister(Req r) {
        JsonObject b = r.json();
        if (str(b, "token") == null) {
            return obj("statusCode", "E", "message", "token missing");
        }
        state.gatewayRegistrations.add(b);
        return obj("statusCode", "S", "requestId", str(b, "requestId"));
    }

    private Object pushRegister(Req r) {
        JsonObject b = r.json();
        if (str(b, "deviceToken") == null) {
            throw error(400, "CV40001", "deviceToken missing");
        }
        state.pushRegistrations.removeIf(p -> str(b, "deviceToken").equals(str(p, "deviceToken")));
        JsonObject copy = b.deepCopy();
        copy.addProperty("accountId", r.account.accountId);
        state.pushRegistrations.add(copy);
        return new JsonObject();
    }

    private Object pushUnregister(Req r) {
        String id = r.var("id");
        boolean removed = state.pushRegistrations.removeIf(p -> id.equals(str(p, "deviceToken")) || id.equals(str(p, "mobileDeviceId")));
        if (!removed) {
            throw error(404, "CV40401", "No push registration " + id);
        }
        return new JsonObject();
    }

    private Object savePreferences(Req r) {
        Car car = carOf(r);
        if (!r.json().has("preferences")) {
            throw error(400, "CV40001", "preferences missing");
        }
        car.notificationPreferences = r.json().deepCopy();
        return car.notificationPreferences;
    }

    // ------------------------------------------------------------------------------------------
    // Remote commands and their status
    // ------------------------------------------------------------------------------------------

    /** Runs a command on the vehicle at once and answers with its service request id. */
    private Object command(Req r, String defaultType) {
        Car car = carOf(r);
        checkPin(r);
        String asked = str(r.json(), "command");
        String serviceType = serviceTypeOf(asked == null ? defaultType : asked);
        if (!activeServices(car).contains(serviceType) && !serviceType.equals("VEHICLE_STATUS")
                && !(serviceType.equals("HORN_LIGHT") && activeServices(car).contains("REMOTE_HORNBLOW_LIGHTFLASH"))) {
            throw error(400, "CV40400", "CONDITIONS_NOT_MET: " + serviceType + " is not offered by this vehicle");
        }
        // a lights-only request is a horn-and-lights one whose command is LIGHT_ONLY, as the history reads it
        Command c = newCommand(car, serviceType.equals("LIGHT_ONLY") ? "REMOTE_HORNBLOW_LIGHTFLASH" : serviceType,
                asked == null ? serviceType : asked);
        switch (serviceType) {
            case "REMOTE_START":
                car.engineRunning = true;
                break;
            case "REMOTE_STOP":
                car.engineRunning = false;
                break;
            case "REMOTE_DOOR_LOCK":
                car.lockStatus = "locked";
                break;
            case "REMOTE_DOOR_UNLOCK":
                car.lockStatus = "unlocked";
                break;
            case "REMOTE_HORNBLOW_LIGHTFLASH":
            case "HORN_LIGHT":
            case "LIGHT_ONLY":
                car.hornLights = true;
                break;
            case "REMOTE_DATA_WIPE":
                car.dataWipes++;
                break;
            default:
                break;
        }
        return obj("serviceRequestId", c.id);
    }

    private static String serviceTypeOf(String command) {
        String c = command.toUpperCase(Locale.US);
        if (c.contains("UNLOCK")) {
            return "REMOTE_DOOR_UNLOCK";
        } else if (c.contains("LOCK")) {
            return "REMOTE_DOOR_LOCK";
        } else if (c.contains("STOP")) {
            return "REMOTE_STOP";
        } else if (c.equals("START") || c.equals("REMOTE_START")) {
            return "REMOTE_START";
        } else if (c.contains("LIGHT_ONLY")) {
            return "LIGHT_ONLY";
        } else if (c.contains("HORN")) {
            return "REMOTE_HORNBLOW_LIGHTFLASH";
        }
        return c;
    }

    private static List<String> activeServices(Car car) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : car.record.getAsJsonArray("activeServices")) {
            list.add(e.getAsString());
        }
        return list;
    }

    private Command newCommand(Car car, String serviceType, String command) {
        Command c = new Command();
        c.id = state.nextId();
        c.vin = car.vin;
        c.serviceType = serviceType;
        c.command = command;
        c.status = "SUCCESS";
        c.activationDateTime = StubState.iso(System.currentTimeMillis());
        c.statusChangeDateTime = c.activationDateTime;
        state.commands.put(c.id, c);
        return c;
    }

    private Command commandOf(Req r) {
        Command c = state.commands.get(r.var("serviceRequestId"));
        if (c == null || !c.vin.equals(carOf(r).vin)) {
            throw error(404, "CV40401", "Service request " + r.var("serviceRequestId") + " not found");
        }
        return c;
    }

    private Object commandStatus(Req r) {
        Command c = commandOf(r);
        JsonObject answer = obj("serviceRequestId", c.id, "status", c.status, "serviceType", c.serviceType,
                "command", c.command, "message", c.message, "activationDateTime", c.activationDateTime,
                "statusChangeDateTime", c.statusChangeDateTime, "vin", c.vin);
        for (Map.Entry<String, JsonElement> e : c.extra.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        return answer;
    }

    /** Cancels an engine start or horn-and-lights request. */
    private Object cancelCommand(Req r) {
        Command original = commandOf(r);
        Car car = carOf(r);
        checkPin(r);
        if (original.serviceType.equals("REMOTE_START")) {
            car.engineRunning = false;
        } else {
            car.hornLights = false;
        }
        original.status = "CANCELLATION_SUCCESS";
        original.statusChangeDateTime = StubState.iso(System.currentTimeMillis());
        Command cancel = newCommand(car, original.serviceType, "CANCEL");
        // the cancel request's own status tells the app that the engine (or horn) stopped
        cancel.status = "CANCELLATION_SUCCESS";
        return obj("serviceRequestId", cancel.id);
    }

    private Object history(Req r) {
        Car car = carOf(r);
        List<String> statuses = list(r.q("status"));
        List<String> types = list(r.q("serviceType"));
        long from = time(r.q("startDateTime"), Long.MIN_VALUE);
        long to = time(r.q("endDateTime"), Long.MAX_VALUE);
        JsonArray items = new JsonArray();
        for (Command c : state.commandsFor(car.vin)) {
            long at = time(c.activationDateTime, 0);
            if ((statuses.isEmpty() || statuses.contains(c.status) || statuses.contains("ALL"))
                    && (types.isEmpty() || types.contains(c.serviceType) || types.contains("ALL")) && at >= from && at <= to) {
                items.add(obj("serviceRequestId", c.id, "serviceType", c.serviceType, "command", c.command, "status", c.status,
                        "message", c.message, "activationDateTime", c.activationDateTime, "statusChangeDateTime", c.statusChangeDateTime));
            }
        }
        return items;
    }

    // ------------------------------------------------------------------------------------------
    // Telemetry: location, status, health reports
    // ------------------------------------------------------------------------------------------

    private Object carLocation(Car car, Command c) {
        JsonObject answer = obj("location", obj("latitude", car.latitude, "longitude", car.longitude, "latlongUOM", "DEGREES"),
                "status", c == null ? "SUCCESS" : c.status, "serviceType", "VEHICLE_LOCATOR", "vin", car.vin,
                "activationDateTime", c == null ? StubState.iso(System.currentTimeMillis()) : c.activationDateTime,
                "statusChangeDateTime", c == null ? StubState.iso(System.currentTimeMillis()) : c.statusChangeDateTime);
        if (c != null) {
            answer.addProperty("serviceRequestId", c.id);
        }
        return answer;
    }

    private Object vehicleStatus(Car car) {
        String now = StubState.iso(System.currentTimeMillis());
        JsonObject rec = car.record;
        JsonObject lamps = new JsonObject();
        car.lamps.forEach(lamps::addProperty);
        // the tyre pressure lamp is lit while a tyre reports low
        lamps.addProperty("tyrePressureWarning", tyreStatus(car, 0) + tyreStatus(car, 1) + tyreStatus(car, 2) + tyreStatus(car, 3) > 0 ? 1 : 0);
        return obj("lastUpdateTime", now,
                "cockpit", obj("fuelAutonomy", car.ev ? null : obj("unit", "km", "value", car.fuelRangeKm),
                        "totalMileage", obj("unit", "km", "value", car.odometerKm)),
                "pressure", obj("flPressure", obj("unit", "psi", "value", car.tyrePsi[0]), "frPressure", obj("unit", "psi", "value", car.tyrePsi[1]),
                        "rlPressure", obj("unit", "psi", "value", car.tyrePsi[2]), "rrPressure", obj("unit", "psi", "value", car.tyrePsi[3]),
                        "flStatus", tyreStatus(car, 0), "frStatus", tyreStatus(car, 1), "rlStatus", tyreStatus(car, 2), "rrStatus", tyreStatus(car, 3)),
                "healthStatus", obj("maintenance", obj("distanceToMaintenance", obj("unit", "km", "value", 30000 - car.odometerKm % 30000),
                                "timeToMaintenance", 120),
                        "malfunctionIndicatorLamps", lamps),
                "lockStatus", obj("lockStatus", car.lockStatus, "doorStatusFrontLeft", "closed", "doorStatusFrontRight", "closed",
                        "doorStatusRearLeft", "closed", "doorStatusRearRight", "closed", "hatchStatus", "closed",
                        "engineHoodStatus", "closed", "lastUpdateTime", now),
                "vehicleInfo", obj("nickname", str(rec, "nickName"), "year", str(rec, "modelYear"), "model", str(rec, "modelName"),
                        "vin", car.vin, "urlImage", null));
    }

    /** 1 for a tyre below the low pressure, else 0. */
    private static int tyreStatus(Car car, int tyre) {
        return car.tyrePsi[tyre] < StubState.LOW_TYRE_PSI ? 1 : 0;
    }

    private Object healthReports(Req r) {
        Car car = carOf(r);
        JsonArray list = new JsonArray();
        // the current report and the one of a month before
        for (long age : new long[]{0, 30L * 24 * 3600 * 1000}) {
            String date = StubState.iso(System.currentTimeMillis() - age);
            list.add(obj("url", "http://127.0.0.1:" + port + "/files/vhr-" + car.vin + "-" + date.substring(0, 10) + ".pdf", "date", date));
        }
        return list;
    }

    // ------------------------------------------------------------------------------------------
    // Monitoring alerts
    // ------------------------------------------------------------------------------------------

    interface AlertList {
        JsonArray of(Car car);
    }

    /** Create, read, update and delete of one kind of alert; each answer names the alert by serviceRequestId. */
    private void alertRoutes(String base, String type, AlertList lists) {
        post(base, r -> {
            Car car = carOf(r);
            JsonObject alert = r.json().deepCopy();
            String id = state.nextId();
            alert.addProperty("serviceRequestId", id);
            alert.remove("id");
            alert.addProperty("id", id);
            stamp(alert, type, "SUCCESS");
            followSchedules(alert, type);
            lists.of(car).add(alert);
            newAlertCommand(car, id, type, "CREATE");
            return obj("serviceRequestId", id);
        });
        get(base, r -> lists.of(carOf(r)));
        get(base + "/{serviceRequestId}", r -> {
            Car car = carOf(r);
            String id = r.var("serviceRequestId");
            JsonObject alert = findOrNull(lists.of(car), id);
            if (alert != null) {
                return alert;
            }
            Command c = state.commands.get(id);
            if (c == null || !c.vin.equals(car.vin)) {
                throw error(404, "CV40401", "Alert " + id + " not found");
            }
            return obj("serviceRequestId", id, "status", c.status, "serviceType", type, "vin", car.vin,
                    "statusChangeDateTime", c.statusChangeDateTime);
        });
        put(base + "/{serviceRequestId}", r -> {
            Car car = carOf(r);
            JsonArray list = lists.of(car);
            JsonObject old = find(list, r.var("serviceRequestId"));
            JsonObject alert = r.json().deepCopy();
            alert.addProperty("serviceRequestId", str(old, "serviceRequestId"));
            alert.addProperty("id", str(old, "serviceRequestId"));
            stamp(alert, type, "SUCCESS");
            followSchedules(alert, type);
            alert.addProperty("activationDateTime", str(old, "activationDateTime"));
            list.set(indexOf(list, old), alert);
            newAlertCommand(car, str(old, "serviceRequestId"), type, "UPDATE");
            return obj("serviceRequestId", str(old, "serviceRequestId"));
        });
        delete(base + "/{serviceRequestId}", r -> deleteAlert(r, lists.of(carOf(r)), type, r.var("serviceRequestId")));
    }

    private Object deleteAlert(Req r, JsonArray list, String type, String id) {
        Car car = carOf(r);
        checkPin(r);
        JsonObject old = find(list, id);
        list.remove(old);
        newAlertCommand(car, str(old, "serviceRequestId"), type, "DELETE");
        return obj("serviceRequestId", str(old, "serviceRequestId"));
    }

    private void newAlertCommand(Car car, String id, String type, String command) {
        Command c = newCommand(car, type, command);
        state.commands.remove(c.id);
        c.id = id;
        state.commands.put(id, c);
    }

    /** A speed alert is on while its schedules are: its onDeviceStatus follows their enable. */
    private static void followSchedules(JsonObject alert, String type) {
        JsonElement schedules = alert.get("schedules");
        if ("SPEED_ALERT".equals(type) && schedules != null && schedules.isJsonArray() && schedules.getAsJsonArray().size() > 0) {
            boolean on = false;
            for (JsonElement schedule : schedules.getAsJsonArray()) {
                on |= schedule.isJsonObject() && bool(schedule.getAsJsonObject(), "enable");
            }
            alert.addProperty("onDeviceStatus", on);
        }
    }

    private static void stamp(JsonObject alert, String type, String status) {
        String now = StubState.iso(System.currentTimeMillis());
        alert.addProperty("status", status);
        alert.addProperty("serviceType", type);
        alert.addProperty("activationDateTime", now);
        alert.addProperty("statusChangeDateTime", now);
    }

    private Object speedReports(Req r) {
        Car car = carOf(r);
        long from = time(r.q("startDateTime"), Long.MIN_VALUE);
        long to = time(r.q("endDateTime"), Long.MAX_VALUE);
        JsonArray incidents = new JsonArray();
        for (JsonElement e : car.breaches) {
            JsonObject b = e.getAsJsonObject();
            long at = time(str(b, "breachDateTime"), 0);
            if ("SPEED_ALERT".equals(str(b, "serviceType")) && at >= from && at <= to) {
                incidents.add(obj("incidentDateTime", str(b, "breachDateTime"), "coordinate", b.get("coordinate")));
            }
        }
        JsonElement threshold = car.speedAlerts.size() > 0 ? car.speedAlerts.get(0).getAsJsonObject().get("speedThreshold") : null;
        return obj("reportDateTime", StubState.iso(System.currentTimeMillis()), "speedThreshold", threshold, "incidents", incidents);
    }

    private Object geofenceMonitors(Req r) {
        Car car = carOf(r);
        JsonArray list = new JsonArray();
        car.geofences.forEach(list::add);
        String subsets = r.q("subsets");
        if (car.valet != null && subsets != null && subsets.toUpperCase(Locale.US).contains("VALET")) {
            list.add(car.valet);
        }
        return list;
    }

    private Object activateGeofence(Req r) {
        Car car = carOf(r);
        JsonObject fence = find(car.geofences, r.var("id"));
        JsonElement schedule = r.json().get("schedule");
        if (schedule != null && schedule.isJsonObject()) {
            fence.add("schedules", arr(schedule));
        }
        stamp(fence, "GEOFENCE", "SUCCESS");
        newAlertCommand(car, str(fence, "serviceRequestId"), "GEOFENCE", "ACTIVATE");
        return obj("serviceRequestId", str(fence, "serviceRequestId"));
    }

    private Object readValet(Req r) {
        Car car = carOf(r);
        return car.valet == null ? new JsonObject() : car.valet;
    }

    private Object createValet(Req r) {
        Car car = carOf(r);
        JsonObject b = r.json();
        if (!b.has("radius")) {
            throw error(400, "CV40001", "radius missing");
        }
        String id = state.nextId();
        JsonObject valet = b.deepCopy();
        valet.addProperty("serviceRequestId", id);
        stamp(valet, "VALET_ALERT", "SUCCESS");
        valet.addProperty("onDeviceStatus", true);
        if (!valet.has("geoAddress")) {
            valet.add("geoAddress", obj("coordinate", obj("latitude", car.latitude, "longitude", car.longitude, "latlongUOM", "DEGREES")));
        }
        car.valet = valet;
        newAlertCommand(car, id, "VALET_ALERT", "CREATE");
        return obj("serviceRequestId", id);
    }

    private Object valetStatus(Req r) {
        Car car = carOf(r);
        String id = r.var("serviceRequestId");
        if (car.valet != null && id.equals(str(car.valet, "serviceRequestId"))) {
            return car.valet;
        }
        Command c = state.commands.get(id);
        if (c == null || !c.vin.equals(car.vin)) {
            throw error(404, "CV40401", "Valet alert " + id + " not found");
        }
        return obj("serviceRequestId", id, "status", c.status, "serviceType", "VALET_ALERT", "statusChangeDateTime", c.statusChangeDateTime);
    }

    private Object cancelValet(Req r) {
        Car car = carOf(r);
        checkPin(r);
        String id = r.var("serviceRequestId");
        if (car.valet == null || !id.equals(str(car.valet, "serviceRequestId"))) {
            throw error(404, "CV40401", "Valet alert " + id + " not found");
        }
        car.valet = null;
        newAlertCommand(car, id, "VALET_ALERT", "DELETE");
        return obj("serviceRequestId", id);
    }

    private Object breaches(Req r) {
        Car car = carOf(r);
        List<String> types = list(r.q("serviceType"));
        long from = time(r.q("startDateTime"), Long.MIN_VALUE);
        long to = time(r.q("endDateTime"), Long.MAX_VALUE);
        int limit = r.q("limit") == null ? 100 : Math.max(1, Integer.parseInt(r.q("limit")));
        JsonArray items = new JsonArray();
        for (JsonElement e : car.breaches) {
            JsonObject b = e.getAsJsonObject();
            long at = time(str(b, "breachDateTime"), 0);
            if ((types.isEmpty() || types.contains(str(b, "serviceType"))) && at >= from && at <= to && items.size() < limit) {
                items.add(b);
            }
        }
        return obj("items", items, "pageNumber", "1", "itemsPerPage", String.valueOf(limit),
                "totalItems", String.valueOf(items.size()), "totalPages", "1");
    }

    // ------------------------------------------------------------------------------------------
    // Destinations: folders, channels, destinations, journeys
    // ------------------------------------------------------------------------------------------

    private Object folders(Req r) {
        Car car = carOf(r);
        String type = r.q("channelContentType");
        JsonArray answer = new JsonArray();
        for (JsonElement f : car.folders) {
            JsonObject folder = f.getAsJsonObject();
            JsonArray channels = new JsonArray();
            for (JsonElement c : folder.getAsJsonArray("channels")) {
                JsonObject channel = c.getAsJsonObject();
                if (type == null || type.equalsIgnoreCase(str(channel, "channelContentType"))) {
                    JsonObject copy = channel.deepCopy();
                    copy.addProperty("count", destinationsIn(car, str(channel, "channelId")).size());
                    channels.add(copy);
                }
            }
            answer.add(obj("folderId", str(folder, "folderId"), "folderName", str(folder, "folderName"), "channels", channels));
        }
        return answer;
    }

    private JsonObject folder(Car car, String id, String name, boolean create) {
        for (JsonElement f : car.folders) {
            JsonObject folder = f.getAsJsonObject();
            if (id != null ? id.equals(str(folder, "folderId")) : name != null && name.equalsIgnoreCase(str(folder, "folderName"))) {
                return folder;
            }
        }
        if (!create) {
            throw error(404, "CV40401", "Folder " + (id != null ? id : name) + " not found");
        }
        JsonObject folder = obj("folderId", "F" + state.nextId(), "folderName", name, "channels", new JsonArray());
        car.folders.add(folder);
        return folder;
    }

    private Object createChannel(Req r) {
        Car car = carOf(r);
        JsonObject b = r.json();
        String channelName = str(b, "channelName");
        if (channelName == null || (str(b, "folderId") == null && str(b, "folderName") == null)) {
            throw error(400, "CV40001", "folder and channel name required");
        }
        JsonObject folder = folder(car, str(b, "folderId"), str(b, "folderName"), str(b, "folderId") == null);
        JsonObject channel = null;
        for (JsonElement c : folder.getAsJsonArray("channels")) {
            if (channelName.equalsIgnoreCase(str(c.getAsJsonObject(), "channelName"))) {
                channel = c.getAsJsonObject();
            }
        }
        if (channel == null) {
            channel = obj("channelId", "C" + state.nextId(), "channelName", channelName,
                    "channelContentType", str(b, "channelContentType") == null ? "DESTINATIONS" : str(b, "channelContentType"));
            folder.getAsJsonArray("channels").add(channel);
        }
        return obj("folderId", str(folder, "folderId"), "folderName", str(folder, "folderName"),
                "channelId", str(channel, "channelId"), "channelName", channelName);
    }

    private Object deleteChannel(Req r) {
        Car car = carOf(r);
        JsonObject b = r.json();
        JsonObject folder = folder(car, str(b, "folderId"), str(b, "folderName"), false);
        JsonArray channels = folder.getAsJsonArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            JsonObject c = channels.get(i).getAsJsonObject();
            if (str(c, "channelId").equals(str(b, "channelId")) || str(c, "channelName").equalsIgnoreCase(String.valueOf(str(b, "channelName")))) {
                channels.remove(i);
                removeDestinations(car, str(c, "channelId"), null);
                return new JsonObject();
            }
        }
        throw error(404, "CV40401", "Channel not found");
    }

    private Object createFolder(Req r) {
        Car car = carOf(r);
        String name = str(r.json(), "folderName");
        if (name == null || name.trim().isEmpty()) {
            throw error(400, "CV40001", "folderName required");
        }
        for (JsonElement f : car.folders) {
            if (name.equalsIgnoreCase(str(f.getAsJsonObject(), "folderName"))) {
                throw error(409, "CV40901", "A folder named " + name + " exists already");
            }
        }
        JsonObject folder = folder(car, null, name.trim(), true);
        folder.getAsJsonArray("channels").add(obj("channelId", "C" + state.nextId(), "channelName", name.trim(),
                "channelContentType", str(r.json(), "contentType") == null ? "DESTINATIONS" : str(r.json(), "contentType")));
        return obj("folderId", str(folder, "folderId"), "folderName", str(folder, "folderName"));
    }

    private Object deleteFolder(Req r) {
        Car car = carOf(r);
        JsonObject folder = folder(car, r.q("folderId"), r.q("folderName"), false);
        car.folders.remove(folder);
        removeDestinations(car, null, str(folder, "folderId"));
        return new JsonObject();
    }

    private JsonArray destinationsIn(Car car, String channelId) {
        JsonArray list = new JsonArray();
        for (JsonElement d : car.destinations) {
            if (channelId == null || channelId.equals(str(d.getAsJsonObject(), "channelId"))) {
                list.add(d);
            }
        }
        return list;
    }

    private void removeDestinations(Car car, String channelId, String folderId) {
        for (int i = car.destinations.size() - 1; i >= 0; i--) {
            JsonObject d = car.destinations.get(i).getAsJsonObject();
            if (channelId != null && channelId.equals(str(d, "channelId")) || folderId != null && folderId.equals(str(d, "folderId"))) {
                car.destinations.remove(i);
            }
        }
    }

    private Object destinations(Req r) {
        Car car = carOf(r);
        String folderId = r.q("folderId");
        String channelId = r.q("channelId");
        JsonArray list = new JsonArray();
        for (JsonElement e : car.destinations) {
            JsonObject d = e.getAsJsonObject();
            // channelId may list several channels, comma-separated.
            if ((folderId == null || folderId.equals(str(d, "folderId"))) && (channelId == null || ("," + channelId + ",").contains("," + str(d, "channelId") + ","))) {
                JsonObject copy = d.deepCopy();
                JsonObject coordinate = coordinateOf(d);
                if (coordinate != null) {
                    copy.add("distance", obj("value", round1(km(car.latitude, car.longitude, num(coordinate, "latitude"),
                            num(coordinate, "longitude")) / 1.609344), "unit", "MILE"));
                }
                list.add(copy);
            }
        }
        return list;
    }

    private static JsonObject coordinateOf(JsonObject destination) {
        JsonElement geo = destination.get("geoAddress");
        if (geo == null || !geo.isJsonObject() || !geo.getAsJsonObject().has("coordinate")
                || !geo.getAsJsonObject().get("coordinate").isJsonObject()) {
            return null;
        }
        return geo.getAsJsonObject().getAsJsonObject("coordinate");
    }

    private Object addDestination(Req r) {
        Car car = carOf(r);
        JsonObject b = r.json();
        if (str(b, "name") == null || coordinateOf(b) == null) {
            throw error(400, "CV40001", "name and geoAddress.coordinate required");
        }
        JsonObject folder = folder(car, str(b, "folderId"), str(b, "folderName"), false);
        JsonObject channel = null;
        for (JsonElement c : folder.getAsJsonArray("channels")) {
            JsonObject o = c.getAsJsonObject();
            if (str(b, "channelId") != null ? str(b, "channelId").equals(str(o, "channelId"))
                    : String.valueOf(str(b, "channelName")).equalsIgnoreCase(str(o, "channelName"))) {
                channel = o;
            }
        }
        if (channel == null) {
            throw error(404, "CV40401", "Channel " + str(b, "channelName") + " not found");
        }
        String channelId = str(channel, "channelId");
        JsonObject d = obj("id", "D" + state.nextId(), "name", str(b, "name"), "category", str(b, "category"),
                "phoneNumber", str(b, "phoneNumber"), "source", str(b, "source"), "url", str(b, "url"),
                "geoAddress", b.get("geoAddress"), "folderId", str(folder, "folderId"), "folderName", str(folder, "folderName"),
                "channelId", channelId, "channelName", str(channel, "channelName"), "requestStatus", 1,
                "poiId", str(b, "poiID"), "savedDateTime", StubState.iso(System.currentTimeMillis()));
        car.destinations.add(d);
        return new JsonObject();
    }

    private Object deleteDestinations(Req r) {
        Car car = carOf(r);
        JsonObject b = r.json();
        List<String> ids = new ArrayList<>();
        if (b.has("destinations") && b.get("destinations").isJsonArray()) {
            b.getAsJsonArray("destinations").forEach(e -> ids.add(e.getAsString()));
        }
        int before = car.destinations.size();
        for (int i = car.destinations.size() - 1; i >= 0; i--) {
            JsonObject d = car.destinations.get(i).getAsJsonObject();
            if (ids.contains(str(d, "id")) && (str(b, "channelId") == null || str(b, "channelId").equals(str(d, "channelId")))) {
                car.destinations.remove(i);
            }
        }
        if (car.destinations.size() == before) {
            throw error(404, "CV40401", "No such destinations");
        }
        return new JsonObject();
    }

    /** A trip (origin and waypoints) sent to the car or saved in a channel. */
    private Object journey(Req r) {
        Car car = carOf(r);
        JsonObject b = r.json();
        if (!b.has("origin") && !b.has("waypoints")) {
            throw error(400, "CV40001", "origin or waypoints required");
        }
        JsonObject j = b.deepCopy();
        j.addProperty("journeyId", "J" + state.nextId());
        j.addProperty("sentDateTime", StubState.iso(System.currentTimeMillis()));
        car.journeys.add(j);
        return new JsonObject();
    }

    // ------------------------------------------------------------------------------------------
    // Places: the app's own search (/location) and the routing/search service (/irp)
    // ------------------------------------------------------------------------------------------

    /** Places matching the words of the query (or the charging category), nearest first. */
    private List<Place> placesNear(Req r, String query, double[] near) {
        double[] from = near;
        if (from == null && r.q("lat") != null && r.q("lon") != null) {
            from = new double[]{Double.parseDouble(r.q("lat")), Double.parseDouble(r.q("lon"))};
        }
        boolean charging = r.q("categorySet") != null && r.q("categorySet").contains("7309")
                || r.q("connectorSet") != null && !r.q("connectorSet").isEmpty();
        List<Place> found = new ArrayList<>();
        for (Place p : state.places) {
            if (charging ? p.chargers > 0 : matches(p, query)) {
                found.add(p);
            }
        }
        if (from != null) {
            final double[] f = from;
            found.sort((a, b) -> Double.compare(km(f[0], f[1], a.latitude, a.longitude), km(f[0], f[1], b.latitude, b.longitude)));
        }
        return found;
    }

    private static boolean matches(Place p, String query) {
        String text = (p.name + " " + p.category + " " + p.street + " " + p.city + " " + p.postalCode).toLowerCase(Locale.US);
        String q = query == null ? "" : query.toLowerCase(Locale.US).trim();
        if (q.isEmpty() || q.equals("*")) {
            return true;
        }
        for (String word : q.split("[\\s,]+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject placeResults(Req r, List<Place> places) {
        double[] from = r.q("lat") != null && r.q("lon") != null
                ? new double[]{Double.parseDouble(r.q("lat")), Double.parseDouble(r.q("lon"))} : null;
        JsonArray results = new JsonArray();
        for (Place p : places) {
            results.add(placeResult(p, from));
        }
        return obj("summary", obj("query", r.var("query"), "queryType", "NON_NEAR", "queryTime", 1,
                "numResults", results.size(), "offset", 0, "totalResults", results.size()), "results", results);
    }

    private static JsonObject placeResult(Place p, double[] from) {
        JsonObject result = obj("type", "POI", "id", p.id, "score", 1.0,
                "dist", from == null ? null : round1(km(from[0], from[1], p.latitude, p.longitude) * 1000),
                "poi", obj("name", p.name, "phone", p.phone, "url", null,
                        "categorySet", arr(obj("id", p.chargers > 0 ? 7309 : 9000)),
                        "classifications", arr(obj("code", p.category.replace(' ', '_'), "names", arr(obj("nameLocale", "en-US", "name", p.category.toLowerCase(Locale.US)))))),
                "address", address(p),
                "position", obj("lat", p.latitude, "lon", p.longitude),
                "viewport", obj("topLeftPoint", obj("lat", p.latitude + 0.002, "lon", p.longitude - 0.002),
                        "btmRightPoint", obj("lat", p.latitude - 0.002, "lon", p.longitude + 0.002)),
                "entryPoints", arr(obj("type", "main", "position", obj("lat", p.latitude, "lon", p.longitude))));
        if (p.chargers > 0) {
            result.add("chargingPark", obj("connectors", arr(obj("connectorType", "IEC62196Type1CCS", "ratedPowerKW", 50.0,
                    "currentA", 125, "currentType", "DC", "voltageV", 400))));
            result.add("dataSources", obj("chargingAvailability", obj("id", p.id)));
        }
        return result;
    }

    private static JsonObject address(Place p) {
        String[] street = p.street.split(" ", 2);
        return obj("streetNumber", street[0], "streetName", street.length > 1 ? street[1] : p.street,
                "municipality", p.city, "countrySubdivision", p.state, "countrySubdivisionName", p.state,
                "postalCode", p.postalCode, "countryCode", "US", "country", "United States", "countryCodeISO3", "USA",
                "freeformAddress", p.street + ", " + p.city + ", " + p.state + " " + p.postalCode);
    }

    private Object geocode(Req r) {
        int limit = r.q("limit") == null ? 10 : Integer.parseInt(r.q("limit"));
        List<Place> found = new ArrayList<>();
        for (Place p : state.places) {
            if (matches(p, r.var("query")) && found.size() < limit) {
                found.add(p);
            }
        }
        JsonObject answer = placeResults(r, found);
        for (JsonElement e : answer.getAsJsonArray("results")) {
            e.getAsJsonObject().addProperty("type", "Point Address");
        }
        return answer;
    }

    private Object geometrySearch(Req r) {
        JsonArray shapes = r.json().has("geometryList") ? r.json().getAsJsonArray("geometryList") : new JsonArray();
        List<Place> found = new ArrayList<>();
        for (Place p : placesNear(r, r.var("query"), null)) {
            for (JsonElement s : shapes) {
                JsonObject shape = s.getAsJsonObject();
                if ("CIRCLE".equalsIgnoreCase(str(shape, "type")) && str(shape, "position") != null) {
                    double[] c = latLon(str(shape, "position"));
                    if (km(c[0], c[1], p.latitude, p.longitude) * 1000 <= num(shape, "radius") && !found.contains(p)) {
                        found.add(p);
                    }
                } else if (shape.has("vertices") && inside(p, shape.getAsJsonArray("vertices")) && !found.contains(p)) {
                    found.add(p);
                }
            }
        }
        return placeResults(r, found);
    }

    private static boolean inside(Place p, JsonArray vertices) {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (JsonElement v : vertices) {
            double[] c = latLon(v.getAsString());
            minLat = Math.min(minLat, c[0]);
            maxLat = Math.max(maxLat, c[0]);
            minLon = Math.min(minLon, c[1]);
            maxLon = Math.max(maxLon, c[1]);
        }
        return p.latitude >= minLat && p.latitude <= maxLat && p.longitude >= minLon && p.longitude <= maxLon;
    }

    /** Places within a detour of the route's points: maxDetourTime seconds at 50 km/h, there and back. */
    private Object alongRoute(Req r) {
        JsonObject route = r.json().has("route") ? r.json().getAsJsonObject("route") : new JsonObject();
        JsonArray points = route.has("points") ? route.getAsJsonArray("points") : new JsonArray();
        double reachKm = (r.q("maxDetourTime") == null ? 600 : Double.parseDouble(r.q("maxDetourTime"))) / 3600.0 * 50 / 2;
        List<Place> found = new ArrayList<>();
        for (Place p : placesNear(r, r.var("query"), null)) {
            for (JsonElement e : points) {
                JsonObject pt = e.getAsJsonObject();
                if (km(num(pt, "lat"), num(pt, "lon"), p.latitude, p.longitude) <= reachKm && !found.contains(p)) {
                    found.add(p);
                }
            }
        }
        JsonObject answer = placeResults(r, found);
        for (JsonElement e : answer.getAsJsonArray("results")) {
            e.getAsJsonObject().addProperty("detourTime", (int) (reachKm * 60));
        }
        return answer;
    }

    private Object chargingAvailability(Req r) {
        String id = r.q("chargingAvailability");
        for (Place p : state.places) {
            if (p.id.equals(id) && p.chargers > 0) {
                JsonObject counts = obj("available", p.freeChargers, "occupied", p.chargers - p.freeChargers, "reserved", 0,
                        "unknown", 0, "outOfService", 0);
                JsonObject level = counts.deepCopy();
                level.addProperty("powerKW", 50.0);
                return obj("connectors", arr(obj("type", "IEC62196Type1CCS", "total", p.chargers,
                        "availability", obj("current", counts, "perPowerLevel", arr(level)))), "chargingAvailability", id);
            }
        }
        throw error(404, "CV40401", "No charging station " + id);
    }

    private Object reachableRange(Req r) {
        double[] c = latLon(r.var("origin"));
        double budget = Double.parseDouble(r.q("energyBudgetInkWh"));
        double rangeKm = budget / consumption(r.q("constantSpeedConsumptionInkWhPerHundredkm")) * 100;
        JsonArray boundary = new JsonArray();
        // The reachable area is drawn as a 16-point circle around the origin, with a radius in km
        // of budget ÷ consumption × 100, and longitude steps widened by 1/cos(latitude); a
        // reachable-range service follows the road network instead. Example: 30 kWh at the default
        // 18 kWh/100 km gives about 166.7 km, about 1.5 degrees of latitude.
        for (int i = 0; i < 16; i++) {
            double a = Math.PI * 2 * i / 16;
            boundary.add(obj("latitude", c[0] + rangeKm / 111.0 * Math.cos(a),
                    "longitude", c[1] + rangeKm / (111.0 * Math.cos(Math.toRadians(c[0]))) * Math.sin(a)));
        }
        return obj("formatVersion", "0.0.1", "reachableRange", obj("center", obj("latitude", c[0], "longitude", c[1]), "boundary", boundary));
    }

    /** Mean kWh/100 km of the "speed,kWh:speed,kWh" pairs the app sends. */
    private static double consumption(String pairs) {
        double sum = 0;
        int n = 0;
        for (String pair : (pairs == null ? "" : pairs).split(":")) {
            String[] sv = pair.split(",");
            if (sv.length == 2) {
                sum += Double.parseDouble(sv[1]);
                n++;
            }
        }
        return n == 0 ? 18.0 : sum / n;
    }

    /** A route through the given points; its length is the sum of the legs between them, with a charging stop when the battery would run short. */
    private Object longRoute(Req r) {
        List<double[]> points = new ArrayList<>();
        for (String p : r.var("points").split(":")) {
            points.add(latLon(p));
        }
        if (points.size() < 2) {
            throw error(400, "CV40001", "origin and destination required");
        }
        double perKm = consumption(r.q("constantSpeedConsumptionInkWhPerHundredkm")) / 100;
        double charge = Double.parseDouble(r.q("currentChargeInkWh"));
        double max = Double.parseDouble(r.q("maxChargeInkWh"));
        double minArrival = Double.parseDouble(r.q("minChargeAtDestinationInkWh"));
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += km(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        Place stop = null;
        // the stations here have combined (CCS, type 1) plugs: a stop is planned only where the request names that plug
        boolean combo = r.json().has("chargingParameters")
                && r.json().getAsJsonObject("chargingParameters").toString().contains("\"Combo_to_IEC_62196_Type_1_Base\"");
        if (combo && charge - total * perKm < minArrival) {
            double[] first = points.get(0);
            double[] last = points.get(points.size() - 1);
            double[] mid = {(first[0] + last[0]) / 2, (first[1] + last[1]) / 2};
            for (Place p : state.places) {
                if (p.chargers > 0 && (stop == null || km(mid[0], mid[1], p.latitude, p.longitude) < km(mid[0], mid[1], stop.latitude, stop.longitude))) {
                    stop = p;
                }
            }
            if (stop != null) {
                points.add(points.size() - 1, new double[]{stop.latitude, stop.longitude});
            }
        }
        long depart = time(r.q("departAt"), System.currentTimeMillis());
        long t = depart;
        double battery = charge;
        double length = 0;
        int chargingSeconds = 0;
        JsonArray legs = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1);
            double[] b = points.get(i);
            // Each leg is the straight great-circle line between its two points, timed at a fixed
            // 50 km/h with no traffic delay, whereas a routing service follows roads, so a leg
            // here is never longer than a driven route. Example: a 100 km leg takes 7200 s.
            double legKm = km(a[0], a[1], b[0], b[1]);
            int seconds = (int) Math.round(legKm / 50 * 3600);
            JsonArray legPoints = new JsonArray();
            for (int k = 0; k <= 4; k++) {
                legPoints.add(obj("latitude", a[0] + (b[0] - a[0]) * k / 4, "longitude", a[1] + (b[1] - a[1]) * k / 4));
            }
            double used = legKm * perKm;
            JsonObject summary = obj("lengthInMeters", (int) Math.round(legKm * 1000), "travelTimeInSeconds", seconds,
                    "trafficDelayInSeconds", 0, "departureTime", StubState.iso(t), "arrivalTime", StubState.iso(t + seconds * 1000L),
                    "batteryConsumptionInkWh", round1(used), "remainingChargeAtArrivalInkWh", round1(battery - used));
            battery -= used;
            t += seconds * 1000L;
            length += legKm;
            if (stop != null && b[0] == stop.latitude && b[1] == stop.longitude) {
                int charging = (int) Math.round((max * 0.8 - battery) / 50 * 3600);
                chargingSeconds += Math.max(charging, 0);
                summary.add("chargingInformationAtEndOfLeg", obj("targetChargeInkWh", round1(max * 0.8), "chargingTimeInSeconds", charging,
                        "chargingParkUuid", stop.id, "chargingParkExternalId", stop.id, "chargingParkName", stop.name,
                        "chargingStopType", "Auto_Generated", "chargingParkLocation", null, "chargingConnectionInfo", null));
                battery = max * 0.8;
                t += Math.max(charging, 0) * 1000L;
            }
            legs.add(obj("summary", summary, "points", legPoints));
        }
        JsonObject summary = obj("lengthInMeters", (int) Math.round(length * 1000), "travelTimeInSeconds", (int) ((t - depart) / 1000),
                "trafficDelayInSeconds", 0, "departureTime", StubState.iso(depart), "arrivalTime", StubState.iso(t),
                "batteryConsumptionInkWh", round1(length * perKm), "remainingChargeAtArrivalInkWh", round1(battery),
                "totalChargingTimeInSeconds", chargingSeconds);
        return obj("formatVersion", "0.0.12", "routes", arr(obj("summary", summary, "legs", legs)));
    }

    /** The app's own place search: words or category near a point, within a distance, nearest first. */
    private Object poiSearch(Req r) {
        JsonObject b = r.json();
        JsonObject near = b.has("geoNear") && b.get("geoNear").isJsonObject() ? b.getAsJsonObject("geoNear") : new JsonObject();
        JsonObject c = near.has("coordinates") && near.get("coordinates").isJsonObject() ? near.getAsJsonObject("coordinates") : null;
        JsonObject d = near.has("distance") && near.get("distance").isJsonObject() ? near.getAsJsonObject("distance") : null;
        String unit = d == null ? "MILE" : String.valueOf(str(d, "unit")).toUpperCase(Locale.US);
        boolean miles = !unit.startsWith("K");
        double limitKm = d == null ? Double.MAX_VALUE : num(d, "value") * (miles ? 1.609344 : 1);
        String query = str(b, "searchString") != null && !str(b, "searchString").isEmpty() ? str(b, "searchString") : str(b, "searchCategory");
        int max = b.has("maxReturned") && b.get("maxReturned").getAsInt() > 0 ? b.get("maxReturned").getAsInt() : 20;
        double[] from = c == null ? null : new double[]{num(c, "latitude"), num(c, "longitude")};
        JsonArray list = new JsonArray();
        for (Place p : placesNear(r, query, from)) {
            double dist = from == null ? 0 : km(from[0], from[1], p.latitude, p.longitude);
            if (dist <= limitKm && list.size() < max) {
                list.add(obj("id", p.id, "name", p.name, "category", p.category, "phoneNumber", p.phone, "source", "STANDIN",
                        "url", null, "geoAddress", geoAddress(p),
                        "distance", obj("value", round1(miles ? dist / 1.609344 : dist), "unit", miles ? "MILE" : "KILOMETER")));
            }
        }
        return list;
    }

    private static JsonObject geoAddress(Place p) {
        return obj("coordinate", obj("latitude", p.latitude, "longitude", p.longitude, "latlongUOM", "DEGREES"),
                "address", obj("name", p.name, "street", p.street, "addressLine1", p.street, "city", p.city, "state", p.state,
                        "region", p.state, "postalCode", p.postalCode, "country", "US"));
    }

    /** The nearest known place stands for the address of a point. */
    private Object reverseGeocode(Req r) {
        JsonObject b = r.json();
        double lat = num(b, "latitude");
        double lon = num(b, "longitude");
        Place best = null;
        for (Place p : state.places) {
            if (best == null || km(lat, lon, p.latitude, p.longitude) < km(lat, lon, best.latitude, best.longitude)) {
                best = p;
            }
        }
        JsonObject address = geoAddress(best).getAsJsonObject("address");
        return arr(obj("name", best.name, "address", address,
                "location", obj("latitude", lat, "longitude", lon, "latlongUOM", "DEGREES")));
    }

    // ------------------------------------------------------------------------------------------
    // EV services
    // ------------------------------------------------------------------------------------------

    private Car evOf(Req r) {
        Car car = carOf(r);
        if (!car.ev) {
            throw error(400, "CV40400", "Vehicle " + car.vin + " is not electric");
        }
        return car;
    }

    private Object battery(Req r) {
        Car car = evOf(r);
        double available = car.capacityKwh * car.batteryLevel / 100.0;
        int rangeKm = StubState.rangeKm(car, car.batteryLevel);
        int minutesToFull = (int) Math.round((car.capacityKwh - available) / car.chargePowerKw * 60);
        return obj("level", String.valueOf(car.batteryLevel), "temperature", "20", "totalCapacity", String.valueOf((int) car.capacityKwh),
                "availableEnergy", String.valueOf(round1(available)), "remainingMileage", obj("UoM", "km", "value", String.valueOf(rangeKm)),
                "plugStatus", car.plugged ? "PLUGGED" : "UNPLUGGED",
                "chargingStatus", car.charging ? "CHARGE_IN_PROGRESS" : "NOT_IN_CHARGE",
                // shown as it comes ("%s remaining"): the hours and minutes as the app writes a time ("7h 37m")
                "remainingChargeTime", car.charging ? String.format(Locale.US, "%dh %02dm", minutesToFull / 60, minutesToFull % 60) : null,
                "constSpeedConsumptionPairs", "50,15.0:90,18.0:130,24.0",
                "status", "SUCCESS", "serviceType", "BATTERY", "vin", car.vin,
                "activationDateTime", StubState.iso(System.currentTimeMillis()), "svcReqId", r.q("svcReqId"));
    }

    /** The vehicle is asked to report again; the answer is the id of that request. */
    private Object refresh(Req r, String what) {
        Car car = evOf(r);
        return newCommand(car, what, "REFRESH").id;
    }

    private JsonArray svcRequests(Command c) {
        return c == null ? new JsonArray() : arr(obj("id", c.id, "status", c.status, "requestedState", c.command,
                "requestedTime", c.activationDateTime, "statusChangedTime", c.statusChangeDateTime));
    }

    private Command svcCommand(Req r, Car car) {
        String id = r.q("svcReqId");
        if (id == null || id.isEmpty()) {
            return null;
        }
        Command c = state.commands.get(id);
        if (c == null || !c.vin.equals(car.vin)) {
            throw error(404, "CV40401", "Service request " + id + " not found");
        }
        return c;
    }

    /** Either charge now / stop (items without schedules) or the whole list of charge schedules. */
    private Object putCharges(Req r) {
        Car car = evOf(r);
        JsonArray charges = r.json().has("charges") ? r.json().getAsJsonArray("charges") : new JsonArray();
        boolean schedules = charges.size() == 0;
        for (JsonElement e : charges) {
            JsonObject c = e.getAsJsonObject();
            schedules |= c.has("schedules") && c.get("schedules").isJsonArray() || str(c, "id") != null && !str(c, "id").isEmpty();
        }
        Command cmd;
        if (schedules) {
            JsonArray list = new JsonArray();
            int next = 1;
            for (JsonElement e : charges) {
                next = Math.max(next, intOr(str(e.getAsJsonObject(), "id"), 0) + 1);
            }
            for (JsonElement e : charges) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (str(c, "id") == null || str(c, "id").isEmpty()) {
                    c.addProperty("id", String.valueOf(next++));
                }
                // start times are kept as the backend answers them, without milliseconds ("06:50:00Z")
                if (c.has("schedules") && c.get("schedules").isJsonArray()) {
                    for (JsonElement schedule : c.getAsJsonArray("schedules")) {
                        String time = str(schedule.getAsJsonObject(), "startTime");
                        if (time != null) {
                            schedule.getAsJsonObject().addProperty("startTime", time.replaceAll("\\.\\d+Z$", "Z"));
                        }
                    }
                }
                list.add(c);
            }
            car.chargeSchedules = list;
            cmd = newCommand(car, "CHARGE_SCHEDULE", "SCHEDULE");
        } else {
            JsonObject c = charges.get(0).getAsJsonObject();
            String asked = str(c, "command") != null ? str(c, "command") : str(c, "state") != null ? str(c, "state") : r.q("requestedState");
            boolean on = "ON".equalsIgnoreCase(asked) || "START".equalsIgnoreCase(asked);
            if (on && !car.plugged) {
                throw error(400, "CV40400", "CONDITIONS_NOT_MET: the vehicle is not plugged in");
            }
            long now = System.currentTimeMillis();
            if (!on && car.charging) {
                // the energy of the charging period, at the charging power, raises the level it began at
                double kwh = car.chargePowerKw * (now - car.chargeStartedAt) / 3600_000.0;
                car.batteryLevel = (int) Math.min(100, Math.round(car.chargeStartLevel + kwh / car.capacityKwh * 100));
                car.chargeSessions.add(StubState.chargeSession(car, car.chargeStartedAt, now, car.chargeStartLevel, car.batteryLevel, "STOPPED"));
            } else if (on && !car.charging) {
                car.chargeStartedAt = now;
                car.chargeStartLevel = car.batteryLevel;
            }
            car.charging = on;
            cmd = newCommand(car, on ? "REMOTE_CHARGE_START" : "REMOTE_CHARGE_STOP", on ? "ON" : "OFF");
        }
        return obj("charges", car.chargeSchedules, "svcRequests", svcRequests(cmd), "svcReqId", cmd.id);
    }

    private Object charges(Req r) {
        Car car = evOf(r);
        Command c = svcCommand(r, car);
        return obj("charges", car.chargeSchedules, "svcRequests", svcRequests(c), "svcReqId", c == null ? null : c.id,
                "status", c == null ? null : c.status, "serviceRequestId", c == null ? null : c.id);
    }

    private Object chargeSessions(Req r) {
        Car car = evOf(r);
        long from = time(r.q("start"), Long.MIN_VALUE);
        long to = periodEnd(r.q("end"));
        JsonArray list = new JsonArray();
        for (JsonElement e : car.chargeSessions) {
            long at = time(str(e.getAsJsonObject(), "startDate"), 0);
            if (at >= from && at <= to) {
                list.add(e);
            }
        }
        return obj("chargeSessions", list);
    }

    private JsonArray tripsIn(Car car, Req r) {
        long from = time(r.q("start"), Long.MIN_VALUE);
        long to = periodEnd(r.q("end"));
        JsonArray list = new JsonArray();
        for (JsonElement e : car.trips) {
            long at = time(str(e.getAsJsonObject(), "startDate"), 0);
            if (at >= from && at <= to) {
                list.add(e);
            }
        }
        return list;
    }

    private Object trips(Req r) {
        return obj("journeys", tripsIn(carOf(r), r));
    }

    /** Trips of the period added up per day (aggregatorType DAILY), month (MONTHLY) or year (YEARLY). */
    private Object tripSummaries(Req r) {
        Car car = carOf(r);
        String aggregator = String.valueOf(r.q("aggregatorType")).toUpperCase(Locale.US);
        boolean monthly = aggregator.equals("MONTHLY");
        boolean yearly = aggregator.equals("YEARLY");
        Map<String, double[]> sums = new LinkedHashMap<>();
        Map<String, String[]> bounds = new LinkedHashMap<>();
        for (JsonElement e : tripsIn(car, r)) {
            JsonObject t = e.getAsJsonObject();
            String start = str(t, "startDate");
            String key = start.substring(0, yearly ? 4 : monthly ? 7 : 10);
            double[] s = sums.computeIfAbsent(key, k -> new double[8]);
            s[0]++;
            s[1] += dbl(t, "distance");
            s[2] += Duration.parse(str(t, "duration")).toMinutes();
            s[3] += dbl(t, "consumedElectricity");
            s[4] += dbl(t, "consumedFuel");
            s[5] += dbl(t, "electricityCost") + dbl(t, "fuelCost");
            s[6] += dbl(t, "co2Saving");
            s[7] += dbl(t, "savedElectricity");
            String[] b = bounds.computeIfAbsent(key, k -> new String[]{start, str(t, "endDate")});
            b[0] = start.compareTo(b[0]) < 0 ? start : b[0];
            b[1] = str(t, "endDate").compareTo(b[1]) > 0 ? str(t, "endDate") : b[1];
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            String period = e.getKey().replace("-", "");
            // day as yyyyMMdd, month as yyyyMM and year as yyyy, as the app's summary pages parse them; duration and
            // CO2 (grams) in the forms the trips have them
            list.add(obj("year", period.substring(0, 4), "month", yearly ? null : period.substring(0, 6), "day", yearly || monthly ? null : period,
                    "tripsNumber", String.valueOf((int) s[0]),
                    "distance", String.valueOf(round1(s[1])), "duration", StubState.isoDuration((int) s[2]),
                    "consumedElectricity", String.valueOf(round1(s[3])), "consumedFuel", String.valueOf(round1(s[4])),
                    "electricityCost", String.valueOf(round1(s[5])), "fuelCost", "0", "co2Saving", String.valueOf(Math.round(s[6])),
                    "averageSpeed", String.valueOf(s[2] == 0 ? 0 : Math.round(s[1] / (s[2] / 60))), "ecoLevel", "3",
                    "savedElectricity", String.valueOf(round1(s[7])), "firstTripStart", bounds.get(e.getKey())[0], "lastTripEnd", bounds.get(e.getKey())[1]));
        }
        return obj("tripSummaries", list);
    }

    private JsonObject hvacState(Car car, Command c) {
        JsonObject hvac = obj("state", car.hvacOn ? "ON" : "OFF", "schedules", car.hvacSchedules,
                "lastSvcReqId", c == null ? null : c.id, "requestedTime", c == null ? null : c.activationDateTime,
                "statusChangedTime", c == null ? null : c.statusChangeDateTime,
                "temperature", arr(obj("internal", car.hvacOn ? car.targetTemperature : "18", "external", "12",
                        "nextTarget", car.targetTemperature, "state", car.hvacOn ? "ON" : "OFF", "unitOfMeasure", "C")));
        return obj("hvac", arr(hvac), "svcRequests", svcRequests(c), "svcReqId", c == null ? null : c.id,
                "status", c == null ? null : c.status, "serviceRequestId", c == null ? null : c.id);
    }

    private Object hvac(Req r) {
        Car car = evOf(r);
        return hvacState(car, svcCommand(r, car));
    }

    /** Climate on / off now (no schedules in the request) or the climate schedules with their mode. */
    private Object putHvac(Req r) {
        Car car = evOf(r);
        JsonArray items = r.json().has("hvac") ? r.json().getAsJsonArray("hvac") : new JsonArray();
        if (items.size() == 0) {
            throw error(400, "CV40001", "hvac missing");
        }
        JsonObject h = items.get(0).getAsJsonObject();
        Command cmd;
        if (h.has("schedules") && h.get("schedules").isJsonArray()) {
            car.hvacSchedules = h.getAsJsonArray("schedules").deepCopy();
            cmd = newCommand(car, "HVAC_SCHEDULE", "SCHEDULE");
        } else {
            String asked = str(h, "hvacStatus") != null ? str(h, "hvacStatus") : str(h, "state") != null ? str(h, "state")
                    : str(h, "command") != null ? str(h, "command") : r.q("requestedState");
            boolean on = "ON".equalsIgnoreCase(asked);
            car.hvacOn = on;
            JsonElement target = h.get("targetTemperature");
            if (on && target != null && target.isJsonObject() && str(target.getAsJsonObject(), "temperature") != null
                    && !str(target.getAsJsonObject(), "temperature").isEmpty()) {
                car.targetTemperature = str(target.getAsJsonObject(), "temperature");
            }
            cmd = newCommand(car, on ? "REMOTE_HVAC_START" : "REMOTE_HVAC_STOP", on ? "ON" : "OFF");
        }
        return hvacState(car, cmd);
    }

    private Object pluginReminder(Req r) {
        Car car = evOf(r);
        Command c = svcCommand(r, car);
        return obj("pluginReminder", car.pluginReminder, "svcRequests", svcRequests(c), "svcReqId", c == null ? null : c.id);
    }

    private Object putPluginReminder(Req r) {
        Car car = evOf(r);
        JsonElement body = r.json().get("pluginReminder");
        if (body == null || !body.isJsonObject() || str(body.getAsJsonObject(), "state") == null) {
            throw error(400, "CV40001", "pluginReminder.state missing");
        }
        car.pluginReminder = body.getAsJsonObject().deepCopy();
        Command c = newCommand(car, "PLUGIN_REMINDER", str(car.pluginReminder, "state"));
        return obj("pluginReminder", car.pluginReminder, "svcRequests", svcRequests(c), "svcReqId", c.id);
    }

    private Object routesOf(Req r) {
        Car car = evOf(r);
        Command c = svcCommand(r, car);
        return obj("routes", car.routes, "svcRequests", svcRequests(c), "svcReqId", c == null ? null : c.id);
    }

    /** A planned trip is kept; its distance is worked out from its points when the app sends none. */
    private Object putRoute(Req r) {
        Car car = evOf(r);
        JsonObject route = r.json().deepCopy();
        if (!route.has("destinations") || !route.get("destinations").isJsonArray() || route.getAsJsonArray("destinations").size() == 0) {
            throw error(400, "CV40001", "destinations required");
        }
        if (str(route, "distance") == null || str(route, "distance").isEmpty()) {
            List<JsonObject> stops = new ArrayList<>();
            if (route.has("origin") && route.get("origin").isJsonObject()) {
                stops.add(route.getAsJsonObject("origin"));
            }
            route.getAsJsonArray("destinations").forEach(e -> stops.add(e.getAsJsonObject()));
            double total = 0;
            for (int i = 1; i < stops.size(); i++) {
                double[] a = routePoint(stops.get(i - 1));
                double[] b = routePoint(stops.get(i));
                if (a != null && b != null) {
                    total += km(a[0], a[1], b[0], b[1]);
                }
            }
            route.addProperty("distance", String.valueOf(round1(total)));
        }
        JsonObject stored = obj("id", "R" + state.nextId(), "route", route);
        car.routes.add(stored);
        Command c = newCommand(car, "ROUTE", "ADD");
        return obj("routeInfo", stored, "svcRequests", svcRequests(c), "svcReqId", c.id);
    }

    private static double[] routePoint(JsonObject point) {
        JsonElement geo = point.get("geoAddress");
        if (geo == null || !geo.isJsonObject() || !geo.getAsJsonObject().has("coordinate")) {
            return null;
        }
        JsonObject c = geo.getAsJsonObject().getAsJsonObject("coordinate");
        return new double[]{num(c, "latitude"), num(c, "longitude")};
    }

    private Object deleteRoute(Req r) {
        Car car = evOf(r);
        JsonObject route = find(car.routes, r.var("id"));
        car.routes.remove(route);
        Command c = newCommand(car, "ROUTE", "DELETE");
        return obj("routes", car.routes, "svcRequests", svcRequests(c), "svcReqId", c.id);
    }

    private Object energyCost(Req r) {
        Car car = state.car(r.var("vin"));
        if (car == null || !authorizedFor(r, car)) {
            throw error(404, "CV40401", "Vehicle " + r.var("vin") + " not found on this account");
        }
        if ("POST".equals(r.method)) {
            JsonElement data = r.json().get("data");
            JsonObject attributes = data != null && data.isJsonObject() && data.getAsJsonObject().has("attributes")
                    ? data.getAsJsonObject().getAsJsonObject("attributes") : null;
            if (attributes == null || str(attributes, "electricityUnitCost") == null) {
                throw error(400, "CV40001", "data.attributes.electricityUnitCost missing");
            }
            car.electricityUnitCost = str(attributes, "electricityUnitCost");
            if (str(attributes, "fuelUnitCost") != null) {
                car.fuelUnitCost = str(attributes, "fuelUnitCost");
            }
        }
        return obj("data", obj("type", "Car", "id", car.vin,
                "attributes", obj("electricityUnitCost", car.electricityUnitCost, "fuelUnitCost", car.fuelUnitCost)));
    }

    private boolean authorizedFor(Req r, Car car) {
        return r.account != null && r.account.vins.contains(car.vin);
    }

    // ------------------------------------------------------------------------------------------
    // Content: entries and the files they point at
    // ------------------------------------------------------------------------------------------

    private static final String CONTENT_VERSION = "2024-01-15T10:00:00.000Z";

    /** Documents by content type: the app asks with content_type and downloads the asset's file. */
    private Object contentEntries(Req r) {
        String type = String.valueOf(r.q("content_type")).toLowerCase(Locale.US);
        String language = r.q("fields.language") == null ? "en" : r.q("fields.language");
        String file;
        String title;
        if (type.contains("tnc")) {
            file = "tnc.html";
            title = "Terms and Conditions";
        } else if (type.contains("terms")) {
            file = "terms.html";
            title = "Terms of Use";
        } else if (type.contains("privacy")) {
            file = "privacy.html";
            title = "Privacy Policy";
        } else if (type.contains("faq")) {
            file = "faq.txt";
            title = "FAQ";
        } else if (type.contains("package")) {
            file = "packages.txt";
            title = "Packages";
        } else if (type.contains("vehiclestatus")) {
            file = "vehicle_status.txt";
            title = "Vehicle Status";
        } else if (type.contains("phonenumbers")) {
            file = "phone_numbers.txt";
            title = "Phone Numbers";
        } else {
            // vehicle pictures asked by name ("fields.name[in]"): this server has none
            return obj("items", new JsonArray(), "includes", obj("Asset", new JsonArray()));
        }
        JsonObject asset = obj("sys", obj("id", file, "type", "Asset", "createdAt", CONTENT_VERSION, "updatedAt", CONTENT_VERSION),
                "fields", obj("title", title, "language", language,
                        "file", obj("url", "//127.0.0.1:" + (port + 1) + "/files/" + file, "fileName", file,
                                "contentType", file.endsWith(".html") ? "text/html" : "application/json")));
        return obj("total", 1, "items", arr(obj("sys", obj("id", "entry-" + file), "fields", obj("title", title))),
                "includes", obj("Asset", arr(asset)));
    }

    /** A body that is not JSON. */
    private static final class FileBody {
        final byte[] bytes;
        final String type;

        FileBody(String text, String type) {
            this.bytes = text.getBytes(StandardCharsets.UTF_8);
            this.type = type;
        }
    }

    private Object file(Req r) {
        String name = r.var("name");
        switch (name) {
            case "terms.html":
                return html("Terms of Use", "These terms govern the use of the connected-vehicle services and this app.");
            case "tnc.html":
                return html("Terms and Conditions", "By creating an account you accept the service terms and conditions.");
            case "privacy.html":
                return html("Privacy Policy", "We keep your account, vehicle and location data only to run the services you use.");
            case "faq.txt":
                return new FileBody(GSON.toJson(faq()), "application/json");
            case "packages.txt":
                return new FileBody(GSON.toJson(packages()), "application/json");
            case "vehicle_status.txt":
                return new FileBody(GSON.toJson(vehicleStatusTexts()), "application/json");
            case "phone_numbers.txt":
                return new FileBody(GSON.toJson(assistanceNumbers()), "application/json");
            default:
                Matcher report = Pattern.compile("vhr-(.+)-(\\d{4}-\\d{2}-\\d{2})\\.pdf").matcher(name);
                if (report.matches() && state.car(report.group(1)) != null) {
                    return new FileBody(healthReportPdf(state.car(report.group(1)), report.group(2)), "application/pdf");
                }
                throw error(404, "CV40400", "No file " + name);
        }
    }

    /** The vehicle status screen's warning lamp texts (field names as the app reads them). */
    private static JsonObject vehicleStatusTexts() {
        JsonObject texts = new JsonObject();
        for (String lamp : new String[]{"Oil", "Brake", "Engine", "Abs", "Airbag", "TirePressure"}) {
            texts.addProperty("item" + lamp + "Warning", lamp + " warning: have the vehicle checked.");
            texts.addProperty("item" + lamp + "NoWarning", lamp + ": no warning.");
            texts.addProperty("moreInfo" + lamp, "About the " + lamp.toLowerCase(Locale.US) + " lamp of your <<Brand>>.");
        }
        return texts;
    }

    /** The state's live assistance numbers under the flavour id the app looks up (brand_country). */
    private JsonObject assistanceNumbers() {
        JsonArray numbers = new JsonArray();
        for (Map.Entry<String, String> e : state.assistanceNumbers.entrySet()) {
            numbers.add(obj("service", e.getKey(), "number", e.getValue()));
        }
        String id = StubState.flavourBrand().toUpperCase(Locale.US) + "_" + BuildConfig.COUNTRY_CODE.toLowerCase(Locale.US);
        return obj("flavors", arr(obj("id", id, "numberDetails", numbers)));
    }

    private static FileBody html(String title, String text) {
        return new FileBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                + "</p></body></html>", "text/html; charset=utf-8");
    }

    /** FAQ keyed by the app's flavour names, as the FAQ screen looks them up. */
    private static JsonObject faq() {
        String prefix = StubState.flavourBrand() + "_" + StubState.flavourLine() + "_us_";
        JsonArray flavours = new JsonArray();
        for (String kind : new String[]{"tcu2k", "avk", "avk_ev"}) {
            flavours.add(obj("id", prefix + kind, "categoryIds", arr("remote", "account")));
        }
        return obj("flavors", flavours,
                "categories", arr(obj("id", "remote", "name", "Remote Services", "questionIds", arr(1, 2)),
                        obj("id", "account", "name", "Account", "questionIds", arr(3))),
                "questions", arr(obj("id", 1, "question", "How do I lock my vehicle remotely?",
                                "answer", "Open the home screen, tap Lock and enter your PIN."),
                        obj("id", 2, "question", "How long does the engine run after a remote start?",
                                "answer", "Ten minutes, unless you stop it sooner."),
                        obj("id", 3, "question", "How do I reset my PIN?",
                                "answer", "In Account Settings choose Reset PIN and answer your security question.")));
    }

    /** Package information keyed by platform names derived from the app's flavour. */
    private static JsonObject packages() {
        String brand = StubState.flavourBrand();
        // the platform ids the package screen asks for (brand + "InTouch", brand + "Connect")
        return obj("platforms", arr(obj("id", brand + "InTouch", "packages", arr("premium", "safety")),
                        obj("id", brand + "Connect", "packages", arr("safety"))),
                "packages", arr(obj("id", "premium", "name", "Premium", "services", arr(1, 2)),
                        obj("id", "safety", "name", "Safety and Security", "services", arr(2))),
                "services", arr(obj("id", 1, "title", "Remote Services", "features", arr(1, 2)),
                        obj("id", 2, "title", "Safety", "features", arr(3))),
                "features", arr(obj("id", 1, "asterisk", false, "detail", "Remote lock and unlock"),
                        obj("id", 2, "asterisk", true, "detail", "Remote engine start"),
                        obj("id", 3, "asterisk", false, "detail", "Stolen vehicle locator")),
                "disclaimer", "Features depend on the vehicle and its subscription.");
    }

    /** A one-page PDF naming the vehicle and the date of the report. */
    private static String healthReportPdf(Car car, String date) {
        String text = "Vehicle health report " + car.vin + " of " + date;
        String stream = "BT /F1 12 Tf 40 760 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], tree(keyValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return GSON.toJsonTree(value);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** The element whose id or serviceRequestId is the given one; 404 when there is none. */
    private static JsonObject find(JsonArray list, String id) {
        JsonObject o = findOrNull(list, id);
        if (o == null) {
            throw error(404, "CV40401", id + " not found");
        }
        return o;
    }

    private static JsonObject findOrNull(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (id != null && (id.equals(str(o, "id")) || id.equals(str(o, "serviceRequestId")))) {
                return o;
            }
        }
        return null;
    }

    private static int indexOf(JsonArray list, JsonElement e) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == e) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> list(String commaSeparated) {
        if (commaSeparated == null || commaSeparated.trim().isEmpty()) {
            return Collections.emptyList();
        }
        return Arrays.asList(commaSeparated.toUpperCase(Locale.US).split("\\s*,\\s*"));
    }

    /** Millis of a date-time in one of the forms the app sends; the fallback when there is none. */
    private static long time(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        String t = text.trim();
        // a day, month or year as the summaries and charge history send it: yyyyMMdd (or yyyyMdd), yyyyMM, yyyy
        Matcher compact = Pattern.compile("(\\d{4})(?:(\\d{1,2})(\\d{2})?)?").matcher(t);
        if (compact.matches()) {
            try {
                return LocalDate.of(Integer.parseInt(compact.group(1)), compact.group(2) == null ? 1 : Integer.parseInt(compact.group(2)),
                        compact.group(3) == null ? 1 : Integer.parseInt(compact.group(3))).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            } catch (DateTimeException e) {
                return fallback;
            }
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            try {
                return f.parse(t).getTime();
            } catch (ParseException ignored) {
                // next form
            }
        }
        return fallback;
    }

    /** The end of a period: a bare date counts to the end of that day, a month or a year to the end of it. */
    private static long periodEnd(String text) {
        long t = time(text, Long.MAX_VALUE);
        if (t == Long.MAX_VALUE) {
            return t;
        }
        String s = text.trim();
        ZonedDateTime start = Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC);
        ZonedDateTime end = s.length() == 10 || s.matches("\\d{7,8}") ? start.plusDays(1)
                : s.matches("\\d{6}") ? start.plusMonths(1) : s.matches("\\d{4}") ? start.plusYears(1) : null;
        return end == null ? t : end.toInstant().toEpochMilli() - 1;
    }

    private static double[] latLon(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(key, value);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // TLS for the content files: a self-signed certificate for 127.0.0.1, trusted by this JVM
    // ------------------------------------------------------------------------------------------

    private static final String KEYSTORE_PASSWORD = "stubpass";
    private static final String KEYSTORE =
            "MIIEPAIBAzCCA+YGCSqGSIb3DQEHAaCCA9cEggPTMIIDzzCCASYGCSqGSIb3DQEHAaCCARcEggETMIIBDzCCAQsGCyqGSIb3DQEM"
            + "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBSRj+RgV3EdFDDXzZqyG6A204OPNwICJxACASAwDAYIKoZI"
            + "hvcNAgkFADAdBglghkgBZQMEASoEEC8Rv4WsAnu6bxE8TLGepsYEUNbHSZkJ5mNg8gpHG0aYo3vbsNmoAx6yVaAaK44FX5oOIGbg"
            + "6xJnmbg5zhnPJnQe5IiIobLIlLWJWBQfihO60NB56QKf6QGC6DKq9AoAt91LMTwwFwYJKoZIhvcNAQkUMQoeCABzAHQAdQBiMCEG"
            + "CSqGSIb3DQEJFTEUBBJUaW1lIDE3OTc0ODMyODQ5NzMwggKhBgkqhkiG9w0BBwagggKSMIICjgIBADCCAocGCSqGSIb3DQEHATBm"
            + "BgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQUSHCpvGHhB67Kkwdgy93TaDO6COoCAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJ"
            + "YIZIAWUDBAEqBBAjwzgeVlw0jZtGSGGvy1yqgIICEKMaFXjOWtCWi3PSl41O+RH6wfw9SF963cUJc2ry5Vu+yP6bPmltpaXZEI/L"
            + "cObSuO1tW3YFkREaaU1o6mVvGp/AT7nuPJWQQdl/K90Ew1U+f+gYE088v4RuFWyz4v23vhWuqR5dH/9kNUFn0rHZeIaLLWXO6cYK"
            + "giT9Ly4nTK4R3aEr+5o6A9lndRPl/UXVFjBV24k1nVVYzZ+lU9CQNYJBHAv1SPV6/L5b1ox3+dwUuLx1Kihtb/0HZHlNPniEq02o"
            + "+ey1czrXWvnrvaW4XVEcpCsIUS0mI25Wj7Ia2ixywlu9e8REbUxmUO87Hd267O/Gvyu09dKMBjqLgZ+e2UVPB3MQgXpTYf47a3D9"
            + "s+jDIjlYJAEcpOj1Sz4OvKA1Drmm1mxOpUvtuoJBOo9fzfZkv5RZ12Xy1ObmSHhDr9faCj3h5coN6skj+8Ii4+HABGn7u2Kx2lfA"
            + "ad8SGbBaUla81+n2K/sqmY+mUCZvrbabqGeAsQDJN9hUFiHEZvhS7dnYmfY8Jc/3ftl6KkX/NcZ2obxlJDwix0oHMPazIBkxph8h"
            + "KCzcvG4NGjrTSMfSbnyX7AqRcqD7icK2uETSps1QmxTesX2MW7OxwkLIN5554okG6eFz6ONgQMuuLQiPxeCd3ghA6veORjVmJLkF"
            + "5COBQqxi7bzxOVD8TIE6nUIktpi8DMcem0x/9K+PfClyVTBNMDEwDQYJYIZIAWUDBAIBBQAEICu6V3Y2hp5NQ6S/v6cfZWbuwsEH"
            + "aisnZ4YJvHjMwQHLBBQWSTA+z592upDOReCoawyhvWGszwICJxA=";

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), KEYSTORE_PASSWORD.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        X509Certificate own = (X509Certificate) keyStore.getCertificate(keyStore.aliases().nextElement());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager system = (X509TrustManager) tmf.getTrustManagers()[0];
        X509TrustManager trust = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (chain.length == 0 || !chain[0].equals(own)) {
                    system.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        };
        SSLContext context;
        try {
            // the JDK's own TLS, whatever security provider the test host put first
            context = SSLContext.getInstance("TLS", "SunJSSE");
        } catch (java.security.NoSuchProviderException e) {
            context = SSLContext.getInstance("TLS");
        }
        context.init(kmf.getKeyManagers(), new TrustManager[]{trust}, null);
        return context;
    }
}
