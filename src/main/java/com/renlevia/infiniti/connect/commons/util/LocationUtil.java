/*
 * Returns a best-effort current position from Android's LocationManager by registering itself for
 * updates and then reading the last known fix, preferring the network provider and turning to GPS
 * only when the network gives none. The listener callbacks are empty, so the result is whatever
 * fix was already cached, possibly null. This class does not call removeUpdates, so a caller that
 * wants updates to stop must remove this listener itself. isGPSEnable reports whether either
 * provider is on.
 */
package com.renlevia.infiniti.connect.commons.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.renlevia.connect.shared.commons.util.Print;

public class LocationUtil implements LocationListener {

  /**
   * Minimum movement in metres between update callbacks, passed to requestLocationUpdates.
   */
  private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    /**
     * 1000 × 60 = 60,000 ms, one minute between updates.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;

    public Location getLocation(Context context) {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // Both flags stay false when the service is missing, which leads to the empty branch
            // and a null result.
            boolean isGPSEnabled = false;
            if (locationManager!=null) {
                isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            boolean isNetworkEnabled = false;
            if (locationManager!=null) {
                isNetworkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
            } else {
                // Network is tried first; its last known fix, which may be stale or null, becomes
                // the result.
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }

                if (isGPSEnabled) {
                    // GPS is consulted only when the network path produced nothing, so a network
                    // fix, however old, wins over GPS.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a SecurityException when location permission is missing, is
            // printed, and the method returns the location found so far, often null.
            Print.printStackTrace(ex);
        }

        return location;
    }

    /**
     * Empty callbacks: delivered updates are discarded, and only the cached last known fix is ever
     * used.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

  /**
   * True if GPS or network location is enabled, false for a null context or a missing service;
   * each provider check has its own try, so a failure in one still lets the other count.
   */
  public static boolean isGPSEnable(Context context) {
    if(context != null) {
      LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      boolean gps_enabled = false;
      boolean network_enabled = false;

      try {
        if (lm != null)
          gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
      } catch (Exception ex) {
        Print.printStackTrace(ex);
      }
      try {
        if (lm != null)
          network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      } catch (Exception ex) {
        Print.printStackTrace(ex);
      }
      return gps_enabled || network_enabled;
    }
    return  false;
  }

}
