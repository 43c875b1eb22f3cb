/*
 * Sends a login-verification message from the watch to each connected Wearable node, then starts a
 * TimeOutHandler timer that depends on the outcome. onPreExecute only logs. doInBackground blocks
 * on a worker thread to connect, list the nodes and send, and onPostExecute reads the string it
 * returns. "connection_failed" is the only value onPostExecute treats as failure, so the returns
 * in doInBackground and the check in onPostExecute must use the same text.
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
import com.renlevia.infiniti.connect.WearApplication;
import com.renlevia.infiniti.connect.util.TimeOutHandler;

import java.util.concurrent.TimeUnit;

/**
 * Sends a login verification message to the connected devices asynchronously.
 */

public class VerifyLoginAsyncTask extends AsyncTask<String, Void, String> {

    private static final String TAG = VerifyLoginAsyncTask.class.getSimpleName();

    private GoogleApiClient mGoogleApiClient;

    public VerifyLoginAsyncTask(final GoogleApiClient googleApiClient) {
        this.mGoogleApiClient = googleApiClient;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i(TAG, "onPreExecute: ");

    }

    @Override
    protected String doInBackground(String... strings) {
        // execute needs at least two strings; the second, named nodeId, becomes the message
        // payload rather than choosing a target node.
        String path = strings[0];
        String nodeId = strings[1];

        Log.i(TAG, "doInBackground: path:" + path + " type:" + nodeId);

        // Blocking for up to 30 seconds to connect is acceptable only because this runs off the UI
        // thread.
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

        // Zero nodes means there is nowhere to send, so the task fails before reaching the loop.
        if (nodes.getNodes().size() == 0) {
            Log.e(TAG, "Cannot connect to mobile device");
            return "connection_failed";
        }

        // A failed send is logged; the task returns "success" if at least one send succeeded.
        boolean anySent = false;
        // Sends are awaited one after another, so the total time grows with the number of nodes.
        for (Node node : nodes.getNodes()) {
            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(
                    mGoogleApiClient, node.getId(), path, nodeId.getBytes()).await();
            Log.i(TAG, "Sent request.  Received result of " + result.toString());
            if (result.getStatus().isSuccess()) {
                anySent = true;
            }
        }

        return anySent ? "success" : "connection_failed";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i(TAG, "onPostExecute: ");

        // Failure starts the timer at 3000 ms (3 s); success starts it at 121000 ms (121 s).
        if (result.equals("connection_failed")) {
            TimeOutHandler.getInstance().startTimer(WearApplication.getInstance(), 3000L);
        } else {
            TimeOutHandler.getInstance().startTimer(WearApplication.getInstance(), 121000L);
        }

    }
}
