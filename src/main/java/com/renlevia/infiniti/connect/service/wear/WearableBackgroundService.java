/*
 * Receives messages and data items from the paired Wear data layer, turns each into an Intent and
 * sends it as a local broadcast inside the app. A message becomes an SXM_NOTIFICATION intent that
 * carries its raw path and text. A changed data item is routed by its URI path in handleData,
 * which either updates the login preference or the shared account, or builds an alert, assistance
 * number, vehicle location, remote operation or EV state intent. Messages and every data route
 * except login, current vehicle and remote operation cancel the shared TimeOutHandler timer. When
 * a payload has no nonzero time_mobile, an Intent with no action or extras is built and still
 * broadcast.
 */
package com.renlevia.infiniti.connect.service.wear;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.renlevia.connect.shared.commons.entities.wear.EvServicesState;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationEvent;
import com.renlevia.connect.shared.commons.entities.wear.RemoteOperationTracker;
import com.renlevia.connect.shared.commons.entities.wear.VehicleLocationData;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.util.AssistNumbers;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.Preferences;
import com.renlevia.infiniti.connect.util.TimeOutHandler;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

public class WearableBackgroundService extends WearableListenerService {
    public static final String SXM_NOTIFICATION = "SXM_NOTIFICATION";
    public static final String REMOTE_OPERATION_NOTIFICATION = "REMOTE_OPERATION_NOTIFICATION";

    private static final String TAG = WearableBackgroundService.class.getSimpleName();

