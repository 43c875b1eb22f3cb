/*
 * Names POI search mock assets from the URL path plus a "/" segment of concatenated name=value
 * query pairs, then "/response.json", with the leading slash removed. This is the same scheme
 * DefaultResponseFetcher uses. Loading and response wrapping are inherited from
 * DefaultResponseFetcher.execute.
 */
package com.renlevia.connect.shared.commons.util.mock.responsefetcher;

import android.content.Context;
import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import retrofit.client.Request;

/**
 * Response fetcher to handle POI search API.
 */

public class PoiResponseFetcher extends DefaultResponseFetcher {

    private static final String ATM = "ATM";
    private static final String GAS = "Gas";
    private static final String PHARMACY = "PHARMACY";
    private static final String SHOPPING = "SHOPPING";
    private static final String RESTAURANT = "RESTAURANT";

    public PoiResponseFetcher (Context context) {
        super(context);
    }

    @Override
    public String createFileName(Request request) throws MalformedURLException {
        URL requestedUrl = new URL(request.getUrl());
        Uri uri = Uri.parse(requestedUrl.toString());
        StringBuilder filename = new StringBuilder(requestedUrl.getPath());
        Set<String> args = uri.getQueryParameterNames();
        if(args.size() > 0) {
            StringBuilder argumentList = new StringBuilder("/");
            for(String arg: args) {
                argumentList.append(arg);
                argumentList.append( "=");
                // The decoded first value of each name is used, and pairs are joined with no
                // separator. For example, "?category=ATM&q=x" adds "/category=ATMq=x".
                argumentList.append(uri.getQueryParameter(arg));
            }
            filename.append(argumentList);
        }
        filename.append(RESPONSE_JSON);
        return filename.substring(1);
    }

    /**
     * Holds the POI search string.
     */

    class POISearch {
        private String searchString;

        String getSearchString() {
            return searchString;
        }

        public void setSearchString(String searchString) {
            this.searchString = searchString;
        }
    }


}
