/*
 * Immutable event that holds one VIN string, fixed at construction and read through its getter.
 */
package com.renlevia.connect.shared.commons.entities.events;

public class SVLServiceTrigger {
    private final String vin;

    public SVLServiceTrigger(String vin){
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
