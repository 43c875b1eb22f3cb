/*
 * Parcelable postal address of twelve strings, from id and name through the street lines, city,
 * state, region, postal code, country and sub-region. writeToParcel writes all twelve in
 * declaration order, and the Parcel constructor reached through CREATOR reads them back in that
 * same order. Because every field is a String, a mismatch between the two orders would raise no
 * error and would silently put values into the wrong fields.
 */
package com.renlevia.connect.shared.commons.entities.response.geofence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Postal address.
 */
public class Address implements Parcelable {
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
    /**
     * Has a setter but no getter; it is still written to and read from parcels.
     */
    private String id;
    private String name;
    /**
     * Has a getter but no setter; only the Parcel constructor assigns it here.
     */
    private String type;
    private String street;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    /**
     * Can be set but has no getter; it still travels through parcels at the ninth position.
     */
    private String region;
    private String postalCode;
    private String country;
    private String subRegion;

    public Address() {
    }

    /**
     * Reads id, name, type, street, the two address lines, city, state, region, postal code,
     * country and sub-region, mirroring writeToParcel line by line.
     */
    protected Address(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.street = in.readString();
        this.addressLine1 = in.readString();
        this.addressLine2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.region = in.readString();
        this.postalCode = in.readString();
        this.country = in.readString();
        this.subRegion = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSubRegion() {
        return subRegion;
    }

    public void setSubRegion(String subRegion) {
        this.subRegion = subRegion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must stay identical to the read order in the Parcel constructor; a field added
     * at the end must also be read at the end there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.street);
        dest.writeString(this.addressLine1);
        dest.writeString(this.addressLine2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.region);
        dest.writeString(this.postalCode);
        dest.writeString(this.country);
        dest.writeString(this.subRegion);
    }
}
