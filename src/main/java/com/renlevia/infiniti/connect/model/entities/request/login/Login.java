package com.renlevia.infiniti.connect.model.entities.request.login;

/**
 * Body of the sign-in request (LoginFlowAPI): the user's e-mail and password.
 */
public class Login {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
