/*
 * Declares one no-argument callback for when a save cannot be completed.
 */
package com.renlevia.infiniti.connect.listeners;

public interface NavigateToManageFolder {

    void onUnableToSave();
}
