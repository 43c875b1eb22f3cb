/*
 * Models an asset in three Parcelable layers: Asset holds a FieldsMaster, which Gson reads from
 * the "fields" key; FieldsMaster holds a title and a File; File holds a url. Each layer writes
 * itself to a parcel, and its Parcel constructor reads the same members back in the same order.
 * Nested layers go through writeParcelable and readParcelable with the nested class's loader, so
 * they round-trip as whole objects. Every layer has getters only.
 */
package com.renlevia.connect.shared.model.entities.response.Contentful;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Contentful asset: its fields hold the title and the file.
 */
public class Asset implements Parcelable {
    public static final Parcelable.Creator<Asset> CREATOR = new Parcelable.Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel source) {
            return new Asset(source);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
    /**
     * The JSON key and the Java field name differ, so this annotation is what links them; without
     * it Gson would leave fieldsMaster null.
     */
    @SerializedName("fields")
    private FieldsMaster fieldsMaster;

    public Asset() {
    }

    protected Asset(Parcel in) {
        // Uses the FieldsMaster loader so its CREATOR can be found, and mirrors the single
        // writeParcelable in writeToParcel; a null written there comes back null.
        this.fieldsMaster = in.readParcelable(FieldsMaster.class.getClassLoader());
    }

    public FieldsMaster getFieldsMaster() {
        return fieldsMaster;
    }

    /**
     * Fields of the asset.
     */
    public static class FieldsMaster implements Parcelable {
        public static final Parcelable.Creator<FieldsMaster> CREATOR = new Parcelable.Creator<FieldsMaster>() {
            @Override
            public FieldsMaster createFromParcel(Parcel source) {
                return new FieldsMaster(source);
            }

            @Override
            public FieldsMaster[] newArray(int size) {
                return new FieldsMaster[size];
            }
        };
        private String title;
        private File file;

        public FieldsMaster() {
        }

        /**
         * Reads title and then file, the same order writeToParcel writes them.
         */
        protected FieldsMaster(Parcel in) {
            this.title = in.readString();
            this.file = in.readParcelable(File.class.getClassLoader());
        }

        public String getTitle() {
            return title;
        }

        public File getFile() {
            return file;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            // Passes the flags through, so the nested File is written with the same flags.
            dest.writeParcelable(this.file, flags);
        }
    }

    /**
     * File of the asset; its url has no scheme.
     */
    public static class File implements Parcelable {
        public static final Parcelable.Creator<File> CREATOR = new Parcelable.Creator<File>() {
            @Override
            public File createFromParcel(Parcel source) {
                return new File(source);
            }

            @Override
            public File[] newArray(int size) {
                return new File[size];
            }
        };
        private String url;

        public File() {
        }

        protected File(Parcel in) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only member written, so it must stay in step with the Parcel constructor.
        dest.writeParcelable(this.fieldsMaster, flags);
    }
}
