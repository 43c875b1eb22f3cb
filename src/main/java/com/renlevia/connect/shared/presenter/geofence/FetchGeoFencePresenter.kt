/*
 * Fetches geofences through a GeoFenceService and passes the result to a fetch view that is held
 * only weakly. executeGeoFenceService starts a request tagged with a fresh conversation id and
 * registers this presenter as the callback. The success and failure callbacks then look up the
 * view. If the view has been collected, a non-empty result or an error is posted to the UI bus
 * instead. start and stop do nothing.
 */
package com.renlevia.connect.shared.presenter.geofence

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence
import com.renlevia.connect.shared.commons.util.BusProvider
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.geofence.GeoFenceServiceImpl
import com.renlevia.connect.shared.model.service.geofence.GeoFenceService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract
import java.lang.ref.WeakReference

class FetchGeoFencePresenter : SXMPresenter, GeoFenceServicesContract.FetchGeoFenceUserActionsListener,
        GeoFenceService.GetGeoFenceCallback {

    private val geoFenceService: GeoFenceService
    /**
     * Held weakly so a pending request does not keep the view alive; get() returns null once the
     * view is collected, and each callback checks for that.
     */
    private var wrGeoFenceView: WeakReference<GeoFenceServicesContract.FetchView>

    /**
     * Uses GeoFenceServiceImpl by default; the two-argument constructor lets any GeoFenceService
     * be supplied instead.
     */
    constructor(geoFenceView: GeoFenceServicesContract.FetchView) : this(geoFenceView, GeoFenceServiceImpl())

    constructor(geoFenceView: GeoFenceServicesContract.FetchView, geoFenceService: GeoFenceService) {
        this.wrGeoFenceView = WeakReference(geoFenceView)
        this.geoFenceService = geoFenceService
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun executeGeoFenceService() {
        val conversationId = Utils.generateConversationId()
        geoFenceService.getGeoFences(conversationId, this)
    }


    override fun onGetGeoFenceSuccess(geoFences: List<GeoFence>?, conversationId: String?) {
        // A null or empty list is reported as no alerts found. Unlike the other paths, nothing is
        // posted to the bus if the view is gone.
        if (geoFences != null && !geoFences.isEmpty()) {
            val view = wrGeoFenceView.get()
            if (view != null) {
                view.onGetGeoFenceSuccess(geoFences, conversationId)
            } else {
                // If the view is no longer around send the response to the bus
                BusProvider.getUIBusInstance().post(geoFences)
            }
        } else {
            //If Array list is null or empty it is considered error case.
            val view = wrGeoFenceView.get()
            view?.showNoAlertsFoundError()
        }
    }

    override fun onGetGeoFenceFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        val view = wrGeoFenceView.get()
        if (view != null) {
            view.onGetGeoFenceFailure(sxmTelematicsError, conversationId)
        } else {
            // If the view is no longer around send the response to the bus
            BusProvider.getUIBusInstance().post(sxmTelematicsError)
        }
    }
}
