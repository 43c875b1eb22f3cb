/*
 * Sends engine start and stop commands for the account's current vehicle and reports results to
 * the matching start or stop listener. Each execute...Command method stores the conversation id,
 * command and one callback, sets the other callback to null, and calls the inherited request.
 * execute builds the REST call from those fields, and the two handler overrides pass the outcome
 * to whichever callback is non-null.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand;
import com.renlevia.connect.shared.model.internal.rest.RemoteEngineCommandsAPI;
import com.renlevia.connect.shared.model.service.RemoteEngineCommandsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * @ingroup RemoteEngineModel
 * <p><b>Remote Engine Service Implementation</b></p>
 */
public class RemoteEngineServiceImpl extends SXMTelematicsService<RemoteServiceResponse> implements RemoteEngineCommandsService {

    /**
     * Non-null only after executeEngineStartCommand, since the stop path sets it to null.
     */
    private EngineStartCallback engineStartCallback;
    /**
     * Non-null only after executeEngineStopCommand, since the start path sets it to null.
     */
    private EngineStopCallback engineStopCallback;
    /**
     * Stored for execute, which has no conversation id parameter of its own.
     */
    private String conversationId;
    /**
     * Sent unchanged to the engine command endpoint. Start and stop share the same endpoint, so
     * this object is what tells them apart in the request.
     */
    private RemoteCommand remoteCommand;

    /**
     * Both checks run independently; before any command method has run, neither callback is set
     * and nothing is notified.
     */
    @Override
    protected void handleResponse(RemoteServiceResponse remoteServiceResponse, Response response, String conversationId) {
        if(this.engineStartCallback != null)
            this.engineStartCallback.onEngineStartSuccess(remoteServiceResponse, conversationId);
        if(this.engineStopCallback != null)
            this.engineStopCallback.onEngineStopSuccess(remoteServiceResponse, conversationId);
    }

    /**
     * Receives server errors and the error 500 built in execute's IOException path.
     */
    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if(this.engineStartCallback != null)
            this.engineStartCallback.onEngineStartFailure(sxmTelematicsError, conversationId);
        if(this.engineStopCallback != null)
            this.engineStopCallback.onEngineStopFailure(sxmTelematicsError, conversationId);
    }

    @Override
    public void execute(Callback<RemoteServiceResponse> callback) {
        try {
            // A new proxy is created from the session's rest adapter on each execution.
            RemoteEngineCommandsAPI remoteEngineCommands = SXMSessionManager.getSessionManager().getRestAdapter().create(RemoteEngineCommandsAPI.class);
            // The VIN comes from the account's current vehicle, so commands target that vehicle.
            remoteEngineCommands.executeRemoteEngineCommand(this.conversationId,
                                                        this.remoteCommand,
                                                        SXMAccount.getInstance().getAccountId(),
                                                        SXMAccount.getInstance().getCurrentVehicle().getVin(),
                                                        callback);
        } catch (IOException e) {
            // An IOException is printed and reported to the start or stop callback as error 500.
            Print.printStackTrace(e);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }


    @Override
    public void executeEngineStartCommand(String conversationID, RemoteCommand remoteCommand, EngineStartCallback engineStartHandler) {
        this.conversationId = conversationID;
        this.remoteCommand = remoteCommand;
        this.engineStartCallback = engineStartHandler;
        // Clearing the stop callback keeps a start result from reaching an earlier stop listener.
        this.engineStopCallback = null;
        request(this.conversationId);
    }

    @Override
    public void executeEngineStopCommand(String conversationID, RemoteCommand remoteCommand, EngineStopCallback stopCallback) {
        this.conversationId = conversationID;
        this.remoteCommand = remoteCommand;
        // Clearing the start callback keeps a stop result from reaching an earlier start listener.
        this.engineStartCallback = null;
        this.engineStopCallback = stopCallback;
        request(this.conversationId);

    }
}
