/*
 * Chooses which ResponseFetcher handles a request by plain substring checks on its URL, falling
 * back to DefaultResponseFetcher when none match.
 */
package com.renlevia.connect.shared.commons.util.mock.factory;

import android.content.Context;

import com.renlevia.connect.shared.commons.util.mock.responsefetcher.AlertResponseFetcher;
import com.renlevia.connect.shared.commons.util.mock.responsefetcher.DefaultResponseFetcher;
import com.renlevia.connect.shared.commons.util.mock.responsefetcher.HistoryResponseFetcher;
import com.renlevia.connect.shared.commons.util.mock.responsefetcher.PoiResponseFetcher;
import com.renlevia.connect.shared.commons.util.mock.responsefetcher.ResponseFetcher;

import retrofit.client.Request;

public class ResponseFetcherFactory {

    /**
     * CharSequence is what String.contains accepts, so these match anywhere in the URL, not as
     * whole path segments.
     */
    private static final CharSequence POI = "poi";
    private static final CharSequence SPEED_ALERT = "speed-alerts";
    private static final CharSequence CURFEW_ALERT = "curfew-alerts";
    private static final CharSequence GEO_ALERTS = "geofences";
    private static final CharSequence BREACH_HISTORY = "breaches";
    private static final CharSequence ACTIVITY_HISTORY = "remote-service-history";


    public static ResponseFetcher initResponseFetcher(final Context context, final Request request) {
        ResponseFetcher responseFetcher = new DefaultResponseFetcher(context);
        // Checks run in order and the first match wins: a URL containing both "poi" and
        // "geofences" gets PoiResponseFetcher. Since matching is by substring, a path like /points
        // also contains poi and takes this branch.
        if (request.getUrl().contains(POI)) {
            responseFetcher = new PoiResponseFetcher(context);
        } else if (request.getUrl().contains(SPEED_ALERT) || request.getUrl().contains(CURFEW_ALERT)
                || request.getUrl().contains(GEO_ALERTS)) {
            responseFetcher = new AlertResponseFetcher(context);
        } else if (request.getUrl().contains(ACTIVITY_HISTORY) || request.getUrl().contains(BREACH_HISTORY)) {
            responseFetcher = new HistoryResponseFetcher(context);
        }
        return responseFetcher;
    }
}
