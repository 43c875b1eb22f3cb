/*
 * Reports a geofence creation or change for a VIN with an int list count.
 */
package com.renlevia.infiniti.connect.listeners;

public interface GeoFenceListChangedListener {

    void onGeoFenceCreated(String vin, int listCount);

    void onGeoFenceChanged(String vin, int listCount);
}
