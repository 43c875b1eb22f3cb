package com.renlevia.connect.shared.model.service.notifications

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderObj
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Interface for consuming the PlugInReminderServicePut API.
 */
interface PlugInReminderServicePut {
    /**
     * Send PlugInReminder settings for vehicle.
     */
    fun getPlugInReminderPut(
        accountId: String,
        conversationId: String?,
        vin: String,
        bodyPlugInReminder: PlugInReminderObj,
        plugInReminderPutCallback: PlugInReminderPutCallback
    )

    /**
     * Interface implemented by the caller of this Interface which is a part of the OperationCallback.
     */
    interface PlugInReminderPutCallback {
        // Carries a RemoteServiceResponse and a serviceType string rather than a
        // PlugInReminderResponse, so this path does not hand back reminder settings.
        fun onPlugInReminderServiceInitiated(
            responseEntity: RemoteServiceResponse,
            conversationId: String?,
            serviceType: String
        )

        // Failure carries no serviceType, so handlers cannot read the service type from this path.
        fun onPlugInReminderServiceFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
