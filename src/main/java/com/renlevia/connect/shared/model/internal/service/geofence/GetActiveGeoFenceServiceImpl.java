/*
 * Loads the active geofences of the current vehicle through GetActiveGeoFenceAPI, filters them,
 * stores them on that vehicle and hands the list, or an error, to a callback. getActiveGeoFences
 * stores the conversation ID, the subset and the callback, then calls the inherited request.
 * execute builds the call. storeInDBorCache filters and saves the list, and getFromDBorCache
 * returns the vehicle's saved list. handleResponse and handleError forward the outcome to the
 * stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.geofence;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.geofence.GetActiveGeoFenceAPI;
import com.renlevia.connect.shared.model.service.geofence.GetActiveGeoFenceService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class GetActiveGeoFenceServiceImpl extends SXMTelematicsService<List<GeoFence>> implements GetActiveGeoFenceService {

    /**
     * Compared case-insensitively, so an alert type of parking, Parking or PARKING is dropped
     * before storing.
     */
    private static final String PARKING = "PARKING";
    private static final String TAG = GetActiveGeoFenceServiceImpl.class.getSimpleName();
    private String conversationId;
    /**
     * Passed to the API as given. This class places no rule on its value.
     */
    private String subset;
    private GetActiveGeoFenceCallback getActiveGeoFenceCallback;

    @Override
    protected void handleResponse(final List<GeoFence> geofences, final Response retrofitResponse, final String conversationId) {
        this.getActiveGeoFenceCallback.onGetGeoFenceSuccess(geofences,conversationId);

    }

    @Override
    protected void handleError(final SXMTelematicsError error, final String conversationId) {
        this.getActiveGeoFenceCallback.onGetGeoFenceFailure(error, conversationId);
    }

    /**
     * This needs a current vehicle, because the vehicle is read here without the null check that
     * storeInDBorCache makes.
     */
    @Override
    protected List<GeoFence> getFromDBorCache() {
        return SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();
    }

    @Override
    protected void storeInDBorCache(final List<GeoFence> geofences, final Response retrofitResponse, final String conversationId) {
        // Drop geofences without an alert type and parking alerts before caching
        if(CollectionUtil.isNotEmpty(geofences)) {
            // Entries are removed through the iterator, so the list changes in place without a
            // ConcurrentModificationException. The list must therefore be mutable, and anything
            // else holding the same list object sees the filtered result. For example, alert types
            // SPEED, empty, parking and BOUNDARY leave only SPEED and BOUNDARY.
            Iterator<GeoFence> iterator = geofences.iterator();
            while (iterator.hasNext()) {
                GeoFence geofence = iterator.next();
                if(TextUtils.isEmpty(geofence.getAlertType()) || geofence.getAlertType().equalsIgnoreCase(PARKING))
                    iterator.remove();
            }
        }
        // This runs even when the list was empty, so an empty response replaces the geofences
        // stored on the vehicle. The emergency contacts service, by contrast, keeps its stored
        // list on an empty response.
        if(null != SXMAccount.getInstance().getCurrentVehicle())
            SXMAccount.getInstance().getCurrentVehicle().setGeoFences(geofences);
    }

    @Override
    protected void execute(final Callback<List<GeoFence>> callback) {
        try {
            SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(GetActiveGeoFenceAPI.class).getGeoFenceStatus(this.conversationId,
                    SXMAccount.getInstance().getAccountId(),
                    SXMAccount.getInstance().getCurrentVehicle().getVin(),
                    this.subset, callback);
        } catch (final IOException exception) {
            // After the IOException is printed, it is reported to the callback as error 500.
            Print.printStackTrace(exception);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }

    @Override
    public void getActiveGeoFences(final String conversationId, final String subset, final GetActiveGeoFenceCallback getActiveGeoFenceCallback) {
        this.conversationId = conversationId;
        this.subset = subset;
        this.getActiveGeoFenceCallback = getActiveGeoFenceCallback;
        request(conversationId);
    }
}
