/*
 * Immutable event that holds one int item type, fixed at construction and exposed only through its
 * getter.
 */
package com.renlevia.connect.shared.commons.entities.events;

public class NotEnoughSpaceForAlerts {
    private final int parentalItemType;

    public NotEnoughSpaceForAlerts(int parentalItemType) {
        this.parentalItemType = parentalItemType;
    }

    public int getParentalItemType() {
        return parentalItemType;
    }
}
