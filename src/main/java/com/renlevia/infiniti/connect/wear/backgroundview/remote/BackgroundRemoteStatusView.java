/*
 * Maps status-polling results for remote commands onto wearable updates, posting a
 * RemoteOperationEvent for the vin given at construction through MobileBackgroundService. The
 * event path is chosen from a command or service-type string by Utils.getPathByServiceType, and
 * callbacks whose path comes back empty post nothing. Successes report "success" with the
 * response's request id; failures report a WearUtil message, or "failure" on timeout, with a null
 * id. Door results also broadcast STARTED or FAILED, following the STARTING broadcast that
 * BackgroundRemoteServiceView sends.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.WearUtil;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

public class BackgroundRemoteStatusView implements RemoteServicesStatusContract.View
{
    private static final String TAG = BackgroundRemoteStatusView.class.getName();

    private final MobileBackgroundService mMobileBackgroundService;
    private String vin;

    public BackgroundRemoteStatusView(MobileBackgroundService service, String vin)
    {
        mMobileBackgroundService = service;
        this.vin = vin;
    }

    @Override
    public void showLoading(boolean loading, String message) {
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    /**
     * The path is found from the error's service type, and a fixed "failure" is reported rather
     * than a WearUtil message.
     */
    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String msg) {

        Log.i(TAG, "onStatusTimeoutError: ");

        String path = Utils.getPathByServiceType(error.getServiceType());

        if(!TextUtils.isEmpty(path))
        {
            Log.i(TAG, "onStatusTimeoutError: path" + path);

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    path, vin, "failure", null));
        }
    }

    /**
     * The command falls back to the service type when empty, and if both are empty nothing is
     * posted. Any command not recognised as engine start is treated as stop, so an unrecognised
     * non-empty type goes to "/stop_wearable".
     */
    @Override
    public void onEngineStatusSuccess(RemoteServiceStatusResponse response, String message) {

        Log.i(TAG, "onEngineStatusSuccess: " + response);

        String command = response.getCommand();

        if(TextUtils.isEmpty(command))
        {
            command = response.getServiceType();

            if(TextUtils.isEmpty(command))
            {
                return;
            }
        }

        if(Utils.isEngineStartService(command))
        {
            Log.i(TAG, "onEngineStatusSuccess: start");

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    "/start_wearable", vin, "success", response.getServiceRequestId()));
        }
        else
        {
            Log.i(TAG, "onEngineStatusSuccess: stop");

            // Only the stop event carries the current time; all other events here use 0.
            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(System.currentTimeMillis(),
                    "/stop_wearable", vin, "success", response.getServiceRequestId()));
        }
    }

    @Override
    public void onEngineStatusFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onEngineStatusFailure: ");

        // Unlike the other failure callbacks, an empty service type is checked before the path
        // lookup.
        if(!TextUtils.isEmpty(error.getServiceType()))
        {
            String path = Utils.getPathByServiceType(error.getServiceType());

            if(!TextUtils.isEmpty(path))
            {
                mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                        path, vin, WearUtil.getMessageFromTelematicsError(error, "failure"), null));
            }
        }
    }

    /**
     * The broadcast is sent only when a path exists, and it is keyed by the response's service
     * type, not by the message argument.
     */
    @Override
    public void onDoorStatusSuccess(RemoteServiceStatusResponse response, String message) {

        String path = Utils.getPathByServiceType(response.getServiceType());

        if(!TextUtils.isEmpty(path))
        {
            Log.i(TAG, "onDoorStatusSuccess: " + path);

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    path, vin, "success", response.getServiceRequestId()));

            mMobileBackgroundService.sendBroadcast(response.getServiceType(), ServiceStatesEnum.STARTED, vin);
        }
    }

    @Override
    public void onDoorStatusFailure(SXMTelematicsError error, String message) {

        String path = Utils.getPathByServiceType(error.getServiceType());

        if(!TextUtils.isEmpty(path))
        {
            Log.i(TAG, "onDoorStatusFailure: " + path);

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    path, vin, WearUtil.getMessageFromTelematicsError(error, "failure"), null));

            mMobileBackgroundService.sendBroadcast(error.getServiceType(), ServiceStatesEnum.FAILED, vin);
        }
    }

    /**
     * The command falls back to the service type; unlike engine status, an empty result still goes
     * to the path lookup, and an empty path then means nothing is posted.
     */
    @Override
    public void onHornLightsStatusSuccess(RemoteServiceStatusResponse response, String message) {

        String command = response.getCommand();

        if(TextUtils.isEmpty(command))
        {
            command = response.getServiceType();
        }

        String path = Utils.getPathByServiceType(command);

        if(!TextUtils.isEmpty(path))
        {
            Log.i(TAG, "onHornLightsStatusSuccess: " + path);

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    path, vin, "success", response.getServiceRequestId()));
        }
    }

    @Override
    public void onHornLightsStatusFailure(SXMTelematicsError error, String message) {

        String path = Utils.getPathByServiceType(error.getServiceType());

        if(!TextUtils.isEmpty(path))
        {
            Log.i(TAG, "onHornLightsStatusFailure: " + path);

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    path, vin, WearUtil.getMessageFromTelematicsError(error, "failure"), null));
        }
    }

    @Override
    public void showLoading(boolean loading) {
    }

    /**
     * Read from the service's string resources, so the text follows the device's resource
     * configuration.
     */
    @Override
    public String getMaximumLimitReached() {
        return mMobileBackgroundService.getString(R.string.engine_start_notification_substring);
    }

    /**
     * Reports "start_limit_reached" on the engine-start path with a null request id.
     */
    @Override
    public void showErrorMaximumStartRequestExceeded() {

        Log.i(TAG, "showErrorMaximumStartRequestExceeded: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L, "/start_wearable",
                vin, "start_limit_reached", null));
    }
}
