/*
 * Groups four string constants naming breach-history request kinds; with source retention the
 * annotation itself is dropped at compile time and only the constant values remain in use.
 */
package com.renlevia.connect.shared.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BreachHistoryRequestType {
    String CURFEW_ALERT = "CURFEW_ALERT";
    String SPEED_ALERT = "SPEED_ALERT";
    String VALET = "VALET";
    String GEOFENCE = "GEOFENCE";
}
