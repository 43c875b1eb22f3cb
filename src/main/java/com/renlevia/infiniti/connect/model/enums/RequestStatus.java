/*
 * Integer codes for request state: one for loading, one for success, and three distinct failure
 * kinds.
 */
package com.renlevia.infiniti.connect.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestStatus {
    int LOADING = 0;
    int SUCCESS = 1;
    int FAILURE = 2;
    int FAILURE_ERROR5XX = 3;
    int FAILURE_NO_NETWORK = 4;
}
