/*
 * Extends RemoteServiceResponse with a service's status: its type, status text, activation and
 * change times, command, message, a parental request type, two flags and a VIN, all held as plain
 * settable fields. Parcelling layers on top of the parent's data. writeToParcel writes the
 * parent's part first and then these fields, and the Parcel constructor calls super(in) before
 * reading the same fields in the same order. Any field that is added or moved must change both
 * methods at the same spot.
 */
package com.renlevia.connect.shared.commons.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceStatusResponse extends RemoteServiceResponse implements Parcelable {

    /**
     * Rebuilds this subclass rather than the parent, so a receiver that unpacks through this
     * CREATOR gets the extra fields; newArray leaves every slot null.
     */
    public static final Parcelable.Creator<ServiceStatusResponse> CREATOR = new Parcelable.Creator<ServiceStatusResponse>() {
        @Override
        public ServiceStatusResponse createFromParcel(Parcel source) {
            return new ServiceStatusResponse(source);
        }

        @Override
        public ServiceStatusResponse[] newArray(int size) {
            return new ServiceStatusResponse[size];
        }
    };
    private String status;
    private String serviceType;
    private String activationDateTime;
    private String statusChangeDateTime;
    private String command;
    private String message;
    /**
     * Starts at -1 rather than 0 when never set. writeInt and readInt carry the value unchanged,
     * so -1 also survives a round trip.
     */
    private int parentalRequestType = -1;
    private boolean inVehicleWarning;
    private boolean onDeviceStatus;
    private String vin;

    public ServiceStatusResponse() {
        super();
    }

    protected ServiceStatusResponse(Parcel in) {
        // Must come before any read below, because writeToParcel puts the parent's data ahead of
        // these fields; otherwise every read here would start at the wrong offset.
        super(in);
        this.status = in.readString();
        this.serviceType = in.readString();
        this.activationDateTime = in.readString();
        this.statusChangeDateTime = in.readString();
        this.command = in.readString();
        this.message = in.readString();
        this.parentalRequestType = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads back as true.
        this.inVehicleWarning = in.readByte() != 0;
        this.onDeviceStatus = in.readByte() != 0;
        this.vin = in.readString();
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }


    public String getActivationDateTime() {
        return activationDateTime;
    }

    public void setActivationDateTime(String activationDateTime) {
        this.activationDateTime = activationDateTime;
    }

    public String getStatusChangeDateTime() {
        return statusChangeDateTime;
    }

    public void setStatusChangeDateTime(String statusChangeDateTime) {
        this.statusChangeDateTime = statusChangeDateTime;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getParentalRequestType() {
        return parentalRequestType;
    }

    public void setParentalRequestType(int parentalRequestType) {
        this.parentalRequestType = parentalRequestType;
    }

    public boolean isInVehicleWarning() {
        return inVehicleWarning;
    }

    public void setInVehicleWarning(boolean inVehicleWarning) {
        this.inVehicleWarning = inVehicleWarning;
    }

    public boolean isOnDeviceStatus() {
        return onDeviceStatus;
    }

    public void setOnDeviceStatus(boolean onDeviceStatus) {
        this.onDeviceStatus = onDeviceStatus;
    }

    /**
     * Declared final, so subclasses cannot override how the message is read or set.
     */
    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.status);
        dest.writeString(this.serviceType);
        dest.writeString(this.activationDateTime);
        dest.writeString(this.statusChangeDateTime);
        dest.writeString(this.command);
        dest.writeString(this.message);
        dest.writeInt(this.parentalRequestType);
        dest.writeByte(this.inVehicleWarning ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onDeviceStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.vin);
    }
}
