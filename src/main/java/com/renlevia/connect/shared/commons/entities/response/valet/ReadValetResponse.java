/*
 * Holds a valet alert's status, adding a radius to the shared service status fields, and carries
 * it through a Parcel. getReadValetResponse builds a new response from a CreateValetAlert and a
 * request id. copy duplicates an existing response, building a new Radius instead of reusing the
 * source's. Parcel writing and reading handle the superclass fields first, then the radius.
 */
package com.renlevia.connect.shared.commons.entities.response.valet;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Radius;
import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;

public class ReadValetResponse extends ServiceStatusResponse implements Parcelable {

    private Radius radius;

    public ReadValetResponse() {
        super();
    }

    public Radius getRadius() {
        return radius;
    }

    public void setRadius(Radius radius) {
        this.radius = radius;
    }

    /**
     * Returns a new response holding serviceRequestId. The radius is set only when both the alert
     * and its radius are non-null, as a new Radius with the same unit and value. A null alert
     * yields a response carrying only the id, and the alert's location is not carried over.
     */
    public static ReadValetResponse getReadValetResponse(CreateValetAlert valetAlert, String serviceRequestId) {
        ReadValetResponse valetResponse = new ReadValetResponse();

        if (valetAlert != null && valetAlert.getRadius() != null) {
            Radius radius = new Radius();
            radius.setUnit(valetAlert.getRadius().getUnit());
            radius.setValue(valetAlert.getRadius().getValue());
            valetResponse.setRadius(radius);
        }

        valetResponse.setServiceRequestId(serviceRequestId);

        return valetResponse;
    }

    /**
     * A null argument yields an empty new response rather than null. Otherwise only the fields set
     * below are carried over, and a source without a radius leaves the copy's radius null.
     */
    public static ReadValetResponse copy(ReadValetResponse valetResponse) {
        ReadValetResponse response = new ReadValetResponse();
        if (valetResponse != null) {
            if (valetResponse.getRadius() != null) {
                Radius radius = new Radius();
                radius.setUnit(valetResponse.getRadius().getUnit());
                radius.setValue(valetResponse.getRadius().getValue());
                response.setRadius(radius);
            }
            response.setActivationDateTime(valetResponse.getActivationDateTime());
            response.setOnDeviceStatus(valetResponse.isOnDeviceStatus());
            response.setInVehicleWarning(valetResponse.isInVehicleWarning());
            response.setServiceType(valetResponse.getServiceType());
            response.setParentalRequestType(valetResponse.getParentalRequestType());
            response.setCommand(valetResponse.getCommand());
            response.setStatusChangeDateTime(valetResponse.getStatusChangeDateTime());
            response.setStatus(valetResponse.getStatus());
            response.setServiceRequestId(valetResponse.getServiceRequestId());
        }
        return response;
    }

    @Override
    public String toString() {
        // The radius is printed through Radius's own toString, or as "null" when it is unset.
        return "ReadValetResponse [serviceRequestId = " + getServiceRequestId() + ", status = "
                + getStatus() + ", onDeviceStatus = " + isOnDeviceStatus() + ", radius = " + radius + ", serviceType = "
                + getServiceType() + ", statusChangeDateTime = " + getStatusChangeDateTime() +
                ", activationDateTime = " + getActivationDateTime() + "]";

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first because the parcel constructor's super(in) reads
        // them before the radius.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.radius, flags);
    }

    /**
     * Mirrors writeToParcel: superclass fields, then the radius, loaded with Radius's class
     * loader.
     */
    protected ReadValetResponse(Parcel in) {
        super(in);
        this.radius = in.readParcelable(Radius.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild a ReadValetResponse from a Parcel and to make typed
     * arrays of a given size.
     */
    public static final Creator<ReadValetResponse> CREATOR = new Creator<ReadValetResponse>() {
        @Override
        public ReadValetResponse createFromParcel(Parcel source) {
            return new ReadValetResponse(source);
        }

        @Override
        public ReadValetResponse[] newArray(int size) {
            return new ReadValetResponse[size];
        }
    };
}
