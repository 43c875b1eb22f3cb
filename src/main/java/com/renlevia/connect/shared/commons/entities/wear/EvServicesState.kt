/*
 * Bundles one vehicle's HVAC, door, battery, plug and remaining-range values as mutable state that
 * can travel inside Android Bundles or Intents.
 */
package com.renlevia.connect.shared.commons.entities.wear

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EvServicesState(
    var vin: String,
    var hvacState: String,
    var doorState : String,
    var batterySuccess: Boolean,
    var plugStatus: String?,
    var wearableLevel: String?,
    var uom: String?,
    var remainingMileageValue: String?
) : Parcelable
