/*
 * Two source-only int codes for PIN operations, with RESET as zero and CONFIGURE as one.
 */
package com.renlevia.connect.shared.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PinOperationRequest {
    int CONFIGURE = 1;
    int RESET = 0;
}
