package com.renlevia.connect.shared.commons.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The two event buses of the app: the UI bus, whose subscribers run on the main thread (an event
 * posted from another thread is handed to the main thread), and the REST bus, usable from any thread.
 */
public final class BusProvider {
    private static final Bus UI_BUS = new MainThreadBus();
    private static final Bus REST_BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getUIBusInstance() {
        return UI_BUS;
    }

    public static Bus getRestBusInstance() {
        return REST_BUS;
    }

    private static final class MainThreadBus extends Bus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(() -> MainThreadBus.super.post(event));
            }
        }
    }
}
