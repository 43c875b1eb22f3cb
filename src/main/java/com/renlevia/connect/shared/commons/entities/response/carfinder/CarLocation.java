package com.renlevia.connect.shared.commons.entities.response.carfinder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;

/**
 * A class representing the current vehicle location
 *
 */
public class CarLocation extends ServiceStatusResponse {

    @Expose
    @SerializedName("location")
    private Coordinate location;

    /**
     * Returns the vehicle coordinate
     */
    public Coordinate getLocation() {
        return location;
    }

    /**
     * Sets the vehicle coordinate
     */
    public void setLocation(Coordinate location) {
        this.location = location;
    }
}
