/*
 * Integer codes for changes to folders, points of interest and refresh progress, held in a
 * source-retention annotation.
 */
package com.renlevia.infiniti.connect.model.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DestinationEventType {
    int FOLDER_ADDED = 0;
    int FOLDER_DELETED = 1;
    int POI_ADDED = 2;
    int POI_DELETED = 3;
    int REFRESH_START = 4;
    int REFRESH_FINISH = 5;

}
