/*
 * Holds one search result's place details as a flat, parcelable record and turns them into the
 * nested shapes other code needs: a POI address, a route point, a trip detail and a point
 * location. Each conversion is a computed property that builds new objects on every read and never
 * caches them. Reading toPOIAddress rewrites phoneNumber, so the order of reads decides which
 * phone value the later conversions carry.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import android.os.Parcelable
import com.renlevia.connect.shared.commons.entities.response.geofence.Address
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate
import com.renlevia.connect.shared.model.entities.response.irp.RouteAddress
import com.renlevia.connect.shared.model.entities.response.irp.RouteCoordinate
import com.renlevia.connect.shared.model.entities.response.irp.RouteGeoAddress
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint
import com.renlevia.connect.shared.model.entities.response.poi.GeoAddress
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import kotlinx.android.parcel.Parcelize
import java.io.IOException

/**
 * The Parcelable code is generated from the constructor properties, which are all nullable vars.
 */
@Parcelize
data class ResultSearchItem(var addressLabel: String?,
                            var calculationCondition: String?,
                            var category: String?,
                            var googlePlaceId: String?,
                            var id: String?,
                            var locationType: String?,
                            var name: String?,
                            var phoneNumber: String?,
                            var source: String?,
                            var sourceAttribution: String?,
                            var url: String?,
                            var addressLine1: String?,
                            var addressLine2: String?,
                            var city: String?,
                            var country: String?,
                            var countryCode: String?,
                            var state: String?,
                            var postalCode: String?,
                            var subRegion: String?,
                            var UoM: String?,
                            var direction: String?,
                            var latitude: Double?,
                            var longitude: Double?) : Parcelable {


    /**
     * Side effect: this strips non-digits from the phoneNumber property itself, so later
     * toRoutePoint or toPointLocation reads see the filtered value.
     */
    @get:Throws(IOException::class)
    val toPOIAddress: POIAddress get() {

        // Four fresh objects are built and then nested: the address and the coordinate go into
        // geoAddress, and geoAddress goes into poiAddress.
        val poiAddress = POIAddress()
        val geoAddress = GeoAddress()
        val address = Address()
        val coordinate = Coordinate()

        poiAddress.name = name
        poiAddress.url = url
        // Keep digits only; numbers longer than ten digits lose their leading digit
        phoneNumber = phoneNumber?.filter { it.isDigit() }
        // For example, "+1 555 123 4567" filters to "15551234567" (11 digits), which becomes
        // "5551234567". "(555) 123-4567" filters to ten digits and is kept as is. A null phone
        // falls back to length 10, so it stays null.
        poiAddress.phoneNumber = if((phoneNumber?.length?:10) > 10) phoneNumber?.removeRange(0, 1).toString() else phoneNumber

        address.street = addressLine1
        address.addressLine2 = addressLine2
        address.city = city
        // This field takes countryCode, while toRoutePoint fills its country from the country
        // property.
        address.country = countryCode
        address.postalCode = postalCode
        address.subRegion = subRegion
        address.state = state
        geoAddress.address = address

        // Missing coordinates become 0.0 here, whereas toRoutePoint passes nulls through.
        coordinate.latitude = latitude?:0.0
        coordinate.longitude = longitude?:0.0
        coordinate.latlongUOM = UoM
        geoAddress.coordinate = coordinate

        poiAddress.geoAddress = geoAddress

        return poiAddress
    }

    val toRoutePoint: RoutePoint get() {

        val coordinate = RouteCoordinate(latitude = latitude, longitude = longitude)
        // addressLine1 falls back to addressLabel, then to name, then to "". For example, with
        // only name "Cafe" set, the line becomes "Cafe". postalCode defaults to "", while the
        // other address fields stay nullable.
        val address = RouteAddress(
                addressLine1 = addressLine1 ?: addressLabel ?: name ?: "",
                addressLine2 = addressLine2,
                city = city,
                state = state,
                country = country,
                postalCode = postalCode ?: "",
                subRegion = subRegion)
        val geoAddress = RouteGeoAddress(address, coordinate)

        // The label falls back to name and then to "", in the same way addressLine1 falls back
        // above.
        return RoutePoint(
                addressLabel = addressLabel ?: name ?: "",
                category = category,
                geoAddress = geoAddress,
                id = id,
                name = name,
                phoneNumber = phoneNumber,
                source = source,
                url = url)
    }

    val toRouteTripDetailItem: RouteTripDetailItem get() {

        // The origin is an all-blank placeholder with zero coordinates. Only this single
        // destination carries real data.
        val origin = PointLocation("", "", "", "", "", "", "", "", "", 0.0, 0.0, "")
        // Unlike toPointLocation, this destination is built without the phone number.
        val destination = PointLocation(name, addressLabel, addressLine1, addressLine2, country, city, postalCode, state, UoM, latitude, longitude)

        return RouteTripDetailItem("", 0, origin, mutableListOf(destination))
    }

    /**
     * Latitude and longitude pass through unchanged here, nulls included, unlike the 0.0 defaults
     * in toPOIAddress.
     */
    val toPointLocation: PointLocation get() = PointLocation(name, addressLabel, addressLine1, addressLine2, country, city, postalCode, state, UoM, latitude, longitude, phoneNumber)


}
