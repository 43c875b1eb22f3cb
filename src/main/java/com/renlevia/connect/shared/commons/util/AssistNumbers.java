/*
 * Holds one assistance contact record of four strings, service, number, country and brand, and
 * carries it between components and devices. It can be built empty, from separate values, from a
 * wearable DataMap, or from a Parcel, and written back to either of the last two forms. The
 * DataMap path uses the same four KEY_ constants for both reading and writing. The Parcel path
 * works only because writeToParcel and the Parcel constructor handle the fields in the same order.
 */
package com.renlevia.connect.shared.commons.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

public class AssistNumbers implements Parcelable {
    private static final String KEY_SERVICE = "service";
    private static final String KEY_NUMBER = "number";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_BRAND = "brand";
    private String service;
    private String number;
    private String country;
    private String brand;

    public AssistNumbers() {

    }

    public AssistNumbers(String service, String number, String country, String brand) {
        this.service = service;
        this.number = number;
        this.country = country;
        this.brand = brand;
    }

    /**
     * Delegates to the four-value constructor, reading each field by its key constant.
     */
    public AssistNumbers(DataMap dataMap) {
        this(dataMap.getString(KEY_SERVICE),
                dataMap.getString(KEY_NUMBER),
                dataMap.getString(KEY_COUNTRY),
                dataMap.getString(KEY_BRAND));
    }

    /**
     * Reads the strings in the order writeToParcel writes them, service, number, country, brand;
     * changing either order alone would shift values into the wrong fields.
     */
    protected AssistNumbers(Parcel in) {
        service = in.readString();
        number = in.readString();
        country = in.readString();
        brand = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * typed arrays.
     */
    public static final Creator<AssistNumbers> CREATOR = new Creator<AssistNumbers>() {
        @Override
        public AssistNumbers createFromParcel(Parcel in) {
            return new AssistNumbers(in);
        }

        @Override
        public AssistNumbers[] newArray(int size) {
            return new AssistNumbers[size];
        }
    };

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Writes into the caller's map and returns that same map, so calls can be chained; existing
     * entries under these four keys are replaced.
     */
    public DataMap putToDataMap(DataMap dataMap) {
        dataMap.putString(KEY_SERVICE, service);
        dataMap.putString(KEY_NUMBER, number);
        dataMap.putString(KEY_COUNTRY, country);
        dataMap.putString(KEY_BRAND, brand);
        return dataMap;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service);
        dest.writeString(number);
        dest.writeString(country);
        dest.writeString(brand);
    }
}
