/*
 * Mirrors one file entry as three levels of Parcelable: Asset holds a SysMaster and a
 * FieldsMaster, and FieldsMaster holds a File with a url and a name. Gson fills the tree, matching
 * the JSON keys "sys" and "fields" through SerializedName and the other fields by their own names.
 * Each level writes itself to a parcel and reads itself back in the same field order, and the
 * levels nest through writeParcelable and readParcelable.
 */
package com.renlevia.infiniti.connect.model.entities.response.contentful;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A content file of a Contentful entries response: "sys" holds its update time, "fields" its file
 * (name and scheme-less url).
 */
public class Asset implements Parcelable {
    /**
     * Rebuilds an Asset when a parcel is read; createFromParcel hands the parcel to the protected
     * constructor.
     */
    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel source) {
            return new Asset(source);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
    @SerializedName("sys")
    private SysMaster sysMaster;
    @SerializedName("fields")
    private FieldsMaster fieldsMaster;

    public Asset() {
    }

    /**
     * Reads sysMaster and then fieldsMaster, matching writeToParcel; each readParcelable is given
     * the nested class's loader so it can find that class's CREATOR, and a null that was written
     * comes back as null.
     */
    protected Asset(Parcel in) {
        this.sysMaster = in.readParcelable(SysMaster.class.getClassLoader());
        this.fieldsMaster = in.readParcelable(FieldsMaster.class.getClassLoader());
    }

    public SysMaster getSysMaster() {
        return sysMaster;
    }

    public FieldsMaster getFieldsMaster() {
        return fieldsMaster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor; flags pass down unchanged to the
        // nested objects.
        dest.writeParcelable(this.sysMaster, flags);
        dest.writeParcelable(this.fieldsMaster, flags);
    }

    /**
     * Its only constructor takes a Parcel; updatedAt is kept as the raw string and is never
     * parsed.
     */
    public static class SysMaster implements Parcelable {
        public static final Creator<SysMaster> CREATOR = new Creator<SysMaster>() {
            @Override
            public SysMaster createFromParcel(Parcel source) {
                return new SysMaster(source);
            }

            @Override
            public SysMaster[] newArray(int size) {
                return new SysMaster[size];
            }
        };
        private String updatedAt;

        protected SysMaster(Parcel in) {
            this.updatedAt = in.readString();
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.updatedAt);
        }
    }

    /**
     * The "fields" part, holding a single File; like the other levels, it has only a Parcel
     * constructor.
     */
    public static class FieldsMaster implements Parcelable {
        public static final Creator<FieldsMaster> CREATOR = new Creator<FieldsMaster>() {
            @Override
            public FieldsMaster createFromParcel(Parcel source) {
                return new FieldsMaster(source);
            }

            @Override
            public FieldsMaster[] newArray(int size) {
                return new FieldsMaster[size];
            }
        };
        private File file;

        /**
         * A File written as null reads back as null, so getFile can return null.
         */
        protected FieldsMaster(Parcel in) {
            this.file = in.readParcelable(File.class.getClassLoader());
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
            dest.writeParcelable(this.file, flags);
        }
    }

    /**
     * Inside Asset this nested File hides java.io.File, so File in this class always means this
     * type.
     */
    public static class File implements Parcelable {
        public static final Creator<File> CREATOR = new Creator<File>() {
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
        private String fileName;

        /**
         * Reads url and then fileName; changing the order on one side only would exchange the two
         * strings.
         */
        protected File(Parcel in) {
            this.url = in.readString();
            this.fileName = in.readString();
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.fileName);
        }
    }
}
