/*
 * Shares the currently selected vehicle with paired wearables by writing its DataMap into an
 * urgent Wearable Data Layer item. Construction takes the vehicle map and a GoogleApiClient, and
 * execute takes the data item path as its first argument. In the background the task returns
 * without sending in demo mode, or if the client cannot connect within one second. Otherwise it
 * writes current_vehicle plus time_mobile and time_wear, blocks until the put finishes, and logs
 * the outcome.
 */
package com.renlevia.infiniti.connect.wear.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;

import java.util.concurrent.TimeUnit;

public class UpdateCurrentVehicleAsyncTask extends AsyncTask<String, Void, Void> {
    public static final String TAG = UpdateCurrentVehicleAsyncTask.class.getSimpleName();

    private final GoogleApiClient mGoogleApiClient;
    private final DataMap connectedVehicleMap;

    public UpdateCurrentVehicleAsyncTask(DataMap connectedVehicleMap, GoogleApiClient mGoogleApiClient) {
        this.connectedVehicleMap = connectedVehicleMap;
        this.mGoogleApiClient = mGoogleApiClient;
    }

    @Override
    protected Void doInBackground(String... strings) {
        Log.i(TAG, "doInBackground: ");

        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Log.i(TAG, "doInBackground: demo mode");
            return null;
        }

        // Only a one-second connection attempt is made; on failure the vehicle update is skipped
        // and this task does not retry it.
        if (!mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.blockingConnect(1L,
                    TimeUnit.SECONDS).isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return null;
            }
        }
        // The path comes from strings[0], and Data Layer items are keyed by path, so the caller's
        // choice of path decides which item this put replaces.
        PutDataMapRequest dataMap = PutDataMapRequest.create(strings[0]).setUrgent();
        dataMap.getDataMap().putDataMap("current_vehicle", connectedVehicleMap);
        // Stamping the current time makes consecutive puts of the same vehicle map differ in
        // content; time_wear is set to 0.
        dataMap.getDataMap().putLong("time_mobile", System.currentTimeMillis());
        dataMap.getDataMap().putLong("time_wear", 0);
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        // Blocks this worker thread until the Data Layer replies; the result only decides which
        // message is logged.
        DataApi.DataItemResult result = pendingResult.await();
        if (result.getStatus().isSuccess()) {
            Log.v(TAG,
                    "DataMap: Sent current vehicle to data layer as : "
                            + connectedVehicleMap);
        } else {
            Log.v(TAG, "ERROR: failed to send DataMap to data layer");
        }
        return null;
    }
}
