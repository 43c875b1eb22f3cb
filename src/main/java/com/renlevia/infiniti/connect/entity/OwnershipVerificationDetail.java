package com.renlevia.infiniti.connect.entity;

/**
 * A submitted proof of ownership for one vehicle: when it was sent and the case number it got. The
 * list of these is kept as JSON in the persistent preferences, keyed by the user.
 */
public class OwnershipVerificationDetail {
    private String vin;
    private String date;
    private String time;
    private String caseNumber;

    public OwnershipVerificationDetail(String vin, String date, String time, String caseNumber) {
        this.vin = vin;
        this.date = date;
        this.time = time;
        this.caseNumber = caseNumber;
    }

    public String getVin() {
        return vin;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }
}
