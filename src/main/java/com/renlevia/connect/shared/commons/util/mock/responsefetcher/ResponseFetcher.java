/*
 * Defines the mock contract: createFileName maps a request to an asset path, and execute turns the
 * request into a Retrofit Response.
 */
package com.renlevia.connect.shared.commons.util.mock.responsefetcher;

import java.io.IOException;
import java.net.MalformedURLException;

import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Interface for fetch response.
 */

public interface ResponseFetcher {

    String RESPONSE_JSON = "/response.json";

    Response execute(Request request) throws IOException;

    String createFileName(Request request) throws MalformedURLException;
}
