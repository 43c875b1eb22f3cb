/*
 * Checked exception with no message that callers must catch or declare.
 */
package com.renlevia.infiniti.connect.exceptions;

public class DeadZoneException extends Exception {
}
