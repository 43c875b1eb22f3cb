/*
 * Wraps a Vehicles value together with a map of additional properties and carries both across
 * Parcels. Each is sent with writeValue and read back with readValue in the same order, then cast
 * to its declared type.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class VehicleResponse implements Parcelable {

	private Vehicles vehicles;
	/**
	 * Starts empty so that setAdditionalProperty works before any parceling.
	 */
	private Map<String, Object> additionalProperties = new HashMap<>();

	public VehicleResponse() {}

	protected VehicleResponse(Parcel in) {
		// readValue decodes whatever type tag writeValue stored for vehicles, using the Vehicles
		// class loader to find its class.
		vehicles = ((Vehicles) in.readValue((Vehicles.class.getClassLoader())));
		additionalProperties = ((Map) in.readValue((Map.class.getClassLoader())));
	}

	public Vehicles getVehicles() {
		return vehicles;
	}

	public void setVehicles(Vehicles vehicles) {
		this.vehicles = vehicles;
	}

	/**
	 * Returns the live map rather than a copy, so edits made through it are parceled later.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * An entry with an existing name overwrites the earlier value.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, vehicles then the map, must match the two reads in the Parcel
		// constructor.
		dest.writeValue(vehicles);
		dest.writeValue(additionalProperties);
	} public static final Parcelable.Creator<VehicleResponse> CREATOR = new Parcelable.Creator<VehicleResponse>() {

		@Override
		public VehicleResponse createFromParcel(Parcel in) {
			return new VehicleResponse(in);
		}

		@Override
		public VehicleResponse[] newArray(int size) {
			return (new VehicleResponse[size]);
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}
}
