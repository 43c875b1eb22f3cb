/*
 * Adapts Retrofit's callback to two outcomes: success parses the raw response body into a Map for
 * onSuccess, while transport and parse failures become an SXMTelematicsError for onFailure.
 * Subclasses implement only onSuccess and onFailure; the typed RESPONSE entity passed to success
 * is ignored.
 */
package com.renlevia.connect.shared.model.util;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class SXMTelematicsApiCallback<RESPONSE>
        implements Callback<RESPONSE> {

    public abstract void onSuccess(Map<String, Object> data, Response response);

    public abstract void onFailure(SXMTelematicsError restSXMTelematicsError);

    @Override
    public void failure(RetrofitError error) {
        try {
            // First tries to read the error body as an SXMTelematicsError; if that yields null,
            // the Retrofit message is used instead, and either way the raw response is attached.
            SXMTelematicsError restSXMTelematicsError = (SXMTelematicsError) error.getBodyAs(SXMTelematicsError.class);
            if (restSXMTelematicsError != null) {
                restSXMTelematicsError.setRawResponse(error.getResponse());
                onFailure(restSXMTelematicsError);
            } else {
                SXMTelematicsError sxmErr = new SXMTelematicsError(error.getMessage());
                sxmErr.setRawResponse(error.getResponse());
                onFailure(sxmErr);
            }
        } catch (Exception e) {
            // If body conversion throws, onFailure still runs with the exception message, or an
            // empty string when there is none, but without the raw response.
            SXMTelematicsError restSXMTelematicsError = new SXMTelematicsError(e.getMessage() == null ? "" : e.getMessage());
            onFailure(restSXMTelematicsError);
            Log.d("SXMTelematics Exception", (e.getMessage() == null ? "" : e.getMessage()));
        }
    }

    @Override
    public void success(RESPONSE responseEntity, Response response) {

        // A null Response ends here without calling either abstract method.
        if (null != response) {
            String result = SXMTelematicsUtility.getStringFromRawResponse(response);
            try {
                Object object = SXMTelematicsJsonParser.jsonString2Map(result);
                // A parsed List or String is wrapped in a map whose only entry is list, so
                // onSuccess always receives a Map; any other parsed result, including null, calls
                // neither method.
                if (object instanceof Map)
                    onSuccess((Map) object, response);
                else if (object instanceof List) {
                    // wrap list payloads under the "list" key
                    Map<String, Object> listMap = new HashMap<>();
                    listMap.put("list", object);
                    onSuccess(listMap, response);
                } else if (object instanceof String) {
                    Map<String, Object> listMap = new HashMap<>();
                    listMap.put("list", object);
                    onSuccess(listMap, response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SXMTelematicsError sxmErr = new SXMTelematicsError(e.getMessage() == null ? "" : e.getMessage());
                sxmErr.setRawResponse(response);
                onFailure(sxmErr);
            } catch (Exception e) {
                e.printStackTrace();
                SXMTelematicsError sxmErr = new SXMTelematicsError(e.getMessage() == null ? "" : e.getMessage());
                sxmErr.setRawResponse(response);
                onFailure(sxmErr);
            }
        }
    }

}
