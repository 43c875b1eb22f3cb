/*
 * Source-retained IntDef for four option ints, CALL as 1 up to SAVE as 4; lint flags 0.
 */
package com.renlevia.infiniti.connect.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({PoiOptionItem.CALL, PoiOptionItem.FAVORITES, PoiOptionItem.SENT_TO_CAR, PoiOptionItem.SAVE})
public @interface PoiOptionItem {
    int CALL = 1, FAVORITES = 2, SENT_TO_CAR = 3, SAVE = 4;
}
