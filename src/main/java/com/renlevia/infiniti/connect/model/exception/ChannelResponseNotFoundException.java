/*
 * Checked exception, so any method that throws it must declare it and every caller must catch it
 * or pass it on. Each constructor hands its arguments straight to the matching Exception
 * constructor.
 */
package com.renlevia.infiniti.connect.model.exception;

public class ChannelResponseNotFoundException extends Exception {
    public ChannelResponseNotFoundException() {
        super();
    }

    public ChannelResponseNotFoundException(String message) {
        super(message);
    }

    public ChannelResponseNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChannelResponseNotFoundException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets the caller turn off suppression and stack trace capture.
     */
    public ChannelResponseNotFoundException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
