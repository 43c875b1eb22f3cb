/*
 * Formats a boundary's or center's latitude and longitude as "lat,lon" text; null coordinates
 * print as "null".
 */
@file:JvmName("CalculateReachableRangeResponseKt")

package com.renlevia.connect.shared.model.entities.response.irp

val Boundary.toVertex: String
    get() = "${latitude},${longitude}"

val Center.toPosition: String
    get() = "${latitude},${longitude}"
