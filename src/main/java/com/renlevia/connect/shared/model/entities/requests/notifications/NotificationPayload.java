/*
 * Write-only holder of app, device and token details plus a VIN list: there are nine fields, each
 * with its own setter and none with a getter, and each stays null until its setter runs.
 */
package com.renlevia.connect.shared.model.entities.requests.notifications;

import java.util.List;

/**
 * Body of the push notification registration.
 */
public class NotificationPayload {
    private String aliasName;
    private String applicationId;
    private String applicationVersion;
    private String deviceOSName;
    private String deviceOSVersion;
    private String deviceToken;
    private String deviceType;
    private String mobileDeviceId;
    /**
     * Kept as the caller's list reference rather than a copy, so the VINs seen later are whatever
     * that list holds at the time it is read.
     */
    private List<String> vins;

    public NotificationPayload() {
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setDeviceOSName(String deviceOSName) {
        this.deviceOSName = deviceOSName;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public void setVins(List<String> vins) {
        this.vins = vins;
    }
}
