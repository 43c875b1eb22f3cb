/*
 * Runs on the phone as the Wear OS Data Layer endpoint for the paired watch: it takes command
 * messages and changed data items, checks the login and token state, and hands each command to a
 * presenter, a helper or an EV service object that works on the current vehicle. Messages go from
 * onMessageReceived to completeMessage, and data items go from onDataChanged to completeData; each
 * runs at once or 3 seconds later when an auto-login token refresh is started first. Presenters
 * are built lazily from the current vehicle's VIN, and the background views they get hold this
 * service. Replies to the watch go out through async tasks on the thread pool that share one
 * static GoogleApiClient, either as short path/message pairs or as DataMap payloads.
 */
package com.renlevia.infiniti.connect.wear.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.TokenExpired;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.entities.wear.SavedAlerts;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.Subset;
import com.renlevia.connect.shared.commons.util.AssistNumbers;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DistanceUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.presenter.CancelRemoteStartPresenter;
import com.renlevia.connect.shared.presenter.IceRemoteDoorsPresenter;
import com.renlevia.connect.shared.presenter.PinPresenter;
import com.renlevia.connect.shared.presenter.RemoteEngineStartPresenter;
import com.renlevia.connect.shared.presenter.RemoteHornLightsPresenter;
import com.renlevia.connect.shared.presenter.RemoteLightsOnlyPresenter;
import com.renlevia.connect.shared.presenter.curfew.CurfewAlertGetPresenter;
import com.renlevia.connect.shared.presenter.curfew.CurfewAlertStateUpdatePresenter;
import com.renlevia.connect.shared.presenter.geofence.CreateGeoFencePresenter;
import com.renlevia.connect.shared.presenter.geofence.FetchActiveGeoFencePresenter;
import com.renlevia.connect.shared.presenter.geofence.UpdateGeoFencePresenter;
import com.renlevia.connect.shared.presenter.mvpviews.PinContract;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesCancelContract;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteDoorsContract;
import com.renlevia.connect.shared.presenter.speedalerts.GetSpeedAlertsPresenter;
import com.renlevia.connect.shared.presenter.speedalerts.UpdateSpeedAlertPresenter;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.connect.shared.presenter.valetalert.CancelValetPresenter;
import com.renlevia.connect.shared.presenter.valetalert.CreateValetPresenter;
import com.renlevia.connect.shared.presenter.valetalert.ReadValetPresenter;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.commons.util.LocationUtil;
import com.renlevia.infiniti.connect.presenter.WakeUpCallPresenter;
import com.renlevia.infiniti.connect.presenter.login.RefreshTokenPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.WakeUpCallContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.RefreshTokenContract;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.wear.asynctask.BatteryHvacStatusAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.DriverAssistanceNumbersAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.LoginAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.MessageAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.ParentalControlAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.RemoteOperationsAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.UpdateCurrentVehicleAsyncTask;
import com.renlevia.infiniti.connect.wear.asynctask.VehicleLocatorAsyncTask;
import com.renlevia.infiniti.connect.wear.backgroundview.login.RefreshTokenBackgroundView;
import com.renlevia.infiniti.connect.wear.backgroundview.parental.BackgroundCurfewView;
import com.renlevia.infiniti.connect.wear.backgroundview.parental.BackgroundGeoFenceView;
import com.renlevia.infiniti.connect.wear.backgroundview.parental.BackgroundSpeedView;
import com.renlevia.infiniti.connect.wear.backgroundview.parental.BackgroundValetView;
import com.renlevia.infiniti.connect.wear.backgroundview.pin.BackgroundPinView;
import com.renlevia.infiniti.connect.wear.backgroundview.remote.BackgroundCancelRemoteServiceView;
import com.renlevia.infiniti.connect.wear.backgroundview.remote.BackgroundRemoteServiceView;
import com.renlevia.infiniti.connect.wear.backgroundview.remote.BackgroundRemoteStatusView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Callbacks from WearableListenerService may arrive on a thread other than main, which is why the
 * bus event below is explicitly posted to the main looper.
 */
public class MobileBackgroundService extends WearableListenerService {

    private static final String TAG = MobileBackgroundService.class.getSimpleName();

    /**
     * Static, so one client is shared by every instance and by every send helper, and it outlives
     * a single service instance. It is created and connected only through getGoogleApiClient.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * Raw payload of the last "/pin_wearable" message, kept whole rather than split, and returned
     * by getPin; it stays empty until such a message arrives.
     */
    private String pin = "";

