/*
 * Request value that pairs a Coordinate with a Distance to describe a search around a point,
 * filled in through its setters.
 */
package com.renlevia.connect.shared.model.entities.requests.poi;

import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;

public class GeoNear {
	
	public GeoNear() {}

	private Coordinate coordinates;
	private Distance distance;

	public void setCoordinates(Coordinate coordinates) {
		this.coordinates = coordinates;
	}
	
	public void setDistance(Distance distance) {
		this.distance = distance;
	}

	
}
