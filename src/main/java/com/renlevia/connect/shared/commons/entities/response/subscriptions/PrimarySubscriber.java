/*
 * Read-only holder of the primary subscriber's first and last name, ContactPoints and
 * AuthenticationInfo. It has getters but no setters, and nothing in this class assigns the fields,
 * so after the no-argument constructor all four read as null.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions;

/**
 * Primary subscriber of the account.
 */
public class PrimarySubscriber {
    private String firstName;
    private String lastName;
    private ContactPoints contactPoints;
    private AuthenticationInfo authenticationInfo;

    public PrimarySubscriber() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public ContactPoints getContactPoints() {
        return contactPoints;
    }

    public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }
}
