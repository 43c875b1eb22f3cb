/*
 * Holds a PIN and a service type; only the service type can be read back, while the PIN has a
 * setter alone.
 */
package com.renlevia.connect.shared.model.entities.requests;

/**
 * Body of the cancel remote engine command.
 */
public class CancelCommand {
    private String pin;
    private String serviceType;

    public CancelCommand() {
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
