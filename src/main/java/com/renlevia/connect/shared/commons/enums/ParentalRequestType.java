/*
 * Int codes 0 to 3 for create, cancel, update and get, marking int parameters in source only.
 */
package com.renlevia.connect.shared.commons.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ParentalRequestType {
    int CREATE = 0;
    int CANCEL = 1;
    int UPDATE = 2;
    int GET = 3;

}
