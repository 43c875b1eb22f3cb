/*
 * Receives the map events SXMGoogleMap forwards; onMapLoaded can fire twice, from onMapReady and
 * from a zero-latitude setCurrentLocationWithCircle.
 */
package com.renlevia.infiniti.connect.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public interface GoogleMapsListener {

    void onMapLoaded(GoogleMap googleMap);

    void onLongPressed(LatLng latLng);

    void onMapClick();

    void onMapSelectedLocationDetail(LatLng latLng);

    void onZoomLocationForPOISearch(LatLng latLng, String zoomedDistance);

    void onMapViewChanged(boolean isVisibleOnScreen);
}
