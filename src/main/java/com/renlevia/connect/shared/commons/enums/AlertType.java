/*
 * Enumerates three alert triggers, each holding a string, returned by getValue, that spells out
 * its constant name exactly.
 */
package com.renlevia.connect.shared.commons.enums;

public enum AlertType {
    ON_ENTRY("ON_ENTRY"),
    ON_EXIT("ON_EXIT"),
    BOUNDARY_CROSS("BOUNDARY_CROSS");

    private final String name;

    AlertType(String type) {
        this.name = type;
    }

    public String getValue() {
        return name;
    }


}
