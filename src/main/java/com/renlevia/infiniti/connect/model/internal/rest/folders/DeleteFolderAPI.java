/*
 * Retrofit declaration of an asynchronous DELETE that removes a folder of one vehicle, answered
 * through the Callback with an EmptyResponse.
 */
package com.renlevia.infiniti.connect.model.internal.rest.folders;

import com.renlevia.connect.shared.model.entities.response.EmptyResponse;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Interface for DeleteFolder API
 */

public interface DeleteFolderAPI {


    /**
     * The folder is chosen by the folderId and folderName query parameters, while the path names
     * only the account and the vehicle.
     */
    @DELETE("/information/accounts/{accountId}/vehicles/{vin}/folders")
    void deleteFolder(@Header("CV-ConversationId") String conversationId, @Path("accountId") String accountId,
                      @Path("vin") String vin, @Query("folderId") String folderId, @Query("folderName") String folderName,
                      Callback<EmptyResponse> emptyResponse);
}
