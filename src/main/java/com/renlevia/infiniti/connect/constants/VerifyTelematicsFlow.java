/*
 * Names three int flow values, implicitly public static final, in an annotation kept only in
 * source.
 */
package com.renlevia.infiniti.connect.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerifyTelematicsFlow {
    int ADD_VIN_USER_AUTHENTICATED = 1;
    int NO_VIN = 2;
    int REGISTRATION = 3;
}
