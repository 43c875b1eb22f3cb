/*
 * Base for watch activities that receive phone-side data over two channels and route it into
 * overridable hooks. A GoogleApiClient with the Wearable API is connected in onCreate, and only
 * once it connects is the activity registered as a DataApi listener. onDataChanged then handles
 * login and current-vehicle items by updating Preferences and WearableSXMAccount and relaunching
 * HomeActivity. Separately, a local broadcast receiver on "SXM_NOTIFICATION" checks which extra an
 * intent carries and forwards the payload to onMobileDataReceived, onAccountDataReceived,
 * onVehicleLocationReceive or the abstract onMobileMessageReceived. A static session counter makes
 * the first started activity send a "/wake_up" message to the phone. Everything registered in
 * onCreate is released in onDestroy.
 */
package com.renlevia.infiniti.connect.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.renlevia.connect.shared.commons.entities.wear.VehicleLocationData;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.util.AssistNumbers;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.service.countdown.CountdownTimerService;
import com.renlevia.infiniti.connect.ui.home.HomeActivity;
import com.renlevia.infiniti.connect.util.Preferences;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import java.util.ArrayList;

import javax.inject.Inject;

public abstract class BaseWearableActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener {

    static final String TAG = BaseWearableActivity.class.getSimpleName();
    protected GoogleApiClient mGoogleApiClient;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Counts started activities across every subclass instance. It is incremented in onStart and
     * decremented in onStop.
     */
    private static int sessionDepth = 0;
    /**
     * One enable flag per alert, in the same order as the last alert list received. The list is
     * replaced on each delivery.
     */
    protected ArrayList<Boolean> mAlertsBoolean;

    /**
     * Both injected fields are assigned by BaseWearableActivity_MembersInjector. They must be set
     * before onStart and onDataChanged use them.
     */
    @Inject
    AsyncService mAsyncService;
    @Inject
    Preferences mPreferences;


