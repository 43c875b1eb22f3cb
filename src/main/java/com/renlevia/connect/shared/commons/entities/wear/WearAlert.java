/*
 * Describes one alert shown on the watch (name, service request id, enabled flag and optional PIN)
 * and moves it across Parcels and Wearable DataMaps. The DataMap constructors read the same key
 * constants that putToDataMap writes. The Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.renlevia.connect.shared.commons.entities.wear;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

public class WearAlert implements Parcelable {

    private static final String SERVICE_REQUEST_ID = "serviceRequestId";
    private static final String NAME = "name";
    private static final String IS_ENABLED = "isEnable";
    private static final String PIN = "pin";

    private String name;
    private String serviceRequestId;
    private boolean isEnable;
    private String pin;

    public WearAlert(String name, String serviceRequestId, boolean isEnable) {
        this.name = name;
        this.isEnable = isEnable;
        this.serviceRequestId = serviceRequestId;
        // Defaults to an empty string, so putToDataMap writes an empty PIN rather than null.
        pin = "";
    }

    public WearAlert(String name, String serviceRequestId, boolean isEnable, String pin) {
        this.name = name;
        this.isEnable = isEnable;
        this.serviceRequestId = serviceRequestId;
        this.pin = pin;
    }

    /**
     * Ignores any PIN in the map and keeps the empty default; the two-argument form reads the PIN
     * as well.
     */
    public WearAlert(DataMap dataMap) {
        this(
            dataMap.getString(NAME),
            dataMap.getString(SERVICE_REQUEST_ID),
            dataMap.getBoolean(IS_ENABLED)
        );
    }

    /**
     * Reads the PIN key as well, and a map without that key gives a null pin.
     */
    public WearAlert(DataMap dataMap, boolean hasPIN) {
        this(
                dataMap.getString(NAME),
                dataMap.getString(SERVICE_REQUEST_ID),
                dataMap.getBoolean(IS_ENABLED),
                dataMap.getString(PIN)
        );
    }

    protected WearAlert(Parcel in) {
        name = in.readString();
        serviceRequestId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        isEnable = in.readByte() != 0;
        pin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(serviceRequestId);
        dest.writeByte((byte) (isEnable ? 1 : 0));
        dest.writeString(pin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WearAlert> CREATOR = new Creator<WearAlert>() {
        @Override
        public WearAlert createFromParcel(Parcel in) {
            return new WearAlert(in);
        }

        @Override
        public WearAlert[] newArray(int size) {
            return new WearAlert[size];
        }
    };

    /**
     * Writes all four keys each time, so a receiver can use either DataMap constructor.
     */
    public DataMap putToDataMap(DataMap dataMap) {
        dataMap.putString(SERVICE_REQUEST_ID, serviceRequestId);
        dataMap.putString(NAME, name);
        dataMap.putBoolean(IS_ENABLED, isEnable);
        dataMap.putString(PIN, pin);

        return dataMap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getServiceRequestId() {
        return serviceRequestId;
    }

    public void setServiceRequestId(String serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

	public String getPin() {
		return pin;
	}
}
