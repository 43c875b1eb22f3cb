/*
 * Keeps one shared timer that, once its interval passes, sends a local broadcast with action
 * SXM_NOTIFICATION carrying message connection_failed and path /error. Starting the timer discards
 * anything pending, so only the latest start can fire, and cancelTimer stops it.
 */
package com.renlevia.infiniti.connect.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TimeOutHandler {

    private static TimeOutHandler timeOutHandler;
    private final Handler handler;
    public static final String TAG = TimeOutHandler.class.getName();

    private TimeOutHandler(){
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // and runs the timeout there.
        handler = new Handler();
    }

    public static TimeOutHandler getInstance(){
        if(timeOutHandler == null){
            timeOutHandler = new TimeOutHandler();
        }
        return timeOutHandler;
    }

    public void cancelTimer() {
        Log.i(TAG, "cancelTimer: ");
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void startTimer(final Context context, long timeOutInterval) {
        Log.i(TAG, "startTimer: interval;"+timeOutInterval);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(getRunnable(context), timeOutInterval);
    }

    private Runnable getRunnable(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: ");
                final Intent intent = new Intent("SXM_NOTIFICATION");
                intent.putExtra("message", "connection_failed");
                intent.putExtra("path", "/error");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }
}
