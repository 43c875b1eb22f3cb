/*
 * Mutable bean for one push notification, with every field held as a String, including the status
 * change time. Every field has a setter, but category, statusString and url have no getter. Once
 * those three are set, they can be read back only by reflection.
 */
package com.renlevia.connect.shared.model.entities.response.notification.preferences;

/**
 * Data of a push notification.
 */
public class NotificationData {
    private String message;
    /**
     * Kept as text: this class neither parses nor checks any date or time format in it.
     */
    private String statusChangeDateTime;
    /**
     * Written through setCategory, but this class has no method that returns it.
     */
    private String category;
    private String serviceType;
    private String srid;
    private String status;
    private String statusString;
    private String url;
    private String vin;

    public NotificationData() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusChangeDateTime() {
        return statusChangeDateTime;
    }

    public void setStatusChangeDateTime(String statusChangeDateTime) {
        this.statusChangeDateTime = statusChangeDateTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSrid() {
        return srid;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sets a value that this class never reads and never returns.
     */
    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
