package com.renlevia.connect.shared.commons.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Types of states that the asynchronous request/response calls can be in (failed, pending, completed & neutral request)
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AsyncState {
    /**
     * SOURCE retention means the annotation is gone at runtime; states travel as plain ints.
     */
    int NEUTRAL = 0;
    int FAILED = 1;
    int PENDING = 2;
    int COMPLETED = 3;
}
