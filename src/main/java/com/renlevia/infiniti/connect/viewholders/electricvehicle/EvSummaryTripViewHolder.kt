/*
 * Binds one trip card: a non-interactive map with departure and arrival markers, the trip number,
 * addresses, duration, distance and times, plus a collapsible nested list of the trip's detail
 * rows. The map arrives asynchronously. The init block requests it, and both inflateLayout and
 * onMapReady call setMapLocation, which draws only once gMap exists and uses the points stored by
 * the latest bind. In demo mode no map is created, and a placeholder image is shown in its place.
 * Each bind rebuilds infoItems and hands them to this holder's own ElectricVehicleAdapter for the
 * nested list.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvSummaryDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.customviews.mapview.bitmapDescriptorFromVector
import com.renlevia.infiniti.connect.customviews.mapview.calculateMiddlePoint

class EvSummaryTripViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView), OnMapReadyCallback {

    /**
     * Holds the rows for the nested list. It is kept across binds and emptied at the start of each
     * rebuild.
     */
    private val infoItems = mutableListOf<EvSummaryDescriptionItem>()
    /**
     * There is one adapter per holder, refilled on every bind rather than recreated.
     */
    private var infoAdapter = ElectricVehicleAdapter()
    private lateinit var departureLocation: LatLng
    private lateinit var arrivalLocation: LatLng
    /**
     * Assigned only in onMapReady. Until then setMapLocation returns without drawing.
     */
    private lateinit var gMap: GoogleMap
    private val evArrow = itemView.findViewById<ImageView>(R.id.ic_down)
    private val durationAndDistance = itemView.findViewById<TextView>(R.id.duration_distance)
    private val startEndTime = itemView.findViewById<TextView>(R.id.start_end_time)
    private val tripNumber = itemView.findViewById<TextView>(R.id.trip_number)
    private val departureAddress = itemView.findViewById<TextView>(R.id.departure_address)
    private val arrivalAddress = itemView.findViewById<TextView>(R.id.arrival_address)
    private val mapView: MapView = itemView.findViewById(com.nissan.infinitiintouchservice.R.id.ev_map)

    /**
     * The MapView gets onCreate with no saved state, and this holder is registered as the
     * map-ready callback. Both steps are skipped in demo mode, so gMap is never set there.
     */
    init {
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            mapView.apply {
                onCreate(null)
                getMapAsync(this@EvSummaryTripViewHolder)
                isClickable = false
            }
        }
    }

    /**
     * Binds a trip. The location fields must be set before setMapLocation runs, because it reads
     * them.
     */
    fun inflateLayout(item: TripItem) {

        // Both points must carry lat and long; if either value is missing, the !! throws a
        // NullPointerException. They are set before the map is drawn, so a reused card whose map
        // is ready shows this trip's points.
        departureLocation = item.departurePoint?.lat?.let { lat -> item.departurePoint?.long?.let { LatLng(lat, it) } }!!
        arrivalLocation = item.destinationPoint?.lat?.let { lat -> item.destinationPoint?.long?.let { LatLng(lat, it) } }!!
        // In demo mode the map is hidden and a static image is shown instead of markers.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            itemView.findViewById<MapView>(R.id.ev_map).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.ev_map_demo_mode).visibility = View.VISIBLE
        } else {
            setMapLocation()
        }
        // Clearing first keeps rows from an earlier bind of this recycled holder from piling up in
        // the nested list.
        infoItems.clear()
        tripNumber.text = itemView.context.getString(R.string.ev_summary_trip, item.position)
        // Missing addresses show "--".
        departureAddress.text = item.address1 ?: "--"
        arrivalAddress.text = item.address2 ?: "--"
        // Each bind replaces the listener. A tap toggles the details list between GONE and VISIBLE
        // and swaps the arrow icon to match. An INVISIBLE state matches neither branch, so the tap
        // does nothing.
        InstrumentationCallbacks.setOnClickListenerCalled(evArrow) {
            when (itemView.findViewById<View>(R.id.trip_details).visibility) {
                View.GONE -> {
                    val newDrawable = itemView.context.getDrawable(R.drawable.ev_ic_collapse_all)
                    evArrow.setImageDrawable(newDrawable)
                    itemView.findViewById<View>(R.id.trip_details).visibility = View.VISIBLE
                }
                View.VISIBLE -> {
                    val newDrawable = itemView.context.getDrawable(R.drawable.ev_ic_expand)
                    evArrow.setImageDrawable(newDrawable)
                    itemView.findViewById<View>(R.id.trip_details).visibility = View.GONE
                }
            }
        }
        durationAndDistance.text = item.durationAndDistance
        startEndTime.text = item.startEndTime
        item.details.forEach {
            // Every row is built with the trip flag set to true, so the info holder shows trip
            // wording rather than totals.
            infoItems.add(EvSummaryDescriptionItem(item.tripType, it.infoType, true, it.detail))
        }
        inflateAdapter()
    }

    /**
     * A new LinearLayoutManager is attached on every bind, while the adapter instance stays the
     * same.
     */
    private fun inflateAdapter() {
        infoAdapter.populateList(infoItems)
        val lm = LinearLayoutManager(itemView.context)
        val recyclerView = itemView.findViewById<RecyclerView>(com.nissan.infinitiintouchservice.R.id.trip_details)
        recyclerView.layoutManager = lm
        recyclerView.adapter = infoAdapter
    }

    private fun setMapLocation() {
        // The map may not be ready yet when the holder is bound
        if (!::gMap.isInitialized) return
        // Removes the markers left by the previous trip shown on this reused map.
        gMap.clear()
        // The anchor (0.1, 0.5) pins the icon near its left edge at mid-height.
        gMap.addMarker(
            MarkerOptions()
                .position(departureLocation)
                .anchor(0.1f, 0.5f)
                .icon(bitmapDescriptorFromVector(itemView.context, R.drawable.ev_departure_marker))
        )
        // The anchor (0.9, 0.5) pins the icon near its right edge at mid-height.
        gMap.addMarker(
            MarkerOptions()
                .position(arrivalLocation)
                .anchor(0.9f, 0.5f)
                .icon(bitmapDescriptorFromVector(itemView.context, R.drawable.ev_arrival_marker))
        )
        // The result of calculateMiddlePoint is passed as the camera bounds, with 120 pixels of
        // padding around it.
        gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(calculateMiddlePoint(listOf(departureLocation, arrivalLocation)), 120))
        gMap.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    /**
     * Runs once the async map request completes. It stores the map, applies the night style when
     * needed, then draws any points stored by a bind.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        MapsInitializer.initialize(itemView.context)
        googleMap?.let {
            gMap = it
            // The uiMode value is masked to its night bits. Only an explicit night-yes setting
            // loads the night style; otherwise the map keeps its default style.
            if ((itemView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                val style = MapStyleOptions.loadRawResourceStyle(itemView.context, R.raw.map_style_night)
                gMap.setMapStyle(style)
            }
            setMapLocation()
        }
    }
}
