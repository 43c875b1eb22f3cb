/*
 * Publishes a list of driver assistance number entries to the Wearable Data Layer from a
 * background thread. The caller supplies the DataMap list and a GoogleApiClient at construction,
 * then runs execute with the data item path as the first argument. doInBackground skips everything
 * in demo mode and connects the client if needed. It then builds an urgent data item holding the
 * list and two timestamps, and blocks until the put completes, logging the outcome.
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DriverAssistanceNumbersAsyncTask extends AsyncTask<String, Void, Void> {

    public static final String TAG = DriverAssistanceNumbersAsyncTask.class.getSimpleName();
    private final ArrayList<DataMap> assistanceNumbers;
    private final GoogleApiClient mGoogleApiClient;

    /**
     * Keeps the caller's list reference, not a copy, so the list is read only when doInBackground
     * builds the request.
     */
    public DriverAssistanceNumbersAsyncTask(ArrayList<DataMap> assistanceNumbers, GoogleApiClient mGoogleApiClient) {
        this.assistanceNumbers = assistanceNumbers;
        this.mGoogleApiClient = mGoogleApiClient;
    }
    @Override
    protected Void doInBackground(String... strings) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Log.i(TAG, "doInBackground: demo mode");
            return null;
        }

        // Connects only if the client is not already connected; blockingConnect waits up to 30
        // seconds on this worker thread, and a failed or timed-out connection ends the task
        // without sending.
        if (!mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.blockingConnect(30L, TimeUnit.SECONDS)
                    .isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return null;
            }
        }
        // strings[0] is the data item path, so execute must be called with at least one argument;
        // setUrgent asks the Data Layer to deliver the item right away rather than batching it.
        PutDataMapRequest dataMap = PutDataMapRequest.create(strings[0]).setUrgent();
        dataMap.getDataMap().putDataMapArrayList("assistance_numbers_list", assistanceNumbers);
        // The current millisecond time makes every send differ in content from the last, even when
        // the list is unchanged; time_wear is fixed at 0 here.
        dataMap.getDataMap().putLong("time_mobile", System.currentTimeMillis());
        dataMap.getDataMap().putLong("time_wear", 0);
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        // await blocks this worker thread until the put finishes; the result is only logged, never
        // retried.
        DataApi.DataItemResult result = pendingResult.await();
        if (result.getStatus().isSuccess()) {
            Log.v(TAG, "DataMap: Sent driver assistance numbers to data layer as : " + assistanceNumbers);
        } else {
            Log.v(TAG, "ERROR: failed to send DataMap to data layer");
        }
        return null;
    }
}
