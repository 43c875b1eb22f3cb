/*
 * Mutable holder for one PIN string, null until setPin is called.
 */
package com.renlevia.connect.shared.model.entities.requests;

/**
 * Body holding the remote PIN.
 */
public class Pin {
    private String pin;

    public Pin() {
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
