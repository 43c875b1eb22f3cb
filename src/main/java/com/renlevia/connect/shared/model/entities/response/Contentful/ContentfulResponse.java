/*
 * Exposes only the includes part, through one getter; there is no setter here.
 */
package com.renlevia.connect.shared.model.entities.response.Contentful;

/**
 * Contentful entries response.
 */
public class ContentfulResponse {
    private Includes includes;

    public ContentfulResponse() {
    }

    public Includes getIncludes() {
        return includes;
    }
}
