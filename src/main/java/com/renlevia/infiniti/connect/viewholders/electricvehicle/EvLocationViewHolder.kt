/*
 * Binds a list card showing where the vehicle is. The card has a Google Map with a marker, an
 * address line and optional trip buttons, and every tap goes to one LocationCardClickListener. The
 * map is requested asynchronously when the holder is built, so setMapLocation is called from both
 * inflateLayout and onMapReady. It returns early until the map exists. In demo mode the live map
 * is hidden, and a static drawable and a demo address string are shown instead.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleLocationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.LocationItemClick
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.mapview.bitmapDescriptorFromVector
import java.util.Locale

class EvLocationViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView), OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so every use is guarded by an isInitialized check.
     */
    private lateinit var gMap: GoogleMap
    /**
     * Replaced on every bind and read later by setMapLocation, which may run from the async map
     * callback.
     */
    private lateinit var vehicleLocation: LatLng
    private val mapView = itemView.findViewById<MapView>(R.id.ev_car_location_map)
    private val locationDetail = itemView.findViewById<TextView>(R.id.ev_location_detail)
    private val evCardLayout = itemView.findViewById<LinearLayout>(R.id.ev_card_layout)
    private val ivDemoMap = itemView.findViewById<ImageView>(R.id.ev_static_map)
    private val tvCreateTrip = itemView.findViewById<TextView>(R.id.tv_create_trips_btn)
    private val tvPlannedTrips = itemView.findViewById<TextView>(R.id.tv_planned_trips_btn)
    private val clLocationButtons = itemView.findViewById<ConstraintLayout>(R.id.ev_location_buttons)

    init {
        // A MapView must be given its lifecycle calls before it renders; passing a null bundle
        // means no saved map state is restored.
        mapView.onCreate(null)
        mapView.getMapAsync(this)
        mapView.isClickable = false
    }

    fun inflateLayout(vehicleLocationItem: VehicleLocationItem, listener: LocationCardClickListener) {
        vehicleLocation = LatLng(vehicleLocationItem.latitude, vehicleLocationItem.longitude)
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            mapView.visibility = View.GONE
            loadDemoMap()
            locationDetail.text = String.format(Utils.getString(R.string.ev_vehicle_location_address), Utils.getString(R.string.garage_location_demo_mode))
        } else {
            locationDetail.text = String.format(Utils.getString(R.string.ev_vehicle_location_address), vehicleLocationItem.address1)
            setMapLocation()
        }

        // Listeners are set again on each bind, so a recycled holder reports taps to the listener
        // from the current bind.
        if (vehicleLocationItem.showButtons) {
            clLocationButtons.visibility = View.VISIBLE
            tvCreateTrip.setOnClickListener {
                listener.onLocationCardClickListener(LocationItemClick.CREATE_TRIPS)
            }
            tvPlannedTrips.setOnClickListener {
                listener.onLocationCardClickListener(LocationItemClick.PLANNED_TRIPS)
            }
        } else {
            clLocationButtons.visibility = View.GONE
        }

        evCardLayout.setOnClickListener {
            listener.onLocationCardClickListener(LocationItemClick.LOCATION)
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        MapsInitializer.initialize(itemView.context)
        googleMap?.let {
            gMap = it
            val nightModeFlags =
                    itemView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                gMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(itemView.context, R.raw.map_style_night))
            }
            setMapLocation()
        }
    }

    private fun setMapLocation() {
        // Returns while the async map is not ready; onMapReady calls this method again once it is.
        if (!::gMap.isInitialized) {
            return
        }
        // Clearing removes the marker left by a previous bind of this recycled holder before a new
        // one is placed.
        gMap.clear()
        val uiSettings: UiSettings = gMap.uiSettings
        uiSettings.isMapToolbarEnabled = false
        // The marker and camera move happen only when both coordinates are non-zero, so (37.4,
        // 0.0) leaves the map cleared with no marker and the camera where it was.
        if (vehicleLocation.latitude != 0.0 && vehicleLocation.longitude != 0.0) {
            gMap.addMarker(MarkerOptions().position(vehicleLocation).icon(bitmapDescriptorFromVector(itemView.context, R.drawable.ev_vehicle_location_marker)))
            gMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(vehicleLocation.latitude, vehicleLocation.longitude)))
            // moveCamera centres on the vehicle at once; then the zoom to level 15 is animated
            // from the current zoom.
            gMap.animateCamera(CameraUpdateFactory.zoomTo(15f))
            gMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        }
    }

    private fun loadDemoMap() {
        ivDemoMap.visibility = View.VISIBLE
        val demoMap = if ("US" == "CA" && Locale.getDefault().language.lowercase().equals("fr")) {
            itemView.resources.getIdentifier("_garage", "drawable", itemView.context.packageName)
        } else {
            itemView.resources.getIdentifier("map_us_nissan_north_america_garage", "drawable",
                    itemView.context.packageName)
        }
        // The same drawable is used as the placeholder, so it shows at once while Glide loads it
        // into the image view.
        Glide.with(itemView.context).load(demoMap).apply(RequestOptions().placeholder(demoMap)).into(ivDemoMap)
    }
}
