/*
 * Declares a per-vehicle energy unit cost request that reports an EnergyUnitCostResponse or an
 * SXMTelematicsError to a callback.
 */
package com.renlevia.connect.shared.model.service.summary

import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Interface for consuming the Summary API.
 */
interface ElectricRateService {
    /**
     * Needs only the VIN; conversationId may be null, and each callback method also receives a
     * nullable conversationId.
     */
    fun executeElectricRate(
        conversationId: String?,
        vin: String,
        electricRateServiceCallback: ElectricRateServiceCallback
    )

    /**
     * Interface implemented by the OperationCallback.
     */
    interface ElectricRateServiceCallback {
        fun onElectricRateSuccess(
            energyUnitCostResponse: EnergyUnitCostResponse,
            conversationId: String?
        )

        fun onElectricRateFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