    /**
     * These presenter fields stay null until createPresenters finds a current vehicle;
     * completeMessage and completeData use a null remoteDoorsPresenter as the signal to try
     * building all of them again.
     */
    private WakeUpCallContract.wakeUpCallPresenter wakeUpCallPresenter;
    private RemoteDoorsContract.RemoteDoorsListener remoteDoorsPresenter;
    private RemoteServicesContract.UserActionsListener remoteEngineStartPresenter;
    private PinContract.UserActionsListener pinPresenter;
    private RemoteServicesCancelContract.UserActionsListener cancelRemoteServicePresenter;
    private RemoteServicesContract.UserActionsListener remoteHornLightsPresenter;
    private RemoteServicesContract.UserActionsListener remoteLightsOnlyPresenter;
    private GetSpeedAlertsPresenter speedGetPresenter;
    private CurfewAlertGetPresenter curfewGetPresenter;
    private FetchActiveGeoFencePresenter geoFenceGetPresenter;
    private ValetServicesContract.ReadValetUserActionListener readValetPresenter;
    private ValetServicesContract.CreateValetUserActionListener createValetPresenter;
    private UpdateGeoFencePresenter geoFenceUpdatePResenter;
    private CreateGeoFencePresenter createGeoFencePresenter;
    private CurfewAlertStateUpdatePresenter curfewUpdatePresenter;
    private UpdateSpeedAlertPresenter speedUpdatePresenter;
    private ValetServicesContract.CancelValetUserActionListener cancelValetPresenter;

    /**
     * Set by createPresenters from the current vehicle, and read only by the
     * "/valet_toggle_wearable" branch to choose between the location-based and the plain valet
     * create call.
     */
    private boolean isAvk;


    /**
     * Replaced by a new presenter on every tokenRefresh call, so only the latest refresh is
     * referenced here.
     */
    RefreshTokenContract.UserActionListner refreshTokenPresenter;


