/*
 * Sends one command from the watch to every connected Wearable node and drives a loading view
 * around the send. The constructor chosen decides which views, if any, onPreExecute touches on the
 * UI thread. doInBackground then blocks on a worker thread to connect the GoogleApiClient, list
 * the nodes and send the message, and onPostExecute hands the outcome to TimeOutHandler. "Not
 * connected." is the only result onPostExecute treats as failure, so the returned strings and that
 * check must stay in step.
 */
package com.renlevia.infiniti.connect.service.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.WearApplication;
import com.renlevia.infiniti.connect.util.TimeOutHandler;

import java.util.concurrent.TimeUnit;

/**
 * Takes care of sending remote commands asynchronously.
 */

public class RemoteCommandAsyncTask extends AsyncTask<String, Void, String> {

    private static final String TAG = RemoteCommandAsyncTask.class.getSimpleName();

    private final GoogleApiClient mGoogleApiClient;
    private final RelativeLayout mRemoteLayout;
    private final LinearLayout mLoadingLayout;
    private final TextView mLoadingText;
    private final String mMessage;

    /**
     * This is the loading-layout form: no remote layout is hidden, and the text shown comes from
     * the contacting_vehicle string resource, which is the only use of the Context.
     */
    public RemoteCommandAsyncTask(final Context context, final GoogleApiClient googleApiClient, final LinearLayout mLoadingLayout, final TextView mLoadingText) {
        this.mGoogleApiClient = googleApiClient;
        this.mLoadingLayout = mLoadingLayout;
        this.mRemoteLayout = null;
        this.mLoadingText = mLoadingText;
        mMessage = context.getResources().getString(R.string.contacting_vehicle);
    }

    /**
     * This is the remote-layout form: onPreExecute hides mRemoteLayout and shows the caller's
     * message, but no loading layout is made visible.
     */
    public RemoteCommandAsyncTask(final GoogleApiClient googleApiClient, final RelativeLayout mRemoteLayout, final TextView mLoadingText, final String message) {
        this.mGoogleApiClient = googleApiClient;
        this.mRemoteLayout = mRemoteLayout;
        this.mLoadingLayout = null;
        this.mLoadingText = mLoadingText;
        mMessage = message;
    }

    /**
     * This is the view-less form: every view field is null, so onPreExecute changes nothing on
     * screen.
     */
    public RemoteCommandAsyncTask(final GoogleApiClient googleApiClient) {
        this.mGoogleApiClient = googleApiClient;
        this.mLoadingLayout = null;
        this.mRemoteLayout = null;
        this.mLoadingText = null;
        mMessage = "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i(TAG, "onPreExecute: ");
        // Each view step runs only when that view was supplied, because the constructors leave
        // unused views null.
        if (null == mRemoteLayout) {
        } else {
            mRemoteLayout.setVisibility(View.GONE);
        }
        if (null == mLoadingLayout) {
        } else {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (null == mLoadingText) {
        } else {
            mLoadingText.setText(mMessage);
        }

    }

    @Override
    protected String doInBackground(String... strings) {
        Log.i(TAG, "doInBackground: ");
        // A client that is not connected gets up to 30 seconds of blocking connect, which is
        // acceptable only because doInBackground runs off the UI thread.
        if (!mGoogleApiClient.isConnected()) {
            ConnectionResult result = mGoogleApiClient.blockingConnect(30, TimeUnit.SECONDS);
            if (!result.isSuccess()) {
                Log.e(TAG, "Cannot connect to Google Message API");
                return "Not connected.";
            }
        }
        // Contacting handheld device
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

        Log.i(TAG, nodes.getNodes().size() + " nodes connected.");

        // With no nodes there is nowhere to deliver the command, so the task reports failure
        // without sending.
        if (nodes.getNodes().size() == 0) {
            Log.e(TAG, "Cannot connect to mobile device");
            return "Not connected.";
        }

        // execute needs at least two strings: the message path, then the text named nodeId, which
        // is sent as the payload bytes (platform default charset) rather than used to pick a node.
        String path = strings[0];
        String nodeId = strings[1];

        Log.i(TAG, "doInBackground: path:" + path + " type:" + nodeId);
        boolean anySent = false;
        // Each send awaits its result before the next one starts, so with three nodes the worker
        // blocks through three sends in turn.
        for (Node node : nodes.getNodes()) {
            MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(
                    mGoogleApiClient, node.getId(), path, nodeId.getBytes()).await();
            Log.i(TAG, "Sent request.  Received result of " + result.toString());
            if (result.getStatus().isSuccess()) {
                anySent = true;
            }
        }


        // A failed send is logged; this is returned if at least one send succeeded.
        return anySent ? "Success!" : "Not connected.";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i(TAG, "onPostExecute: ");
        // A failed attempt starts the TimeOutHandler timer at 3000 ms (3 s); any other result
        // starts it at 121000 ms (121 s).
        if (result.equals("Not connected.")) {
            TimeOutHandler.getInstance().startTimer(WearApplication.getInstance(), 3000L);
        } else {
            TimeOutHandler.getInstance().startTimer(WearApplication.getInstance(), 121000L);
        }

    }
}
