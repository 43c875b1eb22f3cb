/*
 * Source-retained IntDef listing twelve dialog kinds as the consecutive ints 0 through 11, so lint
 * flags any other literal passed where the annotation is applied.
 */
package com.renlevia.infiniti.connect.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({InfoDialogType.SPEED_ALERT, InfoDialogType.GEO_FENCE, InfoDialogType.CURFEW_ALERT,
        InfoDialogType.DESTINATIONS, InfoDialogType.CAR_FINDER, InfoDialogType.FAVORITES,
        InfoDialogType.SENT_TO_CAR, InfoDialogType.DELAY_SPEED_ALERT, InfoDialogType.DELAY_GEO_FENCE,
        InfoDialogType.DELAY_CURFEW_ALERT, InfoDialogType.BATTERY_LEVEL, InfoDialogType.INTELLIGENT_ROUTE_PLANNER})
public @interface InfoDialogType {
    // The numbers run without gaps from 0. A new type would take 12 and must also be added to the
    // IntDef list above, or lint rejects it.
    int SPEED_ALERT = 0, GEO_FENCE = 1, CURFEW_ALERT = 2, DESTINATIONS = 3, CAR_FINDER = 4,
            FAVORITES = 5, SENT_TO_CAR = 6, DELAY_SPEED_ALERT = 7, DELAY_GEO_FENCE = 8,
            DELAY_CURFEW_ALERT = 9, BATTERY_LEVEL = 10, INTELLIGENT_ROUTE_PLANNER = 11;
}
