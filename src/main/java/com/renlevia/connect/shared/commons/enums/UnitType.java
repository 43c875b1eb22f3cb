/*
 * Distance units whose getValue strings are singular, MILE and KILOMETER, while the constant names
 * are plural.
 */
package com.renlevia.connect.shared.commons.enums;

public enum UnitType {
    MILES("MILE"),
    KILOMETERS("KILOMETER");

    private final String unitType;


    UnitType(String type) {
        this.unitType = type;
    }

    public String getValue() {
        return unitType;
    }

}
