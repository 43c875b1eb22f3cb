/*
 * Chooses the brand-specific send-to-vehicle presenter for an app type and passes the view and
 * channel type through.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations;

import com.renlevia.infiniti.connect.presenter.factory.destinations.infiniti.InfinitiSendPOIToVehiclePresenter;
import com.renlevia.infiniti.connect.presenter.factory.destinations.nissan.NissanSendPOIToVehiclePresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.SendPOIToVehicleContract;
import com.renlevia.infiniti.connect.commons.enums.AppType;

/**
 * A factory class that creates instance of {@link SendPOIToVehiclePresenter}
 */
public class SendPOIToVehiclePresenterFactory {

    /**
     * AppType.INFINITI gives an Infiniti presenter and AppType.NISSAN a Nissan one; each call
     * creates a new instance.
     */
    public static SendPOIToVehiclePresenter buildSendPOIToVehiclePresenter(int appType, SendPOIToVehicleContract.View view, int channelType) {
        SendPOIToVehiclePresenter presenter;
        switch (appType) {
            case AppType.INFINITI:
                presenter = new InfinitiSendPOIToVehiclePresenter(view, channelType);
                break;
            case AppType.NISSAN:
                presenter = new NissanSendPOIToVehiclePresenter(view, channelType);
                break;
            // Any other app type returns null, so callers must check the result before use.
            default:
                presenter = null;
                break;
        }
        return presenter;
    }
}
