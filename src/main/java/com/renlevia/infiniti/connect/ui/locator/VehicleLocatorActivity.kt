/*
 * Shows a vehicle's last known position on a Wear map. onCreate reads a VehicleLocationData parcel
 * from the "last_known_location" extra, stores its coordinates in vehicleLocation, shows its
 * address, and sizes the map container to the window insets. It then requests the map
 * asynchronously. When the map arrives, onMapReady adds a custom marker there and centres the
 * camera on it, so it depends on vehicleLocation having been set in onCreate. Ambient mode changes
 * are forwarded to the map fragment.
 */
package com.renlevia.infiniti.connect.ui.locator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.renlevia.connect.shared.commons.entities.wear.VehicleLocationData
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity
import com.renlevia.infiniti.connect.util.DaggerUtil

class VehicleLocatorActivity : BaseWearableActivity(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap
    private lateinit var mMapFragment: MapFragment
    private lateinit var vehicleLocation: LatLng

    public override fun onCreate(savedState: Bundle?) {
        DaggerUtil.getInstance(applicationContext).applicationComponent.inject(this)
        super.onCreate(savedState)
        setContentView(R.layout.activity_vehicle_locator)
        val intentExtra = intent
        val vehicleLoactionData: VehicleLocationData? = intentExtra.getParcelableExtra("last_known_location")
        val latitude : Double? = vehicleLoactionData?.latitude
        val longitude : Double? = vehicleLoactionData?.longitude
        val address = vehicleLoactionData?.address

        // onMapReady reads this lateinit unconditionally, so a missing parcel or coordinate leaves
        // it unset when the map arrives.
        if (latitude != null && longitude != null) {
            vehicleLocation = LatLng(latitude, longitude)
        }

        setAmbientEnabled()
        val topFrameLayout = findViewById<View>(R.id.root_container) as FrameLayout
        val mapFrameLayout = findViewById<View>(R.id.map_container) as FrameLayout

        val tvAddress = findViewById<View>(R.id.tv_address_location_wear) as TextView
        // A missing parcel gives a null address, which leaves the text view empty.
        tvAddress.text = address

        // The frame applies the insets to itself first, and the returned insets become the map
        // container's margins. For example, a bottom system inset of 20 px becomes a 20 px bottom
        // margin, which keeps the map inside the usable screen area.
        topFrameLayout.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
            val insets = topFrameLayout.onApplyWindowInsets(insets)
            val params = mapFrameLayout.layoutParams as FrameLayout.LayoutParams
            // Add different margins around the map fragment depending on the insets.
            params.setMargins(
                    insets.systemWindowInsetLeft,
                    insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom)
            mapFrameLayout.layoutParams = params

            // Return the insets.
            insets
        }

        mMapFragment = fragmentManager.findFragmentById(R.id.map) as MapFragment
        // The map arrives later through the onMapReady callback, not from this call.
        mMapFragment.getMapAsync(this)
    }

    /**
     * Messages from the phone are ignored on this screen.
     */
    override fun onMobileMessageReceived(path: String, message: String) {

    }

    override fun onEnterAmbient(ambientDetails: Bundle) {
        super.onEnterAmbient(ambientDetails)
        // Forwarding lets the map fragment switch to its ambient display along with the activity.
        mMapFragment.onEnterAmbient(ambientDetails)
    }

    override fun onExitAmbient() {
        super.onExitAmbient()
        mMapFragment.onExitAmbient()
    }

    companion object {

        /**
         * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap for use as a
         * marker icon. A drawable with no intrinsic size reports -1, which Bitmap.createBitmap
         * rejects.
         */
        fun getMarkerIconFromDrawable(drawable: Drawable): BitmapDescriptor {
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            // Drawables paint only inside their bounds, so without this call nothing would be
            // drawn onto the bitmap.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)

            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // With scroll gestures off, the user cannot pan the vehicle marker away from the centre.
        mMap.uiSettings.isScrollGesturesEnabled = false
        mMap.addMarker(
                MarkerOptions()
                        .position(vehicleLocation)
                        .icon(getMarkerIconFromDrawable(resources.getDrawable(R.drawable.ev_vehicle_location_marker)))
        )
        // Moves the camera without animation to zoom level 9, centred on the vehicle.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(vehicleLocation, 9f))
    }

}
