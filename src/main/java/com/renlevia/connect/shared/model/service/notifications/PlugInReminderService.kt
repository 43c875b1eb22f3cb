/*
 * Declares a contract for running a plug-in reminder request for a vehicle, with the outcome
 * coming back through a nested callback instead of a return value.
 */
package com.renlevia.connect.shared.model.service.notifications

import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface PlugInReminderService {

    /**
     * Both conversationId and serviceRequestId may be null; vin may not.
     */
    fun executePluginReminder(
        conversationId: String?,
        vin: String,
        serviceRequestId: String?,
        plugInReminderPollingCallback: PlugInReminderPollingCallback
    )

    interface PlugInReminderPollingCallback {
        fun onStatusPlugInReminderSuccess(
            reminderResponse: PlugInReminderResponse,
            conversationId: String?
        )

        fun onStatusPlugInReminderFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
