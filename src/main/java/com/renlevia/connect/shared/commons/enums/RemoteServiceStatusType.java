/*
 * Remote service status values, each carrying the string returned by getValue.
 */
package com.renlevia.connect.shared.commons.enums;

public enum RemoteServiceStatusType {
    ALL("ALL"),
    INITIATED("INITIATED"),
    PENDING("PENDING"),
    SCHEDULED("SCHEDULED"),
    SUCCESS("SUCCESS"),
    SENT("SENT"),
    SUCCESS_EXECUTION_CONFIRMED("SUCCESS_EXECUTION_CONFIRMED"),
    FAIL("FAIL"),
    FAILED("FAILED"),
    CANCELLATION_SUCCESS("CANCELLATION_SUCCESS"),
    CANCELLATION_FAILED("CANCELLATION_FAILED"),
    CANCELLATION_INITIATED("CANCELLATION_INITIATED"),
    CANCELLATION_SENT("CANCELLATION_SENT"),
    /**
     * ON and OFF carry the mixed-case strings On and Off, unlike the upper-case strings of the
     * other constants, so case-sensitive matching must use those exact forms.
     */
    ON("On"),
    OFF("Off"),
    CANCEL("CANCEL"),
    /**
     * UPDATE holds the string CANCEL_UPDATE rather than its own name, so lookups by string must go
     * through getValue, not name().
     */
    UPDATE("CANCEL_UPDATE");

    private final String name;

    RemoteServiceStatusType(String type) {
        this.name = type;
    }

    public String getValue() {
        return name;
    }
}
