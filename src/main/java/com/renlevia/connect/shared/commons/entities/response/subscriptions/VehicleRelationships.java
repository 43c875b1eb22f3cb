/*
 * Write-only pair of a VIN and its role strings; neither field has a getter here.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import java.util.List;

/**
 * Roles of an emergency contact for one vehicle.
 */
public class VehicleRelationships {
    private String vin;
    private List<String> roles;

    public VehicleRelationships() {
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
}
