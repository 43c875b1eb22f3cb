/*
 * Base class for one REST call. request first tries the subclass cache through getFromDBorCache
 * and, on a hit, posts the cached result to the main thread with a made-up 200 response. On a miss
 * it either reports no connectivity (outside demo mode) or hands the shared Retrofit callback to
 * the subclass's execute. The callback sends good replies to storeInDBorCache and then
 * handleResponse; certificate, conversion and other RetrofitErrors become SXMTelematicsError
 * objects passed to the subclass's handleError. The CV-ConversationId response header links each
 * error to the service request id that request stored in conversationToServiceIdMap. A 401 on a
 * non-login call clears the session and posts TokenExpired, and onTokenRefreshed then reruns
 * execute once.
 */
package com.renlevia.connect.shared.model.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.connect.shared.commons.entities.events.SVLServiceTrigger;
import com.renlevia.connect.shared.commons.entities.response.TokenExpired;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.NoConnectivityException;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;

/**
 * The <code>SXMTelematicsService</code> class (a facade per service) is an abstract class for all the
 * concrete service classes and methods related to the individual telematics service Ids.
 */
public abstract class SXMTelematicsService<RESPONSE> {

    private static final String TAG = SXMTelematicsService.class.getSimpleName();
    /**
     * Holds the service waiting for a token refresh. requestForTokenRefresh sets it and
     * onTokenRefreshed clears it, so only the most recently interrupted service is kept.
     */
    public static SXMTelematicsService instance;

    private static final int TOKEN_EXPIRED_STATUS = 401;

    private static final String VEHICLE_PREFIX = "vehicles/";
    /**
     * Index 5 is checked first as a shortcut; if the header there has another name, the whole
     * header list is scanned.
     */
    private static final int CONVERSATION_ID_INDEX = 5;
    private static final String CONVERSATION_ID = "CV-ConversationId";
    private static final String SVL_IN_PROGRESS_ERROR = "SVR is in progress";


    /**
     * Filled by request and read by handleError using the conversation id; the shown code only
     * adds entries.
     */
    private final ArrayMap<String, String> conversationToServiceIdMap = new ArrayMap<>();
    /**
     * Lets onTokenRefreshed rerun execute only for a service whose call was cut off by a 401.
     */
    private boolean executionInterrupted = false;

