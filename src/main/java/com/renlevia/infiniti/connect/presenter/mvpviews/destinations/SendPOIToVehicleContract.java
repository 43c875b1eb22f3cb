package com.renlevia.infiniti.connect.presenter.mvpviews.destinations;

import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract;

public interface SendPOIToVehicleContract {

    interface SendPOIToVehicleUserActionListener {
        void sendPOIToVehicle(String folderId, String folderName, String channelId, String channelName, POIAddress poiAddress);
    }

    interface View extends SXMPollingContract.View {
        void updateChannelIcon(int requestStatus, int channelType);

        /**
         * Callbacks echo channelId, channelType and the POIAddress sent, so the view can tie each
         * result to the entry that started it.
         */
        void onSendPOIToVehicleSuccess(String channelId, int channelType, POIAddress poiAddress);

        void onSendPOIToVehicleFailure(SXMTelematicsError error, String channelId, int channelType, POIAddress poiAddress);

        int getMaxFavoriteCount();

        void showMaxLimitReachedError();
    }
}
