/*
 * Integer codes for the lifecycle stages from create to destroy, numbered in the order those
 * stages run.
 */
package com.renlevia.infiniti.connect.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LifeCycleState {

    int ON_CREATE = 0;
    int ON_RESUME = 1;
    int ON_POST_RESUME = 2;
    int ON_PAUSE = 3;
    int ON_STOP = 4;
    int ON_DESTROY = 5;

}
