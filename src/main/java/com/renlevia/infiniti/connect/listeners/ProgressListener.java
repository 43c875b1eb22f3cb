/*
 * Reports a remote button's remaining delay as a long, that button finishing, and a VIN's result
 * delay finishing.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.infiniti.connect.enums.RemoteButtonType;

public interface ProgressListener {
    void onDelay(RemoteButtonType remoteButton, long delayLeft);

    void onFinished(RemoteButtonType remoteButton);

    void onResultDelayFinished(String vin);
}
