/*
 * Carries a remote charge reply: charge entries, service requests and a request id.
 */
package com.renlevia.connect.shared.commons.entities.response.chargevehicle

import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Charge
import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse

/**
 * Generated equals and copy cover only these three nullable fields, not inherited state.
 */
data class RemoteChargeResponse(val charges: List<Charge>?,
                                val svcRequests: List<SvcRequest>?,
                                val svcReqId: String?) : ServiceStatusResponse()
