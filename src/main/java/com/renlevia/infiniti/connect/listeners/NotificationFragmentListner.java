/*
 * Contract for a host of notification preference screens: load the home or a category detail view,
 * set the toolbar title and its save or cancel controls, and submit updated
 * ContactReceiveNotifications for a brand string.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.model.entities.response.NotificationPrefCategory;
import com.renlevia.connect.shared.model.entities.response.notification.preferences.ContactReceiveNotifications;

public interface NotificationFragmentListner {

    void loadNotificationPrefHome();

    void loadNotificationPrefDetail(NotificationPrefCategory notificationPrefCategory, ContactReceiveNotifications prefs);

    void initializeSecondaryToolbarWithCancelIncluded(String title);

    void setToolbarTitle(String title);

    void updateNotificationPreferences(ContactReceiveNotifications receviePrefTypes, String brand);

    void showSaveOption(boolean show);

    void enableSaveOption(boolean show);

    void enableCancelOption(boolean show);

    void removeCancelButton();
}
