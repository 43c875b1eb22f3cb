/*
 * Holds a single status code string. No constructor argument or setter assigns it, so
 * getStatusCode returns null unless the field is set by reflection.
 */
package com.renlevia.connect.shared.model.entities.response.notification;

/**
 * Answer of the Vordel registration.
 */
public class VordelRegisterResponse {
    private String statusCode;

    public VordelRegisterResponse() {
    }

    public String getStatusCode() {
        return statusCode;
    }
}
