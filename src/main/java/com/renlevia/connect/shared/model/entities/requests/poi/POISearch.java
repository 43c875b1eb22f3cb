/*
 * Request value for a point-of-interest search that combines a category, free text, an optional
 * GeoNear area and a result cap, all set through setters.
 */
package com.renlevia.connect.shared.model.entities.requests.poi;

public class POISearch {

	private String searchCategory;	
	private GeoNear geoNear;
	private String searchString;
	/**
	 * This is a primitive int, so it stays 0 until setMaxReturned is called.
	 */
	private int maxReturned;
	
	
	public POISearch() {}

	public void setSearchCategory(String searchCategory) {
		this.searchCategory = searchCategory;
	}

	public void setGeoNear(GeoNear geoNear) {
		this.geoNear = geoNear;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public void setMaxReturned(int maxReturned) {
		this.maxReturned = maxReturned;
	}
	
	
	

}
