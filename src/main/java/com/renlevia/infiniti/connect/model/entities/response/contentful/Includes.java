/*
 * Holds the list of Asset entries included with a content response and makes it Parcelable by
 * writing and reading that list as a typed list.
 */
package com.renlevia.infiniti.connect.model.entities.response.contentful;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Includes implements Parcelable {
    public static final Creator<Includes> CREATOR = new Creator<Includes>() {
        @Override
        public Includes createFromParcel(Parcel source) {
            return new Includes(source);
        }

        @Override
        public Includes[] newArray(int size) {
            return new Includes[size];
        }
    };
    // Named after the "Asset" key of the response, so the field shadows the Asset type
    private ArrayList<Asset> Asset;

    public ArrayList<Asset> getAssetList() {
        return Asset;
    }

    public void setAssetList(ArrayList<Asset> assets) {
        this.Asset = assets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.Asset);
    }

    public Includes() {
    }

    protected Includes(Parcel in) {
        // The fully qualified name is needed because the simple name Asset here resolves to the
        // field, which obscures the type, so Asset.CREATOR would not compile.
        this.Asset = in.createTypedArrayList(com.renlevia.infiniti.connect.model.entities.response.contentful.Asset.CREATOR);
    }
}
