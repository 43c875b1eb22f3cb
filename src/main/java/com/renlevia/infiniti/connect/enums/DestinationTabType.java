/*
 * Source-retained IntDef limiting annotated ints to the two tab constants 1 and 2, checked by lint
 * only.
 */
package com.renlevia.infiniti.connect.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({DestinationTabType.TAB_1, DestinationTabType.TAB_2})
public @interface DestinationTabType {
    int TAB_1 = 1, TAB_2 = 2;
}
