package com.renlevia.infiniti.connect.presenter.mvpviews.destinations;

import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract;

public interface SendPOIToVehicleContract {

    interface SendPOIToVehicleUserActionListener {
        void sendPOIToVehicle(String tspId, String vin, String ucp, String channelId, POIAddress poiAddress);
    }

    interface View extends SXMPollingContract.View {
        void updateChannelIcon(int position, int viewId);

        /**
         * Callbacks echo channelId, position and the POIAddress sent, so the view can tie each
         * result to the entry that started it.
         */
        void onSendPOIToVehicleSuccess(String channelId, int position, POIAddress poiAddress);

        void onSendPOIToVehicleFailure(SXMTelematicsError error, String channelId, int position, POIAddress poiAddress);

        int getMaxFavoriteCount();

        void showMaxLimitReachedError();
    }
}
