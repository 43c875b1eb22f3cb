/*
 * Turns remote-command presenter callbacks (door lock and unlock, engine start, horn and lights,
 * lights only) into wearable updates through MobileBackgroundService, tagging each with the
 * vehicle vin given at construction. Most outcomes become a RemoteOperationEvent with a path per
 * command and a state string: "connected" on success, or a WearUtil-derived message with a null
 * request id on failure. Door commands also send broadcasts moving through STARTING, STARTED or
 * FAILED, keyed by the message string that Utils classifies as lock or unlock. PIN prompts are
 * forwarded as plain messages.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.remote;

import android.content.Context;
import android.util.Log;

import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.RequestEventType;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteDoorsContract;
import com.renlevia.infiniti.connect.util.VehicleUtil;
import com.renlevia.infiniti.connect.util.WearUtil;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

public class BackgroundRemoteServiceView implements RemoteServicesContract.View, RemoteDoorsContract.View
{
    private static final String TAG = BackgroundRemoteServiceView.class.getName();

    /**
     * Public, and shared with subclasses; vin is protected so the cancel view builds events for
     * the same vehicle.
     */
    public final MobileBackgroundService mMobileBackgroundService;
    protected String vin;

    public BackgroundRemoteServiceView(MobileBackgroundService service, String vin)
    {
        mMobileBackgroundService = service;
        this.vin = vin;
    }

    @Override
    public void showLoading(boolean loading) {

    }

    @Override
    public void showLoading(boolean loading, String message) {

    }

    /**
     * Only door lock and unlock messages get a STARTING broadcast; other services send nothing
     * while loading.
     */
    @Override
    public void showLoading(String message) {

        Log.i(TAG, "showLoading: ");

        if(Utils.isDoorLockService(message)  || Utils.isDoorUnlockService(message))
        {
            mMobileBackgroundService.sendBroadcast(message, ServiceStatesEnum.STARTING, vin);
        }
    }

    /**
     * Sends "pin_not_configured" on the PIN path; the service type arguments are not used.
     */
    @Override
    public void showPinConfigScreen(RemoteServiceType serviceType, int serviceTypeOrdinal) {

        Log.i(TAG, "showPinConfigScreen: ");

        mMobileBackgroundService.messageWearable("/pin_wearable", "pin_not_configured");
    }

    /**
     * The wear command derived from service type and ordinal goes on "/pin_entry_path", a
     * different path from the PIN result messages on "/pin_wearable".
     */
    @Override
    public void showPinScreen(RemoteServiceType serviceType, int serviceTypeOrdinal) {

        Log.i(TAG, "showPinScreen: ");

        String wearCommand = Utils.getWearCommandFromServiceType(serviceType, serviceTypeOrdinal);

        mMobileBackgroundService.messageWearable("/pin_entry_path", wearCommand);
    }

    @Override
    public void setInstructionText(RequestEventType requestEventType) {

        Log.i(TAG, "setInstructionText: ");

        //Not necessary for this implementation
    }

    /**
     * Returns the service's application context, whereas the other background views here return
     * null.
     */
    @Override
    public Context getViewContext() {
        return mMobileBackgroundService.getApplicationContext();
    }

    /**
     * A message that is neither lock nor unlock posts no event, yet the STARTED broadcast is still
     * sent for it. Door events carry an empty request id rather than one from a response.
     */
    @Override
    public void onDoorsCommandSuccess(String message) {

        if(Utils.isDoorLockService(message))
        {
            Log.i(TAG, "onDoorLockSuccess: ");

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    "/lock_wearable", vin, "connected", ""));
        }
        else if(Utils.isDoorUnlockService(message))
        {
            Log.i(TAG, "onDoorUnlockSuccess: ");

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    "/unlock_wearable", vin, "connected", ""));
        }

        mMobileBackgroundService.sendBroadcast(message, ServiceStatesEnum.STARTED, vin);
    }

    /**
     * Same split as on success: lock and unlock post a WearUtil message with a null id, and FAILED
     * is broadcast for any message.
     */
    @Override
    public void onDoorsCommandFailed(String message, SXMTelematicsError error) {

        if(Utils.isDoorLockService(message))
        {
            Log.i(TAG, "onDoorLockFailure: ");

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    "/lock_wearable", vin, WearUtil.getMessageFromTelematicsError(error, "connection_failed"), null));
        }
        else if(Utils.isDoorUnlockService(message))
        {
            Log.i(TAG, "onDoorUnlockFailure: ");

            mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                    "/unlock_wearable", vin, WearUtil.getMessageFromTelematicsError(error, "connection_failed"), null));
        }

        mMobileBackgroundService.sendBroadcast(message, ServiceStatesEnum.FAILED, vin);
    }

    /**
     * Posts "connected" with the response's service request id; the response must be non-null
     * because the id is read without a check.
     */
    @Override
    public void onRemoteEngineStartSuccess(RemoteServiceResponse remoteServiceResponse, String message) {

        Log.i(TAG, "onRemoteEngineStartSuccess: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/start_wearable", vin, "connected", remoteServiceResponse.getServiceRequestId()));
    }

    @Override
    public void onRemoteEngineStartFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onRemoteEngineStartFailure: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/start_wearable", vin, WearUtil.getMessageFromTelematicsError(error, "connection_failed"), null));
    }

    /**
     * Stop results are only logged; stop outcomes reach the wearable on "/stop_wearable" through
     * the cancel and status views instead.
     */
    @Override
    public void onRemoteEngineStopSuccess(RemoteServiceResponse remoteServiceResponse, String message) {

        Log.i(TAG, "onRemoteEngineStopSuccess: ");
    }

    @Override
    public void onRemoteEngineStopFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onRemoteEngineStopFailure: ");
    }

    /**
     * Horn-and-lights and lights-only follow the engine-start pattern, each on its own path,
     * reading the request id from the response.
     */
    @Override
    public void onHornLightsSuccess(RemoteServiceResponse response, String message) {

        Log.i(TAG, "onHornLightsSuccess: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/horn_lights_wearable", vin, "connected", response.getServiceRequestId()));
    }

    @Override
    public void onHornLightsFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onHornLightsFailure: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/horn_lights_wearable", vin, WearUtil.getMessageFromTelematicsError(error, "connection_failed"), null));
    }

    @Override
    public void onLightsOnlySuccess(RemoteServiceResponse response, String message) {

        Log.i(TAG, "onLightsOnlySuccess: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/lights_wearable", vin, "connected", response.getServiceRequestId()));
    }

    @Override
    public void onLightsOnlyFailure(SXMTelematicsError error, String message) {

        Log.i(TAG, "onLightsOnlyFailure: ");

        mMobileBackgroundService.updateRemoteOperationEvent(new RemoteOperationEvent(0L,
                "/lights_wearable", vin, WearUtil.getMessageFromTelematicsError(error, "connection_failed"), null));
    }

    /**
     * Always reports that PIN configuration is available.
     */
    @Override
    public boolean isPINConfigAvailable() {
        return true;
    }

    /**
     * The timeout and delays ignore the message: the remote-services timeout, a start delay of
     * 11000 and a polling delay of 7000.
     */
    @Override
    public long getRequestTimedOut(String message) {
        return VehicleUtil.getRemoteServicesTimeOut();
    }

    @Override
    public long getStartDelay(String message) {
        return 11000L;
    }

    @Override
    public long getPollingDelay(String message) {
        return 7000L;
    }
}
