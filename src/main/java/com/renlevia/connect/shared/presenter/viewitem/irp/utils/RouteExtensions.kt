/*
 * Converts a Route into a RouteObj payload that keeps only the origin and the final destination.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.model.entities.response.irp.RouteCoordinate
import com.renlevia.connect.shared.model.entities.response.irp.RouteGeoAddress
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint

/**
 * Only the last destination is kept, with its name and coordinate copied and its address set to
 * null; a null or empty destinations list gives a point whose fields are all null rather than an
 * error. The second argument is an empty string, and the origin copies only geoAddress and
 * addressLabel. Being a getter, each read builds a new RouteObj.
 */
val Route.toRoutePayload: RouteObj get() = RouteObj(
    mutableListOf(
        RoutePoint(
            geoAddress = RouteGeoAddress(
                address = null,
                coordinate = RouteCoordinate(
                    uoM = this.route.destinations?.lastOrNull()?.geoAddress?.coordinate?.uoM,
                    latitude = this.route.destinations?.lastOrNull()?.geoAddress?.coordinate?.latitude,
                    longitude = this.route.destinations?.lastOrNull()?.geoAddress?.coordinate?.longitude
                )
            ),
            name = this.route.destinations?.lastOrNull()?.name
        )
    ),
    "",
    origin = RoutePoint(
        geoAddress = this.route.origin?.geoAddress,
        addressLabel = this.route.origin?.addressLabel
    )
)
