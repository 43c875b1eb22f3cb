/*
 * Registered as an androidx lifecycle observer, it calls onForeground on the listener given to
 * setLifecycleListener at each ON_START event; ON_STOP is received but does nothing.
 */
package com.renlevia.infiniti.connect.listeners;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Observer to track our application lifecycle events
 */
public class LifecycleObserver implements androidx.lifecycle.LifecycleObserver {

    public static final String TAG = LifecycleObserver.class.getName();

    private LifecycleListener lifecycleListener;

    public LifecycleObserver() {
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppStart() {
        // Start events that arrive before a listener is set are dropped, not replayed later.
        if (lifecycleListener != null) {
            lifecycleListener.onForeground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppStop() {
    }

    public interface LifecycleListener {
        void onForeground();
    }
}
