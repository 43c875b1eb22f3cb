/*
 * Carries a climate-control reply: Hvac records, shared SvcRequest entries and a request id.
 */
package com.renlevia.connect.shared.commons.entities.response.hvacvehicle

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.SvcRequest

/**
 * All defaults are null, giving a no-argument constructor; hvac is an ArrayList rather than a
 * read-only List.
 */
data class RemoteHvacResponse(val hvac: ArrayList<Hvac>? = null,
                              val svcRequests: List<SvcRequest>? = null,
                              val svcReqId: String? = null
) : ServiceStatusResponse()
