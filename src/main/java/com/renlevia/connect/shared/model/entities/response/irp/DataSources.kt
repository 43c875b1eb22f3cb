/*
 * Groups optional availability, geometry and POI detail data; any part, including the whole list,
 * may be null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class DataSources(
    val chargingAvailability: ChargingAvailability? = null,
    val geometry: Geometry? = null,
    val poiDetails: List<PoiDetails>? = null
)
