/*
 * Declares one callback that reports a clicked setting's list position and its String value.
 */
package com.renlevia.infiniti.connect.listeners;

public interface AccountSettingClickListener {

    void onSettingClicked(int position, String settingValue);
}
