/*
 * Declares one no-argument callback for back presses on an alert create or update screen.
 */
package com.renlevia.infiniti.connect.listeners;

public interface CreateOrUpdateAlertCallback {

    void onCreateOrUpdateBackPressed();
}
