/*
 * Adapts a stream to Retrofit's TypedInput by returning the mime type, length and stream given at
 * construction, unchanged.
 */
package com.renlevia.connect.shared.commons.util.mock.utils;

import java.io.InputStream;

import retrofit.mime.TypedInput;

/**
 * Body of a local stub response, read from a stream.
 */
public class TypedInputStream implements TypedInput {
    private final String mimeType;
    private final long length;
    private final InputStream stream;

    public TypedInputStream(String mimeType, long length, InputStream stream) {
        this.mimeType = mimeType;
        this.length = length;
        this.stream = stream;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public InputStream in() {
        // Returns the same stream object on every call; this class neither opens nor closes it.
        return stream;
    }
}
