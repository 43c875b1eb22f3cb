/*
 * Sends a plug-in reminder setting for one vehicle as a PUT through the electric-vehicle token
 * adapter and reports the outcome to a put callback. getPlugInReminderPut copies the caller's
 * account id, conversation id, VIN, request body and callback into fields and then calls request.
 * execute reads those fields to make the REST call, so the order of assignment before request
 * matters. Success is reported as onPlugInReminderServiceInitiated and failures as
 * onPlugInReminderServiceFailure, from both handleError and the IOException path.
 */
package com.renlevia.connect.shared.model.internal.service.notifications

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderObj
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.PlugInReminderAPI
import com.renlevia.connect.shared.model.service.notifications.PlugInReminderServicePut
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

class PlugInReminderServicePutImpl : SXMTelematicsService<PlugInReminderResponse>(), PlugInReminderServicePut {
    private var plugInReminderPutCallback: PlugInReminderServicePut.PlugInReminderPutCallback? = null
    private var conversationId: String? = null
    private var accountId: String? = null
    private var vin: String? = null
    /**
     * This is lateinit, so reading it in execute before getPlugInReminderPut has assigned it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bodyPlugInReminder: PlugInReminderObj

    override fun getPlugInReminderPut(accountId: String, conversationId: String?, vin: String, bodyPlugInReminder: PlugInReminderObj, plugInReminderPutCallback: PlugInReminderServicePut.PlugInReminderPutCallback) {
        // Unlike the status service, the account id here is supplied by the caller rather than
        // read from the account singleton.
        this.accountId = accountId
        this.conversationId = conversationId
        this.plugInReminderPutCallback = plugInReminderPutCallback
        this.vin = vin
        this.bodyPlugInReminder = bodyPlugInReminder
        // Runs last so that execute finds accountId, vin and bodyPlugInReminder already set. The
        // conversation id is both handed to request and stored for the PUT itself.
        request(conversationId)
    }

    override fun handleResponse(responseEntity: PlugInReminderResponse, retrofitResponse: Response, conversationId: String?) {
        plugInReminderPutCallback?.onPlugInReminderServiceInitiated(responseEntity, conversationId, "")
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        plugInReminderPutCallback?.onPlugInReminderServiceFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<PlugInReminderResponse>) {
        try {
            val adapter = SXMSessionManager.getSessionManager().electricVehicleTokenAdapter
            // The conversation id goes into the API call as well as into the callbacks, and the
            // stored body is sent as given.
            adapter.create(PlugInReminderAPI::class.java).plugInReminderPut(conversationId, accountId!!, vin!!, bodyPlugInReminder, callback)
        } catch (e: IOException) {
            Print.printStackTrace(e)
            // A failure to build the call is reported as error 500 with the stored conversation
            // id, and handleError is not involved.
            plugInReminderPutCallback?.onPlugInReminderServiceFailure(SXMTelematicsError(500), conversationId)
        }

    }
}
