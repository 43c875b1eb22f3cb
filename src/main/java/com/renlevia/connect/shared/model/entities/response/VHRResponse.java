package com.renlevia.connect.shared.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Vehicle health report: the URL of its document.
 */
public class VHRResponse implements Parcelable {
    public static final Parcelable.Creator<VHRResponse> CREATOR = new Parcelable.Creator<VHRResponse>() {
        @Override
        public VHRResponse createFromParcel(Parcel source) {
            return new VHRResponse(source);
        }

        @Override
        public VHRResponse[] newArray(int size) {
            return new VHRResponse[size];
        }
    };
    private String url;

    public VHRResponse() {
    }

    protected VHRResponse(Parcel in) {
        this.url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }
}
