/*
 * Six string fields, each filled through its own setter; only the request id has a getter, so the
 * other five are write-only from this class.
 */
package com.renlevia.connect.shared.model.entities.requests;

/**
 * Body of the Vordel registration.
 */
public class VordelRegisterRequest {
    private String requestId;
    private String userId;
    private String userType;
    private String application;
    private String token;
    private String deviceType;

    /**
     * Leaves every field null; callers fill each one through its setter.
     */
    public VordelRegisterRequest() {
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
