/*
 * Holds the client credentials grant type, client id and client secret as a single cached instance
 * that can be written to and rebuilt from an Android Parcel. The grant type always comes from the
 * build config value.
 */
package com.renlevia.connect.shared.model.entities.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.model.BuildConfig;

public class AuthToken implements Parcelable{

    private final String grant_type;
    private final String client_id ;
    private final String client_secret;


    /**
     * Cached on the first getInstance call and reused afterwards.
     */
    private static AuthToken instance;


    /**
     * Arguments take effect only when no instance exists yet; later calls return the cached token
     * whatever ids they pass.
     */
    public static AuthToken getInstance(String clientId, String clientSecret){
        if (instance == null) {
            instance = new AuthToken(BuildConfig.grant_type, clientId, clientSecret);
        }
        return instance;
    }


    private AuthToken(String grant_type, String client_id, String client_secret) {
        this.grant_type = grant_type;
        this.client_id = client_id;
        this.client_secret = client_secret;



    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.grant_type);
        dest.writeString(this.client_id);
        dest.writeString(this.client_secret);
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other swaps fields.
     */
    protected AuthToken(Parcel in) {
        this.grant_type = in.readString();
        this.client_id = in.readString();
        this.client_secret = in.readString();
    }

    public static final Parcelable.Creator<AuthToken> CREATOR = new Parcelable.Creator<AuthToken>() {
        @Override
        public AuthToken createFromParcel(Parcel source) {
            return new AuthToken(source);
        }

        @Override
        public AuthToken[] newArray(int size) {
            return new AuthToken[size];
        }
    };
}
