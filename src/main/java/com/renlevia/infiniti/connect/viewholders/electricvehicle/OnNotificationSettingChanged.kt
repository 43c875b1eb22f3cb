/*
 * Receives notification switch toggles from NotificationDetailViewHolder: the new value, the
 * possibly null service type, and the PUSH, TEXT or EMAIL channel.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceCategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceServiceType

interface OnNotificationSettingChanged {
    fun onSettingChange(value: Boolean, service: EvPreferenceServiceType?, category: EvPreferenceCategoryType)
}
