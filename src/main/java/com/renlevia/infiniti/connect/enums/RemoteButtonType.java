/*
 * Five remote command buttons, as a plain enum rather than IntDef.
 */
package com.renlevia.infiniti.connect.enums;

public enum RemoteButtonType {
    START_STOP, HORN_LIGHTS, LIGHTS, LOCK, UNLOCK
}
