/*
 * Sends a wake-up call request for a vehicle through WakeUpCallService. The presenter holds no
 * view, so its success and failure callbacks receive the result and do nothing with it.
 */
package com.renlevia.infiniti.connect.presenter;

import com.renlevia.connect.shared.model.internal.service.WakeUpCallServiceImpl;
import com.renlevia.connect.shared.model.service.WakeUpCallService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.presenter.mvpviews.WakeUpCallContract;

public class WakeUpCallPresenter implements WakeUpCallContract.wakeUpCallPresenter, WakeUpCallService.WakeUpCallback  {

    /**
     * A new WakeUpCallServiceImpl is created with each presenter instance.
     */
    final WakeUpCallService wakeUpCallService = new WakeUpCallServiceImpl();

    @Override
    public void sendWakeUpCallRequest(String conversationId, String vin) {
        wakeUpCallService.sendWakeUpCall(conversationId, vin, this);
    }

    /**
     * Success and failure both end here with no further action.
     */
    @Override
    public void onWakeUpCallSuccess(Object response) {

    }

    @Override
    public void onWakeUpCallFailure(SXMTelematicsError error) {

    }
}
