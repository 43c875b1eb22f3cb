/*
 * Holds one breach activity record and carries it across Android Parcels. The record has a service
 * type, breach and status-change timestamps, fence and alert names, a Coordinate and speed
 * readings. The Parcel constructor reads fields in exactly the order writeToParcel writes them:
 * five strings, then coordinate, vehicleSpeed and speedLimit through writeValue and readValue.
 * compareTo orders records by the breach timestamp string, and getDate exposes that same timestamp
 * through DateComparatorInterface.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;

public class BreachActivityItems extends RemoteServiceResponse implements Parcelable, Comparable<BreachActivityItems>, DateComparatorInterface {

	private String serviceType;
	private String breachDateTime;
	private String statusChangeDateTime;
	private String fenceName;
	private String alertName;
	private Coordinate coordinate;

	public VehicleSpeed getVehicleSpeed() {
		return vehicleSpeed;
	}

	public void setVehicleSpeed(VehicleSpeed vehicleSpeed) {
		this.vehicleSpeed = vehicleSpeed;
	}

	public SpeedLimit getSpeedLimit() {
		return speedLimit;
	}

	public void setSpeedLimit(SpeedLimit speedLimit) {
		this.speedLimit = speedLimit;
	}

	/**
	 * These are declared below their accessors but are still part of the parcel layout, written
	 * and read after coordinate.
	 */
	private VehicleSpeed vehicleSpeed;
	private SpeedLimit   speedLimit;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getBreachDateTime() {
		return breachDateTime;
	}

	public void setBreachDateTime(String breachDateTime) {
		this.breachDateTime = breachDateTime;
	}

	public String getStatusChangeDateTime() {
		return statusChangeDateTime;
	}

	public void setStatusChangeDateTime(String statusChangeDateTime) {
		this.statusChangeDateTime = statusChangeDateTime;
	}

	/**
	 * getName and setName read and write fenceName, so callers see the fence name under a shorter
	 * accessor name.
	 */
	public String getName() {
		return fenceName;
	}

	public void setName(String name) {
		this.fenceName = name;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

	/**
	 * Each read must mirror writeToParcel's order; moving one line on either side shifts every
	 * later field into the wrong slot.
	 */
	protected BreachActivityItems(Parcel in) {
		serviceType = in.readString();
		breachDateTime = in.readString();
		statusChangeDateTime = in.readString();
		fenceName = in.readString();
		alertName = in.readString();
		// readValue can return null because writeValue stores a null marker, so an absent
		// coordinate or speed round-trips as null.
		coordinate = (Coordinate) in.readValue(Coordinate.class.getClassLoader());
		vehicleSpeed = (VehicleSpeed) in.readValue(VehicleSpeed.class.getClassLoader());
		speedLimit = (SpeedLimit) in.readValue(SpeedLimit.class.getClassLoader());
	}

	public String getAlertName() {
		return alertName;
	}

	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}

	@Override
	public String toString() {
		return "BreachActivityItems{" +
				"serviceType='" + serviceType + '\'' +
				", breachDateTime='" + breachDateTime + '\'' +
				", statusChangeDateTime='" + statusChangeDateTime + '\'' +
				", fenceName='" + fenceName + '\'' +
				", alertName='" + alertName + '\'' +
				", coordinate=" + coordinate +
				", vehicleSpeed=" + vehicleSpeed +
				", speedLimit=" + speedLimit +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serviceType);
		dest.writeString(breachDateTime);
		dest.writeString(statusChangeDateTime);
		dest.writeString(fenceName);
		dest.writeString(alertName);
		dest.writeValue(coordinate);
		dest.writeValue(vehicleSpeed);
		dest.writeValue(speedLimit);
	}

	/**
	 * Android rebuilds instances through this static CREATOR field, which calls the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<BreachActivityItems> CREATOR = new Parcelable.Creator<BreachActivityItems>() {
		@Override
		public BreachActivityItems createFromParcel(Parcel in) {
			return new BreachActivityItems(in);
		}

		@Override
		public BreachActivityItems[] newArray(int size) {
			return new BreachActivityItems[size];
		}
	};

	/**
	 * Compares the raw timestamp strings character by character, so order is chronological only if
	 * both share one fixed-width format; for example "09" sorts before "10", but "9" sorts after
	 * "10".
	 */
	@Override
	public int compareTo(@NonNull BreachActivityItems o) {
		if(getBreachDateTime() != null && o.getBreachDateTime() != null) {
			return getBreachDateTime().compareTo(o.getBreachDateTime());
		}
		// When either timestamp is null the items count as equal, so null-dated records are never
		// placed before or after anything.
		return 0;
	}

	/**
	 * Returns the same breachDateTime that compareTo uses, so date-based consumers and natural
	 * ordering agree.
	 */
	@Override
	public String getDate() {
		return breachDateTime;
	}
}
