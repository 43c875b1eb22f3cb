/*
 * Polls the status of a route setup request and reports the result to PlannedRouteSetUpPresenter.
 * The polling base class gets the shared timeout, start delay and polling delay, and its
 * executeRemoteOperation asks RouteServiceImpl for the status with this object as callback. A
 * usable status response is handed back to the base class through onRemoteOperationResponse. Final
 * success goes to onPollingRouteSuccess, and failure, timeout, an unusable response or a service
 * error all go to onServiceError.
 */
package com.renlevia.connect.shared.presenter.irp

import android.util.Log

import com.renlevia.connect.shared.model.entities.response.irp.RouteResponse
import com.renlevia.connect.shared.model.internal.service.irp.RouteServiceImpl
import com.renlevia.connect.shared.model.service.irp.RouteService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter
import com.renlevia.connect.shared.presenter.utils.pollingDelay
import com.renlevia.connect.shared.presenter.utils.requestTimedOut
import com.renlevia.connect.shared.presenter.utils.startDelay

internal class RouteStatusPresenter(
    vinPost: String,
    serviceTypePost: String,
    plannedRouteSetUpPresenter: PlannedRouteSetUpPresenter,
    val conversationIdPost: String?
) : SXMStatusPollingPresenter<RouteResponse>(vinPost, serviceTypePost, requestTimedOut, startDelay, pollingDelay), RouteService.RoutePollingCallback {

    val plannedRouteSetUpPresenter = plannedRouteSetUpPresenter
    private val statusRouteSetupServicePolling: RouteService = RouteServiceImpl()

    override fun executeRemoteOperation(vin: String, serviceType: String?, serviceRequestId: String?, conversationId: String?) {
        statusRouteSetupServicePolling.executeRoute(
            conversationId,
            vin,
            serviceRequestId,
            this
        )
    }

    override fun onPollingSuccess(statusResponse: RouteResponse?, conversationId: String?) {
        plannedRouteSetUpPresenter.onPollingRouteSuccess()
    }

    /**
     * Failure and timeout are handled the same way, and neither reads the error passed in.
     */
    override fun onPollingFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        plannedRouteSetUpPresenter.onServiceError()

    }

    override fun onPollingTimedOut(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        plannedRouteSetUpPresenter.onServiceError()

    }

    override fun onStatusRouteSuccess(routeStatus: RouteResponse, conversationId: String?) {
        Log.d("onStatusRouteSuccess", "onStatusRouteSuccess: ")
        // Both the status and the id of the first service request must be non-empty; a missing
        // list, an empty list or either blank field counts as a service error.
        if (!routeStatus.svcRequests?.firstOrNull()?.status.isNullOrEmpty() && !routeStatus.svcRequests?.firstOrNull()?.id.isNullOrEmpty()) {
            routeStatus.status = routeStatus.svcRequests?.firstOrNull()?.status
            routeStatus.serviceRequestId = routeStatus.svcRequests?.firstOrNull()?.id
            // The id is also copied to the set-up presenter so it holds the current request id.
            plannedRouteSetUpPresenter.serviceRequestId = routeStatus.svcRequests?.firstOrNull()?.id
            // Uses the conversation id given at construction, not the one passed to this callback.
            onRemoteOperationResponse(routeStatus, conversationIdPost)
        } else {
            plannedRouteSetUpPresenter.onServiceError()
        }
    }

    override fun onStatusRouteFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?) {
        plannedRouteSetUpPresenter.onServiceError()
    }

}
