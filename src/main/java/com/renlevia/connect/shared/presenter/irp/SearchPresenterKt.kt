/*
 * Maps search results (Results and POIAddress) into ResultSearchItem and RouteTripDetailItem view
 * items, and converts miles to kilometres. The JvmName annotation gives Java callers the class
 * name SearchPresenterKt. Every mapping passes constructor arguments by position, so the order of
 * arguments sets which field each value lands in.
 */
@file:JvmName("SearchPresenterKt")

package com.renlevia.connect.shared.presenter.irp

import com.renlevia.connect.shared.model.entities.response.irp.Results
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem

import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The POI name fills two slots, and every slot that Results has no data for is passed as null.
 */
val Results.toResultSearch: ResultSearchItem get() {
    return ResultSearchItem(this.poi?.name,
        null,
        null,
        null,
        null,
        null,
        this.poi?.name,
        this.poi?.phone,
        null,
        null,
        null,
        this.address?.streetName,
        this.address?.streetNumber,
        this.address?.localName,
        this.address?.country,
        this.address?.countryCode,
        this.address?.countrySubdivision,
        this.address?.postalCode,
        this.address?.countrySubdivisionName,
        null,
        null,
        this.position?.lat,
        this.position?.lon)
}

/**
 * The annotation only makes the getter declare IOException to Java callers.
 */
@get:Throws(IOException::class)
val Results.toRouteTripDetailItem: RouteTripDetailItem get() {
    // The origin is blank: empty strings and 0.0 for both coordinates.
    val originItem =  PointLocation("", "", "", "", "", "", "", "", "", 0.0, 0.0, "")

    // Keeps only the digits of the phone number and drops the first one
    val destinationItem = PointLocation(poi?.name,
        poi?.name,
        address?.streetName,
        address?.streetNumber,
        address?.countryCode,
        address?.localName,
        address?.postalCode,
        address?.countrySubdivision,
        null,
        position?.lat,
        position?.lon,
        poi?.phone?.filter { it.isDigit() }?.drop(1))

    // Builds a trip with an empty first string, 0, the blank origin, and a mutable list holding
    // this result as its only destination.
    return RouteTripDetailItem("",0,originItem,mutableListOf(destinationItem))
}
internal fun Double.getMilesToKm():Double{
    // Rounds to two decimals with HALF_UP. For example, 1.0 mile gives 1.60934, which becomes
    // 1.61, and 10.0 miles gives 16.0934, which becomes 16.09.
    return BigDecimal(1.60934 * this).setScale(2, RoundingMode.HALF_UP).toDouble()
}
/**
 * Country fills both the country and country-code slots, and street and addressLine1 take the
 * slots that Results fills with street name and number.
 */
val POIAddress.toResultSearch: ResultSearchItem get() {
    return ResultSearchItem(this.name,
        null,
        this.category,
        null,
        this.id,
        null,
        this.name,
        this.phoneNumber,
        this.source,
        null,
        this.url,
        this.geoAddress.address.street,
        this.geoAddress.address.addressLine1,
        this.geoAddress.address.city,
        this.geoAddress.address.country,
        this.geoAddress.address.country,
        this.geoAddress.address.state,
        this.geoAddress.address.postalCode,
        this.geoAddress.address.subRegion,
        this.geoAddress.coordinate.latlongUOM,
        null,
        this.geoAddress.coordinate.latitude,
        this.geoAddress.coordinate.longitude)
}
