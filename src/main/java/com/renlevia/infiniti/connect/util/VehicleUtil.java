package com.renlevia.infiniti.connect.util;

import com.renlevia.connect.shared.presenter.utils.PollingExtensionsKt;

/**
 * Polling time-outs (ms) for the current vehicle, as the shared presenters define them.
 */
public class VehicleUtil {

    public static long getRemoteServicesTimeOut() {
        return PollingExtensionsKt.getRequestTimedOut();
    }

    public static long getMonitoringServicesTimeOut() {
        return PollingExtensionsKt.getMonitoringServicesTimeOut();
    }
}
