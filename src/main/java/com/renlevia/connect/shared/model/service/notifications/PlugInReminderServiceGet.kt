package com.renlevia.connect.shared.model.service.notifications

import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Interface for consuming the PlugInReminder API.
 */
interface PlugInReminderServiceGet {

    /**
     * Fetch PlugInReminder Info for vehicle.
     */
    fun getPlugInReminder(
        accountId: String,
        conversationId: String?,
        vin: String,
        plugInReminderServiceGetCallback: PlugInReminderServiceGetCallback
    )

    /**
     * Interface implemented by the caller of this Interface which is a part of the OperationCallback.
     */
    interface PlugInReminderServiceGetCallback {
        // Receives the reminder response with the conversation id, which may be null, so handlers
        // should not assume one came back.
        fun onPluginReminderSuccess(
            plugInReminderResponse: PlugInReminderResponse,
            conversationId: String?
        )

        // The error is non-null, so handlers need no null check on it.
        fun onPluginReminderFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
