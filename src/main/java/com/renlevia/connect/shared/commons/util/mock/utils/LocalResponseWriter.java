/*
 * Builds the JSON body a server would return for alert write requests. writeResponse routes on a
 * path substring (speed-alerts, curfew-alerts or geofences) and on the HTTP method. Each builder
 * parses the request body with Gson, sets status, service type and service request id, and
 * serializes the result again. The result is null when the body is missing or empty, when no path
 * matches, or when the method is neither POST nor PUT. AlertResponseFetcher stores only non-empty
 * results.
 */
package com.renlevia.connect.shared.commons.util.mock.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.util.CollectionUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.mime.TypedByteArray;

/**
 * Util class for writing the locally stored response, used to handle
 * CREATE/UPDATE/DELETE requests.
 */
public class LocalResponseWriter {

    private static final String CANCELLATION_SUCCESS = "CANCELLATION_SUCCESS";
    private static final String CANCEL_UPDATE_SUCCESS = "CANCEL_UPDATE_SUCCESS";
    private static final String SPEED_ALERT = "SPEED_ALERT";
    private static final String CURFEW_ALERT = "CURFEW_ALERT";
    private static final String GEO_ALERT = "GEO_ALERT";
    private static final String UPDATE_SUCCESS = "UPDATE_SUCCESS";
    private static final String DELETE = "DELETE";
    private static final String POST = "POST";
    private static final String PUT = "PUT";
    private static final String SPEED_ALERTS = "speed-alerts";
    private static final String CURFEW_ALERTS = "curfew-alerts";
    private static final String GEO_ALERTS = "geofences";


    public static String writeResponse(Request request)  throws MalformedURLException {
        String response = null;
        URL requestedUrl = new URL(request.getUrl());
        // Any request body of another TypedInput type makes this cast throw ClassCastException.
        TypedByteArray body = (TypedByteArray) request.getBody();
        List<Header> headers = request.getHeaders();
        if (body != null) {
            // Decodes with the platform default charset.
            String bodyStringFormat = new String(body.getBytes());
            String requestedMethod = request.getMethod();
            String[] splitedPath = requestedUrl.getPath().split("/");
            // An empty body returns null, even when a header asks for deletion.
            if( !TextUtils.isEmpty(bodyStringFormat) ) {
                // These are substring tests checked in order, so a path containing "speed-alerts"
                // takes this branch even if it also contains another keyword.
                if (requestedUrl.getPath().contains(SPEED_ALERTS)) {
                    if (CollectionUtil.isNotEmpty(headers)) {
                        for (Header header : headers) {
                            // Any header whose value is DELETE, ignoring case and whatever its
                            // name, turns the request into a cancellation, whatever the HTTP
                            // method. Only speed alerts check for this.
                            if (header.getValue().equalsIgnoreCase(DELETE)) {
                                // The last path segment is taken as the id of the alert being
                                // cancelled.
                                return deleteSpeedAlert(splitedPath[splitedPath.length - 1]);
                            }
                        }
                    }

                    // Methods other than POST and PUT fall through and leave the response null.
                    if (requestedMethod.equalsIgnoreCase(POST)) {
                        response = createSpeedAlert(bodyStringFormat);
                    } else if (requestedMethod.equalsIgnoreCase(PUT)) {
                        response = updateSpeedAlert(bodyStringFormat,
                                splitedPath[splitedPath.length - 1]);
                    }
                } else if (requestedUrl.getPath().contains(CURFEW_ALERTS)) {

                    if (requestedMethod.equalsIgnoreCase(POST)) {
                        response = createCurfewAlert(bodyStringFormat);
                    } else if (requestedMethod.equalsIgnoreCase(PUT)) {
                        response = updateCurfewAlert(bodyStringFormat,
                                splitedPath[splitedPath.length - 1]);
                    }
                } else if (requestedUrl.getPath().contains(GEO_ALERTS)) {

                    if (requestedMethod.equalsIgnoreCase(POST)) {
                        response = createGeoAlert(bodyStringFormat);
                    } else if (requestedMethod.equalsIgnoreCase(PUT)) {
                        response = updateGeoAlert(bodyStringFormat,
                                splitedPath[splitedPath.length - 1]);
                    }
                }
            }
        }
        return response;
    }

