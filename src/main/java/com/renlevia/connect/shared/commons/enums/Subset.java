/*
 * Three subset selectors, each holding a string equal to its constant name, returned by getValue.
 */
package com.renlevia.connect.shared.commons.enums;

public enum Subset {
    NONE("NONE"),
    MOST_RECENT("MOST_RECENT"),
    ACTIVE("ACTIVE");

    private final String name;

    Subset(String type) {
        this.name = type;
    }

    public String getValue() {
        return name;
    }
}
