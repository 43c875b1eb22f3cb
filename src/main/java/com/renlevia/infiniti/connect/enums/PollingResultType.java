/*
 * Seven outcomes of a polling request, with separate results for cancelling.
 */
package com.renlevia.infiniti.connect.enums;

public enum PollingResultType {
    SUCCESS, FAILED, TIMED_OUT, FAILED_BEFORE_INITIATING, CANCEL_SUCCESS, CANCEL_FAILED, CANCEL_TIMED_OUT
}
