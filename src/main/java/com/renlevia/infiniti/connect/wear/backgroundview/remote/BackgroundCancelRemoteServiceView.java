/*
 * Extends the remote-service view with callbacks for cancel requests, reusing its service and vin.
 * Only remote-start cancellation reaches the wearable: success and failure each post a
 * RemoteOperationEvent on "/stop_wearable". Cancels of horn-and-lights and lights-only are logged
 * and nothing else.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.remote;

import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesCancelContract;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

public class BackgroundCancelRemoteServiceView extends BackgroundRemoteServiceView implements RemoteServicesCancelContract.View
{
    public static final String TAG = BackgroundCancelRemoteServiceView.class.getName();

    public BackgroundCancelRemoteServiceView(MobileBackgroundService service, String vin)
    {
        super(service, vin);
    }

    /**
     * Reports "connected" with time 0 and the response's service request id; the response must be
     * non-null because its id is read without a check.
     */
    @Override
    public void onCancelRemoteStartSuccess(RemoteServiceResponse remoteServiceResponse, String message) {

        Log.i(TAG, "onCancelRemoteStartSuccess: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/stop_wearable", vin, "connected", remoteServiceResponse.getServiceRequestId()));
    }

    /**
     * Failure always reports the fixed "connection_failed", whatever the error, unlike the
     * parent's failures, which pass the error to WearUtil; the request id is null.
     */
    @Override
    public void onCancelRemoteStartFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onCancelRemoteStartFailure: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/stop_wearable", vin, "connection_failed", null));
    }

    @Override
    public void onCancelFlashHornLightsSuccess(RemoteServiceResponse response, String message) {

        Log.i(TAG, "onCancelFlashHornLightsSuccess: ");
    }

    @Override
    public void onCancelFlashHornLightsFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onCancelFlashHornLightsFailure: ");
    }

    @Override
    public void onCancelLightsOnlySuccess(RemoteServiceResponse response, String message) {

        Log.i(TAG, "onCancelLightsOnlySuccess: ");
    }

    @Override
    public void onCancelLightsOnlyFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onCancelLightsOnlyFailure: ");
    }
}