    @Inject
    Preferences mPreferences;

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ");
        // Injection runs before super.onCreate, so mPreferences is set before any later callback
        // of this service passes it to handleData.
        DaggerUtil.getInstance(getApplicationContext()).getApplicationComponent().inject(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.i(TAG, "onMessageReceived: ");
        // Every incoming message cancels the shared timeout before it is broadcast, whatever its
        // path.
        TimeOutHandler.getInstance().cancelTimer();
        //Message Event containing an alert
        Intent intent = createIntentFromMessageEvent(messageEvent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public Intent createIntentFromMessageEvent(MessageEvent messageEvent) {
        Log.i(TAG, "createIntentFromMessageEvent: ");
        String messageEventPath = messageEvent.getPath();
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android. The text is passed on unparsed.
        String message = new String(messageEvent.getData());

        Log.d(TAG, "Received message from phone: " +
                messageEventPath + " : " + message);
        Intent intent = new Intent(SXM_NOTIFICATION);
        intent.putExtra("message", message);
        intent.putExtra("path", messageEventPath);
        return intent;
    }


    /**
     * Receive data event from the phone
     * Data event Received if:
     * 1) not logged in
     * 2) Current Vehicle
     * 3) Alert Vehicle
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        super.onDataChanged(dataEventBuffer);
        Log.i(TAG, "onDataChanged: ");
        String uriPath;
        DataMap dataMap;
        Iterator<DataEvent> dataEvents = dataEventBuffer.iterator();
        while (dataEvents.hasNext()) {
            DataEvent dataEvent = dataEvents.next();
            Log.i(TAG, "onDataChanged: " + DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap());
            // This path, for example "/hvac_charge_path", is the key that handleData switches on.
            uriPath = dataEvent.getDataItem().getUri().getPath();
            // Get the DataMap for the data item if it exist
            dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
            // Only TYPE_CHANGED events reach handleData. Deleted items are logged and their
            // DataMap is read, but nothing else is done with them.
            switch (dataEvent.getType()) {
                case DataEvent.TYPE_CHANGED:
                    //Changed
                    handleData(uriPath, dataMap, mPreferences);
                    break;
                case DataEvent.TYPE_DELETED:
                    break;
            }
        }
    }

    public void handleData(String path, DataMap dataMap, Preferences preferences) {
        Log.i(TAG, "handleData: path:" + path + " datamap:" + dataMap.toBundle() + " Prefs:" + preferences.toString());

        // Any path not listed here falls to the default branch and is read as an alert list.
        switch (path) {
            case "/log_in":
                // DataMap.getBoolean returns false when "login_status" is absent, so a map without
                // that key marks the user as logged out.
                setUserLoggedIn(preferences, dataMap.getBoolean("login_status"));
                break;
            case "/current_vehicle":
                setCurrentVehicleDetails(dataMap);
                break;
            case "/driver_assistance":
                // Replies that come only as data items cancel the timeout here. Remote operations
                // leave it running; their request was already acknowledged by an "execute" message.
                TimeOutHandler.getInstance().cancelTimer();
                Intent intent1 = prepareBroadcastIntentForAssistNumbers(dataMap, path);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                break;
            case "/remote_operation_path":
                Intent intentRO = prepareRemoteEventIntent(dataMap);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentRO);
                break;
            case "/hvac_charge_path":
                TimeOutHandler.getInstance().cancelTimer();
                Intent intentEv = prepareEvStateEvent(dataMap);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentEv);
                break;
            case "/vehicle_locator_path":
                TimeOutHandler.getInstance().cancelTimer();
                Intent intentLoc = prepareBroadcastIntentForVehicleLocator(dataMap, path);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentLoc);
                break;
            default:
                TimeOutHandler.getInstance().cancelTimer();
                Intent intent = prepareBroadcastIntent(dataMap, path);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                break;
        }
    }

    /***
     * Set the preferences to let the wearable know if the user is logged in
     */
    public void setUserLoggedIn(Preferences preferences, boolean isLoggedIn) {
        Log.i(TAG, "setUserLoggedIn: ");
        //set wearable preference
        preferences.setUserLoggedIn(isLoggedIn);
    }

    /***
     * Received current vehicle details from synced account packet
     */
    public void setCurrentVehicleDetails(DataMap dataMap) {
        Log.i(TAG, "setCurrentVehicleDetails");
        // Only the nested "current_vehicle" map is passed on. The rest of the data map is ignored.
        WearableSXMAccount.getInstance().setCurrentVehicleDetails(dataMap.getDataMap("current_vehicle"));
    }

    public Intent prepareBroadcastIntent(DataMap dataMap, String path) {
        Intent intent;
        ArrayList<WearAlert> wearAlerts;
        // DataMap.getLong returns 0 for a missing key, so a map that has no time_mobile, or has it
        // set to 0, yields an empty Intent.
        if (dataMap.getLong("time_mobile") != 0) {
            ArrayList<DataMap> dataMapArrayList = dataMap.getDataMapArrayList("AlertList");
            wearAlerts = createArrayListOfAlerts(dataMapArrayList);
            Log.i(TAG, "onDataChanged: WearAlerts:" + wearAlerts);
            intent = createIntentForAlerts(wearAlerts, path);
        } else {
            intent = new Intent();
        }
        return intent;
    }

    /***
     * Prepare remote operation event
     */
    public Intent prepareRemoteEventIntent(DataMap dataMap) {
        Intent intent;

        // Both conditions must hold: a nonzero time_mobile and a "remote_operation" sub-map. The
        // &= still evaluates containsKey after the first check has failed, but the result stays
        // false.
        boolean success = (0L != dataMap.getLong("time_mobile"));
        success &= dataMap.containsKey("remote_operation");
        if (success) {
            //unpack the data map and do the distribution
            DataMap operationDataMap = dataMap.getDataMap("remote_operation");

            RemoteOperationEvent operationEvent = new RemoteOperationEvent(operationDataMap);
            // An event that comes without a srid takes the srid of the event last tracked for the
            // same VIN and service path. For example, a tracked event with a srid for one VIN and
            // path passes that srid to a new event for the same pair. A prior event that is
            // absent, or whose srid is empty, leaves the new srid null.
            if (operationEvent.getSrid() == null) {
                //see if this is a repeat and if there is a srid available
                RemoteOperationEvent priorEvent = RemoteOperationTracker.getInstance().getEvent(operationEvent.getVin(), operationEvent.getServicePath());
                if (priorEvent == null) {
                    // no prior operation is tracked
                } else if (TextUtils.isEmpty(priorEvent.getSrid())) {
                    // the prior operation has no srid to transfer
                } else {
                    operationEvent.setSrid(priorEvent.getSrid());
                }
            }

            // Tracking runs after the srid transfer, so the event handed to the tracker already
            // carries any inherited srid.
            RemoteOperationTracker.getInstance().trackRemoteOperation(operationEvent);

            intent = new Intent();
            intent.setAction(REMOTE_OPERATION_NOTIFICATION);
            // The single event is wrapped in a one-element list and stored under the same
            // "remote_operation" key that the incoming map used.
            ArrayList<RemoteOperationEvent> remoteArrayList = new ArrayList<RemoteOperationEvent>();
            remoteArrayList.add(operationEvent);
            intent.putParcelableArrayListExtra("remote_operation", remoteArrayList);
        } else {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * Creates intent of remote_operation or ev state operation
     */
    private Intent prepareEvStateEvent(DataMap dataMap) {
        Intent intent;
        boolean success = (0L != dataMap.getLong("time_mobile"));
        success &= dataMap.containsKey("hvac_charge_state");
        if (success) {
            DataMap operationDataMap = dataMap.getDataMap("hvac_charge_state");
            // EV state uses the same REMOTE_OPERATION_NOTIFICATION action as remote operations.
            // The two intents differ only in their extra key: "hvac_charge_state" here and
            // "remote_operation" there.
            intent = new Intent(REMOTE_OPERATION_NOTIFICATION);
            intent.putExtra("hvac_charge_state", getEvService(operationDataMap));
        } else {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * Copies eight values from the sub-map into EvServicesState in constructor order. A missing
     * string comes back null and the missing boolean comes back false. Keys are read exactly as
     * spelled.
     */
    private EvServicesState getEvService(DataMap operationDataMap) {
        String vin = operationDataMap.getString("vin");

        String wearableHvacState = operationDataMap.getString("wearable_hvac_state");
        String wearableDoorState = operationDataMap.getString("wearable_door_state");
        boolean wearbleBatttery = operationDataMap.getBoolean("wearble_batttery_success");
        String wearablePlugStatus = operationDataMap.getString("wearable_plug_status");
        String wearableBatteryLevel = operationDataMap.getString("wearable_battery_level");
        String wearableIsCharging = operationDataMap.getString("wearable_is_charging");
        String wearableRemainingMileage = operationDataMap.getString("wearable_remaining_mileage");
        return new EvServicesState(vin, wearableHvacState, wearableDoorState, wearbleBatttery, wearablePlugStatus, wearableBatteryLevel, wearableIsCharging, wearableRemainingMileage);
    }

    /**
     * Builds one WearAlert per DataMap, keeping their order. An empty input list gives an empty
     * result.
     */
    public ArrayList<WearAlert> createArrayListOfAlerts(ArrayList<DataMap> dataMapArrayList) {
        ArrayList<WearAlert> wearAlerts = new ArrayList<>();

        for (DataMap wearAlertDataMap : dataMapArrayList) {
            WearAlert alert = new WearAlert(wearAlertDataMap);
            wearAlerts.add(alert);
        }
        return wearAlerts;
    }

    public Intent createIntentForAlerts(ArrayList<WearAlert> wearAlerts, String path) {
        Intent intent = new Intent();
        intent.setAction(SXM_NOTIFICATION);
        intent.putExtra("path", path);
        intent.putParcelableArrayListExtra("AlertList", wearAlerts);
        return intent;
    }

    /**
     * Has the same shape as createIntentForAlerts, but puts the list under
     * "assistance_numbers_list".
     */
    public Intent createIntentForAssistanceNumbers(ArrayList<AssistNumbers> wearAlerts, String path) {
        Intent intent = new Intent();
        intent.setAction(SXM_NOTIFICATION);
        intent.putExtra("path", path);
        intent.putParcelableArrayListExtra("assistance_numbers_list", wearAlerts);
        return intent;
    }

    public Intent createIntentForLocation(VehicleLocationData vehicleLocationData, String path) {
        Intent intent = new Intent();
        intent.setAction(SXM_NOTIFICATION);
        intent.putExtra("path", path);
        // The location is stored under "/last_known_location", with a leading slash, while the
        // incoming map used "last_known_location". Receivers must read it with the slash.
        intent.putExtra("/last_known_location", vehicleLocationData);
        return intent;
    }

    public Intent prepareBroadcastIntentForAssistNumbers(DataMap dataMap, String path) {
        Intent intent;
        ArrayList<AssistNumbers> assistanceNumbers;
        // The same time_mobile gate as prepareBroadcastIntent decides between a filled intent and
        // an empty one.
        if (dataMap.getLong("time_mobile") != 0) {
            ArrayList<DataMap> dataMapArrayList = dataMap.getDataMapArrayList("assistance_numbers_list");
            assistanceNumbers = createArrayListOfNumbers(dataMapArrayList);
            Log.i(TAG, "onDataChanged: AssistanceNumbers:" + assistanceNumbers);
            intent = createIntentForAssistanceNumbers(assistanceNumbers, path);
        } else {
            intent = new Intent();
        }

        return intent;
    }

    public ArrayList<AssistNumbers> createArrayListOfNumbers(ArrayList<DataMap> dataMapArrayList) {
        ArrayList<AssistNumbers> assistanceNumbers = new ArrayList<>();
        // The loop runs only when CollectionUtil.isNotEmpty accepts the list. Otherwise an empty
        // list is still put into the broadcast intent.
        if (CollectionUtil.isNotEmpty(dataMapArrayList)) {
            for (DataMap wearAlertDataMap : dataMapArrayList) {
                AssistNumbers alert = new AssistNumbers(wearAlertDataMap);
                assistanceNumbers.add(alert);
            }
        }
        return assistanceNumbers;
    }

    public Intent prepareBroadcastIntentForVehicleLocator(DataMap dataMap, String path) {
        Intent intent;
        VehicleLocationData vehicleLocationData;
        if (dataMap.getLong("time_mobile") != 0) {
            DataMap vehicleLocationDataMap = dataMap.getDataMap("last_known_location");
            String vin = vehicleLocationDataMap.getString("vin");
            double lat = vehicleLocationDataMap.getDouble("lat");
            // Longitude is read from the key "lon". Missing doubles come back as 0.0.
            double lng = vehicleLocationDataMap.getDouble("lon");
            String address = vehicleLocationDataMap.getString("address");

            // The address and VIN can be null if the sub-map lacks them. They are passed through
            // unchanged.
            vehicleLocationData = new VehicleLocationData(vin, lat, lng, address);
            intent = createIntentForLocation(vehicleLocationData, path);

        } else {
            intent = new Intent();
        }
        return intent;
    }
}
