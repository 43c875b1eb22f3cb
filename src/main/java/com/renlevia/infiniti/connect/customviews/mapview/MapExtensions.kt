/*
 * Helpers used by the map view: converting shared markers to map coordinates, finding the box that
 * encloses a set of points, and drawing a vector drawable into a bitmap marker icon.
 */
package com.renlevia.infiniti.connect.customviews.mapview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker
import kotlin.math.max
import kotlin.math.min

fun List<Marker>.getToLatLngList():List<LatLng> {
    val latLngList = ArrayList<LatLng>()
    for (marker in this) {
        latLngList.add(LatLng(marker.lat, marker.lng))
    }
    return latLngList
}

fun calculateMiddlePoint(markers: List<LatLng>): LatLngBounds {
    // The start values lie outside any valid latitude or longitude, so the first point replaces
    // all four.
    var lowX = Int.MAX_VALUE.toDouble()
    var lowY = Int.MAX_VALUE.toDouble()
    var highX = Int.MIN_VALUE.toDouble()
    var highY = Int.MIN_VALUE.toDouble()

    for (point in markers) {
        highX = max(point.latitude, highX)
        lowX = min(point.latitude, lowX)
        highY = max(point.longitude, highY)
        lowY = min(point.longitude, lowY)
    }
    // The box is built from two opposite corners. For the points (10,20) and (12,18), the corners
    // are (12,20) and (10,18).
    return LatLngBounds.Builder().include(LatLng(highX, highY)).include(LatLng(lowX, lowY)).build()
}

fun bitmapDescriptorFromVector(
    context: Context,
    vectorResId: Int
): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(
        context, vectorResId)
    drawable?.run {
        // Draws at the drawable's own size, and createBitmap throws if that size is not positive.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            intrinsicWidth,
            intrinsicHeight,
            Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
    // Reached only when the resource yields no drawable.
    return null
}
