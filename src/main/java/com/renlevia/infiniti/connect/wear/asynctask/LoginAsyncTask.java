/*
 * Sends the phone's login state to paired wearables as an urgent Data Layer item. The boolean is
 * fixed when the task is constructed along with the GoogleApiClient, and execute must be given the
 * data item path as its first argument. On the worker thread the task returns early in demo mode,
 * or when a connection cannot be made within two seconds. Otherwise it writes login_status and a
 * timestamp, waits for the put, and logs whether it succeeded. The pre- and post-execute hooks
 * only log.
 */
package com.renlevia.infiniti.connect.wear.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;

import java.util.concurrent.TimeUnit;

public class LoginAsyncTask extends AsyncTask<String, Void, Void> {

    public static final String TAG = LoginAsyncTask.class.getSimpleName();
    private final GoogleApiClient mGoogleApiClient;
    private final boolean isLoggedIn;

    public LoginAsyncTask(boolean isLoggedIn, GoogleApiClient mGoogleApiClient) {
        Log.i(TAG, "LoginAsyncTask: ");
        this.isLoggedIn = isLoggedIn;
        this.mGoogleApiClient = mGoogleApiClient;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i(TAG, "onPreExecute: ");
    }

    @Override
    protected Void doInBackground(String... strings) {
        Log.i(TAG, "doInBackground: ");
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Log.i(TAG, "doInBackground: demo mode");
            return null;
        }
        // If the client is not connected within two seconds the task ends and the login state is
        // not sent at all.
        if (!mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.blockingConnect(2L,
                    TimeUnit.SECONDS)
                    .isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return null;
            }
        }
        PutDataMapRequest dataMap = PutDataMapRequest.create(strings[0]).setUrgent();
        // Clearing the map leaves only the two keys written below in the item.
        dataMap.getDataMap().clear();
        dataMap.getDataMap().putBoolean("login_status", isLoggedIn);
        // Unlike the other senders here, the timestamp goes under time_wear and no time_mobile key
        // is written; it still makes each put's content distinct.
        dataMap.getDataMap().putLong("time_wear", System.currentTimeMillis());
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        // Blocks the worker thread until the Data Layer reports the outcome, which is only logged.
        DataApi.DataItemResult result = pendingResult.await();
        if (result.getStatus().isSuccess()) {
            Log.v(TAG, "DataMap: Sent log in status to data layer as : "
                    + isLoggedIn);
        } else {
            Log.v(TAG, "ERROR: failed to send DataMap to data layer");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Log.i(TAG, "onPostExecute: ");
    }
}
