/*
 * Vehicle location states, each holding a string identical to its constant name, exposed through
 * getState rather than the getValue used by the sibling enums.
 */
package com.renlevia.connect.shared.commons.enums;

public enum VehicleLocationState {
    HIDE("HIDE"),
    UNKNOWN("UNKNOWN"),
    KNOWN("KNOWN"),
    ERROR("ERROR"),
    FINDING("FINDING"),
    CONNECTING("CONNECTING"),
    KNOWN_NOT_VISIBLE("KNOWN_NOT_VISIBLE"),
    FINDING_DIRECTIONS("FINDING_DIRECTIONS"),
    FIND_DIRECTIONS("FIND_DIRECTIONS");

    private final String state;

    VehicleLocationState(String state) {

        this.state = state;
    }

    public String getState() {
        return state;
    }
}
