/*
 * Parcelable phone contact point of five strings: id, type, category, value and name. Only
 * category and value have getters here; id, type and name can be set and still travel through
 * parcels. writeToParcel and the Parcel constructor handle the five strings in one fixed order,
 * and both must keep that order.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Phone contact point.
 */
public class Phone implements Parcelable {
    public static final Parcelable.Creator<Phone> CREATOR = new Parcelable.Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel source) {
            return new Phone(source);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };
    private String id;
    private String type;
    private String category;
    private String value;
    private String name;

    public Phone() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Every field is a String, so swapping two
     * lines would raise no error and would just move, for example, the category into type.
     */
    protected Phone(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.category = in.readString();
        this.value = in.readString();
        this.name = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is id, type, category, value, name, matching the Parcel constructor; any null
     * string round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.category);
        dest.writeString(this.value);
        dest.writeString(this.name);
    }
}
