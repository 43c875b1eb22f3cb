/*
 * Source-retained annotation naming the enrollment and login flows, each string equal to its
 * constant name.
 */
package com.renlevia.infiniti.connect.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlowTimeout
{
    String ENROLLMENT = "ENROLLMENT";
    String LOGIN = "LOGIN";
}
