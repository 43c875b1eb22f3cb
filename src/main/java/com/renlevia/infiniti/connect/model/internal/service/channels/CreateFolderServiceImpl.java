/*
 * Creates a folder for the current vehicle of the account held by SXMAccount and reports the
 * result to a CreateFolderCallback. createFolder stores its arguments and calls the inherited
 * request; execute builds the CreateFolderAPI call from those fields plus the account id and VIN.
 * handleResponse or handleError then pass the outcome on. The reply is parsed as a
 * CreateChannelResponse, and unlike channel creation no bus event is posted.
 */
package com.renlevia.infiniti.connect.model.internal.service.channels;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.channels.FolderPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.internal.rest.channels.CreateFolderAPI;
import com.renlevia.infiniti.connect.model.service.channels.CreateFolderService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class CreateFolderServiceImpl extends SXMTelematicsService<CreateChannelResponse> implements CreateFolderService {
    private CreateFolderCallback createFolderCallback;
    private String conversationId;
    private FolderPayLoad folderPayLoad;

    @Override
    public void createFolder(FolderPayLoad folderPayLoad, CreateFolderCallback createFolderCallback, String conversationId) {
        // These are set before request because execute reads them; each call replaces the previous
        // values.
        this.folderPayLoad = folderPayLoad;
        this.createFolderCallback = createFolderCallback;
        this.conversationId = conversationId;
        request(conversationId);
    }

    @Override
    protected void handleResponse(CreateChannelResponse responseEntity, Response retrofitResponse, String conversationId) {
        createFolderCallback.onCreateFolderSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        createFolderCallback.onCreateFolderFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<CreateChannelResponse> callback) {
        try {
            // Needs a current vehicle, because its VIN is read without a null check when the call
            // is built.
            SXMSessionManager.getSessionManager().getRestAdapter().create(CreateFolderAPI.class)
                    .createFolder(conversationId, folderPayLoad, SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),
                            callback);
        } catch (IOException ioe) {
            // On IOException the trace is printed and the failure callback gets error 500.
            Print.printStackTrace(ioe);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
