package com.renlevia.infiniti.connect.presenter.token;

/**
 * Interface to store/load refresh token
 */
public interface RefreshToken {

    /**
     * Store the given token into persistence
     */
    void storeToken(String token) throws Exception;

    /**
     * Retrieve stored token from persistence
     */
    String getToken() throws Exception;
}
