package com.renlevia.connect.shared.commons.util.mock.responsefetcher;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit.client.Request;

/**
 * Response fetcher to handle trip history.
 */

public class HistoryResponseFetcher extends DefaultResponseFetcher {

    public HistoryResponseFetcher(Context context) {
        super(context);
    }
    @Override
    public String createFileName(Request request) throws MalformedURLException {
        URL requestedUrl = new URL(request.getUrl());
        StringBuilder filename = new StringBuilder(requestedUrl.getPath());
        filename.append(RESPONSE_JSON);
        return filename.substring(1);
    }
}
