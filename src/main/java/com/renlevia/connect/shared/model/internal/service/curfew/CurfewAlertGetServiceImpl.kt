/*
 * Fetches the active curfew alerts for the current vehicle and caches them on that vehicle object.
 * getCurfewAlerts makes a fresh conversation id for each call, stores it with the callback and
 * then calls request. execute uses that id with the account id, the vehicle vin and the ACTIVE
 * subset value to call the get API. getFromDBorCache and storeInDBorCache read and write the
 * vehicle's curfew list, and results or errors go to the stored callback.
 */
package com.renlevia.connect.shared.model.internal.service.curfew

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.commons.enums.Subset
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.rest.curfew.CurfewAlertGetAPI
import com.renlevia.connect.shared.model.service.curfew.CurfewAlertGetService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import java.io.IOException
import retrofit.Callback
import retrofit.client.Response

/**
 * CurfewAlertGetServiceImpl - get Curfew Alert Service.
 */

class CurfewAlertGetServiceImpl : SXMTelematicsService<List<CurfewAlert>>(), CurfewAlertGetService {
    public override fun getCurfewAlerts(callback: CurfewAlertGetService.CurfewAlertsCallback) {
        curfewAlertsCallback = callback
        // conversationId is lateinit, so execute throws if it runs before this assignment. Each
        // call to getCurfewAlerts gets a new id.
        conversationId = Utils.generateConversationId()
        request(conversationId)
    }

    override fun handleResponse(responseEntity: List<CurfewAlert>, retrofitResponse: Response?, conversationId: String?) {
        curfewAlertsCallback.onCurfewAlertsSuccess(responseEntity)
    }

    override fun handleError(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        curfewAlertsCallback.onCurfewAlertsFailure(sxmTelematicsError)
    }

    override fun getFromDBorCache(): List<CurfewAlert>? {
        return SXMAccount.getInstance().currentVehicle.curfewList
    }

    /**
     * The base class storage runs first, and then the current vehicle's curfew alerts are replaced
     * with the fetched list, which may be null.
     */
    override fun storeInDBorCache(curfewAlerts: List<CurfewAlert>?, retrofitResponse: Response?, conversationId: String?) {
        super.storeInDBorCache(curfewAlerts, retrofitResponse, conversationId)
        SXMAccount.getInstance().currentVehicle
        SXMAccount.getInstance().currentVehicle.setCurfewAlerts(curfewAlerts)

    }

    override fun execute(callback: Callback<List<CurfewAlert>>?) {
        try {

            with(SXMSessionManager.getSessionManager().restAdapter.create(CurfewAlertGetAPI::class.java)) {
                // Only the ACTIVE subset is requested, so the cached list holds just what this
                // filter returns.
                getCurfewAlert(conversationId, SXMAccount.getInstance().accountId,
                        SXMAccount.getInstance().currentVehicle.vin, Subset.ACTIVE.value, callback)
            }

        } catch (sxmE: IOException) {
            curfewAlertsCallback.onCurfewAlertsFailure(SXMTelematicsError(500))
        }

    }

    private lateinit var curfewAlertsCallback: CurfewAlertGetService.CurfewAlertsCallback
    private lateinit var conversationId: String

}
