/*
 * Retrofit interface that fetches entries for a space; the parsed TermsOfUseResponseMaster or the
 * error arrives asynchronously on the callback.
 */
package com.renlevia.infiniti.connect.model.internal.rest;

import com.renlevia.infiniti.connect.model.entities.response.contentful.TermsOfUseResponseMaster;

import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface ContentfulAPI {

    /**
     * LinkedHashMap keeps insertion order, so query parameters are sent in the order they were
     * added.
     */
    @GET("/spaces/{space_id}/entries")
    void getContentfulData(@Path("space_id") String spaceId,
                           @QueryMap LinkedHashMap<String, String> queryMap,
                           Callback<TermsOfUseResponseMaster> callback);
}
