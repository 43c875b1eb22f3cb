/*
 * Relays PIN verification results from the presenter to the wearable as short strings on
 * "/pin_wearable", and supplies the PIN held by MobileBackgroundService. Success sends "success";
 * a blank or invalid PIN both send "failure"; a locked account sends "pin_locked"; other errors go
 * through WearUtil with "connection_failed". Context and loading callbacks do nothing.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.pin;

import android.content.Context;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.PinContract;
import com.renlevia.infiniti.connect.util.WearUtil;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

public class BackgroundPinView implements PinContract.View
{
    private final MobileBackgroundService mMobileBackgroundService;

    public BackgroundPinView(MobileBackgroundService service)
    {
        mMobileBackgroundService = service;
    }

    @Override
    public void onPinVerifiedSuccess(String message) {

        mMobileBackgroundService.messageWearable("/pin_wearable", "success");
    }

    @Override
    public void onPinError(SXMTelematicsError error) {

        mMobileBackgroundService.messageWearable("/pin_wearable", WearUtil.getMessageFromTelematicsError(error, "connection_failed"));
    }

    @Override
    public void showBlankPinError() {
        mMobileBackgroundService.messageWearable("/pin_wearable", "failure");
    }

    /**
     * Delegates to the service, so the PIN is whatever the service returns at the moment the
     * presenter asks.
     */
    @Override
    public String getPin() {
        return mMobileBackgroundService.getPin();
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void onAccountLocked(SXMTelematicsError error) {
        mMobileBackgroundService.messageWearable("/pin_wearable", "pin_locked");
    }

    @Override
    public void onInvalidPin(SXMTelematicsError error) {
        mMobileBackgroundService.messageWearable("/pin_wearable", "failure");
    }

    @Override
    public void showLoading(boolean loading) {

    }

    @Override
    public void showLoading(boolean loading, String message) {

    }

}
