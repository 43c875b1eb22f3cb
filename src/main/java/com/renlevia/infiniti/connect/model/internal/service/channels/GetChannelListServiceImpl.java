/*
 * Fetches the channel list for the current vehicle, passing along a channelContent value that the
 * caller supplies. getChannelList stores its arguments and calls the inherited request; execute
 * reads them to send the GetChannelsAPI call. handleResponse or handleError then hand the list or
 * the failure to the caller's callback.
 */
package com.renlevia.infiniti.connect.model.internal.service.channels;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.model.internal.rest.channels.GetChannelsAPI;
import com.renlevia.infiniti.connect.model.service.channels.GetChannelListService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

public class GetChannelListServiceImpl extends SXMTelematicsService<List<ChannelResponse>> implements GetChannelListService {

    /**
     * Both hold the latest call's values; execute reads them, so they are assigned before request.
     */
    private String conversationId, channelContent;
    private GetChannelListCallback getChannelListCallback;

    @Override
    public void getChannelList(String conversationId, GetChannelListCallback getChannelListCallback, String channelContent) {
        this.conversationId = conversationId;
        this.getChannelListCallback = getChannelListCallback;
        this.channelContent = channelContent;
        request(conversationId);
    }

    @Override
    protected void handleResponse(List<ChannelResponse> responseEntity, Response retrofitResponse, String conversationId) {
        // The list is handed over unchanged; an empty list is passed on as a success.
        getChannelListCallback.onGetChannelListSuccess(responseEntity, conversationId);
    }

    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        getChannelListCallback.onGetChannelListFailure(sxmTelematicsError, conversationId);
    }

    @Override
    protected void execute(Callback<List<ChannelResponse>> callback) {
        // With no current vehicle, execute returns before any call is made and never uses the
        // given callback, so this service itself invokes neither handler for that request.
        if (SXMAccount.getInstance().getCurrentVehicle() == null)
            return;
        try {
            // The VIN is passed twice, filling two separate parameters of getChannels.
            SXMSessionManager.getSessionManager().getRestAdapter().create(GetChannelsAPI.class)
                    .getChannels(conversationId, SXMAccount.getInstance().getAccountId(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(),
                            SXMAccount.getInstance().getCurrentVehicle().getVin(), channelContent, callback);
        } catch (IOException ioe) {
            // On IOException the trace is printed and the failure callback gets error 500.
            Print.printStackTrace(ioe);
            handleError(new SXMTelematicsError(500), conversationId);
        }
    }
}
