/*
 * Plain request body with no Parcelable support, filled by callers through setters. No field
 * except id has a getter in this class. The fields hold names, role, relationship, language,
 * priority, a VIN list, contact points and vehicle relationships; a field that is never set stays
 * null, except priority.
 */
package com.renlevia.connect.shared.commons.entities.response.emergency.contact;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.ContactPoints;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.VehicleRelationships;

import java.util.List;

/**
 * Body of the add and edit emergency contact requests.
 */
public class EmergencyContactRequest {
    /**
     * Only field with both a getter and a setter.
     */
    private String id;
    private String title;
    private String suffix;
    private String middleName;
    private String firstName;
    private String lastName;
    private String secondLastName;
    private String role;
    private String relationship;
    private String language;
    /**
     * Primitive int, so a priority that is never set is sent as 0 rather than left out as null.
     */
    private int priority;
    /**
     * The list reference is stored as passed, so later changes to the caller's list show up in
     * this request.
     */
    private List<String> vins;
    private ContactPoints contactPoints;
    private VehicleRelationships vehicleRelationships;

    public EmergencyContactRequest() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSecondLastName(String secondLastName) {
        this.secondLastName = secondLastName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVins(List<String> vins) {
        this.vins = vins;
    }

    public void setContactPoints(ContactPoints contactPoints) {
        this.contactPoints = contactPoints;
    }

    public void setVehicleRelationships(VehicleRelationships vehicleRelationships) {
        this.vehicleRelationships = vehicleRelationships;
    }
}
