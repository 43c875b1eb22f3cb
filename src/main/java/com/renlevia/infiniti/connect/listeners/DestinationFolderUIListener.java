/*
 * An interface with no methods, so implementing it adds no obligations.
 */
package com.renlevia.infiniti.connect.listeners;

public interface DestinationFolderUIListener {
}
