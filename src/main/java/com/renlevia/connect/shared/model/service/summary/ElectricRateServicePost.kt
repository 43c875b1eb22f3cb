/*
 * Declares the sending of an EnergyUnitCostBody for a vehicle, with the outcome reported to a
 * callback instead of returned.
 */
package com.renlevia.connect.shared.model.service.summary

import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostBody
import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

/**
 * Interface for consuming the Summary API.
 */
interface ElectricRateServicePost {
    /**
     * ojbRate carries the body to send; vin and ojbRate are required, while conversationId may be
     * null.
     */
    fun executeElectricRatePost(
        conversationId: String?,
        vin: String,
        ojbRate: EnergyUnitCostBody,
        electricRateServiceCallback: ElectricRateServicePostCallback
    )

    /**
     * Interface implemented by the OperationCallback.
     */
    interface ElectricRateServicePostCallback {
        // Success yields an EnergyUnitCostResponse, the same type used by ElectricRateService's
        // success path.
        fun onElectricRatePostSuccess(
            energyUnitCostResponse: EnergyUnitCostResponse,
            conversationId: String?
        )

        fun onElectricRatePostFailure(
            sxmTelematicsError: SXMTelematicsError,
            conversationId: String?
        )
    }
}
