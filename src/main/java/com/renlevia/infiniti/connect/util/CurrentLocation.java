/*
 * Holds one shared, eagerly created location slot for the whole process: setLocation replaces the
 * value, and getLocation returns null until the first set.
 */
package com.renlevia.infiniti.connect.util;

import android.location.Location;

public class CurrentLocation {
    private static final CurrentLocation ourInstance = new CurrentLocation();

    public static CurrentLocation getInstance() {
        return ourInstance;
    }

    private Location location;

    private CurrentLocation() {
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
