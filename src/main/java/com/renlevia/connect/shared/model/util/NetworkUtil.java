package com.renlevia.connect.shared.model.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlevia.connect.shared.commons.util.Utils;

/**
 * Network state of the device. A connection type or status of 0 means no connection.
 */
public final class NetworkUtil {
    private static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    private NetworkUtil() {
    }

    /**
     * @return 0 without a connection, 1 on Wi-Fi, 2 on any other network
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static int getConnectionType(Context context) {
        return getConnectivityStatus(context);
    }

    public static boolean hasInternetConnection(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}
