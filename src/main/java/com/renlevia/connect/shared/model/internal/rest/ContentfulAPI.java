/*
 * Declares a Retrofit call that lists the entries of one content space. The space id fills the
 * path, and each map entry becomes a query parameter in the LinkedHashMap's insertion order.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.model.entities.response.Contentful.ContentfulResponse;

import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface ContentfulAPI {

    @GET("/spaces/{space_id}/entries")
    void getContentfulData(@Path("space_id") String spaceId, @QueryMap LinkedHashMap<String, String> params, Callback<ContentfulResponse> callback );
}
