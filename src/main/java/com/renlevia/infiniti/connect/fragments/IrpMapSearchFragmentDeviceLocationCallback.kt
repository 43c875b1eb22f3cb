/*
 * Map-ready callback that draws a given phone location on the fragment's map.
 * setCurrentDeviceLocation passes it to getMapAsync, and the GoogleMap argument is not used.
 */
package com.renlevia.infiniti.connect.fragments

import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

internal class IrpMapSearchFragmentDeviceLocationCallback constructor(private val location: Location, private val fragment: IrpMapSearchFragment) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        fragment.mapView.showMyCurrentLocationOnMap(location)
    }
}
