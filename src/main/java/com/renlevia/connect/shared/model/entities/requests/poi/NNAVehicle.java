package com.renlevia.connect.shared.model.entities.requests.poi;

/**
 * Vehicle of an enrollment request.
 */
public class NNAVehicle {
    private String vin;

    public NNAVehicle() {
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
