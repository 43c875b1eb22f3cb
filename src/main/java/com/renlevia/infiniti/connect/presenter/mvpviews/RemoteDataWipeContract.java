package com.renlevia.infiniti.connect.presenter.mvpviews;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface RemoteDataWipeContract {


    interface remoteDataWipePresenter {
        /**
         * Takes the conversation id, the VIN and the pin; the outcome reaches remoteDataWipeView
         * through its success or failure callback.
         */
        void sendRemoteDataWipeRequest(String conversationId, String vin, String pin);
    }

    interface remoteDataWipeView extends SXMMVPView {
        void onRemoteDataWipeSuccess();

        void onRemoteDataWipeFailure(SXMTelematicsError error);
    }
}
