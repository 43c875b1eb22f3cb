/*
 * Fetches the electric energy rate for one vehicle, by VIN, through a REST GET and forwards the
 * result to a callback. executeElectricRate stores the VIN and callback in fields before calling
 * the inherited request. execute then builds the API from an adapter held by the session manager
 * and sends the GET with the stored VIN. handleResponse and handleError pass successes and errors
 * to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.summary

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostResponse
import com.renlevia.connect.shared.model.internal.rest.summary.ElectricRateAPI
import com.renlevia.connect.shared.model.service.summary.ElectricRateService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

/**
 * @internal
 */
internal class ElectricRateServiceImpl : SXMTelematicsService<EnergyUnitCostResponse>(), ElectricRateService {

    private lateinit var vin: String
    /**
     * Nullable, so the success path and the exception path make a safe call and do nothing when it
     * is null, while handleError dereferences it with !! and expects it to be set.
     */
    private var electricRateServiceCallback: ElectricRateService.ElectricRateServiceCallback? = null

    override fun executeElectricRate(conversationId: String?, vin: String, electricRateServiceCallback: ElectricRateService.ElectricRateServiceCallback) {
        this.vin = vin
        this.electricRateServiceCallback = electricRateServiceCallback
        // The conversation id goes only to request; execute does not send it with the GET.
        request(conversationId)
    }

    /**
     * Override on onSuccess
     * @param responseEntity EnergyUnitCostResponse
     * @param retrofitResponse Response
     * @param conversationId String
     */
    override fun handleResponse(responseEntity: EnergyUnitCostResponse, retrofitResponse: Response?, conversationId: String?) {
        electricRateServiceCallback?.onElectricRateSuccess(responseEntity, conversationId)
    }

    /**
     * Override on onFailure
     * @param sxmTelematicsError SXMTelematicsError
     * @param conversationId String
     */
    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        electricRateServiceCallback!!.onElectricRateFailure(sxmTelematicsError, conversationId)
    }

    /**
     * Calling REST get
     * @param callback Callback<EnergyUnitCostResponse>
     */
    override fun execute(callback: Callback<EnergyUnitCostResponse>) {
        try {
            val api = SXMSessionManager.getSessionManager().evKamereonTokenAdapter.create(ElectricRateAPI::class.java)
            api.electricRateGet(vin, callback)
        } catch (e: IOException) {
            // An IOException is logged and reported to the callback as error 500.
            Print.printStackTrace(e)
            // This failure carries an empty conversation id, since this service keeps no
            // conversation id field to report.
            electricRateServiceCallback?.onElectricRateFailure(SXMTelematicsError(500), "")
        }
    }

}
