/*
 * Callback for a parental-controls row toggle, passing the alert, its new checked state and row
 * position.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;

public interface OnParentalListItemToggleClickListener {
    void onParentalListItemClick(WearAlert alert, boolean isChecked, int position);
}
