/*
 * Carries a vehicle's lock and door status as a parcelable value tagged as the DOORS feature.
 */
package com.renlevia.connect.shared.model.entities.response.evvehiclestatus

import android.os.Parcelable

import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject

import kotlinx.android.parcel.Parcelize

/**
 * Fields default to null, allowing a no-argument instance; the raw door string and its enum are
 * independent fields.
 */
@Parcelize
data class VehicleStatusObject(var timestamp: String?=null,
                               var lockStatus: String?=null,
                               var currentDoorsStatus: String?=null,
                               var doorsStatusEnum: DoorsStatusEnum?=null) :
        EvObject(EvFeatureClientType.DOORS), Parcelable {
}
