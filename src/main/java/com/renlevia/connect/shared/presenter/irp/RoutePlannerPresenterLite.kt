/*
 * Requests a long-distance electric-vehicle route for a trip and hands the view the trip's
 * destinations with distances added. requestRoute turns on loading, stores the trip, and builds
 * the request from the current vehicle's battery capacity, consumption curve and per-VIN plug
 * types, passing itself as the callback. The success and failure callbacks both turn loading off.
 * Success reads the first route's legs back onto the stored trip, and failure reports the error.
 * inputRoute is read only in the success callback, so requestRoute must run before that callback
 * fires.
 */
package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.response.irp.LongDistanceEvRoutingResponse
import com.renlevia.connect.shared.model.internal.service.irp.TomTomLongEvRouteImpl
import com.renlevia.connect.shared.model.service.irp.TomTomLongEvRouteService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.irp.RoutePlannerContractLite
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem

class RoutePlannerPresenterLite(val view: RoutePlannerContractLite.RoutePlannerViewLite):
    RoutePlannerContractLite.RoutePlannerPresenterLite, TomTomLongEvRouteService.TomTomLongEvRouteServiceCallback {

    private val longRouteService: TomTomLongEvRouteImpl = TomTomLongEvRouteImpl()

    /**
     * lateinit, so if it is read before requestRoute has assigned it,
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var inputRoute:RouteTripDetailItem

    // Falls back to 87.0 when the vehicle reports no capacity
    private val batteryTotalCapacity: Double =
        if (SXMAccount.getInstance().currentVehicle.evBatteryTotalCapacity.isNullOrEmpty())
            DEFAULT_BATTERY_CAPACITY
        else
            SXMAccount.getInstance().currentVehicle.evBatteryTotalCapacity.toDouble()

    override fun requestRoute(route: RouteTripDetailItem) {
        view.showLoading(true)
        inputRoute = route
        // The same floor value is passed twice to the service, as the two arguments that follow
        // the total capacity.
        val minBatteryCharge = batteryTotalCapacity * MINIMUM_BATTERY_PERCENTAGE
        // Each plug-type preference key ends with the current vehicle's VIN, so every vehicle
        // keeps its own CSS and J1 setting.
        val plugTypeCSS =
            SharedPreferenceUtils.getPlugTypeByVin("key_plug_type_css_${SXMAccount.getInstance().currentVehicle.vin}")
        val plugTypeJ1 =
            SharedPreferenceUtils.getPlugTypeByVin("key_plug_type_j1_${SXMAccount.getInstance().currentVehicle.vin}")

        // The points string is the origin as "lat,lon", a colon, then the destinations' coordinate
        // string. The battery level is sent as a percentage of the capacity and defaults to 20.0
        // when the trip has none.
        longRouteService.postTomTomLongEvRoute(
            "YOUR_TOMTOM_CLIENT_ID",
            "${route.origin.lat},${route.origin.lon}:${route.destinations.toCoordinateStringList}",
            "electric",
            SXMAccount.getInstance().currentVehicle.evBatteryConsumptionCurve
                ?: "32,10.87:77,18.01",
            route.batteryLevel?.toPercentage(batteryTotalCapacity) ?: 20.0,
            batteryTotalCapacity,
            minBatteryCharge,
            minBatteryCharge,
            route.departureTime,
            plugTypeCSS,
            plugTypeJ1,
            this
        )
    }

    override fun onTomTomLongEvRouteServiceSuccess(response: LongDistanceEvRoutingResponse) {
        view.showLoading(false)
        // Only the first route is read. When there is no route or no legs, the view is told that
        // the request failed.
        response.routes?.firstOrNull()?.legs?.let {
            val summaryRouteList = it.toDestinationSummary
            // The leg summaries are merged into the destinations of the trip stored by
            // requestRoute, not into anything in the response.
            view.dispatchDestinationList(inputRoute.destinations.addDistanceToDestination(summaryRouteList))
        } ?: view.routeRequestFailed()

    }

    override fun onTomTomLongEvRouteServiceFailure(sxmTelematicsError: SXMTelematicsError) {
        view.showLoading(false)
        view.routeRequestFailed()
    }
}
