/*
 * Holds seventeen non-null display strings: a more-info text for oil, brake, engine, ABS and
 * airbag, and a warning and no-warning pair for engine, oil, airbag, brake, ABS and tire pressure.
 * Tire pressure has only the pair and no more-info text.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcelable code from the primary constructor properties, so all seventeen
 * strings are written and read back in the order they are declared.
 */
@Parcelize
data class VehicleStatusString(val moreInfoOil: String,
                               val moreInfoBrake: String,
                               val moreInfoEngine: String,
                               val moreInfoAbs: String,
                               val moreInfoAirbag: String,
                               val itemEngineWarning: String,
                               val itemEngineNoWarning: String,
                               val itemOilWarning: String,
                               val itemOilNoWarning: String,
                               val itemAirbagWarning: String,
                               val itemAirbagNoWarning: String,
                               val itemBrakeWarning: String,
                               val itemBrakeNoWarning: String,
                               val itemAbsWarning: String,
                               val itemAbsNoWarning: String,
                               val itemTirePressureWarning: String,
                               val itemTirePressureNoWarning: String) : Parcelable
