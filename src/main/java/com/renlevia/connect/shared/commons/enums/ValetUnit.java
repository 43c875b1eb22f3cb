/*
 * Five distance units, each holding a singular upper-case string equal to its name, returned by
 * getValue.
 */
package com.renlevia.connect.shared.commons.enums;

public enum ValetUnit {
    MILE("MILE"), METER("METER"), FEET("FEET"), YARD("YARD"), KILOMETER("KILOMETER");

    private final String name;
    ValetUnit(String type) {
        this.name = type;
    }

    public String getValue() {
        return name;
    }
}
