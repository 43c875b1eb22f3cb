/*
 * Carries an error's code, description, source and failed reference key as four strings. It moves
 * across Parcels by writing them in field order and reading them back in that same order in the
 * Parcel constructor.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorDetails implements Parcelable {

	private String errorCode;
	private String errorDescription;
	private String source;
	private String failedReferenceKey;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFailedReferenceKey() {
		return failedReferenceKey;
	}

	public void setFailedReferenceKey(String failedReferenceKey) {
		this.failedReferenceKey = failedReferenceKey;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is a contract with the Parcel constructor below; adding a field means
	 * appending it at the same position in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.errorCode);
		dest.writeString(this.errorDescription);
		dest.writeString(this.source);
		dest.writeString(this.failedReferenceKey);
	}

	/**
	 * The no-argument constructor leaves all four strings null for callers that fill them through
	 * setters.
	 */
	public ErrorDetails() {
	}

	/**
	 * Reads the strings in the order writeToParcel wrote them; null strings come back as null.
	 */
	protected ErrorDetails(Parcel in) {
		this.errorCode = in.readString();
		this.errorDescription = in.readString();
		this.source = in.readString();
		this.failedReferenceKey = in.readString();
	}

	/**
	 * Android calls this CREATOR to rebuild ErrorDetails, including when NNAEnrollmentResponse
	 * reads one as a nested Parcelable.
	 */
	public static final Parcelable.Creator<ErrorDetails> CREATOR = new Parcelable.Creator<ErrorDetails>() {
		@Override
		public ErrorDetails createFromParcel(Parcel source) {
			return new ErrorDetails(source);
		}

		@Override
		public ErrorDetails[] newArray(int size) {
			return new ErrorDetails[size];
		}
	};
}
