/*
 * Int codes 0 to 3 for four parental alert items, usable as a source-only annotation on int
 * values.
 */
package com.renlevia.connect.shared.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ParentalItemType {
    int SPEED_ALERT = 0;
    int CURFEW_ALERT = 1;
    int GEO_FENCE_ALERT = 2;
    int VALET_ALERT = 3;

}
