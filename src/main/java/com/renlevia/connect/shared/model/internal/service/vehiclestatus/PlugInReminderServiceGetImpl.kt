/*
 * Requests a vehicle's plug-in reminder through PlugInReminderAPI on the session manager's
 * electric-vehicle token adapter and passes the outcome to a callback the caller supplies.
 * getPlugInReminder stores the account id, conversation id, VIN and callback in fields, then calls
 * the inherited request(conversationId). execute reads those fields to start the REST call, and
 * handleResponse or handleError pass the result to the stored callback. One instance keeps only
 * one set of fields, so a second getPlugInReminder call replaces the values of the first.
 */
package com.renlevia.connect.shared.model.internal.service.vehiclestatus

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.PlugInReminderAPI
import com.renlevia.connect.shared.model.service.notifications.PlugInReminderServiceGet
import com.renlevia.connect.shared.model.service.notifications.PlugInReminderServiceGet.PlugInReminderServiceGetCallback
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

/**
 * Fetches the plug-in reminder of a vehicle and reports the result to the given callback.
 */
class PlugInReminderServiceGetImpl : SXMTelematicsService<PlugInReminderResponse>(), PlugInReminderServiceGet {

    /**
     * Null until getPlugInReminder runs. handleResponse and handleError dereference it with !!, so
     * they throw NullPointerException if they are reached before that call.
     */
    private var plugInReminderServiceGetCallback: PlugInReminderServiceGetCallback? = null
    private var accountId: String? = null
    private var conversationId: String? = null
    private var vin: String? = null


    override fun getPlugInReminder(accountId: String, conversationId: String?, vin: String,
                                   plugInReminderServiceGetCallback: PlugInReminderServiceGetCallback) {
        // All fields are assigned before request is called. execute reads them rather than taking
        // arguments, so this order makes it see this call's values.
        this.accountId = accountId
        this.conversationId = conversationId
        this.plugInReminderServiceGetCallback = plugInReminderServiceGetCallback
        this.vin = vin
        request(conversationId)
    }

    override fun handleResponse(responseEntity: PlugInReminderResponse, retrofitResponse: Response, conversationId: String?) {
        plugInReminderServiceGetCallback!!.onPluginReminderSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String) {
        plugInReminderServiceGetCallback!!.onPluginReminderFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(plugInReminderResponseCallback: Callback<PlugInReminderResponse>) {
        try {
            val sessionManager = SXMSessionManager.getSessionManager()
            // Below, accountId!! and vin!! throw NullPointerException if execute runs before
            // getPlugInReminder. The IOException handler does not catch that exception.
            val plugInReminderAPI = sessionManager.electricVehicleTokenAdapter.create(PlugInReminderAPI::class.java)
            // conversationId may be null at getPlugInReminder, so it is passed on as it is.
            plugInReminderAPI.plugInReminderGet(conversationId, accountId!!, vin!!, plugInReminderResponseCallback)
        } catch (e: IOException) {
            Print.printStackTrace(e)
            // Unlike the handlers above, this uses a safe call, so a missing callback drops the
            // failure. The failure carries code 500 and the stored conversation id.
            plugInReminderServiceGetCallback?.onPluginReminderFailure(SXMTelematicsError(500), conversationId)
        }
    }
}
