/*
 * Shared constants: a topic name, two event names, a notification id, a shared preferences file
 * name, and keys for stored and passed values.
 */
package com.renlevia.connect.shared.commons.util;

public class Config {
    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final int NOTIFICATION_ID = 100;

    public static final String SHARED_PREF = "ah_firebase";
    public static final String REG_ID = "regId";
    public static final String TOKEN = "token";
    public static final String MESSAGE = "message";
    public static final String NOTIFICATION_DATA = "notification_data";
}
