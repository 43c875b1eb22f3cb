/*
 * Int constants INVALID, EXECUTE and CANCEL, grouped in an annotation type kept only in source.
 */
package com.renlevia.connect.shared.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CommandType {
    int INVALID = -1;
    int CANCEL = 1;
    int EXECUTE = 0;
}
