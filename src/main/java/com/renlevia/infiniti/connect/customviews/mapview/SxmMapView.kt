/*
 * Wraps the map view so each map is set up the same way before the caller's ready callback runs,
 * then offers helpers that add markers, a route line and camera moves. getMapAsync registers this
 * view as the callback and keeps the caller's callback. onMapReady then sets the map type,
 * gestures, zoom controls and night style, and only after that hands the map on. Every helper uses
 * the lateinit map, so it must be called only after that callback, or it throws. The last-location
 * marker is also kept in a field so it can be removed later.
 */
package com.renlevia.infiniti.connect.customviews.mapview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.location.Location
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpMarkerType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.MapUtil
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker as IrpMarker

class SxmMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
    , defStyleAttr: Int = 0
) : MapView(context, attrs, defStyleAttr), OnMapReadyCallback {

    /**
     * Holds only the most recent last-location marker. A second call replaces the reference and
     * leaves the earlier marker on the map.
     */
    private var markerInfo: Marker? = null

    companion object {
        /**
         * Passed as padding in pixels around the bounds, not as a zoom level.
         */
        private const val DEFAULT_CAMERA_ZOOM = 120
        private const val STREET_ZOOM = 15.0F
        private const val DEFAULT_ROUTE_LINE_WIDTH = 15
    }

    private lateinit var callback: OnMapReadyCallback
    private lateinit var map: GoogleMap

    override fun getMapAsync(readyCallback: OnMapReadyCallback) {
        this.callback = readyCallback
        super.getMapAsync(this)
    }

    @SuppressLint("ResourceAsColor")
    override fun onMapReady(googleMap: GoogleMap?) {
        // A null map stops here, and the caller's callback is never invoked.
        googleMap?.let {
            map = it
            with(map) {
                mapType = GoogleMap.MAP_TYPE_NORMAL
                uiSettings.isRotateGesturesEnabled = false
                uiSettings.isScrollGesturesEnabled = true
                uiSettings.isZoomControlsEnabled = false
            }

            // Only the night bit of the UI mode chooses the style. In day mode the default map
            // style is kept.
            if (context.resources.configuration.uiMode
                    .and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            ) {
                // Night mode is active, we're using dark theme
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night))
            }

            callback.onMapReady(googleMap)
        }
    }

    fun addMarker(marker: IrpMarker) {
        val irpMarker = MarkerOptions()
        irpMarker.position(LatLng(marker.lat, marker.lng))
            .title(marker.title)
            .snippet(marker.info)
        val icon = getToIcon(marker.markerType)
        // The DEFAULT_MARKER type maps to 0, which leaves the map's standard pin.
        if (icon != 0) irpMarker.icon(bitmapDescriptorFromVector(context, icon))
        map.addMarker(irpMarker)
    }

    fun clearMap() {
        map.clear()
    }

    fun addInfoLastLocationMarker(marker: IrpMarker) {
        // The stored info is turned into a display message before it becomes the snippet, and the
        // info window opens at once.
        val lastUpdate = MapUtil.getLastUpdateMessage(context, marker.info)
        val irpMarker = MarkerOptions()
        irpMarker.position(LatLng(marker.lat, marker.lng))
            .title(marker.title)
            .snippet(lastUpdate)
        val icon = getToIcon(marker.markerType)
        if (icon != 0) irpMarker.icon(bitmapDescriptorFromVector(context, icon))
        markerInfo = map.addMarker(irpMarker)
        markerInfo?.showInfoWindow()
    }

    fun hideSnippet() {
        markerInfo?.remove()
    }

    fun addAllMarkers(markers: List<IrpMarker>) {
        for (marker: IrpMarker in markers) {
            addMarker(marker)
        }
    }

    fun addRoute(route: List<IrpMarker>) {
        val options = PolylineOptions()
        // Points are joined in list order, so the list must be in route order.
        options.addAll(route.getToLatLngList())
        options.clickable(false)
        options.width(DEFAULT_ROUTE_LINE_WIDTH.toFloat())
        options.color(ContextCompat.getColor(context,R.color.ev_color_primary))
        map.addPolyline(options)
    }

    fun centerCamera(position: List<IrpMarker>) {
        // Fits the camera to the box around all the points with 120 pixels of padding and animates
        // there.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                calculateMiddlePoint(position.getToLatLngList()), DEFAULT_CAMERA_ZOOM
            )
        )
    }

    fun centerCamera(position: IrpMarker) {
        map.animateCamera(CameraUpdateFactory
            .newLatLngZoom(LatLng(position.lat, position.lng), STREET_ZOOM))
    }

    private fun getToIcon(markerType: IrpMarkerType):Int {
        var icom = 0
        when (markerType) {
            IrpMarkerType.DEFAULT_MARKER -> {}
            IrpMarkerType.CURRENT_LOCATION -> icom = R.drawable.ev_departure_marker
            IrpMarkerType.VEHICLE_LOCATION -> icom = R.drawable.ev_vehicle_location_marker
            IrpMarkerType.ARRIVAL_LOCATION -> icom = R.drawable.ev_arrival_marker
            IrpMarkerType.GAS_STATION -> icom = R.drawable.irp_marker_charge_icon
            IrpMarkerType.DEVICE_LOCATION -> icom = R.drawable.bg_circle_blue_location
            IrpMarkerType.POI_MARKER -> icom = R.drawable.ev_poi_marker
        }
        return icom
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Each dispatched touch asks the parent chain not to intercept, so a scrolling container
        // around the map does not take its drag gestures.
        this.parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    fun showMyCurrentLocationOnMap(lastLocation: Location) {
        val userLocation = MarkerOptions()
        userLocation.position(LatLng(lastLocation.latitude, lastLocation.longitude))
            .icon(bitmapDescriptorFromVector(context, getToIcon(IrpMarkerType.DEVICE_LOCATION)))
        map.addMarker(userLocation)
        // Moves at once rather than animating, centred on the new marker at street zoom.
        map.moveCamera(CameraUpdateFactory
            .newLatLngZoom(LatLng(lastLocation.latitude, lastLocation.longitude), STREET_ZOOM))
    }

    fun setCustomInfoWindowAdapter(adapter: GoogleMap.InfoWindowAdapter) {
        // Applies to all markers on this map, so every snippet shown afterwards is read by the
        // given adapter.
        map.setInfoWindowAdapter(adapter)
    }

    fun getCameraPosition(): LatLng {
        // The point at the centre of the current view.
        return map.cameraPosition.target
    }
}
