/*
 * When the map is ready, shows the device location on the map if one is available. For viewing,
 * previewing or editing waypoints, it also sends marker taps to the route presenter and installs a
 * custom info window adapter. Other flow types get only the location step.
 */
package com.renlevia.infiniti.connect.activities

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.infiniti.connect.commons.util.LocationUtil
import com.renlevia.infiniti.connect.customviews.mapview.IrpInfoWindowAdapter

internal class MapReadyCallback(private val activity: IrpRoutePlannerActivity) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        LocationUtil().getLocation(activity)?.run { activity.mapView.showMyCurrentLocationOnMap(this) }
        when (activity.flowType) {
            RoutePlannerType.VIEW_ROUTE, RoutePlannerType.PREVIEW_ROUTE, RoutePlannerType.WAYPOINT_ADD_EDIT -> {
                googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                    override fun onMarkerClick(marker: Marker): Boolean {
                        activity.routePresenter.findMarkerSelected(marker.position.latitude, marker.position.longitude)
                        // Returning false keeps the map's default handling, which centres on the
                        // marker and opens its info window.
                        return false
                    }
                })
                activity.mapView.setCustomInfoWindowAdapter(IrpInfoWindowAdapter(activity))
            }
            else -> {
            }
        }
    }
}
