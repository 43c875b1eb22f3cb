/*
 * Enumerates EV feature categories; @Parcelize makes each constant Parcelable, so it can be
 * written into Android Parcels such as Intent extras.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class EvFeatureClientType : Parcelable {
    BATTERY,
    HVAC,
    DOORS,
    CHARGE_SCHEDULE,
    HVAC_SCHEDULE,
    LOGIN,
    DASHBOARD_REFRESH,
    VEHICLE_STATUS,
    VEHICLE_STATUS_FULL_GET
}
