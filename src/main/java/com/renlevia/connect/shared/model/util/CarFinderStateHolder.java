/*
 * Holds one vehicle's car finder status: a location state, an srid and reverse geocode data, and
 * makes them Parcelable so a holder can be passed through Android parcels. toString builds the
 * one-line summary that the car finder setters log.
 */
package com.renlevia.connect.shared.model.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renlevia.connect.shared.commons.enums.VehicleLocationState;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeLocation;

public class CarFinderStateHolder implements Parcelable {

    private VehicleLocationState state;
    private String srid;
    private ReverseGeocodeData data;

    public CarFinderStateHolder() {
    }

    public CarFinderStateHolder(VehicleLocationState state) {
        this.state = state;
    }

    public VehicleLocationState getState() {
        return state;
    }

    public void setState(VehicleLocationState state) {
        this.state = state;
    }

    public String getSrid() {
        return srid;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    public ReverseGeocodeData getData() {
        return data;
    }

    public void setData(ReverseGeocodeData data) {
        this.data = data;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, srid, then data, then state;
     * changing one order without the other mixes up the fields.
     */
    protected CarFinderStateHolder(Parcel in) {
        srid = in.readString();
        data = in.readParcelable(ReverseGeocodeData.class.getClassLoader());
        // The cast expects the serialized object to be a VehicleLocationState; a state written as
        // null reads back as null.
        state = (VehicleLocationState) in.readSerializable();
    }

    public static final Creator<CarFinderStateHolder> CREATOR = new Creator<CarFinderStateHolder>() {
        @Override
        public CarFinderStateHolder createFromParcel(Parcel in) {
            return new CarFinderStateHolder(in);
        }

        @Override
        public CarFinderStateHolder[] newArray(int size) {
            return new CarFinderStateHolder[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srid);
        dest.writeParcelable(data, flags);
        dest.writeSerializable(state);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("State:");
        // state must be set before toString is called, since its getState is read without a null
        // check.
        builder.append(state.getState());
        builder.append(" srid:");
        // Empty srid and missing data parts are skipped but their labels stay, so a holder with
        // only a state prints as State:<state> srid: data:.
        if (!TextUtils.isEmpty(srid)) {
            builder.append(srid);
        }
        builder.append(" data:");
        if (data != null) {
            ReverseGeocodeLocation location = data.getLocation();
            if(location!=null){
                builder.append(" lat:");
                builder.append(location.getLatitude());
                builder.append(" Long:");
                builder.append(location.getLongitude());
                builder.append(" uom:");
                builder.append(location.getLatlongUOM());
            }
            if (!TextUtils.isEmpty(data.getName())) {
                builder.append(" name:");
                builder.append(data.getName());
            }
            if(data.getAddress() != null){
                builder.append("address:");
                builder.append(data.getAddress().toString());
            }
        }
        return builder.toString();
    }
}
