/*
 * Plug-in reminder response model built on the shared service status response.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.SvcRequest

/**
 * Every field is nullable and may be absent.
 */
data class PlugInReminderResponse(
        val pluginReminder: PluginReminderBody?,
        val svcRequests: List<SvcRequest>?,
        val svcReqId: String?
) : ServiceStatusResponse()
