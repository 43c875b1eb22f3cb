/*
 * Declares a Retrofit GET for the security questions of one TSP id, tagged with a conversation-id
 * header. The response body is parsed into a list of SecurityQuestion and passed to the Callback.
 */
package com.renlevia.connect.shared.model.internal.rest;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface FetchSecurityQuestionsAPI {
    @GET("/ref/tsp/{tspId}/securityQstns")
     void fetchSecurityQuestions( @Header("CV-ConversationId") String conversationId,
                                  @Path("tspId") String tspId,
                                  Callback<List<SecurityQuestion>> callback );
}
