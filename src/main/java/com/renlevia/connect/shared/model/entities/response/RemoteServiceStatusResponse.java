/*
 * Extends ServiceStatusResponse with a scheduled start time string and carries both across
 * Parcels. The parent writes and reads its own fields first, then this class appends or reads the
 * one extra string. Its own CREATOR is needed so that rebuilt objects keep this subtype.
 */
package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;

public class RemoteServiceStatusResponse extends ServiceStatusResponse implements Parcelable {

	private String scheduledStartTime;

	public String getScheduledStartTime() {
		return scheduledStartTime;
	}

	public void setScheduledStartTime(String scheduledStartTime) {
		this.scheduledStartTime = scheduledStartTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent is written first, so its fields come before scheduledStartTime, matching the
		// super(in) call before the read below.
		super.writeToParcel(dest, flags);
		dest.writeString(this.scheduledStartTime);
	}

	public RemoteServiceStatusResponse() {
		super();
	}

	/**
	 * super(in) consumes the parent's fields before the extra string is read; reversing these
	 * steps would misread both.
	 */
	protected RemoteServiceStatusResponse(Parcel in) {
		super(in);
		this.scheduledStartTime = in.readString();
	}

	public static final Parcelable.Creator<RemoteServiceStatusResponse> CREATOR = new Parcelable.Creator<RemoteServiceStatusResponse>() {
		@Override
		public RemoteServiceStatusResponse createFromParcel(Parcel source) {
			return new RemoteServiceStatusResponse(source);
		}

		@Override
		public RemoteServiceStatusResponse[] newArray(int size) {
			return new RemoteServiceStatusResponse[size];
		}
	};
}
