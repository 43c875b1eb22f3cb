/*
 * Parcelable record of one place from a POI search: six strings, a nested GeoAddress, a Distance
 * and an int state. writeToParcel and the Parcel constructor walk the fields in the same sequence,
 * strings first, then the two nested Parcelables, then state. A round trip depends on this,
 * because reordering only one side shifts every later field. id, category and source have no
 * setter, and state has no getter.
 */
package com.renlevia.connect.shared.model.entities.response.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.model.entities.requests.poi.Distance;

/**
 * Place found by a POI search.
 */
public class POIAddress implements Parcelable {
    public static final Parcelable.Creator<POIAddress> CREATOR = new Parcelable.Creator<POIAddress>() {
        @Override
        public POIAddress createFromParcel(Parcel source) {
            return new POIAddress(source);
        }

        @Override
        public POIAddress[] newArray(int size) {
            return new POIAddress[size];
        }
    };
    private String id;
    private String name;
    private String category;
    private String phoneNumber;
    private String source;
    private String url;
    private GeoAddress geoAddress;
    /**
     * Uses the Distance type from the POI request package, so requests and responses share one
     * type.
     */
    private Distance distance;
    /**
     * Plain int with no meaning defined in this class. It can be written through setState, but
     * only parcelling reads it.
     */
    private int state;

    public POIAddress() {
    }

    protected POIAddress(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.category = in.readString();
        this.phoneNumber = in.readString();
        this.source = in.readString();
        this.url = in.readString();
        // Read with GeoAddress's class loader so its CREATOR is found. A null written by
        // writeParcelable comes back as null.
        this.geoAddress = in.readParcelable(GeoAddress.class.getClassLoader());
        this.distance = in.readParcelable(Distance.class.getClassLoader());
        this.state = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GeoAddress getGeoAddress() {
        return geoAddress;
    }

    public void setGeoAddress(GeoAddress geoAddress) {
        this.geoAddress = geoAddress;
    }

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout and must match the Parcel constructor field for
        // field.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.source);
        dest.writeString(this.url);
        dest.writeParcelable(this.geoAddress, flags);
        dest.writeParcelable(this.distance, flags);
        // State is written last, so it is also read last.
        dest.writeInt(this.state);
    }
}
