/*
 * Serves mock responses for speed, curfew and geofence alert calls, and lets a later read see what
 * an earlier write created. execute takes the service request id from the last URL path segment. A
 * GET for an id with a stored body replays that body once. Any other request first has
 * LocalResponseWriter build a JSON body, which is stored under the id. The request is then
 * answered from the asset that createFileName names, falling back to the stored body if the asset
 * is missing. The map is static, so bodies are shared by every instance, and execute must set
 * serviceRequestId before writePostBody keys the map with it.
 */
package com.renlevia.connect.shared.commons.util.mock.responsefetcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants;
import com.renlevia.connect.shared.commons.util.mock.utils.LocalResponseWriter;
import com.renlevia.connect.shared.commons.util.mock.utils.TypedInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Response fetcher to handle speed alert and geo location related API calls.
 */

public class AlertResponseFetcher extends DefaultResponseFetcher {

    private static final String GET = "GET";
    /**
     * Maps a service request id to a synthesized JSON body. fetchFromPost removes each entry when
     * it reads it, so a body is replayed at most once.
     */
    private static final Map<String, String> sidToPostBody = new ArrayMap<>();
    private final Context context;
    /*
    Service request id, this id will be passed in PUT/DELETE calls to edit and delete the alerts.
     */
    private String serviceRequestId;

    public AlertResponseFetcher(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Response execute(Request request) throws IOException {

        // Must run first, because writePostBody uses this field as its map key.
        serviceRequestId = getServiceRequestId(request);
        InputStream inputStream;
        // A GET whose id has a stored body is answered from memory, without reading assets.
        if (request.getMethod().equalsIgnoreCase(GET) && sidToPostBody.containsKey(serviceRequestId)) {
            inputStream = fetchFromPost(serviceRequestId);
        } else {
            // The write body is stored before the asset lookup, so it is kept even when an asset
            // exists. That body is then used by the fallback below or by the next GET for the same
            // id.
            writePostBody(request);
            String fileName = createFileName(request);
            try {
                inputStream = context.getAssets().open(fileName);
            } catch (IOException e) {
                // A missing asset is only an error when there is no stored body to fall back on.
                if (!sidToPostBody.containsKey(serviceRequestId)) {
                    throw e;
                }
                inputStream = fetchFromPost(serviceRequestId);
            }
        }
        // Returns null when the leading bytes match no known content signature, which is the usual
        // result for JSON.
        String mimeType = URLConnection.guessContentTypeFromStream(inputStream);

        // The bytes currently available from the stream are used as the body length.
        TypedInput body = new TypedInputStream(mimeType, inputStream.available(), inputStream);

        // Every response is reported with the success status, a fixed reason and no headers.
        return new Response(request.getUrl(), SXMTelematicsConstants.HTTP_STATUS_SUCCESS, "reason", new ArrayList<Header>(), body);
    }

    private void writePostBody(Request request) throws MalformedURLException {
        String body = LocalResponseWriter.writeResponse(request);
        if(!TextUtils.isEmpty(body)) {
            sidToPostBody.put(serviceRequestId, body);
        }
    }

    private String getServiceRequestId(Request request) throws MalformedURLException {

        URL requestedUrl = new URL(request.getUrl());
        String[] splitedPath = requestedUrl.getPath().split("/");
        String sid = splitedPath[splitedPath.length - 1];
        if (sid.contains("request-id")) {
            return sid;
        }
        // This matches the id that LocalResponseWriter assigns to newly created speed and geofence
        // alerts.
        return "new-alert-id-1";
    }

    private ByteArrayInputStream fetchFromPost(String sid) throws UnsupportedEncodingException {
        // Callers check containsKey first; get would return null for an absent id. The entry is
        // removed after it is read, so the next GET for this id goes to assets.
        ByteArrayInputStream inputStream =  new ByteArrayInputStream(
                sidToPostBody.get(sid).getBytes(StandardCharsets.UTF_8.name()));
        sidToPostBody.remove(sid);
        return inputStream;
    }
}