    private final Callback<RESPONSE> callback = new Callback<RESPONSE>() {
        @Override
        public void success(RESPONSE response, Response rawResponse) {
            String conversationId = getConversationIdFromHeader(rawResponse);
            // A reply with a null body still counts as success when the HTTP status is 2xx, for
            // example 204.
            if (isSuccessfulResponse(response, rawResponse)) {
                storeInDBorCache(response, rawResponse, conversationId);
                handleResponse(response, rawResponse, conversationId);
            } else {
                // A non-2xx reply with no converted body is reported as a conversion error through
                // handleError.
                handleNullError(response, rawResponse, conversationId);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (error == null) {
                // A null error is replaced so the later steps need no null checks; it has no
                // response, so the conversation id comes out null.
                error = RetrofitError.unexpectedError("", new RuntimeException());
            }
            String conversationId = getConversationIdFromHeader(error.getResponse());
            // Certificate failures are found by searching the cause's message text and are
            // reported with the CERTIFICATE_VALIDATION_ERROR status instead of going through the
            // generic path.
            if (error.getCause() != null && !(TextUtils.isEmpty(error.getCause().getMessage())) &&
                    (error.getCause().getMessage().contains("java.security.cert.CertificateExpiredException") ||
                            error.getCause().getMessage().contains("java.security.cert.CertPathValidatorException"))) {
                SXMTelematicsError restSXMTelematicsError = new SXMTelematicsError("");
                restSXMTelematicsError.setError("java.security.cert.CertificateExpiredException");
                restSXMTelematicsError.setStatus(SXMConstants.CERTIFICATE_VALIDATION_ERROR);
                handleError(restSXMTelematicsError, conversationId);
                return;
            }
            if ((error.getCause() != null) && (error.getCause() instanceof ConversionException)) {
                // A body that could not be converted is retried through the map-based execute
                // overload instead of being reported as an error.
                handleJsonSyntaxError(conversationId);
            } else {
                handleError(error, conversationId);
                // The SVL check runs after the error has already been reported to the subclass.
                handleSVLError(error);
            }
        }
    };

    private boolean isSuccessfulResponse(RESPONSE response, Response rawResponse) {
        return rawResponse != null &&
                ((rawResponse.getStatus() / 100) == 2 || response != null);
    }


    private void requestForTokenRefresh() {
        // The flag is set before the event is posted, so onTokenRefreshed finds it set whenever
        // the refresh finishes.
        executionInterrupted = true;
        instance = this;
        BusProvider.getUIBusInstance().post(new TokenExpired());
    }


    private void handleSVLError(RetrofitError error) {
        if (error == null) {
            return;
        }
        try {
            SXMTelematicsError errorObject = (SXMTelematicsError) error.getBodyAs(SXMTelematicsError.class);
            if (errorObject != null && errorObject.getFaultInfo() != null) {
                for (String faultInfoEntry : errorObject.getFaultInfo()) {
                    // The loop does not stop at a match, so a repeated "SVR is in progress" entry
                    // posts one SVLServiceTrigger per occurrence.
                    if (faultInfoEntry.equalsIgnoreCase(SVL_IN_PROGRESS_ERROR)) {
                        String vin = getVinFromURL(error.getUrl());
                        if (vin != null) {
                            BusProvider.getUIBusInstance().post(new SVLServiceTrigger(vin));
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "handleError: ", e);
        }
    }

    /**
     * Returns the path segment after the first "vehicles/"; for example,
     * "host/v1/vehicles/ABC123/lock" gives "ABC123", and a URL without "vehicles/" gives null.
     */
    public static String getVinFromURL(String url) {
        if (!url.contains(VEHICLE_PREFIX)) {
            return null;
        }
        return url.split(VEHICLE_PREFIX)[1].split("/")[0];
    }

    private String getConversationIdFromHeader(Response response) {
        String conversationId = null;
        if (response != null) {
            List<Header> headerList = response.getHeaders();
            if (CollectionUtil.isNotEmpty(headerList)) {
                // With six or fewer headers, index 5 does not exist, so the full list is scanned.
                if (headerList.size() <= CONVERSATION_ID_INDEX) {
                    conversationId = readConversationId(response);
                } else {
                    Header header = headerList.get(CONVERSATION_ID_INDEX);
                    if (header.getName().equalsIgnoreCase(CONVERSATION_ID)) {
                        conversationId = header.getValue();
                    } else {
                        conversationId = readConversationId(response);
                    }
                }
            }
        }
        return conversationId;
    }

    private String readConversationId(Response response) {
        List<Header> headerList = response.getHeaders();
        for (Header header : headerList) {
            if (header.getName().equalsIgnoreCase(CONVERSATION_ID)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * Header names are matched without regard to case, and the first match wins.
     */
    protected String getHeaderValue(Response response, String key) {
        if (response != null && !TextUtils.isEmpty(key)) {
            List<Header> headerList = response.getHeaders();
            if (CollectionUtil.isNotEmpty(headerList)) {
                for (Header header : response.getHeaders()) {
                    if (header.getName().equalsIgnoreCase(key)) {
                        return header.getValue();
                    }
                }
            }
        }
        return null;
    }


    private String getServiceRequestId(String conversationId) {
        return (String) CollectionUtil.getObject(conversationToServiceIdMap, conversationId);
    }


    private boolean isRetryNeeded(String url) {
        // A 401 from a login or token request means the credentials were refused, not that the
        // session expired, so only other requests wait for a token refresh.
        return url != null && !url.contains("/login/") && !url.contains("access_token");
    }

    protected void handleJsonSyntaxError(final String conversationId) {
        // The base execute overload does nothing, so unless a subclass overrides it, a conversion
        // error produces no callback at all.
        execute(new SXMTelematicsApiCallback<Response>() {
            @Override
            public void onFailure(SXMTelematicsError restSXMTelematicsError) {
                handleError(restSXMTelematicsError, conversationId);
            }

            @Override
            public void onSuccess(Map<String, Object> response, Response rawResponse) {
                handleResponse(response, rawResponse);
            }
        });
    }

    protected void handleNullError(RESPONSE response, Response rawResponse, String conversationId) {
        // The null body is wrapped as a conversion error so that handleError can process it like
        // any other RetrofitError.
        RetrofitError error = RetrofitError.conversionError(rawResponse.getUrl(), rawResponse, null,
                null, new ConversionException(NullPointerException.class.getSimpleName()));
        handleError(error, conversationId);
    }


    private void handleError(RetrofitError error, String conversationId) {
        // A missing conversation id becomes "", which is used both for the service id lookup and
        // in the error object.
        conversationId = conversationId == null ? "" : conversationId;
        SXMTelematicsError RestSXMTelematicsError = null;
        ArrayList<String> tempFault = new ArrayList<>();
        String serviceRequestId = getServiceRequestId(conversationId);
        // 900 is the generic status for unexpected errors, "Bad Request" errors and errors with no
        // parsable body other than the offline case.
        int badRequestStatus = 900;
        if (error == null || error.getKind() == null) {
            tempFault.add(StatusError.UNEXPECTED_ERROR.getName());
            RestSXMTelematicsError = new SXMTelematicsError("", Utils.getString(R.string
                    .unexpected_error_message), tempFault, serviceRequestId, conversationId);
            RestSXMTelematicsError.setStatus(badRequestStatus);
            handleError(RestSXMTelematicsError, conversationId);
        } else {
            try {
                // If the error body cannot be parsed, the error stays null and the else branch
                // builds the error from the RetrofitError itself.
                RestSXMTelematicsError = (SXMTelematicsError) error.getBodyAs(SXMTelematicsError.class);
            } catch (Exception ignored) {
            }
            if (RestSXMTelematicsError != null) {
                RestSXMTelematicsError.setConversationId(conversationId);
                RestSXMTelematicsError.setServiceRequestId(serviceRequestId);
                RestSXMTelematicsError.setRawResponse(error.getResponse());
                tempFault.add(error.getMessage());
                if (error.getMessage().contains("Bad Request")) {
                    RestSXMTelematicsError.setStatus(badRequestStatus);
                }
                // The RetrofitError message is used as fault info only when the server body
                // supplied none.
                if (CollectionUtil.isEmpty(RestSXMTelematicsError.getFaultInfo())) {
                    RestSXMTelematicsError.setFaultInfo(tempFault);
                }
                // The subclass receives the error before any token refresh starts, so it sees the
                // 401 while the old session is still set.
                handleError(RestSXMTelematicsError, conversationId);
                // For example, a 401 from ".../vehicles/X/lock" clears the session and starts a
                // refresh, while a 401 from a URL containing "/login/" is only reported.
                if (RestSXMTelematicsError.getStatus() == TOKEN_EXPIRED_STATUS && isRetryNeeded(error.getUrl())) {
                    try {
                        SXMSessionManager.getSessionManager().setSessionId(null);
                    } catch (IOException e) {
                        Print.printStackTrace(e);
                    }
                    requestForTokenRefresh();
                }
            } else {
                RestSXMTelematicsError = new SXMTelematicsError(error.getMessage());
                if (error.getResponse() != null) {
                    RestSXMTelematicsError.setStatus(error.getResponse().getStatus());
                }
                // Socket timeouts are recorded as the fault "timeout" instead of the exception
                // message.
                if (error.getCause() != null && (error.getCause() instanceof SocketTimeoutException)) {
                    tempFault.add("timeout");
                } else {
                    tempFault.add(error.getMessage());
                }
                RestSXMTelematicsError.setRawResponse(error.getResponse());
                RestSXMTelematicsError.setServiceRequestId(serviceRequestId);
                RestSXMTelematicsError.setConversationId(conversationId);
                // The final status is 0 only for the "No internet connection" message that request
                // creates; every other case gets 900, replacing the HTTP status set above.
                RestSXMTelematicsError.setStatus(error.getMessage() != null && error.getMessage().equalsIgnoreCase("No internet connection") ? 0 : badRequestStatus);
                handleError(RestSXMTelematicsError, conversationId);
            }
        }
    }

    protected abstract void execute(Callback<RESPONSE> callback);

    protected abstract void handleResponse(RESPONSE response, Response rawResponse, String conversationId);

    protected abstract void handleError(SXMTelematicsError error, String conversationId);

    /**
     * A hook for the map-based retry after a conversion error; the base version is empty.
     */
    protected void execute(SXMTelematicsApiCallback<Response> callback) {
    }

    protected void handleResponse(final Map<String, Object> response, final Response rawResponse) {
    }

    /**
     * When a subclass returns a non-null id, request stores it for this conversation so errors can
     * carry it.
     */
    protected String getServiceRequestId() {
        return null;
    }

    /**
     * A non-null result skips the network call entirely.
     */
    protected RESPONSE getFromDBorCache() {
        return null;
    }

    /**
     * Called only for successful replies, and always before handleResponse.
     */
    protected void storeInDBorCache(RESPONSE response, Response rawResponse, String cid) {
    }

    public final void request(final String conversationId) {
        RESPONSE response = getFromDBorCache();
        final String srid = getServiceRequestId();
        if (srid != null) {
            // The mapping is stored before any reply can come back, so handleError can find it.
            conversationToServiceIdMap.put(conversationId, srid);
        }
        if (response != null) {
            // The cached result is posted to the main thread, so it reaches handleResponse after
            // request has returned, as a network reply would.
            Handler handler = new Handler(Looper.getMainLooper());
            final RESPONSE finalResponse = response;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The made-up response has status 200, empty URL and reason, no headers and a
                    // null body, so the conversation id lookup in handlers finds nothing.
                    Response rawResponse = new Response("", 200, "", new ArrayList<Header>(), null);
                    handleResponse(finalResponse, rawResponse, conversationId);
                }
            });
        } else {
            // Outside demo mode, a connection type of 0 skips the network call and reports the
            // exception instead.
            if (!SXMTelematicsApplication.isApplicationInDemoMode() && NetworkUtil.getConnectionType(SXMTelematicsApplication.getInstance()) == 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                final NoConnectivityException exception = new NoConnectivityException("No internet connection");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getUIBusInstance().post(exception);
                    }
                });
                // This is posted after the bus event, so listeners see the NoConnectivityException
                // before the subclass gets its error.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The network error has no response, so no body is parsed and the else
                        // branch of handleError sets status 0 from the "No internet connection"
                        // message.
                        RetrofitError error = RetrofitError.networkError("", exception);
                        handleError(error, conversationId);
                    }
                });
            } else {
                execute(callback);
            }
        }
    }

    /**
     * Call this when your session is refreshed.
     */
    public void onTokenRefreshed() {
        // Does nothing unless a 401 interrupted this service, so extra calls do not send duplicate
        // requests.
        if (executionInterrupted) {
            execute(callback);
            // Clears the static reference and the flag, so a second refresh does not rerun the
            // call.
            instance = null;
            executionInterrupted = false;
        }
    }
}
