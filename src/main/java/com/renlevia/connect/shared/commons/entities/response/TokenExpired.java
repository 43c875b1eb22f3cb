/*
 * Empty final class with no fields or methods; it carries no data and cannot be subclassed.
 */
package com.renlevia.connect.shared.commons.entities.response;

public final class TokenExpired {
}
