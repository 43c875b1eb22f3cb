/*
 * Distinguishes a request being initiated from polling on that request being initiated.
 */
package com.renlevia.connect.shared.commons.enums;

public enum RequestEventType {
    REQUEST_INITIATED,
    POLLING_INITIATED
}
