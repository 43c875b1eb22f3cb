/*
 * Carries climate-control (HVAC) readings and settings as a parcelable value tagged as the HVAC
 * feature through the EvObject base constructor.
 */
package com.renlevia.connect.shared.model.entities.response.hvacvehicle

import android.os.Parcelable

import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject

import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so an empty instance starts inactive, with target 0, state OFF
 * and Fahrenheit preference; the text fields start non-null although typed nullable.
 */
@Parcelize
data class HvacObject(
        var isActive: Boolean = false,
        var timestamp: String? = "",
        var external: String? = "",
        var internal: String? = "",
        var nextTarget: String? = "",
        var state: String? = "",
        var unitOfMeasure: String? = "",
        var target: Float = 0f,
        var stateEnum: HvacStatesEnum = HvacStatesEnum.OFF,
        var unitPreference: UnitMeasure = UnitMeasure.FAHRENHEIT,
        var nextHvacStartDate: String? = ""
) : EvObject(EvFeatureClientType.HVAC), Parcelable
