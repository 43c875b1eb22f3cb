/*
 * Collects connection success, suspension with an int cause, failure with a ConnectionResult, and
 * location updates into one callback interface.
 */
package com.renlevia.infiniti.connect.listeners;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface GoogleApiLocationUpdateListener {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int i);

    void onConnectionFailed(ConnectionResult connectionResult);

    void onLocationChanged(Location location);
}
