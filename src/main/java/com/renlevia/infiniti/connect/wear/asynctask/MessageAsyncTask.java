/*
 * Sends a one-off text message to every currently connected wearable node, using the Wearable
 * MessageApi rather than a stored data item. execute must receive two strings: the message path
 * and the message body. In the background it returns early in demo mode, or if the client cannot
 * connect within one second. It then lists the connected nodes and sends to each in turn, blocking
 * on every call and logging each status.
 */
package com.renlevia.infiniti.connect.wear.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;

import java.util.concurrent.TimeUnit;

public class MessageAsyncTask extends AsyncTask<String, Void, Void> {
    private final String TAG=MessageAsyncTask.class.getSimpleName();
    private final GoogleApiClient mGoogleApiClient;

    public MessageAsyncTask(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
        Log.i(TAG, "MessageAsyncTask: ");
    }
    @Override
    protected Void doInBackground(String... strings) {
        Log.i(TAG, "doInBackground: ");
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Log.i(TAG, "doInBackground: demo mode");
            return null;
        }
        if (!mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.blockingConnect(1L,
                    TimeUnit.SECONDS)
                    .isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return null;
            }
        }
        String nodeId;
        String path = strings[0];
        String message = strings[1];
        Log.i(TAG, "Sending " + path + message + " to wearable.");
        // Blocks until the connected node list arrives; if it is empty the loop runs zero times
        // and nothing is sent, with no error logged.
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
        for (Node node : nodes.getNodes()) {
            nodeId = node.getId();
            Log.i(TAG,"Sending " + path + " : " + message + " to " + node.getDisplayName());
            MessageApi.SendMessageResult messageResult = Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId,
                    path, message.getBytes()).await();
            Log.i(TAG,"Message result status: " + messageResult.getStatus());
        }

        return null;
    }
}
