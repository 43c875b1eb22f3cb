/*
 * Keeps one process-wide instance, reached through getInstance, that holds the enrollment fields
 * as each step sets them; every caller reads and writes that same object, so a value stays until
 * it is overwritten. Setting the VIN also sets the vehicle enrollment flag, which has no setter of
 * its own. Title, middle name, second last name and account source have getters but no setters in
 * this class, and country has a setter but no getter.
 */
package com.renlevia.connect.shared.commons.util;

/**
 * Holds what the user enters across the enrollment screens until the account is created.
 */
public class NNAEnrollmentService {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and no lazy creation
     * has to be guarded.
     */
    private static final NNAEnrollmentService INSTANCE = new NNAEnrollmentService();

    private String title;
    private String firstName;
    private String middleName;
    private String lastName;
    private String secondLastName;
    private String email;
    private String password;
    private String mobileNumber;
    private String mobileNetworkOperator;
    private String addressLine1;
    private String city;
    private String region;
    private String postalCode;
    private String country;
    private String vin;
    private String accountSource;
    /**
     * The three flags are primitives, so they read false until set rather than null.
     */
    private boolean termsAndConditions;
    private boolean customerEnrollment;
    private boolean vehicleEnrollment;

    /**
     * Private so INSTANCE stays the only object of this class.
     */
    private NNAEnrollmentService() {
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSecondLastName() {
        return secondLastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNetworkOperator() {
        return mobileNetworkOperator;
    }

    public void setMobileNetworkOperator(String mobileNetworkOperator) {
        this.mobileNetworkOperator = mobileNetworkOperator;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getVin() {
        return vin;
    }

    /**
     * This is the only writer of vehicleEnrollment: any non-null VIN sets it true, and
     * setVin(null) sets it back to false.
     */
    public void setVin(String vin) {
        this.vin = vin;
        // A VIN set by the add-vehicle step is enrolled together with the account.
        this.vehicleEnrollment = vin != null;
    }

    public String getAccountSource() {
        return accountSource;
    }

    public boolean isTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(boolean termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public boolean isCustomerEnrollment() {
        return customerEnrollment;
    }

    public void setCustomerEnrollment(boolean customerEnrollment) {
        this.customerEnrollment = customerEnrollment;
    }

    /**
     * Reflects whether the last setVin call passed a non-null VIN; false if setVin was never
     * called.
     */
    public boolean isVehicleEnrollment() {
        return vehicleEnrollment;
    }

    /**
     * Returns the same object on every call, so data entered on one screen is visible to the next.
     */
    public static NNAEnrollmentService getInstance() {
        return INSTANCE;
    }
}
