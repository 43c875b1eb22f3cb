/*
 * Posts a FolderPayLoad to the same channel URL that CreateChannelAPI uses and gets back the same
 * CreateChannelResponse type.
 */
package com.renlevia.infiniti.connect.model.internal.rest.channels;

import com.renlevia.infiniti.connect.model.entities.request.channels.FolderPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface CreateFolderAPI {

    /**
     * Only the body type tells this request apart from channel creation, since the path is
     * identical.
     */
    @POST("/information/accounts/{accountId}/vehicles/{vin}/channel")
    void createFolder(@Header("CV-ConversationId") String messageID,
                      @Body FolderPayLoad folderPayLoad,
                      @Path("accountId") String accountId,
                      @Path("vin") String vin,
                      Callback<CreateChannelResponse> callback);

}
