/*
 * Retrofit declaration of an asynchronous POST that creates a folder under one vehicle of one
 * account. Because the method returns void, the result arrives through the Callback instead of a
 * return value.
 */
package com.renlevia.infiniti.connect.model.internal.rest.folders;

import com.renlevia.infiniti.connect.model.entities.request.folder.CustomFolderPayload;
import com.renlevia.infiniti.connect.model.entities.response.folder.CreateCustomFolderResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Interface for CreateCustomFolder API
 */

public interface CreateCustomFolderAPI {


    /**
     * The accountId and vin arguments fill the matching placeholders in the path, and the payload
     * is serialized as the request body.
     */
    @POST("/information/accounts/{accountId}/vehicles/{vin}/folders")
    void createCustomFolder(@Header("CV-ConversationId") String conversationId, @Body CustomFolderPayload customFolderPayload, @Path("accountId") String accountId,
                            @Path("vin") String vin, Callback<CreateCustomFolderResponse> createCustomFolderResponse);
}