    /**
     * Builds a fresh response carrying only the id and a cancellation status; nothing from the
     * request body is used.
     */
    private static String deleteSpeedAlert(String serviceRequestId) {
        Gson gson =  new Gson();

        SpeedAlertResponse speedAlertResponse = new SpeedAlertResponse();
        speedAlertResponse.setServiceRequestId(serviceRequestId);
        speedAlertResponse.setStatus(CANCELLATION_SUCCESS);
        return gson.toJson(speedAlertResponse);
    }

    /**
     * Fields from the request body are kept, and the id from the URL replaces any id in the body.
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    private static String updateSpeedAlert(String body, String serviceRequestId) {
        Gson gson =  new Gson();
        SpeedAlertResponse speedAlertResponse =
                  gson.fromJson(body, SpeedAlertResponse.class);
        speedAlertResponse.setStatus(CANCEL_UPDATE_SUCCESS);
        speedAlertResponse.setServiceType(SPEED_ALERT);
        speedAlertResponse.setServiceRequestId(serviceRequestId);
        return gson.toJson(speedAlertResponse);
    }

    /**
     * Follows the same pattern as updateSpeedAlert, but with the UPDATE_SUCCESS status and the
     * curfew service type.
     */
    private static String updateCurfewAlert(String body, String serviceRequestId) {
        Gson gson =  new Gson();
        CurfewAlert curfewAlert =
                  gson.fromJson(body, CurfewAlert.class);
        curfewAlert.setStatus(UPDATE_SUCCESS);
        curfewAlert.setServiceType(CURFEW_ALERT);
        curfewAlert.setServiceRequestId(serviceRequestId);
        return gson.toJson(curfewAlert);
    }

    /**
     * Follows the same pattern as updateSpeedAlert, but with the UPDATE_SUCCESS status and the
     * geofence service type.
     */
    private static String updateGeoAlert(String body, String serviceRequestId) {
        Gson gson =  new Gson();
        GeoFence geoFence =
                  gson.fromJson(body, GeoFence.class);
        geoFence.setStatus(UPDATE_SUCCESS);
        geoFence.setServiceType(GEO_ALERT);
        geoFence.setServiceRequestId(serviceRequestId);
        return gson.toJson(geoFence);
    }

    /**
     * A new speed alert always gets the fixed id "new-alert-id-1". AlertResponseFetcher stores the
     * body under the id taken from the URL, not under this field.
     */
    private static String createSpeedAlert(String body) {
        Gson gson =  new Gson();
        SpeedAlertResponse speedAlertResponse =
                  gson.fromJson(body, SpeedAlertResponse.class);
        speedAlertResponse.setStatus(UPDATE_SUCCESS);
        speedAlertResponse.setServiceType(SPEED_ALERT);
        speedAlertResponse.setServiceRequestId("new-alert-id-1");
        return gson.toJson(speedAlertResponse);
    }

    /**
     * A new curfew alert always gets the fixed id "new-speed-alert-1".
     */
    private static String createCurfewAlert(String body) {
        Gson gson =  new Gson();
        CurfewAlert curfewAlert =
                  gson.fromJson(body, CurfewAlert.class);
        curfewAlert.setStatus(UPDATE_SUCCESS);
        curfewAlert.setServiceType(CURFEW_ALERT);
        curfewAlert.setServiceRequestId("new-speed-alert-1");
        return gson.toJson(curfewAlert);
    }

    /**
     * A new geofence gets the same fixed id as a new speed alert.
     */
    private static String createGeoAlert(String body) {
        Gson gson =  new Gson();
        GeoFence geoFence =
                  gson.fromJson(body, GeoFence.class);
        geoFence.setStatus(UPDATE_SUCCESS);
        geoFence.setServiceType(GEO_ALERT);
        geoFence.setServiceRequestId("new-alert-id-1");
        return gson.toJson(geoFence);
    }
}
