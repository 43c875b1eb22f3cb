/*
 * Plain holder of the account's vehicle list and its PrimarySubscriber. The vehicles list can be
 * read and replaced, while primarySubscriber has only a getter, so this class offers no way to set
 * it.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;

import java.util.List;

/**
 * Account information: the subscriber and the vehicles.
 */
public class AccountInfoResponse {
    private List<Vehicle> vehicles;
    private PrimarySubscriber primarySubscriber;

    public AccountInfoResponse() {
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public PrimarySubscriber getPrimarySubscriber() {
        return primarySubscriber;
    }
}
