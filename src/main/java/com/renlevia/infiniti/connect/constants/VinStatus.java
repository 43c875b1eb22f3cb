/*
 * Defines two int status values, zero and one, in an annotation kept only in source.
 */
package com.renlevia.infiniti.connect.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VinStatus {
    int NOT_RECOGNIZED  = 0;
    int NOT_ELIGIBLE  = 1;
}
