package com.renlevia.connect.shared.commons.entities.events;

/*
 * Signals that the network connection changed; holds the new connection type (0 = none).
 */
public class NetworkStatusChange {
    private final int connectionType;

    public NetworkStatusChange(int connectionType) {
        this.connectionType = connectionType;
    }
}
