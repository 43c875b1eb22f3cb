/*
 * Sends a point of interest to a vehicle for the Nissan app type. sendPOI fills a destination
 * payload from the folder arguments and the POIAddress, keeps the address under a new conversation
 * id, and hands the payload to the inherited service with this presenter as the Nissan POI
 * callback. On success the callback also receives folder and channel ids, and the view gets that
 * channel id together with channelType and the stored address; on failure the view gets the
 * conversation id instead. Both callbacks hide loading before notifying the view.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations.nissan;

import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload;
import com.renlevia.infiniti.connect.model.service.destinations.SendPOIToVehicleService;
import com.renlevia.infiniti.connect.presenter.factory.destinations.SendPOIToVehiclePresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.SendPOIToVehicleContract;

public class NissanSendPOIToVehiclePresenter extends SendPOIToVehiclePresenter implements SendPOIToVehicleService.NissanPOICallback {

    private final ArrayMap<String, POIAddress> poiAddressArrayMap = new ArrayMap<>();

    public NissanSendPOIToVehiclePresenter(SendPOIToVehicleContract.View view, int channelType) {
        super(view, channelType);
    }

    @Override
    public void onSendPOIToVehicleSuccess(EmptyResponse response, String folderId, String channelId, String conversationId) {
        view.showLoading(false);
        POIAddress sendPOIToVehicleRequest = poiAddressArrayMap.get(conversationId);
        // The first argument is the channel id from the callback, where the Infiniti variant
        // passes the conversation id.
        view.onSendPOIToVehicleSuccess(channelId, channelType, sendPOIToVehicleRequest);
    }

    @Override
    public void onSendPOIToVehicleFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        POIAddress sendPOIToVehicleRequest = poiAddressArrayMap.get(conversationId);
        view.showLoading(false);
        view.onSendPOIToVehicleFailure(sxmTelematicsError, conversationId, channelType, sendPOIToVehicleRequest);
    }

    @Override
    public void sendPOI(String folderId, String folderName, String channelId, String channelName, POIAddress poiAddress) {
        try {
            DestinationPayload sendPOIToVehicleRequestPayload = new DestinationPayload();
            sendPOIToVehicleRequestPayload.setFolderId(folderId);
            sendPOIToVehicleRequestPayload.setFolderName(folderName);
            // The channel name is set from the POI name, and neither the channelId nor the
            // channelName argument goes into the payload.
            sendPOIToVehicleRequestPayload.setChannelName(poiAddress.getName());
            sendPOIToVehicleRequestPayload.setName(poiAddress.getName());
            sendPOIToVehicleRequestPayload.setSource(poiAddress.getSource());
            sendPOIToVehicleRequestPayload.setGeoAddress(poiAddress.getGeoAddress());
            sendPOIToVehicleRequestPayload.setPhoneNumber(poiAddress.getPhoneNumber());
            sendPOIToVehicleRequestPayload.setPoiID(poiAddress.getId());

            String conversationId = Utils.generateConversationId();
            poiAddressArrayMap.put(conversationId, poiAddress);
            service.sendPOIToVehicle(sendPOIToVehicleRequestPayload, conversationId, this);

        } catch (Exception e) {
            // Reports failure with an empty conversation id and the poiAddress argument; a null
            // poiAddress reaches this point after throwing at getName.
            view.onSendPOIToVehicleFailure(new SXMTelematicsError(e.getMessage()), "", channelType, poiAddress);
        }
    }
}
