/*
 * Deletes the channels described by a DeleteChannelPayload for the current vehicle and announces
 * the change. deleteDestinations stores the payload, conversation id and callback, then calls the
 * inherited request; execute sends the DeleteChannelAPI call built from those fields, the account
 * id and the vehicle VIN. The reply carries no data, so success is signalled with an
 * EmptyResponse, after which a DestinationsUpdatedEvent is posted on the UI bus.
 */
package com.renlevia.infiniti.connect.model.internal.service.channels;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.internal.rest.channels.DeleteChannelAPI;
import com.renlevia.infiniti.connect.model.service.channels.DeleteChannelService;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class DeleteChannelServiceImpl extends SXMTelematicsService<EmptyResponse> implements DeleteChannelService {

    private DeleteChannelCallback deleteChannelCallback;
    private DeleteChannelPayload deleteChannelPayload;
    private String conversationId;

    @Override
    public void deleteDestinations(DeleteChannelPayload deleteChannelPayload, String conversationId, DeleteChannelCallback deleteChannelCallback) {
        // These are stored first because execute reads them once request runs. Unlike the other
        // services here, this method takes the callback as its last argument.
        this.deleteChannelPayload = deleteChannelPayload;
        this.conversationId = conversationId;
        this.deleteChannelCallback = deleteChannelCallback;
        request(conversationId);
    }

    @Override
    protected void handleResponse(EmptyResponse responseEntity, Response retrofitResponse, String conversationId) {
        deleteChannelCallback.onChannelDeletedSuccess(responseEntity, conversationId);
        // Posted only after a successful delete and after the caller's callback, with event type
        // FOLDER_DELETED.
        BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.FOLDER_DELETED));
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        deleteChannelCallback.onChannelDeleteFailed(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<EmptyResponse> callback) {
        try {
            // The fixed string DELETE is passed as the interface's second argument, alongside the
            // payload. A current vehicle is required, since its VIN is read without a check.
            SXMSessionManager.getSessionManager().getRestAdapter().create(DeleteChannelAPI.class)
                    .deleteChannel(conversationId, "DELETE", SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(), deleteChannelPayload, callback);
        } catch (IOException ioe) {
            // On IOException the trace is printed and the failure callback gets error 500.
            Print.printStackTrace(ioe);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
