/*
 * Holds one email entry of a subscription response as a Parcelable value, so it can pass between
 * Android components.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class Email(
        val display: @RawValue Any?,
        val operation: @RawValue Any?,
        val primary: @RawValue Any?,
        val reference: @RawValue Any?,
        val type: String,
        val value: String
) : Parcelable
