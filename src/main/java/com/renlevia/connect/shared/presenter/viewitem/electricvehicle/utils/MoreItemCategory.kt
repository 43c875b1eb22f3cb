/*
 * Entries of the More menu, from vehicle info to FAQs.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class MoreItemCategory {
    VEHICLE_INFO,
    MY_EV,
    ACTIVITY_HISTORY,
    PROFILE,
    SUBSCRIPTION,
    NOTIFICATION_SETTINGS,
    FAQS
}
