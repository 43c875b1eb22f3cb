/*
 * Reports enrollment results as four boolean flags, an id string and optional ErrorDetails, and
 * carries them across Parcels. writeToParcel stores each boolean as a single byte and nests
 * ErrorDetails with writeParcelable. The Parcel constructor reads the same six values back in the
 * same order.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class NNAEnrollmentResponse implements Parcelable {

	private boolean customerEnrollment;
	private boolean vehicleEnrollment;
	private String cdiid;
	private ErrorDetails errorDetails;
	private boolean enrollmentIC;
	private boolean enrollmentNS;

	public boolean isCustomerEnrollment() {
		return customerEnrollment;
	}

	public void setCustomerEnrollment(boolean customerEnrollment) {
		this.customerEnrollment = customerEnrollment;
	}

	public boolean isVehicleEnrollment() {
		return vehicleEnrollment;
	}

	public void setVehicleEnrollment(boolean vehicleEnrollment) {
		this.vehicleEnrollment = vehicleEnrollment;
	}

	public String getCdiid() {
		return cdiid;
	}

	public void setCdiid(String cdiid) {
		this.cdiid = cdiid;
	}

	public ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(ErrorDetails errorDetails) {
		this.errorDetails = errorDetails;
	}

	public boolean isEnrollmentIC() {
		return enrollmentIC;
	}

	public void setEnrollmentIC(boolean enrollmentIC) {
		this.enrollmentIC = enrollmentIC;
	}

	public boolean isEnrollmentNS() {
		return enrollmentNS;
	}

	public void setEnrollmentNS(boolean enrollmentNS) {
		this.enrollmentNS = enrollmentNS;
	}

	public NNAEnrollmentResponse(){}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean becomes one byte, 1 for true and 0 for false, since the flags are sent as
		// bytes.
		dest.writeByte(this.customerEnrollment ? (byte) 1 : (byte) 0);
		dest.writeByte(this.vehicleEnrollment ? (byte) 1 : (byte) 0);
		dest.writeString(this.cdiid);
		// writeParcelable records the object's class before its contents, or a null marker if
		// errorDetails is null.
		dest.writeParcelable(this.errorDetails, flags);
		dest.writeByte(this.enrollmentIC ? (byte) 1 : (byte) 0);
		dest.writeByte(this.enrollmentNS ? (byte) 1 : (byte) 0);
	}

	/**
	 * Field order must match writeToParcel exactly: two flag bytes, the id, the nested error, then
	 * two more flag bytes.
	 */
	protected NNAEnrollmentResponse(Parcel in) {
		// Any non-zero byte reads as true, so the 1 written earlier restores true and 0 restores
		// false.
		this.customerEnrollment = in.readByte() != 0;
		this.vehicleEnrollment = in.readByte() != 0;
		this.cdiid = in.readString();
		// The ErrorDetails class loader lets readParcelable find its CREATOR; a null marker gives
		// back null.
		this.errorDetails = in.readParcelable(ErrorDetails.class.getClassLoader());
		this.enrollmentIC = in.readByte() != 0;
		this.enrollmentNS = in.readByte() != 0;
	}

	public static final Parcelable.Creator<NNAEnrollmentResponse> CREATOR = new Parcelable.Creator<NNAEnrollmentResponse>() {
		@Override
		public NNAEnrollmentResponse createFromParcel(Parcel source) {
			return new NNAEnrollmentResponse(source);
		}

		@Override
		public NNAEnrollmentResponse[] newArray(int size) {
			return new NNAEnrollmentResponse[size];
		}
	};
}
