/*
 * Open Parcelable base that tags an EV payload with its EvFeatureClientType, which subclasses
 * inherit.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
open class EvObject(val featureClientType: EvFeatureClientType) : Parcelable
