package com.renlevia.infiniti.connect.presenter.mvpviews;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface RemoteDataWipeContract {


    interface remoteDataWipePresenter {
        /**
         * Takes the VIN plus pin and pinVerify; the outcome reaches remoteDataWipeView through its
         * success or failure callback.
         */
        void sendRemoteDataWipeRequest(String vin, String pin, String pinVerify);
    }

    interface remoteDataWipeView extends SXMMVPView {
        void onRemoteDataWipeSuccess();

        void onRemoteDataWipeFailure(SXMTelematicsError trustedContOnSuccessactsError);
    }
}
