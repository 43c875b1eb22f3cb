/*
 * Pairs a presenter that requests the last-location status with a view that loads the device
 * location.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.presenter.SXMPresenter;

public interface CarFinderLastLocationContract {
    interface Presenter extends SXMPresenter {

        void requestLastLocationStatus();
    }


    interface View extends SXMMVPView {

        void loadDeviceLocation();
    }
}
