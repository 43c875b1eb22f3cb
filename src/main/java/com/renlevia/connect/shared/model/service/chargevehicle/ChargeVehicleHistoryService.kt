/*
 * Declares a lookup of remote charge history for a VIN, limited by start and stop date strings
 * that may be null. The callback receives either a RemoteChargeHistoryResponse or an
 * SXMTelematicsError, each with the conversation ID.
 */
package com.renlevia.connect.shared.model.service.chargevehicle

import com.renlevia.connect.shared.model.entities.response.chargevehicle.RemoteChargeHistoryResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Service to get the remote charge history request status
 *
 */
interface ChargeVehicleHistoryService {

    interface ChargeVehicleHistoryServiceCallback {

        fun onRemoteChargeHistorySuccess(remoteChargeHistoryResponse: RemoteChargeHistoryResponse, conversationId: String?)

        fun onRemoteChargeHistoryFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)
    }

    /**
     * conversationId, startDate and stopDate may be null. vin and serviceReqId must be given.
     */
    fun getRemoteChargeHistoryRequestStatus(conversationId: String?, vin: String, startDate: String?, stopDate: String?, chargeStatusServiceCallback: ChargeVehicleHistoryServiceCallback, serviceReqId: String)


}
