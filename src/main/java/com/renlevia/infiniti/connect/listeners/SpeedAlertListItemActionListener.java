/*
 * Callbacks for one SpeedAlertResponse item: select, delete, or toggle, where the toggle also
 * carries the new checked state.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;

public interface SpeedAlertListItemActionListener {

    void onSpeedItemSelect(SpeedAlertResponse speedAlert);

    void onSpeedItemToggle(SpeedAlertResponse speedAlert, boolean isChecked);

    void onSpeedItemDelete(SpeedAlertResponse speedAlert);
}
