/*
 * Posts a NetworkStatusChange event on the UI bus each time the system broadcasts a connectivity
 * change. Callers attach it with registerReceiver and detach it with unregisterReceiver, using a
 * context.
 */
package com.renlevia.connect.shared.model.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renlevia.connect.shared.commons.entities.events.NetworkStatusChange;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.model.util.NetworkUtil;

/**
 * This is the broadcast receiver for handling the network connectivity changes
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // If the context is null, nothing is posted, because NetworkUtil needs a context to find
        // the connection type.
        if(context != null) {
            BusProvider.getUIBusInstance().post(new NetworkStatusChange(NetworkUtil.getConnectionType(context)));
        }
    }

    public void registerReceiver(Context context) {
        // Android throws IllegalArgumentException if unregisterReceiver is called on a receiver
        // that was never registered, so calls to these two methods must be paired.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceiver(Context context)  {
        context.unregisterReceiver(this);
    }
}
