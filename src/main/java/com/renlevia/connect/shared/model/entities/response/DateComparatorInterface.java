/*
 * Gives each record one date string, so different record types can be sorted or grouped by a
 * shared key.
 */
package com.renlevia.connect.shared.model.entities.response;

public interface DateComparatorInterface {
	String getDate();
}
