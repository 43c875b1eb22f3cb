/*
 * Unchecked exception, so methods can throw it without declaring it. Its four constructors only
 * forward the optional message and cause to RuntimeException.
 */
package com.renlevia.infiniti.connect.exceptions;

public class LocationNotFoundException extends RuntimeException {

    public LocationNotFoundException() {
    }

    public LocationNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public LocationNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LocationNotFoundException(Throwable throwable) {
        super(throwable);
    }
}
