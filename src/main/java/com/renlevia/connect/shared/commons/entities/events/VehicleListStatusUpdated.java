package com.renlevia.connect.shared.commons.entities.events;

/*
* Signals that the status of the vehicle with the given VIN in the list was updated.
* */
public class VehicleListStatusUpdated {
    /**
     * Final, so the VIN stays fixed once the event is built.
     */
    private final String vin;

    public VehicleListStatusUpdated(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
