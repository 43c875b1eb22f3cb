/*
 * Immutable pairing of a parental item code and a parental request code, with both ints checked
 * only at source level through the int-constant annotations.
 */
package com.renlevia.connect.shared.commons.enums;

public class MonitorServiceType {
    private final int parentalRequestType;
    private final int parentalItemType;

    /**
     * Arguments come item first and request second, the reverse of the field order; swapping them
     * still compiles because both are plain ints.
     */
    public MonitorServiceType(@ParentalItemType int parentalItemType, @ParentalRequestType int parentalRequestType) {
        this.parentalRequestType = parentalRequestType;
        this.parentalItemType = parentalItemType;
    }

    @ParentalItemType
    public int getParentalItemType() {
        return parentalItemType;
    }

    @ParentalRequestType
    public int getParentalRequestType() {
        return parentalRequestType;
    }
}
