package com.renlevia.connect.shared.commons.entities.wear

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Latitude and longitude are non-null Doubles; only vin and address may be null.
 */
@Parcelize // Parce-lets android Framework to serialize values by itself
data class VehicleLocationData(
    var vin: String?, // Vehicle identification number.
    var latitude: Double, // Latitude value of vehicle.
    var longitude: Double, // Longitude value of vehicle.
    var address: String? // Address of the vehicle.
) : Parcelable
