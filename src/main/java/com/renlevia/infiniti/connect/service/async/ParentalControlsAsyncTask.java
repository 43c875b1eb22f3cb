package com.renlevia.infiniti.connect.service.async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.infiniti.connect.WearApplication;
import com.renlevia.infiniti.connect.util.TimeOutHandler;

import java.util.concurrent.TimeUnit;

/**
 * The result is either "Not connected." or "Success!", and onPostExecute picks the timeout by
 * comparing the exact text.
 */
public class ParentalControlsAsyncTask extends AsyncTask<String, Void, String> {

    private static final String TAG = ParentalControlsAsyncTask.class.getSimpleName();
    private final GoogleApiClient mGoogleApiClient;
    /**
     * Null selects the fetch path, which sends a message. Non-null selects the update path, which
     * writes a data item.
     */
    private WearAlert mAlert = null;

    /**
     * CONSTRUCTOR FOR FETCHING ALERTS
     *
     * @param googleApiClient - client used to reach the wearable APIs
     */
    public ParentalControlsAsyncTask(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    /**
     * CONSTRUCTOR FOR UPDATING AN ALERT
     *
     * @param googleApiClient - client used to reach the wearable APIs
     * @param pAlert          - WearAlert
     */
    public ParentalControlsAsyncTask(GoogleApiClient googleApiClient, WearAlert pAlert) {
        mGoogleApiClient = googleApiClient;
        mAlert = pAlert;
        // pAlert must not be null, because its name is read here.
        Log.i(TAG, "ParentalControlsAsyncTask: alert:" + pAlert.getName());
    }

    @Override
    protected String doInBackground(String... params) {
        Log.i(TAG, "doInBackground: ");

        if (!mGoogleApiClient.isConnected()) {
            // This blocks the calling thread for up to 30 seconds, which is acceptable only off
            // the main thread.
            ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(30, TimeUnit.SECONDS);

            if (!connectionResult.isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return "Not connected.";
            }
        }

        // Fetching needs two parameters, command and type. Updating needs only the command.
        if (mAlert == null)
            return sendMessage(params[0] /*command*/, params[1] /*type*/);
        else
            return sendData(params[0] /*command*/, mAlert);
    }

    /**
     * Put the alert into the data layer as an urgent data item.
     *
     * @param command - The data path to write to
     * @return A string indicating success.
     */
    private String sendData(String command, WearAlert pAlert) {
        Log.i(TAG, "sendData: path:" + command + " alert:" + pAlert.getName());

        DataMap dataMap = pAlert.putToDataMap(new DataMap());

        // setUrgent asks the data layer to deliver the item right away instead of batching it.
        PutDataMapRequest putDMR = PutDataMapRequest.create(command).setUrgent();
        putDMR.getDataMap().putDataMap("UpdateAlert", dataMap);
        putDMR.getDataMap().putLong("time_mobile", 0);
        // time_wear changes on every call, so each put differs from the last one and the data
        // layer reports it even when the alert is unchanged.
        putDMR.getDataMap().putLong("time_wear", System.currentTimeMillis());
        PutDataRequest request = putDMR.asPutDataRequest();

        // Send the data to the data layer API
        DataApi.DataItemResult result = Wearable.DataApi.putDataItem(mGoogleApiClient, request).await();

        if (result.getStatus().isSuccess()) {
            Log.v(TAG, "DataMap: " + dataMap + " sent successfully to data layer API.");
        } else {
            // Log an error
            Log.v(TAG, "ERROR: failed to send DataMap to data layer API.");
        }

        // This is returned whether or not the put succeeded, so a failed put still starts the long
        // timer.
        return "Success!";    // a string indicating success
    }

    /**
     * Send a message to every connected node.
     *
     * @param command   - The message path.
     * @param pNodeType - Payload sent with the message
     * @return A string indicating success or reason of failure.
     */
    private String sendMessage(String command, String pNodeType) {
        Log.i(TAG, "sendMessage: path:" + command + " type:" + pNodeType);

        // Get all the nodes (devices)
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

        Log.i(TAG, nodes.getNodes().size() + " nodes connected.");

        // No connected node returns the same text as a failed connect, which gives the short
        // timer.
        if (nodes.getNodes().size() == 0) {
            return "Not connected.";
        }

        boolean anySent = false;
        for (Node node : nodes.getNodes()) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(
                    mGoogleApiClient,
                    node.getId(),
                    command, pNodeType.getBytes()).await();
            Log.i(TAG, "Sent request.  Received result of " + result.getStatus().toString());
            if (result.getStatus().isSuccess()) {
                anySent = true;
            }
        }

        return anySent ? "Success!" : "Not connected.";    // a string indicating success or reason of failure
    }

    @Override
    protected void onPostExecute(String responseFromAsyncTask) {
        super.onPostExecute(responseFromAsyncTask);
        Log.i(TAG, "onPostExecute: ");

        // Runs on the main thread. The text must match the returned strings exactly. 3000 ms is 3
        // seconds after a failure, and 121000 ms is 2 minutes 1 second after a send.
        if (responseFromAsyncTask.equals("Not connected.")) {
            // Not connected: short timeout
            TimeOutHandler.getInstance().startTimer(WearApplication.getInstance(), 3000L);
        } else {
            //SENT SUCCESS RESPONSE
            TimeOutHandler.getInstance().startTimer(WearApplication.getInstance(), 121000L);
        }

    }
}
