package com.renlevia.connect.shared.commons.entities.events;

/*
 * This is an empty event that signals the token was refreshed.
 */
public class TokenRefreshed {

}
