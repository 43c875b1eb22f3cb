/*
 * Reports an updated speed alert list for a VIN with an int count.
 */
package com.renlevia.infiniti.connect.listeners;

public interface SpeedAlertListChangeListener {

    void onSpeedAlertListUpdated(String vin, int listCount);
}