    /**
     * Builds the client once with only the Wearable API, then calls connect whenever it is not
     * connected. GoogleApiClient.connect is asynchronous, so the returned client may still be
     * connecting when the caller's async task starts using it.
     */
    public static GoogleApiClient getGoogleApiClient(Context context) {
        if (null == mGoogleApiClient) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Wearable.API)
                    .build();
        }
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        return mGoogleApiClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");

        // Starts the client connecting as early as possible, so the first reply to the watch is
        // less likely to wait on a fresh connection.
        getGoogleApiClient(getApplicationContext());
        // Registration with the bus is paired with the unregister in onDestroy; both must stay
        // together or the bus keeps a reference to a destroyed service.
        BusProvider.getUIBusInstance().register(this);
        createPresenters();
    }

    /**
     * Builds the presenters for the current vehicle. With no current vehicle they stay null, and
     * the next command from the watch tries again.
     */
    private void createPresenters() {
        // Leaves every presenter field null; callers re-enter here on the next command, so vehicle
        // selection after startup is picked up lazily.
        if (SXMAccount.getInstance().getCurrentVehicle() == null) {
            return;
        }
        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        // The same service view and status view are shared by the door, engine start, horn/lights
        // and lights-only presenters, so all four report through one pair of views bound to this
        // VIN.
        BackgroundRemoteServiceView remoteServiceView = new BackgroundRemoteServiceView(this, vin);
        BackgroundRemoteStatusView remoteStatusView = new BackgroundRemoteStatusView(this, vin);
        BackgroundCancelRemoteServiceView cancelRemoteServiceView = new BackgroundCancelRemoteServiceView(this, vin);
        remoteDoorsPresenter = new IceRemoteDoorsPresenter(remoteServiceView, remoteStatusView);
        remoteEngineStartPresenter = new RemoteEngineStartPresenter(remoteServiceView, remoteStatusView, vin);
        cancelRemoteServicePresenter = new CancelRemoteStartPresenter(cancelRemoteServiceView, remoteStatusView, vin);
        remoteHornLightsPresenter = new RemoteHornLightsPresenter(remoteServiceView, remoteStatusView, vin);
        remoteLightsOnlyPresenter = new RemoteLightsOnlyPresenter(remoteServiceView, remoteStatusView, vin);

        BackgroundPinView pinView = new BackgroundPinView(this);
        pinPresenter = new PinPresenter(pinView);

        BackgroundSpeedView speedView = new BackgroundSpeedView(this);
        BackgroundCurfewView curfewView = new BackgroundCurfewView(this);
        BackgroundGeoFenceView geoFenceView = new BackgroundGeoFenceView(this);
        BackgroundValetView valetView = new BackgroundValetView(this);
        speedGetPresenter = new GetSpeedAlertsPresenter(speedView);
        curfewGetPresenter = new CurfewAlertGetPresenter(curfewView);
        geoFenceGetPresenter = new FetchActiveGeoFencePresenter(geoFenceView);
        speedUpdatePresenter = new UpdateSpeedAlertPresenter(speedView, speedView, vin);
        curfewUpdatePresenter = new CurfewAlertStateUpdatePresenter(curfewView, curfewView, curfewView, vin);
        geoFenceUpdatePResenter = new UpdateGeoFencePresenter(geoFenceView, geoFenceView, vin);
        // Each valet presenter gets its own conversation id once, at creation, and keeps it for
        // every later call until the presenters are rebuilt.
        readValetPresenter = new ReadValetPresenter(Utils.generateConversationId(), valetView);
        createGeoFencePresenter = new CreateGeoFencePresenter(geoFenceView, geoFenceView, vin);
        createValetPresenter = new CreateValetPresenter(vin, Utils.generateConversationId(), valetView);
        cancelValetPresenter = new CancelValetPresenter(vin,  Utils.generateConversationId(), valetView);

        // Reset before the try, so an IOException from the session manager leaves the flag false
        // instead of keeping a value from an earlier vehicle.
        isAvk = false;
        try {
            isAvk = SXMSessionManager.getSessionManager().getSxmAccount().getCurrentVehicle().isAVKVehicle();
        } catch (IOException e) {
            Print.printStackTrace(e);
        }

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Unregisters before super.onDestroy so no bus event is delivered to the service while it
        // is being torn down.
        BusProvider.getUIBusInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Despite its name, this is the expiry instant: refresh start plus duration. For example,
        // start 1,000,000 ms and duration 3,600,000 ms gives 4,600,000 ms, and any message at or
        // after that instant counts as expired.
        long timeLeft = SharedPreferenceUtils.getTokenRefreshStartTime() + SharedPreferenceUtils.getTokenRefreshDuration();
        final String path = messageEvent.getPath();
        // The payload is decoded with the platform default charset, and the PIN is the text after
        // the first dash: "x-1234" gives "1234", "a-b-c" gives "b", and "-1234" gives "1234". Both
        // "1234" and "abc-" give "" because split drops trailing empty strings, which leaves one
        // element.
        String pin = new String(messageEvent.getData());
        String extractedPin = "";
        if (pin.contains("-") && pin.split("-").length > 1) {
            extractedPin = pin.split("-")[1];
        }

        Log.i(TAG, "Received message from wearable: " + messageEvent.getPath());
        // Commands run on this side only when an access token, an API key and an account id are
        // all non-empty; otherwise the else branch tries a token refresh or reports not_logged_in.
        if (isConnected()) {
            Log.i(TAG, "User has logged in, executing command.");
            // A login query is answered with the login state and then either an empty-vehicle
            // error or the current vehicle's data. Control then still reaches the token check
            // below, where an expired token can also send not_logged_in, while completeMessage has
            // no "/log_in" case.
            if (path.equalsIgnoreCase("/log_in") && SharedPreferenceUtils.getLoginStatus()) {
                sendLoginToWearable(true);
                if(CollectionUtil.isEmpty(SXMAccount.getInstance().getSxmVehicles()) && SharedPreferenceUtils.getLoginStatus()){
                    messageWearable("/error", "empty_vehicle_list");
                }else {
                    sendVehicleData();
                }
            }else {
                // Either a current vehicle or a stored login flag is enough to go on. Only when
                // both are missing is the watch told not_logged_in, the flag cleared, and the
                // method left before the token check, so the command is dropped.
                if (SXMAccount.getInstance().getCurrentVehicle() != null || SharedPreferenceUtils.getLoginStatus()) {

                    // The two checks are independent: an empty vehicle list sends an error, but
                    // the wake-up call is still attempted when the device is a valid AVK device.
                    if (path.equalsIgnoreCase("/wake_up")){
                        if (CollectionUtil.isEmpty(SXMAccount.getInstance().getSxmVehicles())){
                            messageWearable("/error", "empty_vehicle_list");
                        }

                        // sendWakeUpCall also returns early when there is no current vehicle, so
                        // an empty vehicle list can give both the error message and a no-op here.
                        if(ApplicationUtil.isValidAvkDevice()){
                            sendWakeUpCall();
                        }

                    }
                } else {
                    messageWearable("/error", "not_logged_in");
                    SharedPreferenceUtils.setLoginStatus(false);
                    return;
                }
            }


            // With an expired token and auto-login on, a TokenExpired event is posted on the main
            // thread and the command is replayed 3 seconds later without waiting for any refresh
            // result. With an expired token and no auto-login, the watch gets not_logged_in.
            // Otherwise the command runs now.
            if (System.currentTimeMillis() >= timeLeft && SharedPreferenceUtils.isAutoLogin()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        postEvent(new TokenExpired());
                    }
                });

                sendMessageDelayed(messageEvent, path, extractedPin);
            } else if (System.currentTimeMillis() >= timeLeft) {
                messageWearable("/error", "not_logged_in");
                SharedPreferenceUtils.setLoginStatus(false);
            } else {
                completeMessage(messageEvent, path, extractedPin);
            }

        } else {
            // When credentials are missing, the command itself is never run; at most a refresh
            // starts, and the watch has to send again. For example, auto-login off, login flag set
            // and now past timeLeft clears the flag and sends not_logged_in, while the same case
            // before timeLeft starts a refresh.
            if (SharedPreferenceUtils.isAutoLogin()) {
                tokenRefresh();
            } else if (System.currentTimeMillis() < timeLeft && SharedPreferenceUtils.getLoginStatus()) {
                tokenRefresh();
            } else if (System.currentTimeMillis() >= timeLeft && SharedPreferenceUtils.getLoginStatus()) {
                SharedPreferenceUtils.setLoginStatus(false);
                messageWearable("/error", "not_logged_in");
            } else {
                messageWearable("/error", "not_logged_in");
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so this must be called
     * from a thread that has one. The delayed Runnable keeps the event, path and PIN alive for the
     * 3000 ms.
     */
    public void sendMessageDelayed(final MessageEvent messageEvent, final String path, final String extractedPin) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                completeMessage(messageEvent, path, extractedPin);
                Log.d(TAG, "run: Got to message handler");
            }
        }, 3000);
    }

    /**
     * Any exception from building or calling the presenter is only logged, so a failed refresh
     * sends nothing to the watch from here.
     */
    private void tokenRefresh() {
        try {
            RefreshTokenBackgroundView refreshTokenView = new RefreshTokenBackgroundView(this);
            refreshTokenPresenter = new RefreshTokenPresenter(refreshTokenView);
            refreshTokenPresenter.refreshToken();
        } catch (Exception e) {
            Print.printStackTrace(e);
        }
    }

    /**
     * A new EV service object is created on every call and is only used by the EV cases below.
     * Unknown paths match no case and are ignored without a reply.
     */
    private void completeMessage(MessageEvent messageEvent, String path, String extractedPin) {
        MobileEVBackgroundService mobileEVBackgroundService = new MobileEVBackgroundService();
        if (remoteDoorsPresenter == null) {
            createPresenters();
        }
        switch (path) {
            case "/lock_wearable":
                Log.i(TAG, "Locking car due to message from wearable.");
                // Each remote command first sends "execute" back on its own path, so the watch is
                // acknowledged before the presenter's request has any outcome.
                messageWearable("/lock_wearable", "execute");
                remoteDoorsPresenter.executeRemoteServiceWithPIN(RemoteServiceType.REMOTE_DOOR_LOCK, extractedPin);
                break;
            case "/pin_wearable":
                // Stores the full payload, dash and all, unlike the remote commands, which get
                // only extractedPin.
                pin = new String(messageEvent.getData());
                pinPresenter.verifyPin();
                Log.i(TAG, "PIN verification message from wearable.");
                break;
            case "/unlock_wearable":
                Log.i(TAG, "Unlocking car due to message from wearable.");
                messageWearable("/unlock_wearable", "execute");
                remoteDoorsPresenter.executeRemoteServiceWithPIN(RemoteServiceType.REMOTE_DOOR_UNLOCK, extractedPin);
                break;
            case "/start_wearable":
                Log.i(TAG, "Remote starting car due to message from wearable.");
                messageWearable("/start_wearable", "execute");
                remoteEngineStartPresenter.executeRemoteServiceWithPIN(extractedPin);
                break;
            case "/stop_wearable":
                // The stop itself comes as the "/stop_wearable" data item (completeData); this
                // message only gets the same "execute" acknowledgement as the other commands.
                messageWearable("/stop_wearable", "execute");
                break;
            case "/horn_lights_wearable":
                Log.i(TAG, "Remote horn/lights activating due to message from wearable.");
                messageWearable("/horn_lights_wearable", "execute");
                remoteHornLightsPresenter.executeRemoteServiceWithPIN(extractedPin);
                break;
            case "/lights_wearable":
                Log.i(TAG, "Remote lights activating due to message from wearable.");
                messageWearable("/lights_wearable", "execute");
                remoteLightsOnlyPresenter.executeRemoteServiceWithPIN(extractedPin);
                break;
            case "/driver_assistance":
                Log.i(TAG, "Fetching service numbers command triggered from wearable.");
                sendAssistNumbersToWearable();
                break;
            case "/speed_list_wearable":
                Log.i(TAG, "Fetching speed alerts command triggered from wearable.");
                speedGetPresenter.getSpeedAlerts();
                break;
            case "/curfew_list_wearable":
                Log.i(TAG, "Fetching curfew alerts command triggered from wearable.");
                curfewGetPresenter.executeCurfewAlertGetService();
                break;
            case "/geofence_list_wearable":
                Log.i(TAG, "Fetching geofence alerts command triggered from wearable.");
                geoFenceGetPresenter.executeFetchActiveGeoFenceService(Subset.ACTIVE.getValue());
                break;
            case "/valet_list_wearable":
                Log.i(TAG, "Fetching valet alerts command triggered from wearable.");
                // readValetPresenter is null while there is no current vehicle.
                if (readValetPresenter != null) {
                    readValetPresenter.readValetAlert();
                }
                break;
            case "/hvac_charge_path":
            // The two paths without a leading slash share the handler with "/hvac_charge_path",
            // and the path is passed on so the EV service can tell the requests apart.
            case "hvac_status":
            case "charge_status":
                Log.d(TAG, "completeMessage: HVAC_CHARGE_PATH");
                mobileEVBackgroundService.updateBatteryHvacStatus(this, path);
                break;
            case "/hvac_off":
                Log.i(TAG, "Hvac off");
                messageWearable("/hvac_off", "execute");
                mobileEVBackgroundService.stopHvac(this);
                break;
            case "/hvac_on":
                messageWearable("/hvac_on", "execute");
                mobileEVBackgroundService.startHvac(this);
                break;
            case "/charge_stop":
                Log.i(TAG, "Charge stop");
                messageWearable("/charge_stop", "execute");
                mobileEVBackgroundService.stopCharge(this);
                break;
            case "/charge_start":
                Log.i(TAG, "Charge start");
                messageWearable("/charge_start", "execute");
                mobileEVBackgroundService.startCharge(this);
                break;
            case "/vehicle_locator_path":
                Log.i(TAG, "VEHICLE LOCATOR Service");
                mobileEVBackgroundService.lastKnownLocation(this);
                break;
            // Same call as "/vehicle_locator_path"; the two paths are interchangeable here.
            case "last_known_location":
                mobileEVBackgroundService.lastKnownLocation(this);
                break;
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.i(TAG, "onDataChanged: ");
        super.onDataChanged(dataEvents);
        // Each event is handled on its own, but the return below for a missing vehicle also skips
        // all the remaining events in this buffer.
        for (DataEvent event : dataEvents) {
            Log.i(TAG, "onDataChanged: " + DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
            // Deleted items are skipped; only items that changed are treated as commands.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                DataMap updateAlertMap = dataMap.getDataMap("UpdateAlert");
                // An item counts as a command only if it has an "UpdateAlert" map and a non-zero
                // "time_wear"; DataMap.getLong returns 0 for a missing key, so an item without a
                // timestamp is ignored.
                if (updateAlertMap != null && dataMap.getLong("time_wear") != 0) {
                    if (SXMAccount.getInstance().getCurrentVehicle() == null) {
                        messageWearable("/error", "not_logged_in");
                        return;
                    }
                    final WearAlert wearAlert = new WearAlert(updateAlertMap);
                    // The data item's URI path, not any field of the map, picks the branch in
                    // completeData.
                    final String path = event.getDataItem().getUri().getPath();
                    // Same expiry rule and same three outcomes as in onMessageReceived, applied
                    // per data item.
                    long timeLeft = SharedPreferenceUtils.getTokenRefreshStartTime() + SharedPreferenceUtils.getTokenRefreshDuration();

                    if (System.currentTimeMillis() >= timeLeft && SharedPreferenceUtils.isAutoLogin()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                postEvent(new TokenExpired());
                            }
                        });
                        sendDataDelayed(path, wearAlert, updateAlertMap);

                    } else if (System.currentTimeMillis() >= timeLeft) {
                        messageWearable("/error", "not_logged_in");
                        SharedPreferenceUtils.setLoginStatus(false);
                    } else {
                        completeData(path, wearAlert, updateAlertMap);
                    }
                }
            }
        }
    }

    /**
     * Mirrors sendMessageDelayed: a 3000 ms delay on the calling thread's Looper, then
     * completeData with the captured values.
     */
    public void sendDataDelayed(final String path, final WearAlert wearAlert, final DataMap updateAlertMap) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                completeData(path, wearAlert, updateAlertMap);
                Log.d(TAG, "run: Got to message handler");
            }
        }, 3000);
    }

    /**
     * Rebuilds the presenters if needed, because the service may have started before a vehicle was
     * selected. Paths with no matching case are ignored.
     */
    public void completeData(String path, WearAlert wearAlert, DataMap updateAlertMap) {
        if (remoteDoorsPresenter == null) {
            createPresenters();
        }

        switch (path) {
            case "/stop_wearable":
                // A second WearAlert is read from the same map with the extra flag so the PIN can
                // be read, while the first supplies the service request id for the cancel.
                WearAlert pinAlert = new WearAlert(updateAlertMap, true);
                Log.i(TAG, "onDataChanged: /stop_wearable SRID:" + wearAlert.getServiceRequestId());
                cancelRemoteServicePresenter.executeCancelRemoteServiceWithPIN(wearAlert.getServiceRequestId(), pinAlert.getPin());
                break;
            case "/speed_toggle_wearable":
                Log.i(TAG, "onDataChanged: /speed_toggle_wearable");
                // The toggle acts on the copy stored in SavedAlerts, found by matching the
                // WearAlert; if there is no match, nothing is sent and the watch gets no reply.
                SpeedAlert speedAlert = SavedAlerts.getInstance().getSpeedByWearAlert(wearAlert);
                if (speedAlert != null) {
                    // The threshold unit is reset to the API speed unit from DistanceUtil before
                    // the update, so the stored alert is sent in the unit the API expects.
                    speedAlert.getSpeedThreshold().setType(DistanceUtil.getAPISpeedUnit());
                    speedUpdatePresenter.updateSpeedAlerts(speedAlert, wearAlert.getServiceRequestId());
                }
                break;
            case "/curfew_toggle_wearable":
                Log.i(TAG, "onDataChanged: /curfew_toggle_wearable");
                CurfewAlert curfewAlert = SavedAlerts.getInstance().getCurfewByWearAlert(wearAlert);
                if (curfewAlert != null) {
                    curfewUpdatePresenter.toggleCurfewStatus(curfewAlert);
                }
                break;
            case "/geofence_toggle_wearable":
                Log.i(TAG, "onDataChanged: /geofence_toggle_wearable");
                GeoFence geoFence = SavedAlerts.getInstance().getGeoFenceByWearAlert(wearAlert);
                if (geoFence != null) {
                    geoFenceUpdatePResenter.toggleGeoFenceStatus(geoFence);
                }
                break;
            case "/valet_toggle_wearable":
                Log.i(TAG, "onDataChanged: /valet_toggle_wearable");

                // Enabling creates a valet alert and disabling cancels monitoring. For AVK
                // vehicles the phone's current location is needed; when it is unavailable the
                // watch gets "operation_update_failed" on the toggle path instead.
                if (wearAlert.isEnable()) {
                    if(isAvk){
                        LocationUtil locationUtil = new LocationUtil();
                        Location loc = locationUtil.getLocation(this);
                        if (loc == null) {
                            messageWearable("/valet_toggle_wearable","operation_update_failed");
                        } else {
                            createValetPresenter.createValetAlertWear(loc);
                        }
                    }else {
                        createValetPresenter.createValetAlert();
                    }
                } else {
                    cancelValetPresenter.cancelValetMonitoring();
                }
                break;
        }

    }

    /**
     * Every call starts a new MessageAsyncTask on the shared thread pool, so several replies can
     * be in flight at once with no ordering guarantee between them.
     */
    public void messageWearable(String path, String message) {
        Log.i(TAG, "messageWearable: path:" + path + " message:" + message);
        new MessageAsyncTask(getGoogleApiClient(getApplicationContext())).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path, message);
    }

    /**
     * Sends a list of DataMaps, the parental-control alert data, to the watch under the given
     * path; the client may still be connecting when the task runs.
     */
    public void updateDataMaps(String path, ArrayList<DataMap> datamaps) {
        Log.i(TAG, "updateDataMaps: path:" + path + " data:" + datamaps.toString());
        new ParentalControlAsyncTask(datamaps, getGoogleApiClient(getApplicationContext())).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * Sends a single location DataMap under the caller's path through its own async task.
     */
    public void updateVehicleLocation(String path, DataMap location) {
        Log.i(TAG, "updateDataMaps: path:" + path + " data:" + location.toString());
        new VehicleLocatorAsyncTask(location, getGoogleApiClient(getApplicationContext())).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * The event is flattened into a fresh DataMap and always published under
     * "/remote_operation_path", whatever command produced it.
     */
    public void updateRemoteOperationEvent(RemoteOperationEvent eventData) {
        DataMap datamap = eventData.putToDataMap(new DataMap());
        Log.i(TAG, "updateRemoteOperationEvent: path:" + datamap.toBundle().toString());
        new RemoteOperationsAsyncTask(datamap, getGoogleApiClient(getApplicationContext()))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/remote_operation_path");
    }

    /**
     * Same pattern as updateDataMaps, but with the assistance-numbers task; its only caller here
     * always passes "/driver_assistance".
     */
    public void updateAssistanceNumbers(String path, ArrayList<DataMap> datamaps) {
        Log.i(TAG, "updateAssistanceNumbers: path:" + path + " data:" + datamaps.toString());
        new DriverAssistanceNumbersAsyncTask(datamaps, getGoogleApiClient(getApplicationContext())).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * Returns the full raw payload of the last "/pin_wearable" message, or "" before one has
     * arrived.
     */
    public String getPin() {
        return pin;
    }

    /**
     * All three values are read in one try; if an earlier read throws IOException, the later ones
     * stay null and the result is false.
     */
    private boolean isConnected() {
        Log.i(TAG, "isConnected: ");
        String accessToken = null;
        String apiKey = null;
        String accountId = null;
        try {
            accessToken = SXMSessionManager.getSessionManager().getAccessToken();
            apiKey = SXMSessionManager.getSessionManager().getApiKey();
            accountId = SXMAccount.getInstance().getAccountId();
        } catch (IOException e) {
            Print.printStackTrace(e);
        }

        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(accountId);
    }

    /**
     * An empty list, for example when no number passes the service checks, is reported as
     * "failure" on the same path instead of sending an empty payload.
     */
    private void sendAssistNumbersToWearable() {
        Log.i(TAG, "sendAssistNumbersToWearable: ");
        ArrayList<DataMap> assistNumberDataMap = getAssistNumbersDataMapArray();
        if (CollectionUtil.isNotEmpty(assistNumberDataMap)) {
            updateAssistanceNumbers("/driver_assistance", assistNumberDataMap);
        } else {
            messageWearable("/driver_assistance", "failure");
        }
    }

    /**
     * Each map entry becomes an AssistNumbers with the key and value as its first two arguments
     * and two empty strings. Output order is fixed as concierge, roadside, svl, then customer
     * care, whatever the map's order; a repeated service keeps its last entry, and unknown service
     * names are dropped.
     */
    public ArrayList<DataMap> getAssistNumbersDataMapArray() {

        List<AssistNumbers> assistNumList = SXMAccount.getInstance().getCurrentAssistNumbersList()
                .entrySet().stream()
                .map(entry -> new AssistNumbers(entry.getKey(), entry.getValue(), "", ""))
                .collect(Collectors.toList());

        ArrayList<DataMap> dataMapArray = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(assistNumList)) {
            // The current vehicle must be non-null here once any number exists, since its active
            // services and model name are read without a check.
            List<String> activeServices = SXMAccount.getInstance().getCurrentVehicle().getActiveServices();
            boolean isEnhancedSupported = activeServices != null && activeServices.contains(RemoteServiceType.ENHANCED_ROADSIDE_ASSISTANCE.getValue()) ? true : false;
            boolean isConciergeAccessible = activeServices != null && ((activeServices.contains(RemoteServiceType.PERSONAL_ASSISTANT.getValue()) || activeServices.contains(RemoteServiceType.CONCIERGE.getValue()))) ? true : false;
            DataMap svlDataMap = null, concierageDataMap = null, customerServiceDataMap = null, roadSideAssistanceDataMap = null;
            boolean isOffScaleColor = SXMAccount.getInstance().getCurrentVehicle().getModelName().toLowerCase().contains("altima") ? true : false;

            for (AssistNumbers assistNumber : assistNumList) {

                switch (assistNumber.getService()) {

                    // Example: with entries for customer_care and roadside_assistance and an
                    // active services list holding only the enhanced roadside value, the result is
                    // [roadside, customer care]; without that value, only [customer care].
                    case "personal_assistance":
                        if (isConciergeAccessible) {
                            concierageDataMap = assistNumber.putToDataMap(new DataMap());
                        }
                        break;

                    case "roadside_assistance":
                        if (isEnhancedSupported) {
                            roadSideAssistanceDataMap = assistNumber.putToDataMap(new DataMap());
                        }
                        break;

                    case "svl":
                        svlDataMap = assistNumber.putToDataMap(new DataMap());
                        break;

                    case "customer_care":
                        customerServiceDataMap = assistNumber.putToDataMap(new DataMap());
                        break;
                }
            }
            if (concierageDataMap != null) {
                dataMapArray.add(concierageDataMap);
            }
            if (roadSideAssistanceDataMap != null) {
                dataMapArray.add(roadSideAssistanceDataMap);
            }
            if (svlDataMap != null) {
                dataMapArray.add(svlDataMap);
            }
            if (customerServiceDataMap != null) {
                dataMapArray.add(customerServiceDataMap);
            }
        }
        return dataMapArray;
    }

    /**
     * Tells the watch the login state through a dedicated task under "/log_in", the same path the
     * watch uses to ask.
     */
    public void sendLoginToWearable(boolean isLoggedIn) {
        new LoginAsyncTask(isLoggedIn, getGoogleApiClient(getApplicationContext())).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/log_in");
    }

    public void sendVehicleData() {
        // Publishes the current vehicle's DataMap under "/current_vehicle"; in this class it is
        // reached only after the vehicle list was found non-empty.
        DataMap currentVehicleMap = SXMAccount.getInstance().getCurrentVehicle().putToDataMap();
        new UpdateCurrentVehicleAsyncTask(currentVehicleMap, getGoogleApiClient(getApplicationContext()))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/current_vehicle");
    }

    /**
     * A new presenter and a fresh conversation id are made for every wake-up call, so calls are
     * not tied to each other.
     */
    public void sendWakeUpCall() {
        if (SXMAccount.getInstance().getCurrentVehicle() == null) {
            return;
        }
        wakeUpCallPresenter = new WakeUpCallPresenter();
        wakeUpCallPresenter.sendWakeUpCallRequest(Utils.generateConversationId(), SXMAccount.getInstance().getCurrentVehicle().getVin());
    }

    /**
     * Posts on the calling thread; the token-expiry paths above wrap this in a main-looper
     * Runnable for that reason.
     */
    public void postEvent(final Object e) {
        BusProvider.getUIBusInstance().post(e);
    }

    /**
     * Returns the first geofence whose first schedule is named like the localized valet label, or
     * null. Because the label comes from resources, matching depends on the device locale, and
     * each geofence must have at least one schedule for get(0) to succeed.
     */
    public GeoFence getIdValetAlert() {
        List<GeoFence> geoFenceList = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();

        if (geoFenceList != null) {
            for (GeoFence g: geoFenceList
            ) {
                if(g.getSchedules().get(0).getName() != null ){
                    if( g.getSchedules().get(0).getName().equals(getString(R.string.label_valet_alert))) {
                        return g;
                    }
                }

            }
        }
        return null;
    }


    /**
     * Uses the phone's own location as the valet fence centre, with the fixed name "Valet Alert";
     * a null location sends the same failure reply as the valet toggle path.
     */
    public void executeValetAlert() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        LocationUtil locationUtil = new LocationUtil();
        Location loc = locationUtil.getLocation(this);
        if (loc == null) {
            messageWearable("/valet_toggle_wearable","operation_update_failed");
        } else {
            createGeoFencePresenter.executeCreateValetAlertService(loc, "Valet Alert");
        }
    }

    /**
     * Precondition: presenters have been created, since readValetPresenter is null while there is
     * no current vehicle.
     */
    public void readValetAlert(){
        readValetPresenter.readValetAlert();
    }

    /**
     * Replies on "/hvac_charge_path", the path the watch uses for the request, so one path carries
     * both the request and the result.
     */
    public void sendEvHvacStatusCharge(DataMap datamap) {
        new BatteryHvacStatusAsyncTask(datamap, getGoogleApiClient(getApplicationContext()))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "/hvac_charge_path");
    }

    /**
     * The broadcast stays inside this app process through LocalBroadcastManager; receivers filter
     * on the action "RemoteServiceEvent" and read status, command and vin, with the status sent as
     * the enum's toString text.
     */
    public void sendBroadcast(final String commandName, final ServiceStatesEnum serviceStatus, final String vin) {
        Intent intent = new Intent("RemoteServiceEvent");
        // add data
        intent.putExtra("status", serviceStatus.toString());
        intent.putExtra("command", commandName);
        intent.putExtra("vin", vin);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
