package com.renlevia.connect.shared.model.entities.response;

/**
 * Body of a request or answer that carries nothing.
 */
public class EmptyResponse {

    public EmptyResponse() {
    }
}
