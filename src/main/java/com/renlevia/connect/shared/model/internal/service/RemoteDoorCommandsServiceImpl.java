package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.internal.rest.RemoteDoorCommandsAPI;
import com.renlevia.connect.shared.model.service.RemoteDoorCommandsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 *  <p><b>Remote Door Commands Service Implementation</b></p>
 */
public class RemoteDoorCommandsServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements RemoteDoorCommandsService {

    /**
     * At most one of these callbacks is set. Each execute method sets its own and nulls the other,
     * so a result is reported only for the latest command kind.
     */
    private DoorUnlockCallback doorUnlockCallback;
    private DoorLockCallback doorLockCallback;
    private String conversationID;
    private RemoteCommand remoteCommand;

    /**
     * Method that handles response from the server
     *
     * @param remoteServiceResponse
     * @param response
     */
    @Override
    protected void handleResponse(RemoteServiceResponse remoteServiceResponse, Response response, String conversationId) {
        // With neither callback set, the response is ignored.
        if(this.doorLockCallback  != null)
            this.doorLockCallback.onDoorLockSuccess(remoteServiceResponse, conversationId);
        if(this.doorUnlockCallback != null)
            this.doorUnlockCallback.onDoorUnlockSuccess(remoteServiceResponse, conversationId);
    }

    /**
     * Method that handles error from the server
     * @param sxmTelematicsError
     */
    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // Errors follow the same rule as responses: only the callback of the latest command hears
        // of them.
        if(this.doorLockCallback  != null)
            this.doorLockCallback.onDoorLockFailure(sxmTelematicsError, conversationId);
        if(this.doorUnlockCallback != null)
            this.doorUnlockCallback.onDoorUnlockFailure(sxmTelematicsError, conversationId);
    }
   
    /**
     * Executes the given Asynchronous Adapter call of door command Rest API with the callback.
     * @param callback
     */
    @Override
    protected void execute(Callback<RemoteServiceResponse> callback) {
        try {
            RemoteDoorCommandsAPI remoteDoorCommands = SXMSessionManager.getSessionManager().getRestAdapter().create(RemoteDoorCommandsAPI.class);
            // Lock and unlock share this endpoint; only remoteCommand tells them apart. The
            // account id and VIN are taken from the current vehicle when execute runs.
            remoteDoorCommands.executeDoorCommand(this.conversationID,
                                              this.remoteCommand,
                                              SXMAccount.getInstance().getAccountId(),
                                              SXMAccount.getInstance().getCurrentVehicle().getVin(),
                                              callback);
        } catch (IOException e) {
            // An IOException caught here reaches the set callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationID);
        }
    }

    /**
     * Method in interface to send the doorlock request
     * 
     * @param conversationID
     * @param remoteCommand
     * @param doorLockCallback
     */
    @Override
    public void executeDoorLockCommand(String conversationID, RemoteCommand remoteCommand,
    		DoorLockCallback doorLockCallback) {
        // execute reads these fields, so they are assigned before request is called.
        this.conversationID = conversationID;
        this.remoteCommand = remoteCommand;
        this.doorLockCallback = doorLockCallback;
        // Without this, an unlock callback left from an earlier call would also receive the lock
        // result.
        this.doorUnlockCallback = null;
        request(this.conversationID);
    }

    /**
     * Method in interface to send the doorUnlock request
     * 
     * @param conversationID
     * @param remoteCommand
     * @param doorUnlockCallback
     */
    @Override
    public void executeDoorUnlockCommand(String conversationID, RemoteCommand remoteCommand,
    		DoorUnlockCallback doorUnlockCallback) {
        this.conversationID = conversationID;
        this.remoteCommand = remoteCommand;
        // Clearing the lock callback keeps an earlier lock caller from being told of this unlock.
        this.doorLockCallback = null;
        this.doorUnlockCallback = doorUnlockCallback;
        request(this.conversationID);
    }
}
