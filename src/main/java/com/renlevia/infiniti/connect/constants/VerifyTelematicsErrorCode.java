/*
 * Groups string error codes as constants inside an annotation that is kept only in source, not in
 * class files.
 */
package com.renlevia.infiniti.connect.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerifyTelematicsErrorCode{
    String VIN_NOT_FOUND_IN_SYSTEM = "CV40401";
    String VEHICLE_NOT_ELIGIBLE_FOR_TRIAL = "CV41000";
    String INVALID_QUERY = "CV40001";

}
