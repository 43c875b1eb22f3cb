/*
 * Callbacks for one GeoFence in a list: clicked, deleted, or its enabled switch changed with the
 * new checked state.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;

public interface GeoFenceClickListener {


    void onGeoFenceClicked(GeoFence geoFence);

    void onGeoFenceDeleted(GeoFence geofence);

    void onGeoFenceEnabled(GeoFence geofence, boolean isChecked);
}
