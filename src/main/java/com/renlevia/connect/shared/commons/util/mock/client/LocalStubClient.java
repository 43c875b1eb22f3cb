/*
 * Retrofit client that hands each request to a response fetcher chosen by its URL through
 * ResponseFetcherFactory, and returns that fetcher's response.
 */
package com.renlevia.connect.shared.commons.util.mock.client;

import android.content.Context;

import com.renlevia.connect.shared.commons.util.mock.factory.ResponseFetcherFactory;
import com.renlevia.connect.shared.commons.util.mock.responsefetcher.ResponseFetcher;

import java.io.IOException;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

public class LocalStubClient implements Client {

    private final Context context;

    public LocalStubClient(Context context) {
        this.context = context;
    }

    @Override
    public Response execute(Request request) throws IOException {

        // A new fetcher is built for every request, so no fetcher instance carries state between
        // calls.
        ResponseFetcher responseFetcher = ResponseFetcherFactory.
                initResponseFetcher(context, request);
        return responseFetcher.execute(request);
    }
}
