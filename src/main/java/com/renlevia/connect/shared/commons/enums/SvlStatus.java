/*
 * String constants for SVL statuses, kept as a source-only annotation so String fields and
 * parameters can be marked with it.
 */
package com.renlevia.connect.shared.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SvlStatus {

    String ACTIVE = "ACTIVE";
    String CANCEL = "CANCEL";
    String NON_RENEWAL = "NON_RENEWAL";
    String SVL_IN_PROGRESS = "SVL_IN_PROGRESS";
    /**
     * The constant is named NO_AGGREMENT but holds the string NO_AGREEMENT.
     */
    String NO_AGGREMENT = "NO_AGREEMENT";
    String NEW = "NEW";
    String SOLD = "SOLD";
    String STOLEN_NON_RECOVERED = "STOLEN_NON_RECOVERED";

}
