/*
 * Source-retained annotation listing logout reasons as plain strings, each value spelled exactly
 * like its constant name, so code can pass and compare the raw strings.
 */
package com.renlevia.infiniti.connect.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogoutTypes
{
    String TOKEN_EXPIRED = "TOKEN_EXPIRED";
    String OTHER = "OTHER";
    String NO_VIN = "NO_VIN";
    String RETRY_FAILED = "RETRY_FAILED";
    String AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";
    String MIN_VERSION = "MIN_VERSION";
}
