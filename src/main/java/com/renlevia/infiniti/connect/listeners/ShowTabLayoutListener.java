/*
 * Declares one callback that shows or hides a tab layout by a boolean.
 */
package com.renlevia.infiniti.connect.listeners;

public interface ShowTabLayoutListener {

    void showTabLayout(boolean toBeEnabled);
}
