/*
 * Read-only token data: six fields with getters and no setters, all null or 0 after the
 * no-argument constructor.
 */
package com.renlevia.connect.shared.model.entities.response;

/**
 * Token response of the login and refresh requests.
 */
public class AccessToken {
    private String access_token;
    private String nna_refresh_token;
    private String account_id;
    /**
     * A primitive long, so an absent expiry reads as 0 rather than null.
     */
    private long expires_in;
    private String CVApiKey;
    private String CV_SupportedAppMinVersion;

    public AccessToken() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNna_refresh_token() {
        return nna_refresh_token;
    }

    public String getAccount_id() {
        return account_id;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getCVApiKey() {
        return CVApiKey;
    }

    public String getCV_SupportedAppMinVersion() {
        return CV_SupportedAppMinVersion;
    }
}
