package com.renlevia.infiniti.connect.model.entities.request.login;

/**
 * Body of the token refresh request (RefreshTokenAPI): the stored refresh token.
 */
public class RefreshTokenRequest {

    private String refresh_token;

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
