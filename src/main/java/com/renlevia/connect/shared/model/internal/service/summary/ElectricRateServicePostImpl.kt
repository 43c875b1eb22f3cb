/*
 * Sends an electric energy rate body for one vehicle through a REST POST and forwards the server's
 * response to a callback. executeElectricRatePost stores the VIN, body, conversation id and
 * callback in fields, then calls the inherited request. execute reads those fields to build the
 * POST, so they must be set first. handleResponse and handleError pass results to the stored
 * callback. Unlike the GET service, this one keeps the conversation id in a field and sends it
 * with the request.
 */
package com.renlevia.connect.shared.model.internal.service.summary

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostBody
import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostResponse
import com.renlevia.connect.shared.model.internal.rest.summary.ElectricRateAPI
import com.renlevia.connect.shared.model.service.summary.ElectricRateServicePost
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

/**
 * @internal
 */
internal class ElectricRateServicePostImpl : SXMTelematicsService<EnergyUnitCostResponse>(), ElectricRateServicePost {

    private lateinit var vin: String
    private lateinit var bodyElectricRate: EnergyUnitCostBody
    /**
     * Nullable, so the success path and the exception path make a safe call and do nothing when it
     * is null, while handleError uses !! and expects it to be set.
     */
    private var electricRateServiceCallback: ElectricRateServicePost.ElectricRateServicePostCallback? = null
    /**
     * Kept so that execute can include it in the POST and in the 500 failure report.
     */
    private var conversationId: String? = null

    override fun executeElectricRatePost(conversationId: String?, vin: String, ojbRate: EnergyUnitCostBody, electricRateServiceCallback: ElectricRateServicePost.ElectricRateServicePostCallback) {
        this.vin = vin
        this.electricRateServiceCallback = electricRateServiceCallback
        // The parameter ojbRate becomes the request body that execute sends.
        this.bodyElectricRate = ojbRate
        this.conversationId = conversationId
        request(conversationId)
    }

    /**
     * Override on onSuccess
     * @param responseEntity EnergyUnitCostResponse
     * @param retrofitResponse Response
     * @param conversationId String
     */
    override fun handleResponse(responseEntity: EnergyUnitCostResponse, retrofitResponse: Response?, conversationId: String?) {
        electricRateServiceCallback?.onElectricRatePostSuccess(responseEntity, conversationId)
    }

    /**
     * Override on onFailure
     * @param sxmTelematicsError SXMTelematicsError
     * @param conversationId String
     */
    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        electricRateServiceCallback!!.onElectricRatePostFailure(sxmTelematicsError, conversationId)
    }

    /**
     * Calling REST post
     * @param callback Callback<EnergyUnitCostResponse>
     */
    override fun execute(callback: Callback<EnergyUnitCostResponse>) {
        try {
            val api = SXMSessionManager.getSessionManager().evKamereonTokenAdapter.create(ElectricRateAPI::class.java)
            api.electricRatePost(conversationId, vin, bodyElectricRate, callback)
        } catch (e: IOException) {
            // An IOException is logged and reported to the stored callback as error 500.
            Print.printStackTrace(e)
            electricRateServiceCallback?.onElectricRatePostFailure(SXMTelematicsError(500), conversationId)
        }
    }


}
