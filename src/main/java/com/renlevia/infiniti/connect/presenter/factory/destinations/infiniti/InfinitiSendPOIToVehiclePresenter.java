/*
 * Sends a point of interest to a vehicle channel for the Infiniti app type. sendPOI copies the
 * folder, channel and POI fields into a destination payload, remembers the POIAddress under a new
 * conversation id, and passes the payload to the inherited service with this presenter as the
 * callback. The success and failure callbacks hide the loading indicator, then use the
 * conversation id to hand the view the same POIAddress together with channelType.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations.infiniti;

import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload;
import com.renlevia.infiniti.connect.model.service.destinations.SendPOIToVehicleService;
import com.renlevia.infiniti.connect.presenter.factory.destinations.SendPOIToVehiclePresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.SendPOIToVehicleContract;

public class InfinitiSendPOIToVehiclePresenter extends SendPOIToVehiclePresenter implements SendPOIToVehicleService.POICallback {

    /**
     * Maps each request's conversation id to the POIAddress it sent; a lookup for an unknown id
     * returns null.
     */
    private final ArrayMap<String, POIAddress> poiAddressArrayMap = new ArrayMap<>();

    public InfinitiSendPOIToVehiclePresenter(SendPOIToVehicleContract.View view, int channelType) {
        super(view, channelType);
    }

    private String channelId;

    @Override
    public void onSendPOIToVehicleSuccess(EmptyResponse emptyResponse, String conversationId) {
        view.showLoading(false);
        POIAddress sendPOIToVehicleRequest = poiAddressArrayMap.get(conversationId);
        view.onSendPOIToVehicleSuccess(conversationId,channelType,sendPOIToVehicleRequest);
    }

    @Override
    public void onSendPOIToVehicleFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        view.showLoading(false);
        POIAddress sendPOIToVehicleRequest = poiAddressArrayMap.get(conversationId);
        view.onSendPOIToVehicleFailure(sxmTelematicsError, conversationId, channelType, sendPOIToVehicleRequest);
    }

    @Override
    public void sendPOI(String folderId, String folderName, String channelId, String channelName, POIAddress poiAddress) {
        try {
            this.channelId = channelId;
            DestinationPayload sendPOIToVehicleRequestPayload = new DestinationPayload();
            sendPOIToVehicleRequestPayload.setFolderId(folderId);
            sendPOIToVehicleRequestPayload.setFolderName(folderName);
            sendPOIToVehicleRequestPayload.setChannelId(channelId);
            sendPOIToVehicleRequestPayload.setChannelName(channelName);
            // poiAddress is dereferenced here, so a null address throws and ends in the catch
            // below.
            sendPOIToVehicleRequestPayload.setName(poiAddress.getName());
            sendPOIToVehicleRequestPayload.setSource(poiAddress.getSource());
            sendPOIToVehicleRequestPayload.setGeoAddress(poiAddress.getGeoAddress());
            sendPOIToVehicleRequestPayload.setPhoneNumber(poiAddress.getPhoneNumber());
            sendPOIToVehicleRequestPayload.setPoiID(poiAddress.getId());

            String conversationId = Utils.generateConversationId();
            // Stored before the call so a callback made during the service call still finds the
            // address.
            poiAddressArrayMap.put(conversationId, poiAddress);
            service.sendPOIToVehicle(sendPOIToVehicleRequestPayload, conversationId, this);

        } catch (Exception e) {
            // The failure carries an empty conversation id and the poiAddress taken straight from
            // the argument rather than from the map.
            view.onSendPOIToVehicleFailure(new SXMTelematicsError(e.getMessage()), "", channelType, poiAddress);
        }
    }
}
