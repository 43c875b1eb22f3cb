/*
 * Records one remote command's history as status, service type, request id, message, activation
 * and status-change timestamps, and the command string. It carries all seven strings across
 * Parcels in a fixed order. It also supplies the activation timestamp as the shared date key of
 * DateComparatorInterface.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteHistory implements Parcelable, DateComparatorInterface {

	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * without the accessors.
	 */
	String status;
	String serviceType;
	String serviceRequestId;
	String message;
	String activationDateTime;
	String statusChangeDateTime;
	String command;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceRequestId() {
		return serviceRequestId;
	}

	public void setServiceRequestId(String serviceRequestId) {
		this.serviceRequestId = serviceRequestId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getActivationDateTime() {
		return activationDateTime;
	}

	public void setActivationDateTime(String activationDateTime) {
		this.activationDateTime = activationDateTime;
	}

	public String getStatusChangeDateTime() {
		return statusChangeDateTime;
	}

	public void setStatusChangeDateTime(String statusChangeDateTime) {
		this.statusChangeDateTime = statusChangeDateTime;
	}

	/**
	 * The activation timestamp is the date key, not the status-change time, so sorting by date
	 * follows when a command started.
	 */
	@Override
	public String getDate() {
		return activationDateTime;
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the parcel layout; the Parcel constructor must read in this exact
	 * sequence.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.status);
		dest.writeString(this.serviceType);
		dest.writeString(this.serviceRequestId);
		dest.writeString(this.message);
		dest.writeString(this.activationDateTime);
		dest.writeString(this.statusChangeDateTime);
		dest.writeString(this.command);
	}

	/**
	 * The empty constructor leaves every field null until the setters fill them.
	 */
	public RemoteHistory() {
	}

	/**
	 * Reads the seven strings in write order; any field added later must be appended at the same
	 * position in both methods.
	 */
	protected RemoteHistory(Parcel in) {
		this.status = in.readString();
		this.serviceType = in.readString();
		this.serviceRequestId = in.readString();
		this.message = in.readString();
		this.activationDateTime = in.readString();
		this.statusChangeDateTime = in.readString();
		// command is last in both methods, which keeps the layout aligned for the fields before
		// it.
		this.command=in.readString();
	}

	public static final Creator<RemoteHistory> CREATOR = new Creator<RemoteHistory>() {
		@Override public RemoteHistory createFromParcel(Parcel source) {
			return new RemoteHistory(source);
		}

		@Override public RemoteHistory[] newArray(int size) {
			return new RemoteHistory[size];
		}
	};
}
