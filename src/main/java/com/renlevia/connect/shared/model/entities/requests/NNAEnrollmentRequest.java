/*
 * Mutable request object carrying customer details, address, vehicle, consent flags and custom
 * attributes for an enrollment call. Callers fill it through setters before passing it to the
 * enrollment service. Most fields have setters only; address, vehicle and custom attributes also
 * have getters.
 */
package com.renlevia.connect.shared.model.entities.requests;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.model.entities.requests.poi.NNAVehicle;

public class NNAEnrollmentRequest {
    /**
     * The name, contact and password strings below stay null unless their setters are called.
     */
    private String title;
    private String firstName;
    private String middleName;
    private String lastName;
    private String secondLastName;
    private String mobileNumber;
    private String mobileNetworkOperator;
    private String email;
    private String password;
    private Address address;
    /**
     * These three flags default to false when their setters are never called.
     */
    private boolean termsAndConditions;
    private boolean customerEnrollment;
    private boolean vehicleEnrollment;
    /**
     * Null until setVehicle is called, and getVehicle returns it as stored.
     */
    private NNAVehicle vehicle;


    private static NNAEnrollmentRequest enrollmentService;
    /**
     * Null until set, so callers reading it through the getter must handle that case.
     */
    private CustomAttributes customAttributes;
    private static String TAG = NNAEnrollmentRequest.class.getSimpleName();



    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSecondLastName(String secondLastName) {
        this.secondLastName = secondLastName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setMobileNetworkOperator(String mobileNetworkOperator) {
        this.mobileNetworkOperator = mobileNetworkOperator;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTermsAndConditions(boolean termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setCustomerEnrollment(boolean customerEnrollment) {
        this.customerEnrollment = customerEnrollment;
    }

    public void setVehicleEnrollment(boolean vehicleEnrollment) {
        this.vehicleEnrollment = vehicleEnrollment;
    }

    /**
     * Returns the stored reference, so changes made through it also change this request.
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public NNAVehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(NNAVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(CustomAttributes customAttributes) {
        this.customAttributes = customAttributes;
    }
}
