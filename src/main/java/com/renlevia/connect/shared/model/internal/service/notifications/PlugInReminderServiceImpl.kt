/*
 * Fetches the plug-in reminder status for one vehicle through the session's electric-vehicle token
 * adapter and reports the result to a polling callback. executePluginReminder stores the account
 * id, VIN, service request id and callback in fields, then calls request; execute later reads
 * those fields to build the REST call, so they must be set first. Success goes to
 * onStatusPlugInReminderSuccess and errors to onStatusPlugInReminderFailure. The fields belong to
 * the instance and each new call overwrites them, so two calls made at once on one instance share
 * the same state.
 */
package com.renlevia.connect.shared.model.internal.service.notifications

import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.model.entities.response.chargevehicle.PlugInReminderResponse
import com.renlevia.connect.shared.model.internal.rest.chargevehicle.PlugInReminderAPI
import com.renlevia.connect.shared.model.service.notifications.PlugInReminderService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService

import java.io.IOException

import retrofit.Callback
import retrofit.client.Response

class PlugInReminderServiceImpl : SXMTelematicsService<PlugInReminderResponse>(), PlugInReminderService {
    /**
     * Stays null until executePluginReminder runs, so handleResponse uses a safe call and does
     * nothing when no callback has been stored.
     */
    private var plugInReminderCallback: PlugInReminderService.PlugInReminderPollingCallback? = null
    private var conversationId: String? = null
    private var accountId: String? = null
    private var vin: String? = null
    private var serviceRequestIdPolling: String? = null

    override fun executePluginReminder(conversationId: String?, vin: String, serviceRequestId: String?, plugInReminderCallback: PlugInReminderService.PlugInReminderPollingCallback) {
        // The account id comes from the shared SXMAccount singleton when the call is made, not
        // from the caller, so it follows whichever account is current at that moment.
        this.accountId = SXMAccount.getInstance().accountId
        this.conversationId = conversationId
        this.plugInReminderCallback = plugInReminderCallback
        this.vin = vin
        // May be null and is passed to the status query unchanged as the request id to poll.
        this.serviceRequestIdPolling = serviceRequestId
        // Called only after every field is assigned, because execute reads accountId and vin with
        // !! and would throw NullPointerException if they were still null.
        request(conversationId)
    }

    override fun handleResponse(responseEntity: PlugInReminderResponse, retrofitResponse: Response, conversationId: String?) {
        plugInReminderCallback?.onStatusPlugInReminderSuccess(responseEntity, conversationId)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        plugInReminderCallback!!.onStatusPlugInReminderFailure(sxmTelematicsError, conversationId)
    }

    override fun execute(callback: Callback<PlugInReminderResponse>) {
        try {
            val adapter = SXMSessionManager.getSessionManager().electricVehicleTokenAdapter
            adapter.create(PlugInReminderAPI::class.java).plugInReminderGetStatus(accountId!!, vin!!, serviceRequestIdPolling, callback)
        } catch (e: IOException) {
            Print.printStackTrace(e)
            // An IOException raised while building the call skips handleError and reaches the
            // callback directly, as an error built with 500.
            plugInReminderCallback?.onStatusPlugInReminderFailure(SXMTelematicsError(500), conversationId)
        }

    }
}
