/*
 * Reports a curfew list change for a VIN together with an int list count.
 */
package com.renlevia.infiniti.connect.listeners;

public interface CurfewListChangedListener {

    void onCurfewListChanged(String vin, int listCount);
}
