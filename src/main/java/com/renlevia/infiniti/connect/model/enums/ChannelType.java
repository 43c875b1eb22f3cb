/*
 * Integer constants for channel kinds, in a source-only annotation that the compiler discards
 * while it inlines the values.
 */
package com.renlevia.infiniti.connect.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChannelType {
    int FAVORITES = 0;
    int SENT_TO_CAR = 1;
    int RECENTLY_SAVED = 2;
    int MANAGE_FOLDERS = 3;
    int BOTH = 4;
}
