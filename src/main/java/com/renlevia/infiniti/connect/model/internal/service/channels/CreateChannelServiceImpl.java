/*
 * Creates a channel for the current vehicle of the account held by SXMAccount, then announces that
 * destinations changed. createChannels stores the payload, callback and conversation id, then
 * calls the inherited request; execute uses those fields to issue the asynchronous
 * CreateChannelAPI call. The outcome reaches the caller through handleResponse or handleError, and
 * success also posts a DestinationsUpdatedEvent on the UI bus.
 */
package com.renlevia.infiniti.connect.model.internal.service.channels;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.internal.rest.channels.CreateChannelAPI;
import com.renlevia.infiniti.connect.model.service.channels.CreateChannelService;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class CreateChannelServiceImpl extends SXMTelematicsService<CreateChannelResponse> implements CreateChannelService {

    private String conversationId;
    private ChannelPayLoad channelPayLoad;
    private CreateChannelCallback createChannelCallback;

    @Override
    public void createChannels(ChannelPayLoad channelPayLoad, CreateChannelCallback createChannelCallback,
                               String conversationId) {
        // These are assigned before request because execute reads them. They hold only the latest
        // call, so a second call replaces the callback that an earlier request will answer to.
        this.channelPayLoad = channelPayLoad;
        this.createChannelCallback = createChannelCallback;
        this.conversationId = conversationId;
        request(conversationId);
    }

    @Override
    protected void handleResponse(CreateChannelResponse responseEntity, Response retrofitResponse, String conversationId) {
        createChannelCallback.onCreateChannelSuccess(responseEntity, conversationId);
        // Posted only on success, after the caller's callback has run, with event type
        // FOLDER_ADDED.
        BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.FOLDER_ADDED));
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        createChannelCallback.onCreateChannelFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<CreateChannelResponse> callback) {
        try {
            // The account id and VIN are read when the call is sent, not when createChannels was
            // called. A current vehicle must exist, since getVin is called on it without a null
            // check.
            SXMSessionManager.getSessionManager().getRestAdapter().create(CreateChannelAPI.class)
                    .createChannel(conversationId, channelPayLoad, SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),
                            callback);
        } catch (IOException ioe) {
            // On IOException the trace is printed and the failure callback gets error 500.
            Print.printStackTrace(ioe);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
