package com.renlevia.infiniti.connect.model.entities.request.destinations

/**
 *  A waypoint the end user has entered in their journey.
 * @id: identifier of the waypoint
 * @category: category to which the waypoint belongs
 * @geoAddress: geo address of the waypoint
 */
data class Waypoint(
	var id: String? = null,
	var name: String? = null,
	var url: String? = null,
	var source: String? = null,
	var sourceAttribution: String? = null,
	var category: String? = null,
	var geoAddress: RouteGeoAddressJourney? = null
)
