/*
 * Posts a vehicle-status request through StatusViewAPI.getStatusViewPost and reports the
 * RemoteServiceResponse to a VehicleStatusPostCallback as an initiated vehicle-status service.
 * getStatusViewPost stores its arguments, creates a fresh Pin and calls the inherited
 * request(conversationId). execute sends the stored conversation id, Pin and VIN together with the
 * SXMAccount account id, and handleResponse or handleError pass the outcome on. Each call replaces
 * the values stored by the previous one.
 */
package com.renlevia.connect.shared.model.internal.service.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.requests.Pin
import com.renlevia.connect.shared.model.internal.rest.StatusViewAPI
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePost
import com.renlevia.connect.shared.model.service.vehiclestatus.VehicleStatusServicePost.VehicleStatusPostCallback
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

class VehicleStatusServicePostImpl : SXMTelematicsService<RemoteServiceResponse>(), VehicleStatusServicePost {

    private var vehicleStatusCallback: VehicleStatusPostCallback? = null
    private var accountId: String? = null
    private var conversationId: String? = null
    private var vin: String? = null
    private var pin: Pin? = null

    override fun getStatusViewPost(accountId: String, conversationId: String?,
                                   vin: String, vehicleStatusCallback: VehicleStatusPostCallback) {
        this.accountId = accountId
        this.conversationId = conversationId
        this.vehicleStatusCallback = vehicleStatusCallback
        this.vin = vin
        // A new Pin, built with its no-argument constructor, is created on every call and sent
        // along with the request.
        pin = Pin()
        request(conversationId)
    }

    override protected fun handleResponse(responseEntity: RemoteServiceResponse, retrofitResponse: Response, conversationId: String?) {
        // The success result is tagged with RemoteServiceType.VEHICLE_STATUS.value, so the
        // callback receives the service type alongside the response.
        vehicleStatusCallback?.onStatusViewServiceInitiated(responseEntity,
                conversationId, RemoteServiceType.VEHICLE_STATUS.value)
    }

    override protected fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        // Uses a safe call, so with no callback stored the error is dropped.
        vehicleStatusCallback?.onStatusViewServiceFailure(sxmTelematicsError, conversationId)
    }

    override protected fun execute(vehicleStatusCallback: Callback<RemoteServiceResponse>)  {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            val statusViewAPI: StatusViewAPI = sessionManager.accountInfoRestAdapter.create(StatusViewAPI::class.java)
            // pin!! and vin!! throw NullPointerException if execute runs before getStatusViewPost,
            // and the IOException handler does not catch it. The account id is whatever SXMAccount
            // holds at that moment.
            statusViewAPI.getStatusViewPost(conversationId, pin!!, SXMAccount.getInstance().accountId, vin!!,
                    vehicleStatusCallback)
        } catch (e: IOException) {
            // Logged and reported to the callback as error 500.
            Print.printStackTrace(e)
            // The this. prefix picks the stored VehicleStatusPostCallback over the Retrofit
            // callback parameter of the same name. The failure is reported with code 500.
            this.vehicleStatusCallback?.onStatusViewServiceFailure(SXMTelematicsError(500), conversationId)
        }
    }
}
