/*
 * Central holder for the app's HTTP configuration and session state, handing out Retrofit
 * RestAdapters for each backend the app calls. The static init methods record endpoint URLs,
 * pinning flags and shared OkHttp clients; the first getSessionManager call then builds the
 * singleton and its initial adapters from those values. Each public getter returns the stub-backed
 * local adapter in demo mode, and otherwise returns a real adapter, which it either rebuilds on
 * that call or creates once and caches. Header interceptors read the token, ids and country from
 * fields when each request is made, so setters and release change what later requests send without
 * any adapter being rebuilt.
 */
package com.renlevia.connect.shared.commons.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.renlevia.connect.shared.commons.R;
import com.renlevia.connect.shared.commons.listeners.NetworkChangeListener;
import com.renlevia.connect.shared.commons.util.mock.client.LocalStubClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import retrofit.RequestInterceptor;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * One process-wide instance with static configuration: every init method writes static fields
 * shared by all callers, and getSessionManager reads them when it first builds the adapters.
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public final class SXMSessionManager implements NetworkChangeListener {
    public static boolean isChargingHistoryAvailable;
    // In seconds; getOkHttpClientForAccountInfo uses it for the read, write and connect timeouts
    // alike.
    private static final int ACCOUNT_INFO_TIMEOUT = 45;
    // In seconds; getOkHttpClient uses it for the read, write and connect timeouts alike.
    private static final int REQUEST_TIMEOUT = 75;
    // When true, the base, account info, vordel, ownership and ev adapters get a client with
    // getSafeSSlSocketFactory; when false, they get getUnsafeOkHttpClient. Only adapters built
    // after a change see the new value.
    private static boolean doVordelEnrollmentPinning;
    private static String vordelUrl;
    // Consulted only by openIdRestAdapter during getSessionManager; later rebuilds of
    // openIdRestAdapter pick their client without checking it.
    private static boolean doOpenEnrollmentPinning;
    private static String openIdUrl;
    // Endpoint URLs are read only when an adapter is built, so a change reaches only adapters
    // built afterwards; the lazily cached ones keep the URL they were first built with.
    private static String contentfulUrl;
    private static String enrollmentUrl;
    private static String baseUrl;
    private static String amUrl;
    private static String appID;
    private static String idmUrl;
    private static String evUrl;
    private static String evKamereonUrl;
    // Shared by the enrollment, change password, am, idm and vin eligibility adapters; it is null
    // until initEnrollmentUrl runs, so that call must come before getSessionManager.
    private static OkHttpClient okHttpClientForEnrollment;
    // Shared by the login adapter and the one built by addTomTomRequestInterceptor.
    private static OkHttpClient okHttpClientForLogin;
    private static boolean electricVehicleFlag;
    // Volatile so that the double-checked locking in getSessionManager sees the assignment made
    // inside the lock.
    private static volatile SXMSessionManager sessionManager = null;
    // Country, language and brand are static, and the vin eligibility and ownership interceptors
    // read them on each request, so setCountry affects the next request without a rebuild.
    private static String country;
    private static String language;
    private static String lastVin;
    private static String brand;
    // Interceptor lambdas capture this instance and read the token and id fields below when a
    // request is made, not when the adapter is built.
    private String accessToken;
    private String nnaRefreshToken;
    private String accountId;
    private String sessionId;
    private String appKey;
    private String apiKey;
    private String userID;
    private String clientDeviceID;
    private String clientOSVersion;
    // Receives the session id updates made by setSessionId.
    private SXMAccount sxmAccount;
    private retrofit.RestAdapter restAdapter;
    private retrofit.RestAdapter enrollmentRestAdapter;
    private retrofit.RestAdapter contentFulRestAdapter;
    // Shared by the login, vehicle list and addTomTomRequestInterceptor builders: each one
    // replaces it, so whichever of them ran last decides what it holds.
    private retrofit.RestAdapter openIdRestAdapter;
    private retrofit.RestAdapter vordelRestAdapter;
    private retrofit.RestAdapter ownershipRestAdapter;
    private retrofit.RestAdapter amRestAdapter;
    private retrofit.RestAdapter idmRestAdapter;
    private retrofit.RestAdapter vinEligibilityAdapter;
    // Built lazily and cached; setSessionId sets it to null so the next
    // getElectricVehicleTokenAdapter call rebuilds it.
    private retrofit.RestAdapter evRestAdapter;
    private retrofit.RestAdapter evKamereonRestAdapter;
    private boolean isUserLoggedIn = false;
    private retrofit.RestAdapter restAdapterForAccountInfo;
    private retrofit.RestAdapter localRestAdapter;
    // Adds only Content-Type; used for both enrollment and change password adapters, which send no
    // token.
    private final RequestInterceptor enrollmentRequestInterceptor = requestFacade -> {
        requestFacade.addHeader("Content-Type", "application/json");
    };

    // Private, so getSessionManager is the only way to create the instance.
    private SXMSessionManager() {
        sxmAccount = SXMAccount.getInstance();
    }

    private static final String TAG = SXMSessionManager.class.getSimpleName();

    // Builds the full header set for the base, account info, contentful and ev adapters. Only
    // cvSessionId is fixed when the interceptor is made; the token, api key, device, os and user
    // values are read from fields on each request.
    private RequestInterceptor getRequestInterceptor(final String cvSessionId) {
        return requestFacade -> {
            requestFacade.addHeader("Content-Type", "application/json");
            requestFacade.addHeader("Accept", "application/json");
            requestFacade.addHeader("Authorization", " Bearer " + accessToken);
            requestFacade.addHeader("CV-ApiKey", apiKey);
            // The os version is sent with an "APK_" prefix, e.g. "11" becomes "APK_11".
            requestFacade.addHeader("X-client-os-version", "APK_" + clientOSVersion);
            requestFacade.addHeader("X-client-device-id", clientDeviceID);
            requestFacade.addHeader("X-user-id", userID);
            requestFacade.addHeader("CV-AppType", "MOBILE");
            // For the account info adapter built in getSessionManager this is the empty string,
            // until addAccountInfoRequestInterceptor rebuilds it with a real id.
            requestFacade.addHeader("CV-SessionId", cvSessionId);
        };
    }

    // Sends only client device and os headers, with no token; shared by the am and idm adapters.
    private RequestInterceptor getAmIdmRequestInterceptor() {
        return requestFacade -> {
            requestFacade.addHeader("X-client-os-version", "APK_" + clientOSVersion);
            requestFacade.addHeader("X-client-device-id", clientDeviceID);
            requestFacade.addHeader("CV-AppType", "MOBILE");
        };
    }

    // Adds brand and country to the device headers; brand and country are read on each request.
    private RequestInterceptor getVinEligibilityRequestInterceptor() {
        return requestFacade -> {
            requestFacade.addHeader("X-client-os-version", "APK_" + clientOSVersion);
            requestFacade.addHeader("X-client-device-id", clientDeviceID);
            requestFacade.addHeader("CV-AppType", "MOBILE");
            requestFacade.addHeader("Content-Type", "application/json");
            requestFacade.addHeader("Brand", brand);
            requestFacade.addHeader("Country", country);
        };
    }

    // Sends the app id set by initAppIdLogin; the login adapter uses it instead of a bearer token.
    private RequestInterceptor getAppIdRequestInterceptor() {
        return requestFacade -> {
            requestFacade.addHeader("Content-Type", "application/json");
            requestFacade.addHeader("CV-APPID", appID);
        };
    }

    // Token only, with Accept and Content-Type; used by the vordel and vehicle list adapters.
    private RequestInterceptor getVordelRequestInterceptor() {
        return requestFacade -> {
            requestFacade.addHeader("Content-Type", "application/json");
            requestFacade.addHeader("Accept", "application/json");
            requestFacade.addHeader("Authorization", " Bearer " + accessToken);
        };
    }

    // The ownership header set adds account_id, brand, country and language to the token, all read
    // on each request.
    private RequestInterceptor getOwnershipRequestInterceptor() {
        return requestFacade -> {
            requestFacade.addHeader("Authorization", " Bearer " + accessToken);
            requestFacade.addHeader("account_id", accountId);
            requestFacade.addHeader("Brand", brand);
            requestFacade.addHeader("Country", country);
            requestFacade.addHeader("Language", language);
            requestFacade.addHeader("Content-Type", "application/json");
        };
    }

    // Token and Content-Type only, for the Kamereon ev adapter.
    private RequestInterceptor getKamereonRequestInterceptor() {
        return requestFacade -> {
            requestFacade.addHeader("Authorization", " Bearer " + accessToken);
            requestFacade.addHeader("Content-Type", "application/json");
        };
    }

    // Same headers as the Kamereon interceptor; used by addTomTomRequestInterceptor.
    private RequestInterceptor getTomTomRequestInterceptor() {
        return requestFacade -> {
            requestFacade.addHeader("Authorization", " Bearer " + accessToken);
            requestFacade.addHeader("Content-Type", "application/json");
        };
    }


    // Must run before the first getSessionManager call, because that call throws when baseUrl is
    // empty.
    public static void init(String baseUrl, String country, String language, String brand) {
        SXMSessionManager.baseUrl = baseUrl;
        SXMSessionManager.country = country;
        SXMSessionManager.language = language;
        SXMSessionManager.brand = brand;
    }


    // Stores the two shared clients; enrollment, password, am, idm, vin eligibility, login and
    // TomTom adapters pass them straight to OkClient.
    public static void initEnrollmentUrl(String enrollmentUrl, OkHttpClient okHttpClientEnrollment, OkHttpClient okHttpClientLogin) {
        okHttpClientForEnrollment = okHttpClientEnrollment;
        okHttpClientForLogin = okHttpClientLogin;
        SXMSessionManager.enrollmentUrl = enrollmentUrl;
    }

    // The pinning flag set here also applies to the base, account info, ownership and ev adapters,
    // not only vordel.
    public static void initVordelUrl(String vordelUrl, boolean doVordelEnrollmentPinning) {
        SXMSessionManager.vordelUrl = vordelUrl;
        SXMSessionManager.doVordelEnrollmentPinning = doVordelEnrollmentPinning;
    }

    public static void initAppIdLogin(String appID) {
        SXMSessionManager.appID = appID;
    }

    // The flag only affects the openId adapter built in getSessionManager.
    public static void initOpenIdUrl(String openIdUrl, boolean doOpenEnrollmentPinning) {
        SXMSessionManager.openIdUrl = openIdUrl;
        SXMSessionManager.doOpenEnrollmentPinning = doOpenEnrollmentPinning;
    }

    public static void initContentfulUrl(String contentfulUrl) {
        SXMSessionManager.contentfulUrl = contentfulUrl;
    }

    public static void initAmIdmUrl(String amUrl, String idmUrl) {
        SXMSessionManager.amUrl = amUrl;
        SXMSessionManager.idmUrl = idmUrl;
    }

    public static void initEvUrl(String evUrl) {
        SXMSessionManager.evUrl = evUrl;
    }

    public static void initEvKamereonUrl(String evKamereonUrl) {
        SXMSessionManager.evKamereonUrl = evKamereonUrl;
    }

    public static void initElectricVehicleFlag(boolean electricVehicleFlag) {
        SXMSessionManager.electricVehicleFlag = electricVehicleFlag;
    }

    public static void initIsChargingHistoryAvailable(boolean chargingHistoryAvailable) {
        SXMSessionManager.isChargingHistoryAvailable = chargingHistoryAvailable;
    }

    // Stored for getLastVin; nothing else in this class reads it.
    public static void initLastVinSaved(String vin) {
        lastVin = vin;
    }

    // Builds the singleton on first call and returns the same instance after that. Throws
    // IOException, and keeps no instance, if init has not supplied a non-empty baseUrl, so a later
    // call can succeed once init has run.
    public static SXMSessionManager getSessionManager() throws IOException {


        if (sessionManager == null) {
            synchronized (SXMSessionManager.class) {
                if (sessionManager == null) {
                    if (TextUtils.isEmpty(baseUrl)) {
                        Log.e("IOException", "BaseUrl not provided : " + Utils.getString(R.string.no_base_url_defined_error));
                        throw new IOException(Utils.getString(R.string.no_base_url_defined_error));
                    } else {
                        // Assigned before the adapters are built because the static builder
                        // methods below write into sessionManager's fields and would fail on null.
                        sessionManager = new SXMSessionManager();
                        // Only these seven adapters are built up front; ownership, am, idm, vin
                        // eligibility and the ev adapters are built later on demand.
                        createRestAdapter();
                        createLocalRestAdapter();
                        contentFulRestAdapter();
                        enrollmentRestAdapter();
                        createRestAdapterForAccountInfo();
                        vordelRestAdapter();
                        openIdRestAdapter();
                    }
                }
            }
        }
        return sessionManager;
    }

    // Uses the 45 second client when the vordel pinning flag is set, and an interceptor with an
    // empty session id until addAccountInfoRequestInterceptor replaces it.
    private static void createRestAdapterForAccountInfo() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClientForAccountInfo() : getUnsafeOkHttpClient()))
                .setRequestInterceptor(sessionManager.getRequestInterceptor(""))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.restAdapterForAccountInfo = builder.setEndpoint(baseUrl).build();
    }

    // Built with no interceptor, so requests through it carry no auth headers until
    // addRequestInterceptor replaces it.
    private static void createRestAdapter() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClient() : getUnsafeOkHttpClient()))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.restAdapter = builder.setEndpoint(baseUrl).build();
    }

    // The demo mode adapter: LocalStubClient serves responses inside the app, and every getter
    // returns this adapter when the app is in demo mode.
    private static void createLocalRestAdapter() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new LocalStubClient(SXMTelematicsApplication.getInstance()))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.localRestAdapter = builder.setEndpoint(baseUrl).build();
    }

    // Always uses getOkHttpClient regardless of the pinning flags; getContentFulRestAdapter
    // replaces it with an adapter using getUnsafeOkHttpClient on its first call.
    private static void contentFulRestAdapter() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(getOkHttpClient()))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.contentFulRestAdapter = builder.setEndpoint(contentfulUrl).build();
    }

    // Uses the enrollment client exactly as passed to initEnrollmentUrl, with no interceptor until
    // getEnrollmentRestAdapter rebuilds it.
    private static void enrollmentRestAdapter() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(okHttpClientForEnrollment))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.enrollmentRestAdapter = builder.setEndpoint(enrollmentUrl).build();
    }

    private static void vordelRestAdapter() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClient() : getUnsafeOkHttpClient()))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.vordelRestAdapter = builder.setEndpoint(vordelUrl).build();
    }

    private static void openIdRestAdapter() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doOpenEnrollmentPinning ? getOkHttpClient() : getUnsafeOkHttpClient()))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.openIdRestAdapter = builder.setEndpoint(openIdUrl).build();
    }

    public static String getCountry() {
        return country;
    }


    public static void setCountry(String country) {
        SXMSessionManager.country = country;
    }

    // Returns restAdapter as it is now, which has no headers until addRequestInterceptor has run
    // with a session id.
    public retrofit.RestAdapter getRestAdapter() {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : restAdapter;
    }

    // Rebuilds the contentful adapter with this session id on every call, also in demo mode, where
    // the rebuilt adapter is kept but the local one is returned.
    public retrofit.RestAdapter getContentFulRestAdapter(final String cvSessionId) {
        addContentfulRequestInterceptor(cvSessionId);
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : contentFulRestAdapter;
    }

    // Rebuilds the enrollment adapter with the Content-Type interceptor on each call before
    // choosing what to return.
    public retrofit.RestAdapter getEnrollmentRestAdapter() {
        addEnrollmentRequestInterceptor();
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : enrollmentRestAdapter;
    }

    // Shares enrollmentRestAdapter with the enrollment getter; both rebuild it the same way, so
    // either call leaves the same setup behind.
    public retrofit.RestAdapter getChangePasswordRestAdapter() {
        addPasswordRequestInterceptor();
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : enrollmentRestAdapter;
    }

    // Rebuilds openIdRestAdapter with the app id interceptor and the login client, replacing
    // whatever the vehicle list or TomTom builder last left there.
    public retrofit.RestAdapter getLoginRestAdapter() {

        addLoginRequestInterceptor();
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : openIdRestAdapter;
    }

    // Rebuilds openIdRestAdapter with the token interceptor and getOkHttpClient, so a login
    // adapter obtained earlier remains a separate object but the field now holds this one.
    public retrofit.RestAdapter getVehicleListRestAdapter() {
        addVehicleListRestAdapter();
        return SXMTelematicsApplication.isApplicationInDemoMode() ?
                localRestAdapter : openIdRestAdapter;
    }

    // Rebuilt on each call; the pinning flag chooses the client as it does in getSessionManager.
    public retrofit.RestAdapter getVordelRestAdapter() {

        addVordelRequestInterceptor();
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : vordelRestAdapter;

    }

    // Builds a new ownership adapter each call; when shouldIntercept is false the adapter sends no
    // headers at all.
    public retrofit.RestAdapter getOwnershipAdapter(boolean shouldIntercept) {
        addOwnershipRequestInterceptor(shouldIntercept);
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : ownershipRestAdapter;
    }

    // The am, idm, vin eligibility and ev getters build their adapter once through the add methods
    // and return the cached one afterwards.
    public retrofit.RestAdapter getAmTokenAdapter() {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : addAmInterceptor();
    }

    public retrofit.RestAdapter getIdmTokenAdapter() {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : addIdmInterceptor();
    }

    public retrofit.RestAdapter getEligibilityAdapter() {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : addVinEligibilityInterceptor();
    }

    // Cached until setSessionId accepts a change, so the session id header stays the one present
    // at the first call.
    public retrofit.RestAdapter getElectricVehicleTokenAdapter()
    {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : addEvInterceptor();
    }

    public retrofit.RestAdapter getEVKamereonTokenAdapter()
    {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : addEvKamereonInterceptor();
    }

    // Unlike its neighbours this one rebuilds openIdRestAdapter on every call, replacing the login
    // or vehicle list adapter held there.
    public retrofit.RestAdapter getTomTomRestAdapter()
    {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : addTomTomRequestInterceptor();
    }

    // Holds the empty session id version until addRequestInterceptor or
    // addAccountInfoRequestInterceptor has been called.
    public retrofit.RestAdapter getAccountInfoRestAdapter() {
        return SXMTelematicsApplication.isApplicationInDemoMode()?
                localRestAdapter : restAdapterForAccountInfo;
    }

    // Rebuilds both the account info adapter and the base adapter with the given session id, then
    // returns the base one; getRestAdapter returns it afterwards.
    public retrofit.RestAdapter addRequestInterceptor(String cvSessionId) {
        addAccountInfoRequestInterceptor(cvSessionId);
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClient() : getUnsafeOkHttpClient()))
                .setRequestInterceptor(getRequestInterceptor(cvSessionId))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        restAdapter = builder.setEndpoint(baseUrl).build();
        return restAdapter;
    }

    // Here the client always comes from getUnsafeOkHttpClient, unlike the initial contentful
    // adapter, which used getOkHttpClient.
    public retrofit.RestAdapter addContentfulRequestInterceptor(String cvSessionId) {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(getUnsafeOkHttpClient()))
                .setRequestInterceptor(getRequestInterceptor(cvSessionId))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        contentFulRestAdapter = builder.setEndpoint(contentfulUrl).build();
        return contentFulRestAdapter;
    }

    public retrofit.RestAdapter addEnrollmentRequestInterceptor() {

        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(okHttpClientForEnrollment))
                .setRequestInterceptor(sessionManager.enrollmentRequestInterceptor)
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        enrollmentRestAdapter = builder.setEndpoint(enrollmentUrl).build();
        return enrollmentRestAdapter;

    }

    public retrofit.RestAdapter addPasswordRequestInterceptor() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(okHttpClientForEnrollment))
                .setRequestInterceptor(sessionManager.enrollmentRequestInterceptor)
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        enrollmentRestAdapter = builder.setEndpoint(enrollmentUrl).build();
        return enrollmentRestAdapter;
    }

    // Calls through sessionManager rather than this, which is the same object since only the
    // singleton exists.
    public retrofit.RestAdapter addLoginRequestInterceptor() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(okHttpClientForLogin))
                .setRequestInterceptor(sessionManager.getAppIdRequestInterceptor())
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        openIdRestAdapter = builder.setEndpoint(openIdUrl).build();
        return openIdRestAdapter;
    }

    // Same client choice as createRestAdapterForAccountInfo, but with the given session id in
    // place of the empty one.
    public void addAccountInfoRequestInterceptor(String cvSessionId) {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClientForAccountInfo() : getUnsafeOkHttpClient()))
                .setRequestInterceptor(getRequestInterceptor(cvSessionId))
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        restAdapterForAccountInfo = builder.setEndpoint(baseUrl).build();
    }

    // Writes through sessionManager and returns this.openIdRestAdapter, which is the same field on
    // the singleton.
    public retrofit.RestAdapter addVehicleListRestAdapter() {

        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(getOkHttpClient()))
                .setRequestInterceptor(getVordelRequestInterceptor())
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        sessionManager.openIdRestAdapter = builder.setEndpoint(openIdUrl).build();
        return openIdRestAdapter;
    }

    public retrofit.RestAdapter addVordelRequestInterceptor() {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClient() : getUnsafeOkHttpClient()))
                .setRequestInterceptor(getVordelRequestInterceptor())
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        vordelRestAdapter = builder.setEndpoint(vordelUrl).build();
        return vordelRestAdapter;
    }

    // The adapter is posted to vordelUrl, the same endpoint as the vordel adapter, but with its
    // own header set and JSON converter.
    private void addOwnershipRequestInterceptor(final boolean shouldApplyInterceptor) {
        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClient() : getUnsafeOkHttpClient()));
        if (shouldApplyInterceptor) {
            builder.setRequestInterceptor(getOwnershipRequestInterceptor());
        }
        builder.setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        ownershipRestAdapter = builder.setEndpoint(vordelUrl)
                .setConverter(new GsonConverter(gson)).build();
    }

    // Built once; nothing here sets amRestAdapter back to null, so amUrl or client changes after
    // the first call are not picked up.
    private retrofit.RestAdapter addAmInterceptor() {
        if(amRestAdapter == null){
            final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClientForEnrollment))
                    .setRequestInterceptor(getAmIdmRequestInterceptor())
                    .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
            amRestAdapter = builder.setEndpoint(amUrl).build();
        }
        return amRestAdapter;
    }

    private retrofit.RestAdapter addIdmInterceptor() {
        if(idmRestAdapter == null) {
            final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClientForEnrollment))
                    .setRequestInterceptor(getAmIdmRequestInterceptor())
                    .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
            idmRestAdapter = builder.setEndpoint(idmUrl).build();
        }
        return idmRestAdapter;
    }

    // Posts to openIdUrl, the same endpoint as the login adapter, but is cached separately, so
    // rebuilds of openIdRestAdapter do not replace it.
    private retrofit.RestAdapter addVinEligibilityInterceptor() {
        if(vinEligibilityAdapter == null) {
            final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                    .setClient(new OkClient(okHttpClientForEnrollment))
                    .setRequestInterceptor(getVinEligibilityRequestInterceptor())
                    .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
            vinEligibilityAdapter = builder.setEndpoint(openIdUrl).build();
        }
        return vinEligibilityAdapter;
    }

    // The session id is taken when this adapter is first built and is kept while the adapter stays
    // cached. An accepted setSessionId call drops the cached adapter so the next call rebuilds it
    // with the new id, and the token and the other headers are still read per request.
    private retrofit.RestAdapter addEvInterceptor() {
        if(evRestAdapter == null) {
            final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                    .setClient(new OkClient(doVordelEnrollmentPinning ? getOkHttpClient() : getUnsafeOkHttpClient()))
                    .setRequestInterceptor(getRequestInterceptor(sessionId))
                    .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
            evRestAdapter = builder.setEndpoint(evUrl).build();
        }
        return evRestAdapter;
    }

    // Cached after the first call; the token header still follows setAccessToken because the
    // interceptor reads it per request.
    private retrofit.RestAdapter addEvKamereonInterceptor() {
        if(evKamereonRestAdapter == null) {
            final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                    .setClient(new OkClient(getUnsafeOkHttpClient()))
                    .setRequestInterceptor(getKamereonRequestInterceptor())
                    .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
            evKamereonRestAdapter = builder.setEndpoint(evKamereonUrl).build();
        }
        return evKamereonRestAdapter;
    }

    // Replaces the shared openIdRestAdapter with a token-authenticated adapter on the login client
    // and returns it.
    public retrofit.RestAdapter addTomTomRequestInterceptor() {

        final retrofit.RestAdapter.Builder builder = new retrofit.RestAdapter.Builder()
                .setClient(new OkClient(okHttpClientForLogin))
                .setRequestInterceptor(sessionManager.getTomTomRequestInterceptor())
                .setLogLevel(retrofit.RestAdapter.LogLevel.NONE);
        openIdRestAdapter = builder.setEndpoint(openIdUrl).build();
        return openIdRestAdapter;
    }

    @Override
    public void onConnected() {

    }

    // Creates a new client per call with 75 second timeouts. When the app instance exists and the
    // build environment is set and not "mock", it installs the socket factory trusting only the
    // bundled certificates; otherwise OkHttp's default socket factory stays in place.
    public static OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        final TimeUnit unit = TimeUnit.SECONDS;
        okHttpClient.setReadTimeout(REQUEST_TIMEOUT, unit);
        okHttpClient.setWriteTimeout(REQUEST_TIMEOUT, unit);
        okHttpClient.setConnectTimeout(REQUEST_TIMEOUT, unit);
        // The null checks also stop getSafeSSlSocketFactory from reaching its switch with a null
        // environment.
        if (SXMTelematicsApplication.getInstance() != null
                && SXMTelematicsApplication.getInstance().getBuildEnvironment() != null
                && !SXMTelematicsApplication.getInstance().getBuildEnvironment().equalsIgnoreCase("mock")) {
            okHttpClient.setSslSocketFactory(getSafeSSlSocketFactory());
        }
        return okHttpClient;
    }

    // Same as getOkHttpClient except for the shorter 45 second timeouts; only the account info
    // adapter uses it.
    public static OkHttpClient getOkHttpClientForAccountInfo() {
        OkHttpClient okHttpClient = new OkHttpClient();
        final TimeUnit unit = TimeUnit.SECONDS;
        okHttpClient.setReadTimeout(ACCOUNT_INFO_TIMEOUT, unit);
        okHttpClient.setWriteTimeout(ACCOUNT_INFO_TIMEOUT, unit);
        okHttpClient.setConnectTimeout(ACCOUNT_INFO_TIMEOUT, unit);
        if (SXMTelematicsApplication.getInstance() != null
                && SXMTelematicsApplication.getInstance().getBuildEnvironment() != null
                && !SXMTelematicsApplication.getInstance().getBuildEnvironment().equalsIgnoreCase("mock")) {
            okHttpClient.setSslSocketFactory(getSafeSSlSocketFactory());
        }
        return okHttpClient;
    }

    // Loads three or four bundled certificates chosen by build environment into an empty key store
    // and builds a TLS socket factory whose trust managers accept only chains ending in them. Any
    // failure, including a missing resource or an unreadable certificate, is rethrown as a
    // RuntimeException.
    @SuppressWarnings("ConstantConditions")
    public static SSLSocketFactory getSafeSSlSocketFactory() {
        // The platform's default key store type and trust manager algorithm are used, so the code
        // works with whatever the Android runtime provides.
        String keyStoreType = KeyStore.getDefaultType();
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        InputStream apiTelematicsOldCertificate = null;
        InputStream apiTelematicsNewCertificate = null;
        InputStream apiMobileTelematicsCertificate = null;
        InputStream apiMobileTelematicsCertificate2022 = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Switching on a String throws NullPointerException for a null environment; inside
            // this try that becomes the RuntimeException below.
            switch (SXMTelematicsApplication.getInstance().getBuildEnvironment()) {
                case "staging":
                    apiTelematicsOldCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.api_telematics_stagging_new);
                    apiTelematicsNewCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.api_telematics_staging_10_2022);
                    apiMobileTelematicsCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_sta_telematics_net_05_2021);
                    apiMobileTelematicsCertificate2022 = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_sta_telematics_net_05_2022);
                    break;

                // "devInt" and the default branch open only three resources, leaving the fourth
                // stream null so it is skipped when certificates are added.
                case "devInt":
                    apiTelematicsOldCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.dev);
                    apiTelematicsNewCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.dev_11_2020);
                    apiMobileTelematicsCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_dev_telematics_net);
                    break;

                case "sit":
                    apiTelematicsOldCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.sit);
                    apiTelematicsNewCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.sit_11_2020);
                    apiMobileTelematicsCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_sit_telematics_net);
                    apiMobileTelematicsCertificate2022 = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_sit_telematics_net_05_2021);
                    break;

                case "production":
                    apiTelematicsOldCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.prd_api_telematics_net_new);
                    apiTelematicsNewCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.prd_api_telematics_net_10_2022);
                    apiMobileTelematicsCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_telematics_net_05_2021);
                    apiMobileTelematicsCertificate2022 = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_telematics_net_05_2022);
                    break;

                default:
                    apiTelematicsOldCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.dev);
                    apiTelematicsNewCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.dev_11_2020);
                    apiMobileTelematicsCertificate = SXMTelematicsApplication.getInstance().getResources().openRawResource(R.raw.mobile_dev_telematics_net);

                    break;
            }

            // Each stream holds a single X.509 certificate; the entries are stored under the
            // aliases ca, ca2, ca3 and ca4.
            Certificate ca = cf.generateCertificate(apiTelematicsOldCertificate);
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty key store, which must
            // happen before setCertificateEntry can be called.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            Certificate ca2 = cf.generateCertificate(apiTelematicsNewCertificate);
            keyStore.setCertificateEntry("ca2", ca2);

            Certificate ca3 = cf.generateCertificate(apiMobileTelematicsCertificate);
            keyStore.setCertificateEntry("ca3", ca3);

            // Only staging, sit and production open a fourth certificate, so the key store holds
            // four entries for them and three otherwise.
            if (apiMobileTelematicsCertificate2022 != null) {
                Certificate ca4 = cf.generateCertificate(apiMobileTelematicsCertificate2022);
                keyStore.setCertificateEntry("ca4", ca4);
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            // only trust the bundled certificates
            final String sslContextProtocolFactoryTLS = "TLS";
            SSLContext sslContext = SSLContext.getInstance(sslContextProtocolFactoryTLS);
            // A null key manager array means no client certificate is offered; only server trust
            // is customised.
            sslContext.init(null, tmf.getTrustManagers(), new java.security.SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Runs on success and failure alike; closeQuietly tolerates the null streams left by
            // environments with three certificates.
            closeQuietly(apiTelematicsOldCertificate);
            closeQuietly(apiTelematicsNewCertificate);
            closeQuietly(apiMobileTelematicsCertificate);
            closeQuietly(apiMobileTelematicsCertificate2022);
        }

    }

    // Errors while closing are ignored so that cleanup cannot replace the result or the exception
    // of the caller.
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /*returns an okHttpClient without certificate pinning*/
    private static OkHttpClient getUnsafeOkHttpClient() {
        // No timeouts are set here, so this client keeps OkHttp's defaults rather than the 75 or
        // 45 seconds used by the other two builders.
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            // A null result means building the factory failed; the client then keeps OkHttp's own
            // default socket factory.
            if (getUnsafeSSLSocketFactory() != null) {
                // Create an ssl socket factory with the platform trust managers
                okHttpClient.setSslSocketFactory(getUnsafeSSLSocketFactory());
            }
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*returns a SSLSocketFactory that verifies against the platform's default trust store*/
    private static SSLSocketFactory getUnsafeSSLSocketFactory() {
        try {
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's installed trust anchors
            // instead of the bundled certificates.
            tmf.init((KeyStore) null);
            final String sslContextProtocolFactorySSL = "SSL";
            final SSLContext sslContext = SSLContext.getInstance(sslContextProtocolFactorySSL);
            sslContext.init(null, tmf.getTrustManagers(), new java.security.SecureRandom());
            return sslContext.getSocketFactory();

        } catch (Exception exc) {
            // Failures are logged and turned into null rather than thrown, so callers must check
            // for null.
            Print.printStackTrace(exc);
            return null;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(final String turbineClientKey) {
        this.appKey = turbineClientKey;
    }

    public String getAccessToken() {
        return accessToken;

    }

    // Takes effect on the next request of every adapter whose interceptor sends Authorization,
    // because those interceptors read this field per request.
    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public void setNnaRefreshToken(final String nnaRefreshToken) {
        this.nnaRefreshToken = nnaRefreshToken;
    }

    // Read per request by the ownership interceptor as the account_id header.
    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    // Changes the id only when the current or the new id is empty. Example: current "A" and new
    // "B" is ignored; current empty and new "B" stores "B" and resets the account's id; any
    // non-empty current with new empty clears it.
    public void setSessionId(final String sessionId) {
        if (TextUtils.isEmpty(this.sessionId) || TextUtils.isEmpty(sessionId)) {
            if (TextUtils.isEmpty(sessionId)) {
                // An empty or null id clears the account's copy instead of writing an empty one.
                sxmAccount.clearSessionId();
            } else {
                sxmAccount.resetSessionId(sessionId);
            }
            this.sessionId = sessionId;
            // Dropping the cached ev adapter makes the next getElectricVehicleTokenAdapter call
            // rebuild it with the id just stored.
            evRestAdapter = null;
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getClientDeviceID() {
        return clientDeviceID;
    }

    public void setClientDeviceID(String clientDeviceID) {
        this.clientDeviceID = clientDeviceID;
    }

    public String getClientOSVersion() {
        return clientOSVersion;
    }

    public void setClientOSVersion(String clientOSVersion) {
        this.clientOSVersion = clientOSVersion;
    }

    public SXMAccount getSxmAccount() {
        return sxmAccount;
    }

    public boolean isUserLoggedIn() {
        return isUserLoggedIn;
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        isUserLoggedIn = userLoggedIn;
    }

    public static String getLastVin() {
        return lastVin;
    }

    // Replaces the account that setSessionId updates; the constructor starts with
    // SXMAccount.getInstance().
    public void setSxmAccount(final SXMAccount account) {
        this.sxmAccount = account;
    }

    public static boolean isElectricVehicleFlag() {
        return electricVehicleFlag;
    }

    public static boolean isChargingHistoryAvailable() {
        return isChargingHistoryAvailable;
    }

    // Uses the singleton directly, so getSessionManager must have created it first. It clears the
    // token, user, device, os and session fields, but keeps apiKey, accountId, appKey and the
    // built adapters, whose interceptors read the cleared fields on the next request.
    public static void release() {
        SXMAccount.getInstance().release();
        sessionManager.accessToken = null;
        sessionManager.userID = null;
        sessionManager.clientDeviceID = null;
        sessionManager.clientOSVersion = null;
        // Written directly rather than through setSessionId, so any cached ev adapter keeps its
        // old id; because the field is now empty, the next setSessionId call with a new id is
        // accepted.
        sessionManager.sessionId = null;
        sessionManager.isUserLoggedIn = false;
    }

}
