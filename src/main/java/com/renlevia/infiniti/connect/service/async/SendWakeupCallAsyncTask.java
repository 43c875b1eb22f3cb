/*
 * Sends a wake-up message from the watch to each connected Wearable node on a worker thread.
 * doInBackground connects the GoogleApiClient if needed, lists the nodes and sends the path with a
 * payload to each one. No UI callbacks are overridden, so nothing in this class acts on the
 * returned string.
 */
package com.renlevia.infiniti.connect.service.async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

/**
 * Sends a wake-up message to the connected devices asynchronously.
 */

public class SendWakeupCallAsyncTask extends AsyncTask<String, Void, String> {

    private static final String TAG = SendWakeupCallAsyncTask.class.getSimpleName();

    private GoogleApiClient mGoogleApiClient;

    public SendWakeupCallAsyncTask(final GoogleApiClient googleApiCLient) {
        this.mGoogleApiClient = googleApiCLient;

    }

    @Override
    protected String doInBackground(String... strings) {

        // Callers must pass at least two strings: the message path, then the text named nodeId,
        // which is sent as the payload bytes.
        String path = strings[0];
        String nodeId = strings[1];

        Log.i(TAG, "doInBackground: path:" + path + " type:" + nodeId);

        // Connecting blocks for up to 30 seconds, which is acceptable here because doInBackground
        // runs off the UI thread.
        if (!mGoogleApiClient.isConnected()) {
            ConnectionResult result = mGoogleApiClient.blockingConnect(30, TimeUnit.SECONDS);
            if (!result.isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return "connection_failed";
            }
        }
        // Contacting handheld device
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

        Log.i(TAG, nodes.getNodes().size() + " nodes connected.");

        if (nodes.getNodes().size() == 0) {
            Log.e(TAG, "Cannot connect to mobile device");
            return "connection_failed";
        }

        // Here "success" reports that connected nodes were found; the result of each send is only
        // logged.
        for (Node node : nodes.getNodes()) {
            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(
                    mGoogleApiClient, node.getId(), path, nodeId.getBytes()).await();
            Log.i(TAG, "Sent request.  Received result of " + result.toString());
        }


        return "success";
    }

}
