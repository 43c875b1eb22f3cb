/*
 * Holds one polling task: a service request ID and a Runnable fixed at construction, plus a
 * request time that callers can update while the same task keeps being polled.
 */
package com.renlevia.connect.shared.presenter.utils;

public class PollingHelper {

    private final String serviceRequestId;
    private long requestTime;
    private final Runnable runnable;

    public PollingHelper(long requestTime, String serviceRequestId, Runnable runnable) {
        this.requestTime = requestTime;
        this.serviceRequestId = serviceRequestId;
        this.runnable = runnable;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public String getServiceRequestId() {
        return serviceRequestId;
    }

    /**
     * The request time is the only field that can change after construction.
     */
    public void setRequestTime(final long requestTime) {
        this.requestTime = requestTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

}
