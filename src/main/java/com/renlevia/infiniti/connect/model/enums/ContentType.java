/*
 * Integer codes for kinds of content, kept as compile-time constants in an annotation whose
 * retention ends at source.
 */
package com.renlevia.infiniti.connect.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
    int FAQ = 0;
    int TERMS_0F_USE = 1;
    int TERMS_AND_CONDITIONS = 2;
    int PRIVACY_POLICY = 3;
    int PACKAGE_SERVICE = 4;
    int VEHICLE_STATUS = 5;
    int PHONE_NUMBERS = 6;
}
