package com.renlevia.connect.shared.commons.entities.events;

/*
 * This is an empty event that signals the user logged out.
 */
public class UserLoggedOut {
}
