/*
 * Carries one preference header with its push, text and email statuses, tagged with the
 * notification detail item type.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceServiceType

/**
 * No field has a default, so callers must pass each one, even if it is null.
 */
class NotificationDetailItem(
    val header:EvPreferenceServiceType?,
    val pushStatus: Boolean?,
    val textStatus: Boolean?,
    val emailStatus: Boolean?,
) : ElectricVehicleItem(EvItemType.NOTIFICATION_DETAIL)
