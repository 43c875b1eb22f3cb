/*
 * Turns trip and point-location view data into the route-request and POI models. toRouteObj and
 * toPOIAddress read only the last entry of destinations, calling last() again for each field, so
 * destinations must be non-empty or NoSuchElementException is thrown. The origin, departure time
 * and battery level are not read by anything in this file. toRoutePointList instead walks a whole
 * ArrayList of points in order. Each getter builds a new object on every access rather than
 * caching one.
 */
@file:JvmName("RouteTripDetailItemKt")

package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.commons.entities.response.geofence.Address
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate
import com.renlevia.connect.shared.model.entities.response.irp.RouteAddress
import com.renlevia.connect.shared.model.entities.response.irp.RouteCoordinate
import com.renlevia.connect.shared.model.entities.response.irp.RouteGeoAddress
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint
import com.renlevia.connect.shared.model.entities.response.poi.GeoAddress
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress

// Builds a route request that targets only the last destination
val RouteTripDetailItem.toRouteObj: RouteObj
    get() = RouteObj(
        mutableListOf(
            RoutePoint(
                addressLabel = this.destinations.last().addressLabel,
                geoAddress = RouteGeoAddress(
                    address = RouteAddress(
                        addressLine1 = this.destinations.last().addressLine,
                        addressLine2 = this.destinations.last().addressLine2,
                        city = this.destinations.last().city,
                        country = this.destinations.last().country,
                        postalCode = this.destinations.last().postalCode,
                        state = this.destinations.last().state
                    ),
                    coordinate = RouteCoordinate(
                        uoM = this.destinations.last().uoM,
                        latitude = this.destinations.last().lat,
                        longitude = this.destinations.last().lon
                    )
                ),
                name = this.destinations.last().addressLabel
            )
        ),
        null
    )

/**
 * Fills a new POIAddress field by field from the last destination. Here addressLine goes to
 * street, where toRouteObj puts it in addressLine1, and the address label doubles as the POI name.
 */
val RouteTripDetailItem.toPOIAddress: POIAddress
    get() {
        return POIAddress().also { poi ->
            poi.name = this.destinations.last().addressLabel
            poi.geoAddress = GeoAddress().also { poiAddress ->
                // Address Obj
                poiAddress.address = Address().also {
                    it.street = this.destinations.last().addressLine
                    it.addressLine2 = this.destinations.last().addressLine2
                    it.city = this.destinations.last().city
                    // An empty country string becomes null, so "" and null reach the POI alike;
                    // any other value, including whitespace such as " ", passes through unchanged.
                    it.country = if (this.destinations.last().country == "") null else this.destinations.last().country
                    it.postalCode = this.destinations.last().postalCode
                    it.state = this.destinations.last().state
                }
                // Coordinate Obj
                poiAddress.coordinate = Coordinate().also {
                    // Missing coordinates fall back to 0.0, so a destination with null lat and lon
                    // yields a point at latitude 0, longitude 0 instead of a null coordinate.
                    it.latitude = this.destinations.last().lat ?: 0.0
                    it.longitude = this.destinations.last().lon ?: 0.0
                    it.latlongUOM = this.destinations.last().uoM
                }
            }
            // A null phone number becomes an empty string; the route request built by toRouteObj
            // carries no phone number at all.
            poi.phoneNumber = this.destinations.last().phoneNumber ?: ""
        }
    }

/**
 * Maps every point in its original order, one RoutePoint each. An empty list gives an empty
 * result. Unlike the getters above, a null label or unit becomes "". state and distance are
 * carried over. This is defined on ArrayList only, so a plain List
 * needs converting first.
 */
val ArrayList<PointLocation>.toRoutePointList: List<RoutePoint>
    get() {
        // A fresh list is created on each read, so changing the returned list does not alter what
        // the next read returns.
        val waypointsList = arrayListOf<RoutePoint>()
        this.forEach {
            // lat and lon are passed through as they are, so null coordinates stay null here,
            // unlike the 0.0 fallback in toPOIAddress.
            val routePoint = RoutePoint(
                addressLabel = it.addressLabel ?: "",
                geoAddress = RouteGeoAddress(
                    address = RouteAddress(
                        addressLine1 = it.addressLine,
                        addressLine2 = it.addressLine2,
                        city = it.city,
                        country = it.country,
                        postalCode = it.postalCode,
                        state = it.state,
                        distance = it.distance
                    ),
                    coordinate = RouteCoordinate(
                        uoM = it.uoM ?: "",
                        latitude = it.lat,
                        longitude = it.lon
                    )
                ),
                name = it.addressLabel
            )
            waypointsList += routePoint
        }
        return waypointsList
    }