    public BaseWearableActivity() {
        super();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Connecting is asynchronous, so data events are not delivered until onConnected adds the
        // listener.
        mGoogleApiClient.connect();

        // The receiver field starts null on each new instance, so each activity gets its own
        // receiver.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    Log.i(TAG, "onReceive: ");
                    // The "path" extra is passed through as the path argument, but only the
                    // message and alert branches use it. The other two branches pass fixed paths.
                    final String action = intent.getStringExtra("path");
                    // The extras are checked in this order and only the first match is handled. An
                    // intent carrying both "AlertList" and the assistance list reaches only
                    // onMobileDataReceived.
                    if(intent.hasExtra("AlertList")) {
                        final ArrayList<WearAlert> alertList = intent.getParcelableArrayListExtra("AlertList");
                        onMobileDataReceived(action, alertList);
                    }
                    else if(intent.hasExtra("assistance_numbers_list")) {
                        final ArrayList<AssistNumbers> assistNumbers = intent.getParcelableArrayListExtra("assistance_numbers_list");
                        onAccountDataReceived("/driver_assistance", assistNumbers);
                    }
                    else if(intent.hasExtra("/last_known_location")) {
                        final VehicleLocationData vehicleLocationData = intent.getParcelableExtra("/last_known_location");
                        onVehicleLocationReceive("/last_known_location", vehicleLocationData);
                    }
                    else {
                        final String dataString = intent.getStringExtra("message");
                        onMobileMessageReceived(action, dataString);
                    }

                }
            };
        }
        //registering our receiver
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, new IntentFilter("SXM_NOTIFICATION"));
        Log.i(TAG, "onCreate: added listerns");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener added in onConnected before the client is disconnected.
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
        Log.i(TAG, "onDestroy: removed listenres");
    }





    @Override
    protected void onStart() {
        super.onStart();
        sessionDepth++;
        // Wake up the phone side only when the first activity starts
        if(sessionDepth == 1){
            mAsyncService.sendWakeup(mGoogleApiClient, "/wake_up", "");
        }
        Log.i(TAG, "onStart:");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guard stops the count from going negative when onStop runs more often than onStart.
        if(sessionDepth > 0){
            sessionDepth--;
        }
        Log.i(TAG, "onStop:");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }


    @Override
    public void onConnected(final Bundle bundle) {
        Log.d(TAG, "onConnected");
        Wearable.DataApi.addListener(mGoogleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(final int i) {
        Log.d(TAG, "onConnectionSuspended: " + i);
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: " + connectionResult);
    }

    @Override
    public void onDataChanged(final DataEventBuffer dataEvents) {
        Log.i(TAG, "onDataChanged:");
        for (final DataEvent event : dataEvents) {
            // Only changed items are handled; deleted data items are ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // DataItem changed
                final DataItem item = event.getDataItem();
                final String path = item.getUri().getPath();
                final DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                switch (path) {
                    case "/log_in":
                        Log.i(TAG, "onDataChanged: LOGIN_PATH");
                        final boolean loginStatus = dataMap.getBoolean("login_status");

                        // On logout the cached account is wiped before the false status is stored.
                        if(!loginStatus) {
                            WearableSXMAccount.clearAccount();
                        }
                        updateLoginStatus(loginStatus);
                        // Restarts HomeActivity as the only activity in the task so it picks up
                        // the new login state.
                        launchHomeActivity("");
                        break;
                    case "/current_vehicle":
                        // Any running countdown is stopped before the new vehicle's details
                        // replace the old ones.
                        CountdownTimerService.stopTimer();
                        final DataMap vehicleMap = dataMap.getDataMap("current_vehicle");
                        // The stored flag tells HomeActivity after relaunch that the vehicle was
                        // switched.
                        updateVehicleChangedStatus(true);
                        setCurrentVehicleDetails(vehicleMap);
                        launchHomeActivity("");

                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void updateLoginStatus(final boolean loggedIn) {
        Log.i(TAG, "updateLoginStatus: login?:" + loggedIn);
        mPreferences.setUserLoggedIn(loggedIn);
    }

    public void updateVehicleChangedStatus(final boolean userChangedVehicle) {
        Log.i(TAG, "updateVehicleChangedStatus: changed:" + userChangedVehicle);
        mPreferences.setVehicleChanged(userChangedVehicle);
    }

    public void setCurrentVehicleDetails(final DataMap vehicleMap) {
        Log.i(TAG, "setCurrentVehicleDetails:");
        WearableSXMAccount.getInstance().setCurrentVehicleDetails(vehicleMap);
    }

    /**
     * The combined flags clear the existing task, so HomeActivity becomes its only activity. A
     * null or empty alert leaves out the message extra.
     */
    public void launchHomeActivity(String alert) {
        final Intent mainIntent = new Intent(BaseWearableActivity.this,
                HomeActivity.class);
        mainIntent.putExtra("RELAUNCH_HOME_ACTIVITY", true);
        if (!TextUtils.isEmpty(alert))
            mainIntent.putExtra("MESSAGE_TO_HOME_ACTIVITY", alert);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        // Passing zero for both animations makes the relaunch happen with no transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Clears both the stored preferences and the in-memory account.
     */
    public void clearVehicleData() {
        mPreferences.clearPreferences();
        WearableSXMAccount.clearAccount();
    }

    /**
     * The default only records the enable flags; subclasses can override it to use the alerts. For
     * example, alerts enabled, disabled, enabled give the list [true, false, true].
     */
    public void onMobileDataReceived(final String path, final ArrayList<WearAlert> data) {
        mAlertsBoolean = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            final boolean v = data.get(i).isEnable();
            mAlertsBoolean.add(v);
        }

        Log.d(TAG, "onMobileDataReceived: " + data.toString());
    }

    /**
     * No-op default; subclasses override it to receive the assistance numbers.
     */
    public void onAccountDataReceived(final String path, final ArrayList<AssistNumbers> data) {
    }

    /**
     * No-op default; subclasses override it to receive the last known vehicle location.
     */
    public void onVehicleLocationReceive(final String path, final VehicleLocationData data) {
    }

    /**
     * Every subclass must handle the fallback text message from the broadcast receiver.
     */
    public abstract void onMobileMessageReceived(String path, String data);
}
