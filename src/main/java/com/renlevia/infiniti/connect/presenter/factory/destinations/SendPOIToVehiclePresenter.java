/*
 * Base for presenters that send a point of interest to the vehicle. sendPOIToVehicle first
 * enforces a cap on the cached favourites for some channel types. It then marks the channel icon
 * as loading and hands the same arguments to the subclass's sendPOI. The service instance and
 * channel type are kept for subclasses.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.fragments.AppFragment;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.internal.service.destinations.SendPOIToVehicleImpl;
import com.renlevia.infiniti.connect.model.service.destinations.SendPOIToVehicleService;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.SendPOIToVehicleContract;
import com.renlevia.infiniti.connect.model.enums.ChannelType;
import com.renlevia.infiniti.connect.model.enums.RequestStatus;

import java.util.List;

/**
 * An abstract presenter class for sending a POI to the vehicle
 */
public abstract class SendPOIToVehiclePresenter implements SXMPresenter, SendPOIToVehicleContract.SendPOIToVehicleUserActionListener {
    /**
     * Held directly rather than weakly and used without null checks, so it has to stay valid while
     * the presenter is in use.
     */
    protected final SendPOIToVehicleContract.View view;
    protected final SendPOIToVehicleService service;
    protected final int channelType;

    public SendPOIToVehiclePresenter(SendPOIToVehicleContract.View view, int channelType) {
        this.view = view;
        this.channelType = channelType;
        this.service = new SendPOIToVehicleImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void sendPOIToVehicle(String folderId, String folderName, String channelId, String channelName, POIAddress poiAddress) {

        // The max-count check applies only to channel types 0 and 2, against the cached favourites
        // list. When it triggers, the icon is left unchanged and nothing is sent.
        if(this.channelType == ChannelType.RECENTLY_SAVED || this.channelType == ChannelType.FAVORITES) {
            // The holder is chosen by the current app type, and the count comes from the
            // destinations cached for its favourites folder.
            ChannelResponseHolder channelResponseHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(AppFragment.getAppType());
            List<DestinationResponse> destinationsList = channelResponseHolder.getDestinationsForFolder(channelResponseHolder.getFavoriteFolderId());
            // Example: with a limit of 20, 20 cached favourites stop the send, while 19 or an
            // empty list let it go ahead.
            if (CollectionUtil.isNotEmpty(destinationsList) && destinationsList.size() >= view.getMaxFavoriteCount()) {
                view.showMaxLimitReachedError();
                return;
            }
        }
        // The icon goes to loading before the subclass send starts.
        view.updateChannelIcon(RequestStatus.LOADING, channelType);
        sendPOI(folderId, folderName, channelId, channelName, poiAddress);
    }

    /**
     * Reached only after the limit check passes, and receives the caller's arguments unchanged.
     */
    public abstract void sendPOI(String folderId, String folderName, String channelId, String channelName, POIAddress poiAddress);
}
