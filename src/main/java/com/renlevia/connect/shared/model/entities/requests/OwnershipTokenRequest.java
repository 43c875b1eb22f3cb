package com.renlevia.connect.shared.model.entities.requests;

/**
 * Body of the login token request used when proving ownership.
 */
public class OwnershipTokenRequest {
    private String userName;
    private String password;

    public OwnershipTokenRequest() {
    }

    public OwnershipTokenRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
