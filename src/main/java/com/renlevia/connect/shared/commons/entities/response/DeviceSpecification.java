/*
 * Holds a device model name plus an open map of extra named properties, and packs both into an
 * Android Parcel. writeToParcel and the Parcel constructor both use writeValue and readValue, in
 * the same order of model name then map. Each value therefore carries its own type tag, and a null
 * model name survives the round trip.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DeviceSpecification implements Parcelable {
    public static final Creator<DeviceSpecification> CREATOR = new Creator<DeviceSpecification>() {
        @Override
        public DeviceSpecification createFromParcel(Parcel in) {
            return new DeviceSpecification(in);
        }

        @Override
        public DeviceSpecification[] newArray(int size) {
            return new DeviceSpecification[size];
        }
    };

    private String modelName;
    /**
     * Starts empty so setAdditionalProperty can put into it right away. After unparcelling it
     * holds whatever map readValue returned.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public DeviceSpecification() {
    }

    protected DeviceSpecification(Parcel in) {
        modelName = (String) in.readValue(String.class.getClassLoader());
        additionalProperties = (Map<String, Object>) in.readValue(Map.class.getClassLoader());
    }

    /**
     * @return The modelName
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * @param modelName The modelName
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * @return unmapped properties
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so changes a caller makes show up in this object and
        // in what writeToParcel later writes.
        return this.additionalProperties;
    }

    /**
     * @param name  Name of unnamed property
     * @param value Value of unnamed property
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(modelName);
        dest.writeValue(additionalProperties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
