/*
 * Describes one vehicle with eight string attributes and a map of additional properties, and
 * carries it across Parcels. writeToParcel sends each field with writeValue, which stores a type
 * tag before the value. The Parcel constructor reads each one back with readValue in the same
 * order and casts it to its declared type.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Vehicle implements Parcelable {

	private String uvi;
	private String brandS;
	private String modelcode;
	private String modelname;
	private String modelyear;
	private String extcolor;
	private String telematicsenabled;
	private String nickname;
	/**
	 * Starts as an empty HashMap, so setAdditionalProperty can add entries to a freshly built
	 * vehicle.
	 */
	private Map<String, Object> additionalProperties = new HashMap<>();

	public Vehicle() {}

	/**
	 * The field order must match writeToParcel; readValue uses the stored type tag to decode each
	 * entry, and null strings come back as null.
	 */
	protected Vehicle(Parcel in) {
		this.uvi = ((String) in.readValue((String.class.getClassLoader())));
		this.brandS = ((String) in.readValue((String.class.getClassLoader())));
		this.modelcode = ((String) in.readValue((String.class.getClassLoader())));
		this.modelname = ((String) in.readValue((String.class.getClassLoader())));
		this.modelyear = ((String) in.readValue((String.class.getClassLoader())));
		this.extcolor = ((String) in.readValue((String.class.getClassLoader())));
		this.telematicsenabled = ((String) in.readValue((String.class.getClassLoader())));
		this.nickname = ((String) in.readValue((String.class.getClassLoader())));
		// readValue rebuilds the map from its tagged entries, and its values must be types that
		// Parcel can write.
		this.additionalProperties = ((Map) in.readValue((Map.class.getClassLoader())));
	}

	public String getUvi() {
		return uvi;
	}

	public void setUvi(String uvi) {
		this.uvi = uvi;
	}

	public String getBrandS() {
		return brandS;
	}

	public void setBrandS(String brandS) {
		this.brandS = brandS;
	}

	public String getModelcode() {
		return modelcode;
	}

	public void setModelcode(String modelcode) {
		this.modelcode = modelcode;
	}

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public String getModelyear() {
		return modelyear;
	}

	public void setModelyear(String modelyear) {
		this.modelyear = modelyear;
	}

	public String getExtcolor() {
		return extcolor;
	}

	public void setExtcolor(String extcolor) {
		this.extcolor = extcolor;
	}

	public String getTelematicsenabled() {
		return telematicsenabled;
	}

	public void setTelematicsenabled(String telematicsenabled) {
		this.telematicsenabled = telematicsenabled;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the live map, so changes made by callers are seen by this vehicle and included when
	 * it is next parceled.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * Putting a name that already exists replaces its earlier value.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	/**
	 * writeValue is used even for plain strings, so each value carries its own type tag and null
	 * is kept.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(uvi);
		dest.writeValue(brandS);
		dest.writeValue(modelcode);
		dest.writeValue(modelname);
		dest.writeValue(modelyear);
		dest.writeValue(extcolor);
		dest.writeValue(telematicsenabled);
		dest.writeValue(nickname);
		dest.writeValue(additionalProperties);
	} public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {

		// Android calls this to rebuild a Vehicle through the Parcel constructor.
		@Override
		public Vehicle createFromParcel(Parcel in) {
			return new Vehicle(in);
		}

		@Override
		public Vehicle[] newArray(int size) {
			return (new Vehicle[size]);
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}
}
