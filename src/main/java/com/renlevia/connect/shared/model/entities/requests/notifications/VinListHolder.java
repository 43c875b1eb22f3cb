/*
 * Wraps one VIN list; the constructor stores the given reference as is, and the no-argument form
 * leaves it null.
 */
package com.renlevia.connect.shared.model.entities.requests.notifications;

import java.util.List;

/**
 * Body of the push notification unregistration.
 */
public class VinListHolder {
    private List<String> vins;

    public VinListHolder() {
    }

    public VinListHolder(List<String> vins) {
        this.vins = vins;
    }
}
