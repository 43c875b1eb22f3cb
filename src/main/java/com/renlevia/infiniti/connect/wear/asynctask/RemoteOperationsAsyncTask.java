/*
 * Publishes the state of a single remote operation, held in one DataMap, to the Wearable Data
 * Layer. The DataMap and GoogleApiClient are supplied at construction, and the data item path is
 * the first execute argument. doInBackground returns early in demo mode, or when a blocking
 * connect of up to 30 seconds fails. Otherwise it nests the map under remote_operation beside two
 * timestamps, sends it as an urgent item, then waits for and logs the result.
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

public class RemoteOperationsAsyncTask extends AsyncTask<String, Void, Void> {
    public static final String TAG = RemoteOperationsAsyncTask.class.getName();
    private final GoogleApiClient mGoogleApiClient;
    private final DataMap responses;

    /**
     * Keeps the caller's DataMap reference; it is read only when doInBackground assembles the
     * request.
     */
    public RemoteOperationsAsyncTask(DataMap responses, GoogleApiClient mGoogleApiClient) {
        Log.i(TAG, "ParentalControlAsyncTask: ");
        this.responses = responses;
        this.mGoogleApiClient = mGoogleApiClient;
    }

    @Override
    protected Void doInBackground(String... strings) {
        Log.i(TAG, "doInBackground: ");
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Log.i(TAG, "doInBackground: demo mode");
            return null;
        }
        if (!mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.blockingConnect(30L, TimeUnit.SECONDS)
                    .isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return null;
            }
        }
        PutDataMapRequest dataMap = PutDataMapRequest.create(strings[0]).setUrgent();
        // The map is nested as one value rather than merged in, so receivers find its keys under
        // remote_operation.
        dataMap.getDataMap().putDataMap("remote_operation", responses);
        // time_mobile carries the send time so each put differs; time_wear is always written as 0
        // by this task.
        dataMap.getDataMap().putLong("time_mobile", System.currentTimeMillis());
        dataMap.getDataMap().putLong("time_wear", 0);
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        // await ties up the worker thread until completion; the outcome is logged but not reported
        // back to the caller.
        DataApi.DataItemResult result = pendingResult.await();
        if (result.getStatus().isSuccess()) {
            Log.v(TAG, "DataMap: " + responses + " sent successfully to data layer ");
        } else {
            Log.v(TAG, "ERROR: failed to send DataMap to data layer");
        }
        return null;
    }
}
