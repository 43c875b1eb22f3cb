package com.renlevia.connect.shared.model.util;

/**
 * Fault codes the app puts in an SXMTelematicsError's fault list when the server gave none.
 */
public enum StatusError {
    UNEXPECTED_ERROR("UNEXPECTED_ERROR");

    private final String name;

    StatusError(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
