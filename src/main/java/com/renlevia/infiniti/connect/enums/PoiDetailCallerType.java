/*
 * Source-only IntDef naming five request sources as the ints 0 through 4. The annotation is
 * dropped at compile time, so at runtime these are plain ints.
 */
package com.renlevia.infiniti.connect.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({PoiDetailCallerType.REQUEST_FROM_GEO_FENCE,
        PoiDetailCallerType.REQUEST_FROM_SAVED_FOLDERS, PoiDetailCallerType.REQUEST_FROM_SEARCH,
        PoiDetailCallerType.REQUEST_FROM_RECENTS, PoiDetailCallerType.REQUEST_FROM_FAVORITES})
public @interface PoiDetailCallerType {
    // Unlike the tab and option annotations, numbering here starts at 0.
    int REQUEST_FROM_GEO_FENCE = 0, REQUEST_FROM_SAVED_FOLDERS = 1, REQUEST_FROM_SEARCH = 2,
    REQUEST_FROM_RECENTS = 3, REQUEST_FROM_FAVORITES = 4;
}
