/*
 * Single-method callback for being told that a network connection has been made.
 */
package com.renlevia.connect.shared.commons.listeners;

public interface NetworkChangeListener {
    void onConnected();
}
